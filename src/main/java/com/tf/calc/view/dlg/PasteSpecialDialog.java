/*
 * Shows the Paste Special choices as two radio groups, paste type and operation, plus the Skip
 * Blanks and Transpose check boxes. Button ids and option codes sit in parallel arrays, matched by
 * position. On OK the dialog closes and the chosen codes go to PasteSpecialHelper.
 */
package com.tf.calc.view.dlg;

import javax.swing.AbstractButton;

import com.tf.calc.view.CalcSheetView;
import com.tf.calc.view.edit.PasteSpecialOption;
import com.tf.cvcalc.view.dlg.BaseDialog;

/**
 * Edit ▸ Paste Special: what to paste from the copied cells, the operation, skip blanks and
 * transpose; OK pastes onto the selection.
 */
public class PasteSpecialDialog extends BaseDialog {
    /**
     * Kept in the same order and length as TYPE_CODES: the button at position i stands for the
     * code at position i.
     */
    private static final String[] TYPES = {"IDC_PASTE_ALL", "IDC_PASTE_FORMULAS", "IDC_PASTE_VALUES", "IDC_PASTE_FORMATS"};
    private static final byte[] TYPE_CODES = {PasteSpecialOption.ALL, PasteSpecialOption.FORMULAS,
        PasteSpecialOption.VALUES, PasteSpecialOption.FORMATS};
    private static final String[] OPERATIONS = {"IDC_OP_NONE", "IDC_OP_ADD", "IDC_OP_SUBTRACT", "IDC_OP_MULTIPLY",
        "IDC_OP_DIVIDE"};
    private static final byte[] OPERATION_CODES = {PasteSpecialOption.NONE, PasteSpecialOption.ADD,
        PasteSpecialOption.SUBTRACT, PasteSpecialOption.MULTIPLY, PasteSpecialOption.DIVIDE};
    private final CalcSheetView view;

    /** @param view the window whose selection is pasted onto */
    public PasteSpecialDialog(CalcSheetView view) {
        super(view, true);
        this.view = view;
    }

    @Override
    protected void loadResources() {
        loadLayout("com/tf/calc/view/resources/PasteSpecialDlg.ui",
                "com.tf.calc.doc.resources.dlg.CalcDialogResource", getClass().getClassLoader());
    }

    @Override
    protected void initComponents() {
        // Each id array gets its own ButtonGroup, so only one type and one operation can be chosen
        // at once, and its first button (All, None) starts selected.
        for (String[] group : new String[][] {TYPES, OPERATIONS}) {
            javax.swing.ButtonGroup g = new javax.swing.ButtonGroup();
            for (String id : group) {
                g.add(button(id));
            }
            button(group[0]).setSelected(true);
        }
    }

    private AbstractButton button(String id) {
        return (AbstractButton) getControl(id);
    }

    /**
     * Returns the code at the position of the first selected button; for example, Values selected
     * at position 2 gives VALUES. With nothing selected it falls back to codes[0].
     */
    private byte chosen(String[] ids, byte[] codes) {
        for (int i = 0; i < ids.length; i++) {
            if (button(ids[i]).isSelected()) {
                return codes[i];
            }
        }
        return codes[0];
    }

    @Override
    protected void onOk() {
        // The dialog is disposed before the helper is built from the chosen codes and the two
        // check boxes; the helper object is not kept.
        dispose();
        new PasteSpecialHelper(view, chosen(TYPES, TYPE_CODES), chosen(OPERATIONS, OPERATION_CODES),
                button("IDC_SKIP_BLANKS").isSelected(), button("IDC_TRANSPOSE").isSelected(), true);
    }

    @Override
    protected void onCancel() {
        dispose();
    }
}
