/*
 * Asks where imported text should go, either a new worksheet or a reference on the worksheet at
 * sheetIndex, and then runs the import. While the dialog is open the book view is in reference
 * mode with this dialog as its controller, so sheet picks reach it through reset, repaintView and
 * setModified. Picking hides this dialog behind the small rangeDialog, and an event from that
 * dialog brings this one back. onOk and onCancel both end in closeDialog, which undoes the
 * reference state and hands the view back to a parent that is itself a controller.
 */
package com.tf.calc.view.dlg;

import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.TextImportHelper;
import com.tf.calc.view.ViewportController;
import com.tf.calc.view.undo.SheetInsertEdit;
import com.tf.calc.view.ui.DialogRegistry;
import com.tf.calc.view.util.MessageUtil;
import com.tf.cvcalc.ctrl.filter.ImportFilter;
import com.tf.cvcalc.ctrl.filter.ImportFilterOptions;
import com.tf.cvcalc.ctrl.filter.ImportRangeException;
import com.tf.cvcalc.ctrl.filter.txt.TextImportHandler;
import com.tf.cvcalc.doc.CalcDocument;
import com.tf.cvcalc.doc.CellData;
import com.tf.cvcalc.doc.SheetCellRange;
import com.tf.cvcalc.doc.CellSelection;
import com.tf.cvcalc.doc.CellRangeList;
import com.tf.cvcalc.view.CVTextButton;
import com.tf.cvcalc.view.ParentFrame;
import com.tf.cvcalc.view.ButtonEvent;
import com.tf.cvcalc.view.ButtonListener;
import com.tf.cvcalc.view.dlg.BaseDialog;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

/**
 * A class that represents the dialog that shows when user
 * imports text data into the workbook. It lets the user choose
 * between a new worksheet and a location in an existing worksheet.
 */
public class ImportDataLocationDialog extends BaseDialog implements DialogController, FocusListener, ButtonListener {

	 private JRadioButton newSheetRadio;
	 
	 private JRadioButton existingSheetRadio;
	 
	 private CVTextButton locationButton;
	 
     /**
      * Links the location text field to reference input; it starts detached, is attached when the
      * field gains focus, and is detached again on close and through the radio switch listener.
      */
     private FormulaInputHelper rangeSelector;

     /**
      * Compact dialog shown in place of this one while a range is picked on the sheet.
      */
     private InputButtonDialog rangeDialog;

     /**
      * Sheet that existing-sheet references are parsed against and that reset keeps active while
      * picking.
      */
     private int sheetIndex;
     
     /**
      * Dialog that opened this one; it may be null, and on close it is shown again and may take
      * the view back.
      */
     private BaseDialog parentDialog;

     private ImportFilter filter;
     
     private ImportFilterOptions filterSettings;
     
     private TextImportHandler textImportHandler;

	/** Destination of text import.
	 */
	public ImportDataLocationDialog( ParentFrame parentFrame, BaseDialog parentDialog,
			TextImportHandler textImportHandler, ImportFilter filter, ImportFilterOptions filterSetting, int sheetIndex, boolean modal ) {
		
		super( parentFrame, modal );
		this.parentDialog = parentDialog;
		this.textImportHandler = textImportHandler;
		this.filter = filter;
		this.filterSettings = filterSetting;
		this.sheetIndex = sheetIndex;
		
		CalcBookView bookView = (CalcBookView) parentFrame.getBookView();

		// Reference mode and dialog mode route sheet clicks to this dialog as DialogController;
		// closeDialog turns each of these settings back off.
		final ViewportController vc = bookView.getViewport();
		vc.setReferenceMode(true, this.sheetIndex, this.sheetIndex);
		bookView.setDialogController(this);
		bookView.setDialogMode(true);
		bookView.setReferenceSelection(null);

		// locationButton must already be set by initComponents at this point, or getTextField
		// cannot be reached.
		rangeSelector = new FormulaInputHelper(parentFrame, this.locationButton.getTextField(), true);
		rangeSelector.setForceSheetName(true);
     	rangeSelector.detach();

        // The range dialog reports back to this dialog, so its button events arrive in
        // onButtonAction.
        rangeDialog = new InputButtonDialog( parentFrame, false, getTitle(),
                500, this, true,
                false );
        rangeDialog.addListener( this );
        
        existingSheetRadio.setSelected( true );
	}
	
	
	/* (non-Javadoc)
	 * @see com.tf.cvcalc.view.dlg.BaseDialog#initComponents()
	 */
	protected void initComponents() {
		this.newSheetRadio = (JRadioButton) getControl("IDS_NEW_WORKSHEET");
		this.existingSheetRadio = (JRadioButton) getControl("IDC_EXISTING_WORKSHEET");
		
        // Grouping the radio buttons
        ButtonGroup group = new ButtonGroup();
        group.add(this.newSheetRadio);
        group.add(this.existingSheetRadio);
		
        this.locationButton = (CVTextButton) getControl("IDC_EXISTING_WORKSHEET_LOCATION");
	}
	
