/*
 * Dialog that sorts a pivot table ascending or descending, either top to bottom (sortArea ROW) or
 * left to right (sortArea COLUMN). Mode 1 fixes the direction to top to bottom and mode 2 to left
 * to right. Mode 3 takes the direction and current order from the row and column items at the
 * given indexes, and rejects items that map to no field. Every radio change recomputes sortArea
 * and rebuilds a summary wrapped to a fixed pixel width. onOk either sorts the whole pivot or, in
 * mode 3, updates one field's sort settings and re-applies its sort when something changed.
 */
package com.tf.calc.view.dlg;

import com.tf.common.control.TFMultiLineLabel;

import com.tf.calc.ctrl.pivot.PivotController;
import com.tf.calc.doc.exception.PivotException;
import com.tf.calc.doc.pivot.PivotAxisItem;
import com.tf.calc.doc.pivot.PivotField;
import com.tf.calc.doc.pivot.PivotFieldContainer;
import com.tf.calc.doc.pivot.PivotFieldLayout;
import com.tf.calc.doc.pivot.PivotItemList;
import com.tf.calc.doc.pivot.PivotSortUtil;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.pivot.PivotApplier;
import com.tf.calc.view.pivot.PivotErrorHandler;
import com.tf.cvcalc.base.util.MessageFormatter;
import com.tf.cvcalc.view.ParentFrame;
import com.tf.cvcalc.view.dlg.BaseDialog;

import java.awt.Container;
import java.awt.FontMetrics;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

public class PivotDataSortDialog extends BaseDialog implements ItemListener {

    private byte mode;
    private PivotFieldContainer pivot;
    private JRadioButton ascendingRadio;
    private JRadioButton descendingRadio;
    private JRadioButton topToBottomRadio;
    private JRadioButton leftToRightRadio;
    private TFMultiLineLabel summaryLabel;
    /**
     * Positions in the row and column layouts' item lists; only the mode 3 paths read them, and
     * there they must be valid positions.
     */
    private int rowFieldIndex;
    private int columnFieldIndex;
    /**
     * ROW when top-to-bottom is selected, COLUMN when left-to-right is selected. It is kept in step with
     * the direction radios.
     */
    private byte sortArea;
    
    /**
     * Widest summary line in pixels, measured with the dialog font.
     */
    private static final int MAX_LINE_WIDTH = 286;
    
    public PivotDataSortDialog(ParentFrame parentFrame,
            PivotFieldContainer pivot, int rowFieldIndex, int columnFieldIndex, byte mode) throws PivotException {

        // initialize below uses the radios and the summary label, so they must already be assigned
        // when super returns.
        super(parentFrame, true);
        
        this.pivot = pivot;
        this.mode = mode;
        this.rowFieldIndex = rowFieldIndex;
        this.columnFieldIndex = columnFieldIndex;
        
        initialize();
    }

    private PivotAxisItem getRowItem() {
        return pivot.getRowLayout().getItems().get(rowFieldIndex);
    }
    
    private PivotAxisItem getColumnItem() {
        return pivot.getColumnLayout().getItems().get(columnFieldIndex);
    }
    
    private void initialize() throws PivotException {
        // Initial selections are made before listeners are added, so setSelected here fires no
        // itemStateChanged; selectSortOptions builds the summary once itself.
        selectSortOptions();
        addItemListeners();
    }
    
    private void addItemListeners() {
        ascendingRadio.addItemListener(this);
        descendingRadio.addItemListener(this);
        topToBottomRadio.addItemListener(this);
        leftToRightRadio.addItemListener(this);
    }
    
