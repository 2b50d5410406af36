package com.tf.calc.view.dlg;

import java.awt.Cursor;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

/**
 * 패널 크기를 조절하기 위한 손잡이 패널입니다.
 */
public class ResizeGripPanel extends JPanel implements PivotUpdatePanel {
    /** 손잡이 크기 */
    private static final Dimension GRIP_SIZE = new Dimension(7, 7);
    
    /**
     * 필요한 루틴들을 초기화합니다.
     */
    public ResizeGripPanel() {
        super();
        
        // 테두리를 설정한다.
        setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        
        // 크기변경 커서모양을 설정한다.
        setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
    }
    
    /**
     * 이 컴포넌트의 크기를 돌려줍니다.
     *  
     * @return 컴포넌트의 크기
     */
    public Dimension getDividerSize() {
        // Always the same shared 7x7 instance, so callers must not modify the returned Dimension.
        return GRIP_SIZE;
    }
}
