/*
 * Holds one choice of which formatting rules to show: the current selection, worksheet or pivot
 * table, or a named worksheet or pivot table; toString builds its label from the owner's dialog
 * resources.
 */
package com.tf.calc.view.dlg;

class FormattingScopeItem {
    byte type;
    int index;
    String name;
    final CalcSheetOwner owner;
    
    FormattingScopeItem(CalcSheetOwner owner, byte type, int index) {
        this.owner = owner;
        this.type = type;
        this.index = index;
    }

    FormattingScopeItem(CalcSheetOwner owner, byte type, int index, String name) {
        this.owner = owner;
        this.type = type;
        this.index = index;
        this.name = name;
    }
    
    public byte getType() {
        return type;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public String toString() {
        // Types 0 to 3 have fixed labels, and any other value gets the pivot table label. Named
        // types add a space and the name, so type 3 named Sheet2 gives the worksheet label
        // followed by " Sheet2".
        switch (type) {
            case 0:
                return owner.getDialogResource().getString("IDS_CF_SHOW_FORMATTING_RULS_CURRENT_SELECTION");
            case 1:
                return owner.getDialogResource().getString("IDS_CF_SHOW_FORMATTING_RULS_CURRENT_WORKSHEET");
            case 2:
                return owner.getDialogResource().getString("IDS_CF_SHOW_FORMATTING_RULS_CURRENT_PIVOTTABLE");
            case 3:
                return owner.getDialogResource().getString("IDS_CF_SHOW_FORMATTING_RULS_WORKSHEET") + ' ' + name;
            default:
                return owner.getDialogResource().getString("IDS_CF_SHOW_FORMATTING_RULS_PIVOTTABLE") + ' ' + name;
        }
    }
}
