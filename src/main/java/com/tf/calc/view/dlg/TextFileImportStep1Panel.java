/*
 * First step of the text import wizard, where the user picks delimited or fixed-width data, the
 * file's character set and the start row, and sees a preview. setupListeners looks up the controls
 * from the layout and setupData attaches this panel to them. initFileOrigin, run in the
 * constructor, dereferences those controls, so they must be set before the constructor body runs.
 * Each change is written to the wizard's import settings or delimited flag, and encoding or
 * start-row changes scroll the wizard to a line and repaint the preview.
 */
package com.tf.calc.view.dlg;

import com.tf.common.control.TFSpinControl;
import com.tf.common.event.ValueEvent;
import com.tf.common.i18n.CharsetInfo;
import com.tf.common.i18n.LocaleUtil;
import com.tf.xcom.control.ListItemRenderer;

import java.awt.BorderLayout;
import java.awt.FontMetrics;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.StringTokenizer;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * The panel which has the data type, the file origin, the start row and a preview
 */
public class TextFileImportStep1Panel extends AbstractFrameDialog implements ItemListener, com.tf.common.event.ValueListener{
    private ImportWizard owner;
    
    private JRadioButton   delimitedButton;
    private JRadioButton    fixedWidthButton;
    private JPanel          textPanel;
    
    private JComboBox originCombo;
    
    private LinePreviewPanel previewPanel;
    private TFSpinControl   startRowSpinner;
    private JLabel previewPathLabel1;
    private JLabel previewPathLabel2;
    private String filePath;
    /**
     * Set after the first update, so the path labels are filled and the path is shortened only
     * once.
     */
    private boolean pathShown;
    
    /**
     * Creates TextFileImportStep1Panel
     *
     */
    public TextFileImportStep1Panel(ImportWizard owner,String filePath){
    	this.owner=owner;
    	this.filePath=filePath;
    	initFileOrigin();
    }
    
    /** 
     * update preview path label 
     */
    private void updatePreviewPath(){
    	if(pathShown){
    		return;
    	}
    	String step1Description = getString("IDS_TEXTFILE_IMPORT_STEP1_DESC8");
    	FontMetrics fontMetrics = getFontMetrics(getFont());
    	int pathLength           = fontMetrics.stringWidth(filePath);
    	int step1DescLength      = fontMetrics.stringWidth(step1Description);
    	// When the description and path together are wider than the parent, leading directories
    	// are kept while their running width stays under the room left by the description and the
    	// last segment, followed by "..." and that segment. For /a/b/c/f.txt with room for "a/"
    	// only, the result is a/.../f.txt, and the leading slash is dropped because the tokenizer
    	// skips it.
    	if(pathLength+step1DescLength > getParent().getWidth()){
    		int separatorIndex = filePath.lastIndexOf('/');
    		String rest        = filePath.substring(separatorIndex, filePath.length());
    		int restLength     = fontMetrics.stringWidth(rest);
    		int nameLength     = 0;
    		String head        = "";
    		StringTokenizer st = new StringTokenizer(filePath, "/");
    		String name        = "";
    		int availableWidth = getParent().getWidth();	    		
    		while(st.hasMoreElements()){
    			name       = st.nextToken();
    			nameLength = nameLength+fontMetrics.stringWidth(name+"/");
    			if(nameLength >= availableWidth-step1DescLength-restLength){
    				break;	
    			}
    			head = head+name+"/";
    		}
    		
    		filePath = head+"..."+ rest;
    	}
    	
    	// In Korean the path comes before the description.
    	if(LocaleUtil.getLocale().getLanguage().equals("ko")){
    		previewPathLabel1.setText(filePath);
    		previewPathLabel2.setText(step1Description);
    	}else{
    		previewPathLabel1.setText(step1Description);
    		previewPathLabel2.setText(filePath);
    	}
    	pathShown = true;
    }
    
    @Override
    public void doLayout() {
        super.doLayout();
        // The path is fitted after layout because the fitting needs the parent's width.
        updatePreviewPath();
    }
    
