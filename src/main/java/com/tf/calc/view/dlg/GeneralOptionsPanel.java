/*
 * Connects the general options page of an OptionDialog to CalcPreferences, the book's document
 * properties and the auto-save controller. The constructor looks up the page's controls by string
 * id, sets spin ranges and listeners, then fills the controls from stored values; saveSettings
 * writes the edited values back. Item listeners tie each spin's enabled state to its check box,
 * and the browse button fills the default-folder field from a directory chooser. Auto-save
 * controls are hidden when saving is not permitted, and recent-file controls are hidden or locked
 * according to AppManager.
 */
package com.tf.calc.view.dlg;

import com.tf.calc.doc.CalcPreferences;
import com.tf.calc.view.AutoSaveController;
import com.tf.common.control.TFSpinControl;
import com.tf.common.control.impl.FileDialogFactory;
import com.tf.common.control.impl.IDirectoryDialog;
import com.tf.common.control.impl.SwingDirectoryDialog;
import com.tf.common.manager.AppManager;
import com.tf.common.manager.AutoSaveTask;
import com.tf.common.security.TFAclManager;
import com.tf.common.util.PlatformUtil;
import com.tf.common.util.UIUtil;
import com.tf.io.XFile;
import com.tf.io.custom.CustomFileSystem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class GeneralOptionsPanel implements ActionListener, ItemListener, FocusListener {

    /**
     * Supplies the page's controls by id and the parent frame through which the book is reached.
     */
    private OptionDialog dialog = null;
    private com.tf.cvcalc.doc.CalcDocument document = null;

    private JButton browseButton;

    private JCheckBox recentFileCheck;
    private JCheckBox asvIntervalCheck;

    private TFSpinControl recentFileSpin;
    private TFSpinControl sheetCountSpin;
    private TFSpinControl asvIntervalSpin;

    private JComboBox saveTypeList;

    private JTextField defaultFileField;
    private JTextField userNameField;

    /**
     * The dialog must be an OptionDialog, otherwise the cast throws ClassCastException.
     */
    public GeneralOptionsPanel(JDialog dialog, com.tf.cvcalc.doc.CalcDocument document) {
        super();
        this.dialog = (OptionDialog) dialog;
        this.document = document;

        // initControls must run first because the other two steps use the fields it assigns;
        // loadSettings runs after the listeners are attached, so its setSelected calls can fire
        // itemStateChanged.
        initControls();
        initListeners();
        loadSettings();
    }

    private void initControls() {

		javax.swing.JPanel defaultFilePanel = (javax.swing.JPanel) this.dialog.getControl("IDC_OPTIONS_GENERAL_DEFAULTFILE_PANEL");
		// The whole default-file panel is hidden on Windows systems for which OSUtil.isOldWindows
		// is true.
		if (com.tf.common.util.OSUtil.isWindows() && com.tf.common.util.OSUtil.isOldWindows())
			defaultFilePanel.setVisible(false);

        this.defaultFileField = (JTextField) this.dialog.getControl("IDC_OPTIONS_GENERAL_DEFAULTFILE_TEXT");
        this.userNameField = (JTextField) this.dialog.getControl("IDC_OPTIONS_GENERAL_USERNAME_TEXT");
        this.browseButton = (JButton) this.dialog.getControl("IDC_OPTIONS_GENERAL_DEFAULTFILE_BTN");
        this.asvIntervalCheck = (JCheckBox) this.dialog.getControl("IDC_OPTIONS_GENERAL_ASVINTERVAL_CHECK");
        this.recentFileCheck = (JCheckBox) this.dialog.getControl("IDC_OPTIONS_GENERAL_RECENTFILE_COUNT");
        this.recentFileSpin = (TFSpinControl) this.dialog.getControl("IDC_OPTIONS_GENERAL_RECENTFILE_SPIN");
        
        // loadSettings later sets this spin's enabled state from the recent-file preference, keeping
        // it disabled while the list is locked.
        if(AppManager.getInstance().isRecentFileLocked())
			recentFileSpin.setEnabled(false);
        
        this.sheetCountSpin = (TFSpinControl) this.dialog.getControl("IDC_OPTIONS_GENERAL_SHEETCOUNT_SPIN");
        this.asvIntervalSpin = (TFSpinControl) this.dialog.getControl("IDC_OPTIONS_GENERAL_ASVINTERVAL_SPIN");
        this.saveTypeList = (JComboBox) this.dialog.getControl("IDC_OPTIONS_GENERAL_DEFAULT_SAVE_LIST");

        // Spin bounds are 1 to 9 for the recent-file count, 1 to 255 for the sheet count and 1 to
        // 120 for the auto-save interval.
        recentFileSpin.setMinimumValue(1.0);
        recentFileSpin.setMaximumValue(9.0);

        sheetCountSpin.setMinimumValue(1.0);
        sheetCountSpin.setMaximumValue(255.0);

        asvIntervalSpin.setMinimumValue(1.0);
        asvIntervalSpin.setMaximumValue(120.0);
        
        // Hiding is separate from the lock above: a locked list keeps its controls visible but its
        // spin disabled.
        if(AppManager.getInstance().isRecentFileHidden()) {
        	hideRecentFileControls();
        }
    }

    /**
	 * Hides the recent file list controls.
	 */
    private void hideRecentFileControls() {
    	this.recentFileCheck.setVisible(false);
    	this.recentFileSpin.setVisible(false);
    	
    	((JLabel)this.dialog.getControl("IDC_OPTIONS_GENERAL_RECENTFILE_LABEL")).setVisible(false);
    }
    
    private void hideAsvControls() {
    	this.asvIntervalSpin.setVisible(false);
    	this.asvIntervalCheck.setVisible(false);
    	
    	((JLabel)this.dialog.getControl("IDC_OPTIONS_GENERAL_ASVMINUTES_LABEL")).setVisible(false);
    }

    private void initListeners() {
    	
    	if (PlatformUtil.isMac()) {
    		this.browseButton.setIcon(UIUtil.getIcon(this, "com/tf/common/images/browse_mac.gif"));
		} else {
			this.browseButton.setIcon(UIUtil.getIcon(this, "com/tf/common/images/browse.gif"));
		}
    	
    	// With the browse button disabled, the default folder cannot be changed from this page,
    	// since the text field is read-only.
    	if(PlatformUtil.isSandboxed())
    		this.browseButton.setEnabled(false);

        this.saveTypeList.setMaximumRowCount(3);
		// Each entry reads as the type name followed by "(*.extension)". The primary type sits at
		// index 0 and the secondary at index 1, the same indexes saveSaveType stores.
		this.saveTypeList.addItem(com.tf.cvcalc.view.SaveTypes.PRIMARY_SAVE_TYPE[0] + "(*." +
									com.tf.cvcalc.view.SaveTypes.PRIMARY_SAVE_TYPE[1] + ')');
		this.saveTypeList.addItem(com.tf.cvcalc.view.SaveTypes.SECONDARY_SAVE_TYPE[0] +
									"(*." + com.tf.cvcalc.view.SaveTypes.SECONDARY_SAVE_TYPE[1] + ')');
		
		// JComboBox throws IllegalArgumentException if the stored type lies outside -1 to 1.
		this.saveTypeList.setSelectedIndex(CalcPreferences.getDefaultSaveType());
      	this.saveTypeList.setRequestFocusEnabled(false);
        this.browseButton.addActionListener(this);
        // Read-only, so the path changes only through the browse button.
        this.defaultFileField.setEditable(false);
        this.asvIntervalCheck.addItemListener(this);
        this.recentFileCheck.addItemListener(this);
        this.userNameField.addFocusListener(this);
        this.defaultFileField.setFont(javax.swing.UIManager.getFont("Button.font"));
    }

    // implements java.awt.event.FocusListener
    public void focusGained(FocusEvent fe) {
        // Only the user name field registers this listener; selecting its text lets typing replace
        // the whole name.
        if (fe.getSource() instanceof JTextField) {
            ((JTextField) fe.getSource()).selectAll();
        }
    }

    // implements java.awt.event.FocusListener
    public void focusLost(FocusEvent fe) {
    }

    private void loadSettings() {
        this.defaultFileField.setText(CalcPreferences.getDefaultFilePath());
        this.userNameField.setText(this.dialog.getParentFrame().getBook().getDocumentProperties().getUserName());
        this.asvIntervalSpin.setNumberValue(CalcPreferences.getAutoSaveInterval());
        // Because listeners are already attached, this may fire itemStateChanged and enable the
        // spin by the check state; the permission result set just below then overrides that.
        this.asvIntervalCheck.setSelected(CalcPreferences.isAutoSaveActive());

		// Permissions are read from the ACL returned for id 1.
		com.tf.common.security.acl.AccessControlList acl = TFAclManager.getAcl(1);

		// Auto-save is editable only when preferences allow saving and both the file-save and
		// options-save permissions equal 1.
		boolean isACLSave = CalcPreferences.isSaveAllowed() && acl.getPermission("file/save")==1 && acl.getPermission("tools/options/save")==1;
		this.asvIntervalSpin.setEnabled(isACLSave);
		this.asvIntervalCheck.setEnabled(isACLSave);

		if (!isACLSave) {
			// Beyond being disabled, the controls and their minutes label are hidden;
			// applyAutoSave then does nothing because the check box is disabled.
			hideAsvControls();
		}

        boolean isRecentFileOn = CalcPreferences.isRecentFileListOn();

        // Enabled only while the list is on and not locked; setSelected below may fire the
        // listener, which applies the same rule.
        recentFileSpin.setEnabled(isRecentFileOn && !AppManager.getInstance().isRecentFileLocked());

        recentFileCheck.setSelected(isRecentFileOn);
        recentFileSpin.setNumberValue(CalcPreferences.getRecentFileCount());
        sheetCountSpin.setNumberValue(CalcPreferences.getDefaultSheetCount());
    }

    void saveSettings() {
        String defaultDir = defaultFileField.getText();
        // An empty field leaves the stored path unchanged.
        if (defaultDir != null && !defaultDir.equals("")) {
            CalcPreferences.setDefaultFilePath(defaultDir);
        }
        
        // The user name goes to the book's document properties, not to CalcPreferences.
        this.dialog.getParentFrame().getBook().getDocumentProperties().setUserName(userNameField.getText());
        applyAutoSave();        
        saveSaveType();        
        
        CalcPreferences.setRecentFileListOn(recentFileCheck.isSelected());
        
        // NaN falls back to 1; other values are truncated, so 4.7 stores 4.
        double recentFileNum = recentFileSpin.getNumberValue();
        if(Double.isNaN(recentFileNum)) {
			CalcPreferences.setRecentFileCount(1);
        } else {
		  	CalcPreferences.setRecentFileCount((int)recentFileNum);			
		}
        
        double sheetCount = sheetCountSpin.getNumberValue();
		if (Double.isNaN(sheetCount))
			CalcPreferences.setDefaultSheetCount(1);
        else
		  	CalcPreferences.setDefaultSheetCount((int) sheetCount);        
    }

    private void saveSaveType() {
        int tableIndex = saveTypeList.getSelectedIndex();
        // Only indexes 0 and 1 are stored as they are; anything else, such as -1 when nothing is
        // selected, stores 0.
        switch (tableIndex) {
        	case 1:
			case 0:
				CalcPreferences.setDefaultSaveType(tableIndex);
				break;
			default:
				CalcPreferences.setDefaultSaveType(0);
		}	          
    }
    
    private void applyAutoSave() {
    	// The check box is disabled when saving is not permitted, and then no auto-save state
    	// changes.
    	if(!asvIntervalCheck.isEnabled()){
    		return;
    	}
    	
		AutoSaveController autoSave = dialog.getParentFrame().getBookView().getAutoSaveController();

		boolean isAsvTime = this.asvIntervalCheck.isSelected();
		// The cast truncates, and a NaN value casts to 0, which then falls back to the stored
		// interval.
		int asvTime = (int)this.asvIntervalSpin.getNumberValue();
		
		if(asvTime==0){
			asvTime = CalcPreferences.getAutoSaveInterval();
		}

		// Nothing happens unless the on/off state or the interval differs from the stored values.
		// For example, stored on with 10 and the page on with 15 installs and starts a new task
		// with 15.
		if (CalcPreferences.isAutoSaveActive() != isAsvTime || CalcPreferences.getAutoSaveInterval()!=asvTime) {
			if (isAsvTime) {
				// The new task is installed and the preferences written before start is called.
				autoSave.setTask(new AutoSaveTask(autoSave, asvTime));
				CalcPreferences.setAutoSaveEnabled(isAsvTime);
				CalcPreferences.setAutoSaveInterval(asvTime);					
				autoSave.start();
			} else {
				// Turning auto-save off stops the controller and stores only the flag; the
				// interval shown on the page is not written.
				autoSave.stop();
				CalcPreferences.setAutoSaveEnabled(isAsvTime);
			}
		}
    }

    public void actionPerformed(ActionEvent ae) {
        if (ae.getSource() == browseButton) {
            // The directory dialog is owned by the option dialog; the remaining arguments are
            // passed as given.
            IDirectoryDialog fd = FileDialogFactory.createDirectoryDialog(dialog, null, true, 11);

            // start at the current default directory
            String dir = new XFile(this.defaultFileField.getText()).getAbsolutePath();
            fd.setDirectory(dir);
            fd.setVisible(true);
            String path = null;
            XFile file = null;
            // The Swing chooser reports its choice as a selected file, other dialogs report it
            // through getDirectory; a null file leaves path null.
            if (fd instanceof SwingDirectoryDialog) {
            	file = ((SwingDirectoryDialog)fd).getSelectedFile();
	            path = file == null ? null : file.getAbsolutePath();
            } else {
            	path = fd.getDirectory();
            }
            // A cancelled or invalid choice leaves the field as it was.
            if (path != null && CustomFileSystem.isValidDirectory(path)) {
            	this.defaultFileField.setText(path);
            }
        } 
    }

    /**
     * Mirrors loadSettings: the auto-save spin follows its check box, and the recent-file spin
     * also stays disabled while the list is locked.
     */
    public void itemStateChanged(ItemEvent ie) {
        Object target = ie.getSource();
        if (target == this.asvIntervalCheck) {
            boolean isChecked = this.asvIntervalCheck.isSelected();
            this.asvIntervalSpin.setEnabled(isChecked);
        } else if (target == this.recentFileCheck) {
        	boolean isChecked = this.recentFileCheck.isSelected();
        	this.recentFileSpin.setEnabled(isChecked && !AppManager.getInstance().isRecentFileLocked());        	
        }
    }

}
