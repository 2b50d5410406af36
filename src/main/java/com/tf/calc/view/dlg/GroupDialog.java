/*
 * Shows a modal-capable dialog with two radio buttons, rows or columns, and on OK groups the
 * active book's current selection as an outline in that direction. The dialog loads its layout
 * from resources, then wires and defaults the buttons in initComponents. onOk applies the grouping
 * through the book's XML object, records an undo edit for the same ranges and flag, and relays out
 * the view. It then closes and announces the change to the active frame. Cancel only closes and
 * repaints.
 */
package com.tf.calc.view.dlg;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import com.tf.calc.doc.BookXmlObject;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.undo.OutlineGroupEdit;
import com.tf.cvcalc.doc.BookSelection;
import com.tf.cvcalc.doc.CalcDocument;
import com.tf.cvcalc.view.FrameManager;
import com.tf.cvcalc.view.ParentFrame;
import com.tf.cvcalc.view.dlg.BaseDialog;

public class GroupDialog extends BaseDialog {
	private ParentFrame ownerWindow;
	private JLabel groupLabel;
	private JRadioButton rowButton;
	private JRadioButton columnButton;

	
	public GroupDialog(ParentFrame ownerWnd, boolean modal) {
		super(ownerWnd,modal);
		ownerWindow = ownerWnd;
	}

	@Override
	protected void loadResources() {
		loadLayout(
			"com/tf/cvcalc/view/resources/Group.ui",
			"com.tf.cvcalc.doc.resources.CVCalcDialogResource",
			getClass().getClassLoader());
	}

	@Override
	protected void initComponents() {
		groupLabel = (JLabel)getControl("IDC_GROUP");
		
		columnButton = (JRadioButton)getControl("IDC_COL");
		rowButton = (JRadioButton)getControl("IDC_ROW");
		
		// The group keeps the two buttons exclusive, and rows start selected, so one of them stays
		// selected.
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(columnButton);
		buttonGroup.add(rowButton);
		
		rowButton.setSelected(true);
	}

	@Override
	protected void onOk() {
		ParentFrame pf = FrameManager.getActiveFrame();
		CalcBookView bookView = (CalcBookView) pf.getBookView();
		CalcDocument book = bookView.getDocument();
		BookXmlObject bookxmlobj = book.getXmlObject();
		BookSelection bsel = book.getViewSelection().getBookSelection();
		// True means rows and false means columns, and the same flag goes to both the grouping and
		// the undo edit.
		boolean state = rowButton.isSelected();
		bookxmlobj.group(bsel, state);
		
		// record the grouping for undo
		bookView.addUndoEdit(new OutlineGroupEdit(book, bsel.getRanges(), state));
		
		// relayout so the outline shows at once
		bookView.doLayout();
		
		// The data comes from FrameManager's active frame, while the repaint goes to the frame
		// that owns this dialog.
		setVisible(false);
        dispose();
        ownerWindow.getBookView().repaint();
        
		// Tells the active frame that the outline changed, with TRUE as the new value.
		pf.propertyChange(new com.tf.cvcalc.base.CalcPropertyChangeEvent(this, "outlineChanged", null, Boolean.TRUE));
		
	}
	@Override
	protected void onCancel() {
		setVisible(false);
        dispose();
        ownerWindow.getBookView().repaint();
	}
}
