package com.tf.calc.view.dlg;

import com.tf.calc.ctrl.pivot.PivotController;
import com.tf.calc.doc.exception.PivotException;
import com.tf.calc.doc.pivot.PivotField;
import com.tf.calc.doc.pivot.PivotFieldContainer;
import com.tf.calc.doc.pivot.PivotFieldLayout;
import com.tf.calc.doc.pivot.PivotItem;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.PivotDialogController;
import com.tf.calc.view.pivot.PivotErrorHandler;
import com.tf.common.control.TFMultiLineLabel;
import com.tf.cvcalc.view.ParentFrame;
import com.tf.cvcalc.view.dlg.BaseDialog;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;

/**
 * Lists the pivot fields not yet placed on the controller's axis, so the user can pick one to
 * drill down on. OK stays disabled until a field is selected.
 */
public class PivotShowDetailDialog extends BaseDialog{
    
    /** the scroll pane to hold the select field to show detail */    
    private JScrollPane fieldScrollPane;
    /** the items for the list */
    private List fieldItems;
    
    /** The pivot table related to this dialog */
    private PivotFieldContainer pivotTable;
    
    /** The list to show the field names */
    private JList fieldList;
    /** The controller of the dialog */
    private PivotDialogController pivotController;
    /** The minimum width of the scroll pane */
    private final int minWidth = 185;
    /** The width added to the preferred width of the message label */
    private final int padding = 10;
    
    /**
     * Constructor
     * @param _parent the parent frame
     * @param _modal the modal
     * @param _table the pivot table related
     * @param _controller the controller of the dialog
     */
    public PivotShowDetailDialog( ParentFrame _parent, boolean _modal, PivotFieldContainer _table, 
            PivotDialogController _controller) {
        super(_parent, _modal);
        pivotTable = _table;
        pivotController = _controller;
        // setupList reads fieldScrollPane, which only configureLayout assigns, so configureLayout
        // must already have run by this point.
        initialize();
    }
    
    /**
     * Initialize the dialog
     */
    private void initialize() {
        //create the list field and add the listener        
        loadFieldItems();
        // fieldItems is filled first. setupList hands this dialog to the list model and listeners,
        // which reach the items through the static accessors below.
        setupList();
        // applyChanges uses the selected list index, so OK must not be usable while nothing is
        // selected.
        okButton.setEnabled(false);
    }
    
