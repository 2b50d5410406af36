/*
 * Dialog for adding, changing and deleting workbook-level and sheet-level names. The list shows
 * the book name table's names, and selecting one puts its text in the name field and its formula
 * on the reference button. Add and OK parse the reference text, define or change the name in the
 * table at once with an undo edit, and queue the CalcName in pendingNames. The queue is committed
 * to the book's name updater on OK, Cancel or Escape. The reference button hides this dialog and
 * opens a separate input dialog, which this dialog keeps updated from sheet and selection changes
 * in the view.
 */
package com.tf.calc.view.dlg;

import com.tf.calc.doc.CalcName;
import com.tf.calc.doc.CalcNameTable;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.undo.NameEdit;
import com.tf.calc.view.util.MessageUtil;
import com.tf.cvcalc.base.BookChangeListener;
import com.tf.cvcalc.doc.AreaRef;
import com.tf.cvcalc.doc.CalcDocument;
import com.tf.cvcalc.doc.CellData;
import com.tf.cvcalc.doc.CellSelection;
import com.tf.cvcalc.doc.FormulaBuffer;
import com.tf.cvcalc.doc.FormulaText;
import com.tf.cvcalc.doc.NameDefinition;
import com.tf.cvcalc.doc.NameUtil;
import com.tf.calc.doc.CalcSheet;
import com.tf.cvcalc.doc.util.RangeUtil;
import com.tf.cvcalc.view.CVTextButton;
import com.tf.cvcalc.view.ButtonListener;
import com.tf.cvcalc.view.ViewUtil;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Dialog class for define names.
 */