    private void selectSortOptions() throws PivotException {
        // Mode 3 fails with PivotException code 3 when neither axis has fields, or when the item
        // in the chosen direction maps to no field.
        if (mode == 3) {
            int rowFieldCount = pivot.getRowLayout().size();
            int columnFieldCount = pivot.getColumnLayout().size();
            if (rowFieldCount == 0 && columnFieldCount == 0) {
                throw new PivotException((byte) 3);
            }
            // Having only row fields, or a hidden row item beside a visible column item, locks the
            // direction to top to bottom. The mirror case below locks it to left to right;
            // otherwise both radios stay free with top to bottom chosen.
            if ((rowFieldCount != 0) && columnFieldCount == 0 || (!getRowItem().isVisible() && getColumnItem().isVisible())) {
                topToBottomRadio.setSelected(true);
                sortArea = PivotFieldContainer.ROW;
                topToBottomRadio.setEnabled(false);
                leftToRightRadio.setEnabled(false);
            }
            else if (rowFieldCount == 0 && columnFieldCount != 0 || (getRowItem().isVisible() && !getColumnItem().isVisible())) {
                leftToRightRadio.setSelected(true);
                sortArea = PivotFieldContainer.COLUMN;
                topToBottomRadio.setEnabled(false);
                leftToRightRadio.setEnabled(false);
            }
            else {
                topToBottomRadio.setSelected(true);
                sortArea = PivotFieldContainer.ROW;
            }
            
            int sortIndex = getSortItemIndex();
            // Sorting by the data field starts ascending; a regular field shows its own current
            // order.
            if (sortIndex == PivotFieldLayout.DATA_FIELD) {
                ascendingRadio.setSelected(true);
            }
            else if (sortIndex == -1) {
                throw new PivotException((byte) 3);
            }
            else {
                if (pivot.getField(sortIndex).isAscending()) {
                    ascendingRadio.setSelected(true);
                }
                else {
                    descendingRadio.setSelected(true);
                }
            }
        }
        else {
            // Outside mode 3 the order starts ascending. When the mode is neither 1 nor 2, the
            // direction is whichever radio is already selected, and sortArea follows it.
            ascendingRadio.setSelected(true);
            if (mode == 1) {
                topToBottomRadio.setSelected(true);
                topToBottomRadio.setEnabled(false);
                leftToRightRadio.setEnabled(false);
            }
            else if (mode == 2) {
                leftToRightRadio.setSelected(true);
                topToBottomRadio.setEnabled(false);
                leftToRightRadio.setEnabled(false);
            }
            
            if (topToBottomRadio.isSelected()) {
                sortArea = PivotFieldContainer.ROW;
            }
            else {
                sortArea = PivotFieldContainer.COLUMN;
            }
        }
        
        updateSummary();
    }

    private void updateSummary() {
        String base = null;
        String prefix = null;
        String sortType = ascendingRadio.isSelected() ?
                getString("IDS_PIVOT_FIELD_SETTINGS_SORT_ASCENDING") : getString("IDS_PIVOT_FIELD_SETTINGS_SORT_DESCENDING");
        
        // Mode 3 names the sort field, the data field and the order; with fields on both axes it
        // also names an area and the item names along the other axis.
        if (mode == 3) {
            int rowFieldCount = pivot.getRowLayout().size();
            int columnFieldCount = pivot.getColumnLayout().size();
            
            // The data field is looked up by getSortFieldIndex, which is 0 when the item list
            // holds one field.
            String dataFieldName = pivot.getItemList().getItem(getSortFieldIndex()).getName();
            String sortFieldName = getSortFieldName();
            if (rowFieldCount == 0 || columnFieldCount == 0) {
                base = MessageFormatter.format(getString("IDS_PIVOT_DATA_SORT_SUMMARY_DESC_DATA3"),
                        new String[] {
                                sortFieldName,
                                dataFieldName,
                                sortType
                        });
            }
            else {
                // Top to bottom reports the column string and left to right the row string,
                // matching buildFieldList, which names items on the axis opposite sortArea.
                String area = topToBottomRadio.isSelected() ?
                        getString("IDS_PIVOT_DATA_SORT_SUMMARY_COLUMN") : getString("IDS_PIVOT_DATA_SORT_SUMMARY_ROW");
                String s = buildFieldList();
                base = MessageFormatter.format(getString("IDS_PIVOT_DATA_SORT_SUMMARY_DESC_DATA1"),
                        new String[] {
                                sortFieldName,
                                dataFieldName,
                                sortType,
                                area,
                                s
                        });
            }
        }
        else {
            // Other modes name only the pivot and the order.
            base = MessageFormatter.format(
                    getString("IDS_PIVOT_DATA_SORT_SUMMARY_DESC_DATA2"), new String[] {pivot.getName(), sortType});
        }
        
        String text = wrapText(base);
        summaryLabel.setMultiLineText(text);
        
        Container parent = summaryLabel.getParent();
        parent.invalidate();
        parent.validate();
        
        summaryLabel.setMultiLineText(text);
    }

    /**
     * Wraps text by determined width as line break. The width is performed by
     * 1) equalizing the width for each line 2) breaking lines in the middle of a sentence or word.
     * 
     * @param text text to be wrapped.
     * @return wrapped text
     */
    private String wrapText(String text) {
        // StringTokenizer drops empty tokens, so blank lines in the message vanish. Each short
        // line is kept with a newline, while a long one is wrapped and its unfinished tail carried
        // onto the next token.
        StringTokenizer st = new StringTokenizer(text, "\n");
        FontMetrics fm = getFontMetrics(getFont());

        String line = null;
        StringBuilder sb = new StringBuilder();
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            if (line != null) {
                // concats last line token
                token = new StringBuilder(line).append(token).toString();
            }

            if (fm.stringWidth(token) > MAX_LINE_WIDTH) {
                line = wrapLongLine(sb, fm, token);
            }
            else {
                sb.append(token);
                sb.append("\n");
                line = null;
            }
        }