    /**
     * Setup the list for the field options
     */
    private void setupList() {
        // The JList is not created here. It is the view of the scroll pane loaded from the .ui
        // file.
        fieldList = (JList) ((JViewport)fieldScrollPane.getComponent(0)).getView();
        fieldList.setModel(new ItemListModel(this));
        fieldList.addListSelectionListener(new FieldSelectionListener(this));
        fieldList.addMouseListener(new ShowDetailDoubleClickAdapter(this));
        // applyChanges reads only getSelectedIndex, so a single selection is enough.
        fieldList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);		
    }

    /**
     * Load the items for the list
     */    
    private void loadFieldItems() {                
        //Initialize the field items 
        fieldItems = new ArrayList();                      
        
        //Get the active page fields
        byte axis = pivotController.getAxis();
        List list = pivotTable.getFieldLayout(axis).getFieldIndexes();
        // Sorting puts -2, the data-field marker, first, with the used field indexes ascending
        // after it. The walk below needs that order. Example: [3, -2, 0] becomes [-2, 0, 3], then
        // [0, 3] once the marker is removed.
        Collections.sort(list);
        
        //In the case, the data field is set, the data field value is the first item, hide it        
        int k = 0;
        //hide the data fields in the page fields
        if(((Integer)list.get(0)).intValue() == PivotFieldLayout.DATA_FIELD) {            
            list.remove(0);
        }
        
        // This is a merge walk: k moves along the sorted used indexes, and every i not matched is
        // listed. Example: with 5 fields and used [0, 3], the list shows fields 1, 2 and 4.
        for(int i = 0; i < pivotTable.getFieldCount(); i++) {
            if(k < list.size() && ((Integer)list.get(k)).intValue() == i) {            
                k++;
            } else {
                PivotField field = pivotTable.getField(i);
                fieldItems.add(new IndexedLabel(this, i, field.getName()));
            }
        }                                                               
    }
    
    /*
     * @see com.tf.cvcalc.view.dlg.BaseDialog#initComponents()
     */
    protected void initComponents() {
        // Setup the scroll pane        
        fieldScrollPane = (JScrollPane)getControl("IDC_PIVOT_SHOW_DETAIL_FIELD_SCROLLPANE");
        fieldScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        fieldScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        
        //Resize the dialog to exactly fit the message
        TFMultiLineLabel messageLabel = 
            (TFMultiLineLabel)getControl("IDC_PIVOT_SHOW_DETAIL_MULTILINE_LABEL");
        
        Dimension labelSize = messageLabel.getPreferredSize();
        
        // Example: a 150-pixel label gives 185 (the minimum); a 200-pixel label gives 210.
        int width = Math.max(minWidth, labelSize.width +  padding);
        
        messageLabel.setPreferredSize(new Dimension(width, labelSize.height));
        
        // The list gets the same width as the label so both line up; its own height is kept.
        fieldScrollPane.setPreferredSize(new Dimension(width, fieldScrollPane.getPreferredSize().height));
    }
    
    /*
     * @see com.tf.cvcalc.view.dlg.BaseDialog#loadResources()
     */
    protected void loadResources() {
        loadLayout(
            "com/tf/calc/view/resources/PivotTableShowDetailDlg.ui",
            "com.tf.calc.doc.resources.dlg.CalcDialogResource",
            getClass().getClassLoader());
    }
    
    /*
     * @see com.tf.cvcalc.view.dlg.BaseDialog#onCancel()
     */
    protected void onCancel()
    {
        setVisible(false);
        dispose();
    }
    
    /*
     * @see com.tf.cvcalc.view.dlg.BaseDialog#onOk()
     */
    protected void onOk() {
        // This finds the last field on the axis, skipping a trailing data field (-2). Example:
        // indexes [4, 1, -2] give page = 1 and summaryFieldIndex = 1.
        PivotFieldLayout fls = pivotTable.getFieldLayout(pivotController.getAxis());
        int page = fls.getFieldCount() - 1;
        //if the last field is the data field, use the field before it
        int summaryFieldIndex = fls.getItemIndex(page);
        if(summaryFieldIndex == PivotFieldLayout.DATA_FIELD){
            page--;
            summaryFieldIndex = fls.getItemIndex(page);
        }        
        
        //Get the field index
        int fieldIndex = ((IndexedLabel)fieldItems.get(fieldList.getSelectedIndex())).index;
        PivotField field = pivotTable.getField(summaryFieldIndex);
        boolean showAll = pivotController.isShowAll();
        int prevItemIndex = -1;
        //Get the item visible status
        int ic = field.getItemCount();
        // This is a snapshot of item visibility taken before the hiding below. Missing and
        // calculated items stay false. DetailRowsTask receives it.
        boolean[] itemVisible = new boolean[ic];
        for(int i = 0; i < ic; i++) {
            PivotItem item = field.getItem(i);
            if(!item.isMissingItem() && !item.isCalculatedItem()){
            itemVisible[i] = item.isVisible();
            }
        }
        
        //Show the detail info
        if(!showAll) {
            // page is the position on the axis. The page item chosen at that position is the only
            // item left visible.
            prevItemIndex = pivotController.getPageItemIndexes()[page];
            for(int i = 0; i < ic; i++) {
                if(i == prevItemIndex) 
                    continue;
                //hide the other item except the current page value
                PivotItem item = field.getItem(i);
                if(!item.isMissingItem() && !item.isCalculatedItem()){
                    item.setHidden(true);
                }
            }
        }else{
            //show all the items for the summary field section
            for(int i = 0; i < ic; i++){
                PivotItem item = field.getItem(i);
                if(!item.isMissingItem() && !item.isCalculatedItem()){
                    item.setHidden(false);
                }
            }
        }
        
        PivotController tableController = new PivotController(pivotTable);
        try{
            // page + 1 is the position right after the summary field. Failures are reported
            // through the handler, and the detail filter below still runs.
            tableController.drillDown(page+1, pivotController.getAxis(), fieldIndex);
        }catch(PivotException e){
            PivotErrorHandler.handleError((CalcBookView)getParentFrame().getBookView(), 
                tableController, e);
        }
        
        // Hide the tip if it is shown.
        CalcBookView bookView = (CalcBookView)getParentFrame().getBookView();
        // hasTip is checked first so getTip is only used when a tip exists.
        if(bookView.hasTip() && bookView.getTip().isVisible()){
            bookView.getTip().dismiss();
        }
       
        // The filter is queued as a book-view task after drillDown, carrying the visibility
        // snapshot and page item taken above.
        applyDetailFilter(showAll, fieldIndex, field, prevItemIndex, itemVisible, page);
        
        setVisible(false);        
        dispose();
    }
    
    
    private void applyDetailFilter(boolean showAll, int fieldIndex, 
                                   PivotField field, int prevItemIndex, 
                                   boolean[] itemVisible, int page){
            
        final CalcBookView bookView = (CalcBookView)getParentFrame().getBookView();
        DetailRowsTask task = new DetailRowsTask(this, showAll, field, prevItemIndex, page, fieldIndex, bookView, itemVisible);
                
        bookView.invokeTask(task);
    }
    
    /**
     * Static accessors let the helper classes that receive this dialog read its private state.
     */
    static List getFieldItems(PivotShowDetailDialog source) {
        return source.fieldItems;
    }
    
    static JList getFieldList(PivotShowDetailDialog source) {
        return source.fieldList;
    }
    
    static JButton getOkButton(PivotShowDetailDialog source) {
        return source.okButton;
    }
    
    static PivotFieldContainer getPivotTable(PivotShowDetailDialog source) {
        return source.pivotTable;
    }
    
    static PivotDialogController getPivotController(PivotShowDetailDialog source) {
        return source.pivotController;
    }
}