    private void initFileOrigin(){
    	delimitedButton.setSelected(true);
    	
    	originCombo.setRenderer(new ListItemRenderer());
		CharsetInfo[] fileOriginList=CharsetInfo.getAll();
		
		// Fallback index used when no charset name equals the current encoding; when several names
		// match, the last matching index wins.
		int originIndex = 60;
		String currentFileOrigin = owner.getImportSettings().getEncoding();

		for (int i = 0; i < fileOriginList.length; i++) {
			CharsetInfo fileOrigin = fileOriginList[i];
			originCombo.addItem(fileOrigin);
			
            if (currentFileOrigin.equals(fileOrigin.getName())) {
    			originIndex = i;
            }
		}
        // Writes the chosen name back, so the settings agree with the combo even when the fallback
        // was used.
        owner.getImportSettings().setEncoding(fileOriginList[originIndex].getName());
    	originCombo.setSelectedIndex(originIndex);	
    	
    	previewPanel.setTextSource(owner);
    }
    
    @Override
    protected void setupData() {
    	delimitedButton.addItemListener(this);
    	fixedWidthButton.addItemListener(this);
    	startRowSpinner.addValueListener(this);
    	originCombo.addItemListener(this);
    }

    @Override
    public void execute() {

    }

    @Override
    protected void setupListeners() {
    	 delimitedButton          = (JRadioButton)  getControl("IDC_TEXTFILE_IMPORT_STEP1_DATA_TYPE_DELIMITED");
    	 fixedWidthButton         = (JRadioButton)  getControl("IDC_TEXTFILE_IMPORT_STEP1_DATA_TYPE_FIXED_WIDTH");
    	 startRowSpinner          = (TFSpinControl) getControl("IDC_TEXTFILE_IMPORT_STEP1_START_ROW");
    	 
    	 // Start rows are 1-based; onStartRowChanged subtracts 1 for the 0-based preview line.
    	 startRowSpinner.setMinimum(1.0);
    	 
    	 originCombo                = (JComboBox)    getControl("IDC_TEXTFILE_IMPORT_STEP1_FILE_ORIGIN");
    	 previewPathLabel1          = (JLabel)       getControl("IDC_TEXTFILE_IMPORT_STEP1_PREVIEW_FILE_PATH_1");
    	 previewPathLabel2          = (JLabel)       getControl("IDC_TEXTFILE_IMPORT_STEP1_PREVIEW_FILE_PATH_2");
    	 textPanel                  = (JPanel)       getControl("IDC_TEXTFILE_IMPORT_STEP1_TEXTPANEL");
    	 
    	 textPanel.setLayout(new BorderLayout());
    	 previewPanel = new LinePreviewPanel(owner, null);
    	 textPanel.add(previewPanel, BorderLayout.CENTER);
    	 
    	 // Grouping makes the two radio buttons exclusive.
    	 ButtonGroup groupButton = new ButtonGroup();
    	 
    	 groupButton.add(delimitedButton);
    	 groupButton.add(fixedWidthButton);
    	 
    	 JPanel panel = (JPanel)getControl("IDC_TEXTFILE_IMPORT_STEP1_DATA_TYPE_PANEL");
    	 
    	 panel.setBorder(new TitledBorder(new EtchedBorder(), getDialogResource().getString("IDS_TEXTFILE_IMPORT_STEP1_DATA_TYPE_PANEL")));
    }

    @Override
    protected void setupComponents() {
    	loadLayout("com/tf/calc/view/resources/TextFileImportWizardStep1.ui", "com.tf.calc.doc.resources.dlg.CalcDialogResource", this.getClass().getClassLoader());
    }

	public void itemStateChanged(ItemEvent e) {
		if(e.getSource() == delimitedButton){
			owner.setDelimited(true);
		}else if(e.getSource() == fixedWidthButton){
			owner.setDelimited(false);
		}else if(e.getSource() == originCombo){
			CharsetInfo selOrigin = (CharsetInfo) originCombo.getSelectedItem();
			owner.getImportSettings().setEncoding(selOrigin.getName());
			owner.getImportSettings().setEncoding(selOrigin.getName());
			owner.getImportSettings().setEncoding(selOrigin.getName());

			// Rescans the preview from the current start row, so lines are decoded with the new
			// encoding.
			owner.scrollToLine(owner.getStartRow()); // Try parsing again with changed encoding.
			previewPanel.repaint(); //to invalidate
		}
	}

	public void onStartRowChanged(ValueEvent evt) {
		owner.getImportSettings().setStartRow((int)evt.getValue());
		owner.getImportSettings().setStartRow((int)evt.getValue());
		owner.scrollToLine((int)evt.getValue() - 1);
		previewPanel.setVerticalValue((int)evt.getValue() - 1);
		textPanel.repaint();
	}
}
