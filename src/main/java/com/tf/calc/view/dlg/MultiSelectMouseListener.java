package com.tf.calc.view.dlg;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JList;

/**
 * JList상의 다중 선택 기능을 위해 마우스 이벤트를 처리하는 리스너 클래스
 */
public class MultiSelectMouseListener implements MouseListener, MouseMotionListener
{
    /** 대상 JList */
    private JList list;

    /** 마지막으로 처리한 항목의 인덱스 */
    private int lastIndex;

    /**
     * JList 리스너 클래스에 리스트를 전달
     */
    MultiSelectMouseListener(JList list)
    {
        this.list = list;
    }

    /** 마우스 클릭시 처리 */
    public void mouseClicked(MouseEvent event)
    {
    }

    /** 마우스 입장시 처리 */
    public void mouseEntered(MouseEvent event)
    {
    }

    /** 마우스 퇴장시 처리 */
    public void mouseExited(MouseEvent event)
    {
    }

    /** 마우스 누른후의 처리 */
    public void mousePressed(MouseEvent event)
    {
        // A disabled list ignores presses and drags.
        if(!list.isEnabled()) {
            return;
        }

        if(!list.hasFocus()) {
            list.requestFocus();
        }

        // Each press toggles only the item under the pointer and keeps the others selected, so
        // several items can be chosen without modifier keys.
        int index = com.tf.calc.view.pivot.PivotErrorHandler.locationToIndex(list, event.getPoint());

        if(list.isSelectedIndex(index)) {
            list.removeSelectionInterval(index, index);
        } else {
            list.addSelectionInterval(index, index);
        }

        // Remembered so that a drag reacts only on reaching a different item.
        lastIndex = index;
    }

    /** 마우스 해제시의 처리 */
    public void mouseReleased(MouseEvent event)
    {
    }

    /** 마우스 드레그시의 처리 */
    public void mouseDragged(MouseEvent event)
    {
        if(!list.isEnabled()) {
            return;
        }

        int index = com.tf.calc.view.pivot.PivotErrorHandler.locationToIndex(list, event.getPoint());

        if(index == lastIndex) {
            return;
        }

        // Passes the item under the pointer to the selection model as its new lead index.
        list.getSelectionModel().setLeadSelectionIndex(index);
        lastIndex = index;
    }

    /** 마우스 move시의 처리 */
    public void mouseMoved(MouseEvent event)
    {
    }
}