public class DefineNameDialog extends com.tf.cvcalc.view.dlg.BaseDialog 
    implements ActionListener, ButtonListener, ListSelectionListener, BookChangeListener{
    
    com.tf.calc.view.CalcSheetView view;
    /**
     * List model behind the list view; starts empty and is replaced by the name table's list
     * whenever that list is non-null.
     */
    com.tf.cvcalc.doc.util.NameList names = new com.tf.cvcalc.doc.util.NameList(0);
    JTextField nameField;
    JList nameListView;
    CVTextButton referButton;
    JButton addButton;
    JButton deleteButton;
    JScrollPane listScroll;
    /**
     * Secondary dialog for picking the reference on the sheet. It is created in the constructor
     * and released and disposed in the finally blocks of onOk and onCancel.
     */
    InputButtonDialog referDialog;
    /**
     * Names changed since the last commit; queueSelectedName adds each at most once, and
     * applyPendingNames commits and then empties the list.
     */
    private List pendingNames;
    
    /**
     * Registers this dialog as the reference dialog's listener, so onButtonAction hears when the
     * reference pick ends. It then fills the list and sets the reference text from the current
     * selection, which needs the controls found in initComponents.
     */
    public DefineNameDialog(com.tf.calc.view.CalcSheetView view, boolean isModal){
        super(view , isModal);
        this.view = view;
        com.tf.common.util.StringResource dialogResource = com.tf.common.util.StringResource.getBundle(
            "com.tf.calc.doc.resources.dlg.CalcDialogResource",
            com.tf.common.i18n.LocaleUtil.getLocale(),
            getClass().getClassLoader());
    
        referDialog = new InputButtonDialog(
            this.view, false,
            dialogResource.getString("IDS_DEFINENAME_REFER"),
            382, this);
        referDialog.addListener(this);
        pendingNames = new ArrayList();
        updateReferenceText();
        
    }
    
    protected void loadResources() {
        loadLayout("com/tf/calc/view/resources/DefineNameDlg.ui", 
            "com.tf.calc.doc.resources.dlg.CalcDialogResource", 
            getClass().getClassLoader());
    }
    
    /**
     * The scroll pane is found by position, as the fourth child of the first panel inside the
     * content pane's first panel. Changing the structure of the layout file would break these
     * casts.
     */
    protected void initComponents() {
        nameField = (JTextField)getControl("IDC_DEFINENAME_INWORKBOOK_TEXT");
        nameListView = (JList)getControl("IDC_DEFINENAME_INWORKBOOK_LIST");
        nameListView.setCellRenderer(new NameListCellRenderer(this));
        nameListView.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        referButton = (CVTextButton)getControl("IDC_DEFINENAME_REFERTO_TEXT");
        addButton = (JButton)getControl("IDC_DEFINENAME_ADD");
        deleteButton = (JButton)getControl("IDC_DEFINENAME_DELETE");
        
        JPanel tpanel = (JPanel)(getContentPane().getComponent(0));
        tpanel = (JPanel)tpanel.getComponent(0);
        
        listScroll = (JScrollPane) tpanel.getComponent(3);        
        
        listScroll.setViewportView(nameListView);

    }
    
    /**
     * The name field's key listener is what makes Escape act as Cancel through keyReleased.
     */
    @Override
    protected void addListeners() {
        super.addListeners();
        addWindowListener(new NameFieldFocusListener(this));
        nameListView.addMouseListener(new NameListDoubleClickAdapter(this));
        nameListView.addListSelectionListener(this);
        nameField.addKeyListener(this);
        referButton.addButtonListener(this);
        addButton.addActionListener(this);
        deleteButton.addActionListener(this);
    }

    /**
     * A non-blank name field is saved first. If addOrUpdateName fails, it has already shown a
     * message and the dialog stays open. Otherwise all queued names are committed and the dialog
     * closes. On a name update error, a true result from handleError undoes the last edit and
     * keeps the dialog open. The finally block runs on every exit, including the early returns.
     */
    protected void onOk() {
        
        try {
            if (!nameField.getText().trim().equals("")) {
                if (!addOrUpdateName())
                    return;
            	// addOrUpdateName already queued the name on success; the indexOf check in
            	// queueSelectedName stops it from being added twice.
            	queueSelectedName();
            }
            applyPendingNames();
            closeDialog();        	
        }
        catch (com.tf.calc.doc.exception.NameUpdateException ex) {
            if(view.getBookView().getController().handleError(ex)){
                view.getUndoManager().undo();
                return;
            }
            closeDialog();
        }
        finally{
            referDialog.releaseInput();
            referDialog.setVisible(false);
            referDialog.dispose();
        }
    }
    
    /**
     * Hands the whole queue to the name updater with null as the second argument. If commit
     * throws, the clear is skipped and the queue is kept.
     */
    private void applyPendingNames() throws com.tf.calc.doc.exception.NameUpdateException{
        CalcDocument book = view.getBook();
        book.getNameUpdater().commit(pendingNames, null);
        pendingNames.clear();
        
    }
    /**
     * Closes first and then still commits the names already added, changed or deleted with the Add
     * and Delete buttons. Those changes are therefore kept on Cancel, not rolled back.
     */
    protected void onCancel() {
        closeDialog();
        
        try{
            applyPendingNames();
        }
        catch (com.tf.calc.doc.exception.NameUpdateException ex) {
            if(view.getBookView().getController().handleError(ex)){
                view.getUndoManager().undo();
                return;
            }
            closeDialog();
        }
        finally{
            referDialog.releaseInput();
            referDialog.setVisible(false);
            referDialog.dispose();
        }
    }
    
    /**
     * Reloads the list and then shows the active sheet's active area on the reference button. The
     * area is made absolute, encoded by the parser and formatted relative to the active cell.
     */
    void updateReferenceText(){
        loadNamesFromBook();
        int activeSheetIdx = view.getBook().getActiveSheetIndex();
        CellSelection sel = view.getBook().getSheet(activeSheetIdx).getSelection();
        AreaRef area = sel.getActiveArea();
        area.setBook(view.getBook());
        area.setAbsolute(true);
        byte[] bytes = view.getBook().getFormulaEngine().getParser().encodeArea(area);
        String text = view.getBook().getFormulaEngine().getFormatter().toText(
            (byte)105,
            bytes, activeSheetIdx, sel.getActiveRow(), sel.getActiveColumn());
        referButton.setText(text);
    }
    
    /**
     * The base class handles the event first. The result of addOrUpdateName is ignored here,
     * because each failure path already shows its own message.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        super.actionPerformed(e);
        Object source = e.getSource();
        
        try{
            if (source == addButton) {
                addOrUpdateName();
            } else if (source == deleteButton) {
                deleteSelectedName();
            }
        }
        catch (com.tf.calc.doc.exception.NameUpdateException ex) {
            if(view.getBookView().getController().handleError(ex)){
                view.getUndoManager().undo();
            }
        }
    }
    
    /**
     * Looks up the trimmed field text in the name table, ignores unknown names, marks the name
     * modified and appends it once.
     */
    private void queueSelectedName()
    {
        String name = nameField.getText().trim();
        CalcName theName = (CalcName) view.getBook().getNameTable().lookupName(name);
        if (theName == null)
            return;
        theName.setModified(true);
        int idx = pendingNames.indexOf(theName);
        if (idx == -1)
            pendingNames.add(theName);
    }
    
    /**
     * Swaps between this dialog and the reference dialog, and both directions reset the shared
     * input state. Opening hides this dialog, shows the reference dialog seeded with the current
     * text and starts listening to the view. On return the picked text is copied back, listening
     * stops and this dialog reappears.
     */
    public void onButtonAction(com.tf.cvcalc.view.ButtonEvent event) 
    {
        Object source = event.getSource();
        if (source == referButton) 
        {
            setVisible(false);
            referDialog.setConfirmed(true);
            referDialog.showDialog();
            referDialog.setButtonText(referButton.getText());
            view.addListener(this);
            com.tf.calc.view.ui.InputState.current.reset();
        }
        else if (source == referDialog) 
        {
            referButton.setText(referDialog.getButtonText());
            referButton.requestFocus();
            referDialog.setConfirmed(false);
            referDialog.closeDialog();
            view.removeListener(this);
            setVisible(true);
            com.tf.calc.view.ui.InputState.current.reset();
        }
    }
    
    /**
     * Escape cancels, committing the queued names like Cancel.
     */
    @Override
    public void keyReleased(KeyEvent e) {
        int key_code = e.getKeyCode();
        if (key_code == KeyEvent.VK_ESCAPE) {
            onCancel();
        }
    }
    
    /**
     * Only key release is acted on; presses and typed keys need no handling.
     */
    @Override
    public void keyPressed(KeyEvent e) {
    }

    @Override
    public void keyTyped(KeyEvent e) {
    }
    /**
     * When parseName splits the entry into a sheet name and a base name, the name is looked up on
     * that sheet, falling back to indexOfName. Otherwise the global name is tried first, then a
     * sheet-level name on the active sheet. The formula is formatted relative to the definition's
     * sheet and the active cell, and null text clears the button. Clearing the selection empties
     * the name field but leaves the reference text.
     */
    public void valueChanged(ListSelectionEvent e) {
        if (e.getSource() == this.nameListView) {
            
            int selIndex = this.nameListView.getSelectedIndex();
            if (selIndex != -1) {
                String tmp = (String) this.nameListView.getModel().getElementAt(selIndex);
                this.nameField.setText(tmp);
                
                CalcDocument book = view.getBook();
                String name = tmp;
                int activeSheetIdx = book.getActiveSheetIndex();
                CellSelection sel = book.getActiveSheet().getSelection();
                CalcNameTable nameTbl = book.getNameTable();
                
                String[] nameParts = nameTbl.parseName(book, tmp);
                int baseNameIdx = -1;
                if (nameParts != null && nameParts.length == 2) 
                {
                    // sheet specific names
                    int sheetIdx = book.getSheetIndex(nameParts[0]);
                    // If the base-name part is the literal string "INVALID_FIRST_CHAR", the whole
                    // entry text is used for the lookup instead.
                    String baseName = fallbackIfInvalid(nameParts[1], tmp);
                    baseNameIdx = nameTbl.findSheetName(baseName,sheetIdx);

                    if (baseNameIdx == -1) 
                    {
                        baseNameIdx = nameTbl.indexOfName(baseName);
                    }
                }
                else 
                {
                    baseNameIdx = nameTbl.findGlobalName(name);
                    if (baseNameIdx == -1) 
                    {
                        baseNameIdx =nameTbl.findSheetName(name,activeSheetIdx);
                    }
                }
                if (baseNameIdx != -1) {
                    NameDefinition def = nameTbl.getName(baseNameIdx);
                    byte[] buffer = def.getFormula();
                    String text = book.getFormulaEngine().getFormatter().toText(
                        (byte)105,
                                                    buffer, 
                                                    def.getSheetIndex(),
                                                    sel.getActiveRow(), 
                                                    sel.getActiveColumn());
                    if (text == null) 
                    {
                        this.referButton.setText("");
                    }
                    else {
                        this.referButton.setText(text);
                    }
                }
            }
            else 
            {
                this.nameField.setText("");
            }
        }
    }
    
    /**
     * loads the names defined in the book into the list.
     */
    public void loadNamesFromBook(){
        // When the table returns null, the previously cached list stays on screen.
        com.tf.cvcalc.doc.util.NameList names = view.getBook().getNameTable().getNameList();
        if(names != null){
            this.names = names;
        }
        this.nameListView.setListData(this.names);
    }
    
    /**
     * Parses the reference text against the active sheet and active cell. An existing name with a
     * formula has that formula changed; otherwise a new name is defined and added to the list. An
     * unchanged formula adds no undo edit. Any exception shows the invalid-formula message,
     * selects the field text and returns false. Success queues the name and returns true.
     */
    public boolean addOrUpdateName(){
        String name = nameField.getText().trim();
        String referText = referButton.getText();
        CalcDocument book = view.getBook();
        CalcNameTable nameTbl = book.getNameTable();

        String[] nameParts = nameTbl.parseName(book, name);
        // The first part is compared with the INVALID_FIRST_CHAR constant by reference, not by
        // equals.
        if ((nameParts == null) || (nameParts[0] == CalcNameTable.INVALID_FIRST_CHAR)) 
        {
        	MessageUtil.showMessage("ID_MSG_NAME_IS_NOT_VALID", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        int nameIdx = -1;
        boolean isReserved = false;

        int sheetIdx = 0;
        if (nameParts.length==1) 
        {
            // A plain name is looked up among all names; a name split into two parts is looked up
            // among that sheet's names only.
            isReserved = NameUtil.isReservedName(name);
            sheetIdx = book.getActiveSheetIndex();
            nameIdx = nameTbl.indexOfName(nameParts[0]);
        }
        else
        {
            sheetIdx = book.getSheetIndex(nameParts[0]);
            nameIdx = nameTbl.findSheetName(nameParts[1], sheetIdx);
        }
        try{
        	boolean updFlag = true;
            CalcSheet sheet = book.getActiveSheet();
            int refSheetIdx = sheet.getIndex();
            CellSelection sel = sheet.getSelection();

            byte[] parsedBytes = book.getFormulaEngine().getParser().parseFormula(
                referText, 
                refSheetIdx, 
                sel.getActiveRow(), 
                sel.getActiveColumn(), 
                true);
            // Identical formula bytes clear updFlag, so re-adding a name with the same reference
            // records no undo edit.
            if((nameIdx != -1) && nameTbl.getName(nameIdx).getFormula() != null){
                CalcName def = (CalcName) nameTbl.getName(nameIdx);
                if(Arrays.equals(def.getFormula() , parsedBytes)){
                    updFlag = false;
                }else{
                    // prepareChange runs before changeFormula, so the updater sees the definition
                    // before it is altered.
                    book.getNameUpdater().prepareChange(def);
                    nameTbl.changeFormula(def, parsedBytes);
                }
            }else{
                if (nameParts.length==1 && !isReserved) 
                {
                    // A plain, non-reserved name is defined at workbook level with sheet index -1.
                    // Reserved and sheet-split names go to a sheet, and for a reserved plain name
                    // that is the active sheet.
                    nameIdx = nameTbl.defineName(
                        nameParts[0], 
                        parsedBytes, 
                        -1, 
                        (short) 0, 
                        true);                
                }
                else{
                    nameIdx= nameTbl.defineName(nameParts[nameParts.length - 1],parsedBytes,sheetIdx,(short)0,false);               
                }
                
                // The full entered text is added to the cached list only if it is absent, and the
                // list is then re-sorted. The field is refilled and fully selected so the next
                // name can be typed over it.
                if (!this.names.contains(name)) {
                    this.names.addElement(name);
                    this.names.sortNames();
                    this.nameListView.setListData(this.names);
                }
                this.nameListView.repaint();
    
                this.nameField.setText(name);
                this.nameField.grabFocus();
                this.nameField.select(0,name.length());
            }
            if(updFlag){
                CalcBookView bv = view.getBookView();
                NameEdit undo = new NameEdit(
                    bv.getController(),
                    view.getCalcSheet(),
                    nameIdx,
                    name,
                    true);
                undo.setNameIndex(nameIdx);
                bv.addUndoEdit(undo);
            }
        }
        catch(Exception ex){
    		// Reached by any exception in the try, whether from parsing or from defining the name.
    		MessageUtil.showMessage("ID_MSG_NAME_HAS_INVALID_FORMULA", JOptionPane.ERROR_MESSAGE);
            
			nameField.setSelectionStart(0);
			nameField.setSelectionEnd(nameField.getText().trim().length());
			nameField.requestFocus();
    		
            return false;
        }
        queueSelectedName();
        return true;
    }
    
    /**
     * Queues the field's name before removing anything, while the table can still find it.
     * Resolves the selected entry without the fallbacks used in valueChanged, and a null parse
     * looks up the raw text as a global name. The table, the list, the reference text and the undo
     * history change only when an index is found.
     */
    public void deleteSelectedName() throws com.tf.calc.doc.exception.NameUpdateException{
    	queueSelectedName();
        CalcDocument book = view.getBook();
        CalcNameTable nameTbl = book.getNameTable();

        CalcBookView bv = view.getBookView();    
        int selIndex = this.nameListView.getSelectedIndex();
        if (selIndex != -1) 
        {
            String name = (String) this.nameListView.getModel().getElementAt(selIndex);
                String[] nameParts = nameTbl.parseName(book, name);
                int idx = -1;
                if (nameParts == null) 
                {
                    idx = nameTbl.findGlobalName(name);
                } 
                else if (nameParts.length == 1) 
                {
                    idx = nameTbl.findGlobalName(nameParts[0]);
                } 
                else
                {
                    idx = nameTbl.findSheetName(nameParts[1], book.getSheetIndex(nameParts[0]));
                }
                NameEdit undo = new NameEdit(
                    view.getBookView().getController(),
                    view.getCalcSheet(),
                    idx, 
                    name,
                    false);
                if (idx != -1) {
                    CalcName def = (CalcName) nameTbl.getName(idx);
                    nameTbl.removeName(idx);
                    this.names.removeElementAt(selIndex);
                    this.nameListView.setListData(this.names);
                    this.nameListView.repaint();
        
                    this.referButton.setText("");                
                    undo.setNameIndex(idx);
                    bv.addUndoEdit(undo);
                
                }
        }
    }
    
    /**
     * Repaints the book view after disposing, so the sheet is redrawn once the dialog is gone.
     */
    private void closeDialog()
    {
        setVisible(false);
		dispose();	
	    view.getBookView().repaint();	
    }
    
    /**
     * Runs only while the reference dialog is open, between the addListener and removeListener
     * calls in onButtonAction. An active-sheet change puts the extern-sheet reference from the old
     * sheet to the new sheet into the input. A selection change formats every range of the
     * selection as an absolute area and moves focus back to the input's text button.
     */
    public void propertyChange(PropertyChangeEvent e){
        String propN = e.getPropertyName();
        if(propN == "activeSheet"){
            CalcDocument book = view.getBook();
            CalcSheet oldSheet = (CalcSheet)e.getOldValue();
            CalcSheet newSheet = (CalcSheet)e.getNewValue();

            int fromSheetIdx = book.getSheetIndex(oldSheet.getSheetName());
            int toSheetIdx = book.getSheetIndex(newSheet.getSheetName());
            FormulaBuffer bl = new FormulaBuffer();                    
            bl.append(
                book.getExternSheetTable().getRef(
                    fromSheetIdx, 
                    toSheetIdx));

            String text = FormulaText.format(book, bl);
            referDialog.setButtonText(text);
        }else if(ViewUtil.isSelectionProperty(propN)){
            CellSelection sel = view.getBook().getActiveSheet().getSelection();
            CellData[] cells = RangeUtil.toRanges(sel.getRangeList());
            AreaRef area = new AreaRef();
            area.setSheetRef(sel.getSheetRef());
            area.setRanges(cells);
            area.setBook(view.getBook());
            area.setAbsolute(true);

            byte[] ptg = view.getBook().getFormulaEngine().getParser().encodeArea(area);
            CalcDocument book = view.getBook();
            String areaRef = book.getFormulaEngine().getFormatter().toText(
                (byte)105,
                ptg,
                sel.getSheetIndex(book),
                sel.getActiveRow(), sel.getActiveColumn());

            referDialog.setButtonText(areaRef);
            referDialog.getTextButton().requestFocus();
        }
    }
    
    /**
     * Returns the fallback only when the name is the literal string "INVALID_FIRST_CHAR".
     */
    private String fallbackIfInvalid(String name, String fallback) {
        return name.equals("INVALID_FIRST_CHAR") ? fallback : name;
    }
    
    /**
     * Gives other classes in the package access to fallbackIfInvalid.
     */
    static String resolveName(DefineNameDialog d, String name, String fallback) {
        return d.fallbackIfInvalid(name, fallback);
    }
    
    /**
     * This and secondaryColor return the same highlightColor field.
     */
    static Color defaultColor() {
        return highlightColor;
    }
    
    static Color secondaryColor() {
        return highlightColor;
    }
    
    /**
     * Closing through onCancel still commits the queued names.
     */
    static void closeFromOuter(DefineNameDialog d) {
        d.onCancel();
    }
   
}
