package com.tf.calc.view.dlg;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;

import com.tf.calc.doc.CalcStrings;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.CalcSheetView;
import com.tf.calc.view.util.MessageUtil;
import com.tf.cvcalc.view.ParentFrame;
import com.tf.cvcalc.view.ViewSync;
import com.tf.cvcalc.view.dlg.BaseDialog;

/**
 * This class is the dialog which includes components of Move Or Copy. 
 */
public class MoveOrCopySheetDialog extends BaseDialog implements MouseListener{
    /** In this list, User can select which sheet will be after new sheet. */
    private JList beforeList;
    /** User can modify this checkbox whether the sheet will be copied. */
    private JCheckBox createCopyBox;

    /**
     * Constructs the Move Or Copy dialog.
     * @param parent   the parent view
     * @param modal    true if the dialog is modal
     */
    public MoveOrCopySheetDialog(CalcSheetView parent, boolean modal) {
        // initList and populateList use beforeList, so the base constructor must already have
        // loaded the UI and bound the controls.
        super(parent, modal);
        initList();
        populateList();
    }

    /**
     * Load the ui-file. 
     */
    protected final void loadResources() {
        final String uiRes = "com/tf/calc/view/resources/MoveorCopyDlg.ui";
        final String strRes = "com.tf.calc.doc.resources.dlg.CalcDialogResource";

        loadLayout(uiRes, strRes, getClass().getClassLoader());
    }

    /**
     * Bind components which are initialized in ui-file.
     */
    protected void initComponents() {
        beforeList = (JList) getControl("IDC_MOVECOPY_BEFORE_LIST");
        createCopyBox = (JCheckBox) getControl("IDC_MOVECOPY_CREATECOPY");
    }
    
	/**
	 * adds listener.
	 */
	@Override
	protected void addListeners() {
		super.addListeners();
		beforeList.addMouseListener(this);
	}
    
    /**
     * This method is called after the user press ok button.
     */
    protected final void onOk() {
        // OK performs the operation and then closes. A double click in the list performs it but
        // leaves the dialog open.
        moveOrCopySheet();
        this.setVisible(false);
        this.dispose();
    }

    /**
     * This method is called after the user press cancel button.
     */
    protected void onCancel() {
        this.setVisible(false);
        this.dispose();
    }

    /**
     * Set selection mode of list. This method is called in the constructor.
     */
    private void initList() {
        beforeList.setSelectionMode(
                        ListSelectionModel.SINGLE_SELECTION);
    }

    /**
     * Fill the list with the names of sheets.
     */
    private void populateList() {
        String[] sheets = getParentFrame().getBook().getSheetNames();
        // One extra slot at the end holds the "move to end" entry.
        String [] temp = new String[sheets.length + 1];
        System.arraycopy(sheets, 0, temp, 0, sheets.length);
        temp[sheets.length] = CalcStrings.getString("ID_DATA_MOVEORCOPYDLG_MOVE_TO_END");
        beforeList.setListData(temp);
        beforeList.setSelectedIndex(0); //default first sheet.
    }

	/* ===========================================
	* MouseListener's methods
	* =========================================*/
	/**
	 * Invoked when the mouse button has been clicked (pressed and released).
	 * A double click moves or copies the sheet.
	 */
	public void mouseClicked(MouseEvent e) {
		// Only exactly two clicks act; a triple click does nothing more.
		if( e.getClickCount() == 2){
			moveOrCopySheet();
		}
		
	}

	/**
	 * Invoked when a mouse button has been pressed on a component.
	 * do nothing.
	 */
	public void mousePressed(MouseEvent e) {
	}

	/**
	 * Invoked when a mouse button has been released on a component.
	 * do nothing.
	 */
	public void mouseReleased(MouseEvent e) {
	}

	/**
	 * Invoked when the mouse enters a component.
	 * do nothing.
	 */
	public void mouseEntered(MouseEvent e) {
	}

	/**
	 * Invoked when the mouse exits a component.
	 * do nothing.
	 */
	public void mouseExited(MouseEvent e) {
	}
	
	
	
	/**
	 * move or copy sheet.	 
	 */
	public void moveOrCopySheet(){
		ParentFrame frame = getParentFrame();
        CalcBookView bookV = (CalcBookView) frame.getBookView();

        // Get the 'before' sheet
        // The "move to end" entry is not a sheet name, so no index is found. The sheet count then
        // places the sheet after the last sheet: with 3 sheets the target index is 3.
        int index = frame.getBook().getSheetIndex((String) beforeList.getSelectedValue());
        if (index == -1) {
            index = frame.getBook().getSheetCount();
        }

        // Copy
        if (createCopyBox.isSelected()) {
            try {
                bookV.copySheet(index);
            } catch (StackOverflowError e) {
                MessageUtil.showMessage("ID_MSG_STACK_OVERFOLOW", JOptionPane.WARNING_MESSAGE);
            }
        }
        // Move
        else {
            bookV.moveSheet(index);
        }
        
        // Runs after both move and copy so the book view shows the new sheet order.
        ViewSync.sync(bookV.getContext().getTarget());
        bookV.updateView();
        bookV.repaint();
	}
	
}