        // Only a tail left by the final token ends without a newline; otherwise the result ends
        // with one.
        if (line != null) {
            sb.append(line);
        }

        return sb.toString();
    }

    /**
     * Wraps long line by width.
     * 
     * @param sb
     * @param fm
     * @param line line to be wrapped
     * @return intermediate result of wrapped line
     */
    private String wrapLongLine(StringBuilder sb, FontMetrics fm, String line) {
        int segment = fm.stringWidth(line) / MAX_LINE_WIDTH + 1;
        int stepLength = line.length() / segment;

        int offset = 0;
        int i = stepLength;
        // After a break, ++i restarts the scan one character past the new offset, so stepLength
        // only shortens the scan for the first chunk.
        for (; i <= line.length(); ++i) {
            String token = line.substring(offset, i);
            if (fm.stringWidth(token) > MAX_LINE_WIDTH) {
                // The break moves back to the last space in the overflowing chunk. The i++ below
                // then skips that space; a chunk without a space is broken where it is, and no
                // character is skipped.
                boolean atSpace = token.contains(" ");
                if (atSpace) {
                    i = offset + token.lastIndexOf(" ");
                }
                
                // Without a space, the emitted chunk is the one that already exceeds the width.
                sb.append(line.substring(offset, i));
                sb.append("\n");
                
                if (atSpace) {
                    i++;
                }
                offset = i;
            }
        }

        // The trailing space separates this tail from the next token that wrapText joins to it.
        return new StringBuilder(line.substring(offset)).append(" ").toString();
    }

    /**
     * Names the items along the axis opposite sortArea at the matching index, joined by colons;
     * e.g. East and Q1 give East:Q1, and an empty list gives an empty string.
     */
    private String buildFieldList() {
        int index = -1;
        int area = 0;
        if (sortArea == PivotFieldContainer.ROW) {
            index = columnFieldIndex;
            area = PivotFieldContainer.COLUMN;
        }
        else {
            index = rowFieldIndex;
            area = PivotFieldContainer.ROW;
        }
        
        List<String> list = PivotErrorHandler.getItemNames(pivot, (byte)area, index);
        StringBuilder sb = new StringBuilder();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            sb.append(list.get(i));
            if (i != size - 1) {
                sb.append(":");
            }
        }
        
        return sb.toString();
    }

    /**
     * Chooses between the row and column item by the pivot's field axis, not by sortArea.
     */
    private int getSortFieldIndex() {
        PivotItemList items = pivot.getItemList();
        int sortFieldIndex = 0;
        if (items.getFieldCount() != 1) {
            if (pivot.getFieldAxis() == PivotFieldContainer.ROW) {
                sortFieldIndex = getRowItem().getItemId();
            }
            else {
                sortFieldIndex = getColumnItem().getItemId();
            }
        }
        
        return sortFieldIndex;
    }

    /**
     * -1 falls back to PivotSortUtil's name, and DATA_FIELD to the pivot's own name.
     */
    private String getSortFieldName() {
        int fieldIndex = getSortItemIndex();
        if (fieldIndex == -1) {
            return PivotSortUtil.getFieldName(pivot);
        }
        else if (fieldIndex == PivotFieldLayout.DATA_FIELD) {
            return pivot.getName();
        }
        else {
            return pivot.getField(fieldIndex).getName();
        }
        
    }

    /**
     * Maps the item in the chosen direction to a field index in that axis layout. Totals are
     * checked first and use the layout's last entry, or the one before it when the last is the
     * data field and at least two exist. So [Region, Product, data] gives Product's index, while
     * [data] alone gives DATA_FIELD. A regular item is looked up by its item index; subtotals,
     * hidden items and anything else give -1.
     */
    private int getSortItemIndex() {
        PivotFieldLayout layout = pivot.getFieldLayout(sortArea);
        PivotAxisItem item = null;
        if (sortArea == PivotFieldContainer.ROW) {
            item = getRowItem();
        }
        else {
            item = getColumnItem();
        }
        
        if (item.isTotal()) {
            int lastIndex = layout.getItemIndex(layout.size() - 1);
            if (lastIndex == PivotFieldLayout.DATA_FIELD && layout.size() >= 2) {
                lastIndex = layout.getItemIndex(layout.size() - 2);
            }
            return lastIndex;
        }
        else if (item.isItem()) {
            return layout.getItemIndex(item.getItemIndex());
        }
        else if (item.isSubtotal()) {
            return -1;
        }
        else if (!item.isVisible()) {
            return -1; 
        }
        else {
            return -1;
        }
    }
    
    protected void initComponents() {
        ascendingRadio = (JRadioButton)getControl("IDC_PIVOT_FIELD_SETTINGS_SORT_ASCENDING");
        descendingRadio = (JRadioButton)getControl("IDC_PIVOT_FIELD_SETTINGS_SORT_DESCENDING");
        // Each pair of radios has its own group, so order and direction are chosen independently.
        ButtonGroup btnGrp = new ButtonGroup();
        btnGrp.add(ascendingRadio);
        btnGrp.add(descendingRadio);
        
        topToBottomRadio = (JRadioButton)getControl("IDC_PIVOT_DATA_SORT_DIRECTION_TOP_TO_BOTTOM");
        leftToRightRadio = (JRadioButton)getControl("IDC_PIVOT_DATA_SORT_DIRECTION_LEFT_TO_RIGHT");
        btnGrp = new ButtonGroup();
        btnGrp.add(topToBottomRadio);
        btnGrp.add(leftToRightRadio);
        
        summaryLabel = (TFMultiLineLabel)getControl("IDC_PIVOT_DATA_SORT_SUMMARY_DESC");
    }
    
    protected void loadResources() {
        String location = "com/tf/calc/view/resources/PivotDataSortDlg2007.ui";
        String resource = "com.tf.calc.doc.resources.dlg.CalcDialogResource";
        loadLayout(location, resource, getClass().getClassLoader());
    }

    /**
     * Closes without changing the pivot.
     */
    protected void onCancel() {
        setVisible(false);
        dispose();
    }

    /**
     * Switching radios fires a deselect and a select event, both handled here, so the summary is
     * rebuilt twice per switch. Order changes also land here and recompute the same sortArea.
     */
    public void itemStateChanged(ItemEvent e) {
        if (topToBottomRadio.isSelected()) {
            sortArea = PivotFieldContainer.ROW;
        }
        else {
            sortArea = PivotFieldContainer.COLUMN;
        }
        
        updateSummary();
    }

    protected void onOk() {
        PivotController pivotController = new PivotController(pivot);
        CalcBookView calcBookView = (CalcBookView) getParentFrame().getBookView();
        
        // Outside mode 3 the whole pivot is sorted with the chosen order.
        if (mode != 3) {
            applySort(pivotController, calcBookView);
        }
        else {
            // An index of -2 sorts the whole pivot, and -1 (a subtotal or hidden item in the
            // chosen direction) is rejected as when the dialog opens. Any other index updates
            // that field and re-applies its sort only if a setting actually changed.
            int sortIndex = getSortItemIndex();
            if (sortIndex == PivotFieldLayout.DATA_FIELD) {
                applySort(pivotController, calcBookView);
            }
            else if (sortIndex == -1) {
                // The error goes to PivotErrorHandler, and the dialog still closes below.
                PivotErrorHandler.handleError(calcBookView, pivotController, new PivotException((byte) 3));
            }
            else {                
                PivotField pivotField = pivot.getField(sortIndex).getPivotField();
                if (updateSortSettings(pivotField)) {
                    PivotApplier.applyFieldSort(calcBookView, pivotController, pivotField, sortIndex, sortArea);
                }
            }
        }
        
        setVisible(false);
        dispose();
    }

    private void applySort(PivotController pivotController, CalcBookView calcBookView) {
        try {
            // Order codes passed to applySort: 1 for ascending, 2 for descending.
            int sortType = 0;
            if (ascendingRadio.isSelected()) {
                sortType = 1;
            }
            else {
                sortType = 2;
            }
            
            PivotApplier.applySort(calcBookView, pivotController, (byte)sortType);
        } catch (PivotException e1) {
            // A failed sort is handed to PivotErrorHandler instead of propagating.
            PivotErrorHandler.handleError(calcBookView, pivotController, e1);
        }
    }

    /**
     * Returns true if any setting changed: the sort field becomes getSortFieldIndex, auto sort is
     * switched on and the direction follows the radios. When all three already match nothing is
     * written, so onOk skips re-applying the sort.
     */
    private boolean updateSortSettings(PivotField pivotField) {
        boolean updated = false;
        int sortField = getSortFieldIndex();
        if (pivotField.getSortField() != sortField) {
            pivotField.setSortField((short)sortField);
            updated = true;
        }
        
        if (!pivotField.isAutoSort()) {
            pivotField.setAutoSort(true);
            updated = true;
        }
        
        if (ascendingRadio.isSelected()) {
            if (!pivotField.isSortAscending()) {
                pivotField.setSortAscending(true);
                updated = true;
            }
        }
        else if (pivotField.isSortAscending()) {
            pivotField.setSortAscending(false);
            updated = true;
        }
        
        return updated;
    }
}