	/* (non-Javadoc)
	 * @see com.tf.cvcalc.view.dlg.BaseDialog#loadResources()
	 */
	protected void loadResources() {
		loadLayout("com/tf/calc/view/resources/ImportDataLocationDlg.ui", "com.tf.calc.doc.resources.dlg.CalcDialogResource", getClass().getClassLoader());
	}
	
	/* (non-Javadoc)
	 * @see com.tf.cvcalc.view.dlg.BaseDialog#onCancel()
	 */
	public void onCancel() {
		// Cancel runs the same hide, close, dispose and registry refresh sequence as the end of
		// onOk, but imports nothing.
		this.setVisible(false);
		closeDialog();
		this.dispose();
		
		DialogRegistry.instance.refresh();
	}
	
	/* (non-Javadoc)
	 * @see com.tf.cvcalc.view.dlg.BaseDialog#onOk()
	 */
	public void onOk() {
		boolean newSheet = this.newSheetRadio.isSelected();
		CalcBookView bookView = (CalcBookView) getParentFrame().getBookView();
		CalcDocument book = bookView.getDocument();
		
		SheetCellRange range = null;
		// For an existing sheet, the typed reference is parsed against sheetIndex. A single cell
		// is wrapped into a SheetCellRange that uses the sheet reference index of sheetIndex.
		if(!newSheet) {
			String refStr = this.locationButton.getText();
			CellRangeList refs = FormulaInputHelper.parseFormula(book.getFormulaEngine(), this.sheetIndex, refStr);
			// A bad location keeps the dialog open with the field focused for correction.
			if (refs == null || refs.size() <= 0) {
				MessageUtil.showMessage("ID_MSG_PIVOT_TABLE_WIZARD_INVALID_DESTINATION", JOptionPane.WARNING_MESSAGE);
				this.locationButton.getTextField().requestFocus();
				return;
			}
			// Only the first parsed reference is used, so in a list such as A1:B2,C3 the C3 part
			// is ignored.
			CellData cellDataRangRef = refs.get(0);
			if(cellDataRangRef instanceof SheetCellRange) {
				range = (SheetCellRange) cellDataRangRef;
			} else {
				int index = book.getExternSheetTable().getExternSheetIndex(this.sheetIndex);
				range = new SheetCellRange((short) index, cellDataRangRef);
				range.setSheetIndex(this.sheetIndex);
			}
		}

		// required stuff to import a text
		if(textImportHandler.prepareImport(newSheet, range)) {
			
			// When prepareImport returns false nothing is imported or refreshed, but the dialog
			// still closes; a null filter skips only the import step.
			if (filter != null) {
				
				// A new sheet is inserted inside a beginUpdate that the finally below closes,
				// recorded for undo, and filled from cell A1 (row 0, column 0); the active sheet
				// after insertSheet is taken to be the inserted one.
				if(newSheet) {
					bookView.beginUpdate();
					book.insertSheet();
					bookView.addUndoEdit(new SheetInsertEdit(bookView, book.getActiveSheet()));
					range = new SheetCellRange();
					range.setSheetIndex(book.getActiveSheetIndex());
					range.setRow(0);
					range.setColumn(0);
				}
				
				try {
					// A null result returns at once, leaving this dialog open and skipping the
					// refresh and close steps below.
					if (TextImportHelper.importText(book, filter, filterSettings, range) == null) {
						return;
					}
				} catch (ImportRangeException e) {
					// The message asks whether to stop: Yes (0) drops the import, No imports
					// the part that fits.
					int ret = MessageUtil.showMessage("ID_MSG_TEXT_IMPORT_RANGE_OVER", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
					if(ret != JOptionPane.YES_OPTION) {
						e.continueImport();
					}
				} finally {
					// Ends the update that was begun only for a new sheet, whether the import
					// finished, overflowed or threw.
					if (newSheet) {
						bookView.endUpdate();
					}
				}
			
			}
			
            // Activate the newly inserted worksheet.
            if(newSheet) {
            	bookView.refreshSheets();
            	bookView.setActiveSheet(book.getActiveSheetIndex());
				bookView.getSheetComponent().repaint();
            }
        }
         
        this.setVisible(false);
		closeDialog();
		this.dispose();
		
		DialogRegistry.instance.refresh();
		
		bookView.repaint();
	}
	
	/**
	 * Closes the dialog.
	 */
	private void closeDialog() {
		// Undoes the constructor's view setup. The finally resets reference mode and selection
		// even if releasing the range input throws; after that, reference mode is re-entered for a
		// parent dialog that is a DialogController, and a hidden parent is shown again.
		CalcBookView bookView = (CalcBookView) getParentFrame().getBookView();

		try {
			resetRangeState();
		} finally {
			final ViewportController vc = bookView.getViewport();
			vc.setReferenceMode(false, sheetIndex, sheetIndex);
			bookView.setDialogController(null);
			bookView.setDialogMode(false);
			bookView.setReferenceSelection(null);
			
			DialogRegistry.instance.refresh();
		}
		
		// A parent dialog that picks references itself gets the book view back.
		if (parentDialog instanceof DialogController) {
			bookView.getViewport().setReferenceMode(true, sheetIndex, sheetIndex);
			bookView.setDialogController((DialogController) parentDialog);
			bookView.setDialogMode(true);
		}
		
		if(parentDialog!=null && !parentDialog.isVisible()) {
			parentDialog.setVisible(true);
		}
	}

    private void resetRangeState() {
        this.rangeDialog.releaseInput();
        this.rangeSelector.detach();
    }
	
	/* (non-Javadoc)
	 * @see com.tf.cvcalc.view.dlg.BaseDialog#addListeners()
	 */
	@Override
	protected void addListeners() {
		super.addListeners();

        // Focus on the field attaches the helper and previews its range, key presses on it reach
        // keyPressed for Enter and Escape, and the button starts a pick.
        this.locationButton.getTextField().addFocusListener( this );
        this.locationButton.getTextField().addKeyListener( this );
        this.locationButton.addButtonListener( this );
		
		// One listener serves both radio buttons and receives the existing-sheet button, the
		// location control and a callback that detaches the range helper.
		ExclusiveSwitchListener listener = new ExclusiveSwitchListener(existingSheetRadio, locationButton,
				() -> rangeSelector.detach());
		this.newSheetRadio.addItemListener(listener);
		this.existingSheetRadio.addItemListener(listener);
		
		addWindowListener(new DialogWindowListener(this));
	}

    /**
     * @param rangeStr the range string.(ex, A5:B20)
     */
    private void previewRange( String rangeStr ) {
        // Parses against the active sheet, not sheetIndex, and highlights the result as the view's
        // reference selection, reusing any existing selection object; a string that does not
        // parse, or any exception, clears the highlight instead.
        CalcBookView bookView = (CalcBookView) getParentFrame().getBookView();
        try {
            CalcDocument book = bookView.getDocument();
            int activeSheetIndex = book.getActiveSheetIndex();
            CellRangeList rRef = FormulaInputHelper.parseFormula(book.getFormulaEngine(), activeSheetIndex, rangeStr);
            if( rRef != null ){
                CellSelection selection = bookView.getReferenceSelection();
                if( selection == null ) selection = new CellSelection();
                selection.setRanges( rRef.getRanges() );
                bookView.setReferenceSelection( selection );
                bookView.repaint();
            } else {
                bookView.setReferenceSelection( null );
            }
        } catch( Throwable e ) {
            bookView.setReferenceSelection( null );
        }
        bookView.getSheetComponent().repaint();
    }
    
    @Override
    public void keyPressed( KeyEvent e ) {
        super.keyPressed( e );

        // Enter confirms the dialog, Escape cancels it.
        if( e.getKeyCode() == KeyEvent.VK_ENTER ) {
            onOk();
        } else if( e.getKeyCode() == KeyEvent.VK_ESCAPE ){
            onCancel();
        }

    }

    /* (non-Javadoc)
     * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
     */
    public void focusGained( FocusEvent e ) {
        // Only the location field counts: the helper is attached and the field's current text is
        // highlighted on the sheet at once.
        if( e.getSource() == this.locationButton.getTextField() ){
            rangeSelector.attach();
            previewRange( this.locationButton.getText() );
        }
    }

    /* (non-Javadoc)
     * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
     */
    public void focusLost( FocusEvent e ) {
    }

    /* (non-Javadoc)
     * @see com.tf.calc.view.dlg.DialogController#reset()
     */
    public void reset() {
        // Called when this dialog is shown again after a pick; if another sheet became active, its
        // tab is deselected and sheetIndex is made active again.
        CalcDocument book = getParentFrame().getBook();
        if( book.getActiveSheetIndex() != sheetIndex ) {
            book.getActiveSheet().setTabSelected(false);
            book.setActiveSheetIndex(sheetIndex);
        }
    }

    /* (non-Javadoc)
     * @see com.tf.calc.view.dlg.DialogController#repaintView()
     */
    public void repaintView() {
        // a greyed location field takes no picks: the dialog neither collapses nor takes the bar's text
        if (this.locationButton.isEnabled()) {
    	showDialogWithRange(rangeSelector);
        }
    }

    /* (non-Javadoc)
     * @see com.tf.calc.view.dlg.DialogController#setModified(boolean)
     */
    public void setModified(boolean modified) {
        if (this.locationButton.isEnabled()) {
       // Uses the same guard as repaintView: while the field is enabled, a sheet change collapses
       // this dialog into the range dialog and passes along the modified flag.
       collapseDialog(rangeSelector, modified);
        }
    }

    public void selectTab( int tabBits ) {
    }
    
    /**
     * Hides this dialog and shows the range input dialog bound to the given helper.
     */
    private void collapseDialog(FormulaInputHelper helper, boolean modified) {
        // This dialog hides first; the range dialog is then shown and gets the confirmed flag and
        // the helper as its input panel, and the helper stays disabled while the range dialog
        // holds input.
        setVisible( false );
        this.rangeDialog.showDialog();
        this.rangeDialog.setConfirmed( modified );
        this.rangeDialog.setInputPanel( helper );
        helper.setEnabled( false );
    }
    
    /**
     * Reverses collapseDialog: the range dialog is unconfirmed and closed, this dialog is shown,
     * reset restores the sheet, and the helper is reattached and enabled.
     */
    private void showDialogWithRange(FormulaInputHelper helper) {
    	// re-initialize the rangeDialog
        this.rangeDialog.setConfirmed( false );
        this.rangeDialog.closeDialog();
        
        setVisible( true );
        reset();
        this.rangeDialog.attachTo( helper );
        helper.setEnabled( true );
    }

	/* (non-Javadoc)
	 * @see com.tf.cvcalc.view.ButtonListener#onButtonAction(com.tf.cvcalc.view.ButtonEvent)
	 */
	public void onButtonAction(ButtonEvent e) {
		// The location button focuses its field, which also attaches the helper through
		// focusGained, and then collapses the dialog as modified; an event from the range dialog
		// brings this dialog back.
		if( e.getSource() == this.locationButton ){
            this.locationButton.getTextField().requestFocus();
            collapseDialog(rangeSelector, true);
        } else if( e.getSource() == this.rangeDialog ){
           repaintView();
        }
	}	
	
	/**
	 * Package-private static accessors let classes in this package that hold the dialog read its
	 * controls and sheet index.
	 */
	static JRadioButton getNewSheetRadio(ImportDataLocationDialog dialog) {
		return dialog.newSheetRadio;
	}
	
	static CVTextButton getLocationButton(ImportDataLocationDialog dialog) {
		return dialog.locationButton;
	}
	
	static FormulaInputHelper getRangeSelector(ImportDataLocationDialog dialog) {
		return dialog.rangeSelector;
	}
	
	static int getSheetIndex(ImportDataLocationDialog dialog) {
		return dialog.sheetIndex;
	}

	static JRadioButton getExistingSheetRadio(ImportDataLocationDialog dialog) {
		return dialog.existingSheetRadio;
	}
}
