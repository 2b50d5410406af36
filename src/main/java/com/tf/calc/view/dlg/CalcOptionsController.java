/*
 * Binds the calculation page of the options dialog to a calculation-settings object. The
 * constructor looks up each control by its resource ID on the owning OptionDialog and attaches
 * listeners. It then applies fixed defaults and finally copies the stored settings into the
 * controls. While the dialog is open, the listeners react to the user: calculation-mode radios,
 * the two calculate buttons, the precision box and the iteration box. The owner is expected to
 * call validateMaxIterations before saveSettings, which copies the control state back into the
 * settings object. isMaxIterationsChanged and isIterationDisabled compare the controls with the
 * stored settings.
 */
package com.tf.calc.view.dlg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Locale;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import com.tf.calc.doc.CalcStrings;
import com.tf.calc.doc.CellDataUpdate;
import com.tf.calc.doc.exception.CalcException;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.CalcViewController;
import com.tf.calc.view.action.CalcActions;
import com.tf.calc.view.util.MessageUtil;
import com.tf.common.control.MessageDialog;
import com.tf.cvcalc.base.CalcPropertyChangeEvent;
import com.tf.cvcalc.doc.CalcDocument;

public class CalcOptionsController implements ItemListener, ActionListener {

	/**
	 * Exactly one of these three radios stands for the calculation mode byte: manual is 0,
	 * automatic is 1 and automatic-except-tables is 2.
	 */
	private JRadioButton autoCalcRadio, 
			manualCalcRadio, 
			autoExceptTablesRadio ;
	
	private JCheckBox recalcCheck,
			updateRemoteCheck,
			saveExternalLinkCheck,
			date1904Check,
			precisionCheck,
			acceptLabelsCheck,
			iterationCheck;

	private JButton calcNowButton,
			calcSheetButton;
	
	private JTextField maxIterationsField;
	
	/**
	 * Grouping makes the three radios mutually exclusive, so the if-chain in saveSettings finds at
	 * most one selected button.
	 */
	ButtonGroup calcModeGroup = new ButtonGroup();
	
	private OptionDialog dialog;
	
	/**
	 * Settings that loadSettings reads and saveSettings writes; the constructor assigns it only
	 * after initComponents, so control lookup must not touch it.
	 */
	private com.tf.cvcalc.doc.CalcOptions calcSettings;

	
	/**
	 * Order matters: listeners are attached inside initComponents before loadSettings runs, so
	 * selecting the manual radio while loading fires itemStateChanged and enables the recalculate
	 * box; setDefaultState runs first so loaded values overwrite its defaults.
	 */
	public CalcOptionsController(JDialog dialog, com.tf.cvcalc.doc.CalcOptions calcSettings) {
		this.dialog = (OptionDialog) dialog;
		initComponents();		
		this.calcSettings = calcSettings;
		
		setDefaultState();
		loadSettings();	
	}
	
	private void initComponents() {
		// Calculation
		autoCalcRadio = (JRadioButton) dialog.getControl("IDC_OPTIONS_CALC_AUTOMATIC");
		manualCalcRadio = (JRadioButton) dialog.getControl("IDC_OPTIONS_CALC_MANUAL");
		autoExceptTablesRadio = (JRadioButton) dialog.getControl("IDC_OPTIONS_CALC_AUTOMATICEXCEPTTABLES");
		calcModeGroup.add(autoCalcRadio);
		calcModeGroup.add(manualCalcRadio);
		calcModeGroup.add(autoExceptTablesRadio);
		
		recalcCheck = (JCheckBox) dialog.getControl("IDC_OPTIONS_CALC_RECALCULATE");
		iterationCheck = (JCheckBox) dialog.getControl("IDC_OPTIONS_CALC_ITERATION");
		
		calcNowButton = (JButton) dialog.getControl("IDC_OPTIONS_CALC_CALCNOW");
		calcSheetButton =(JButton) dialog.getControl("IDC_OPTIONS_CALC_CALCSHEET");
        // On Mac OS the calculate-now shortcut is shown as Cmd+= instead of F9
        if(System.getProperty("os.name").toLowerCase(Locale.US).indexOf("mac os")>-1) {
            // For example a caption "Calculate Now (F9)" becomes "Calculate Now (Cmd+=)"; only the
            // first "F9" is replaced.
            String caption = calcNowButton.getText();
            int sub = caption.indexOf("F9");
            String after = caption.substring(sub+2);
            String before = caption.substring(0,sub);
            String changed = before + "Cmd+=" + after;
            calcNowButton.setText(changed);
        }

		updateRemoteCheck = (JCheckBox) dialog.getControl("IDC_OPTIONS_CALC_UPDATEREMOTE");
		saveExternalLinkCheck = (JCheckBox) dialog.getControl("IDC_OPTIONS_CALC_SAVEEXTERNALLINK");
		precisionCheck= (JCheckBox) dialog.getControl("IDC_OPTIONS_CALC_PRECISION");
		acceptLabelsCheck= (JCheckBox) dialog.getControl("IDC_OPTIONS_CALC_ACCEPTLABELS");
		date1904Check= (JCheckBox) dialog.getControl("IDC_OPTIONS_CALC_1904");
		maxIterationsField = (JTextField) dialog.getControl("IDC_OPTIONS_CALC_MAXITERATIONS");
		
		addListeners();

	}
	
	/**
	 * Only the radios, both buttons and the precision and iteration boxes are listened to; the
	 * other check boxes and the text field are simply read when the settings are saved.
	 */
	private void addListeners() {
		autoCalcRadio.addItemListener(this);
		manualCalcRadio.addItemListener(this);
		autoExceptTablesRadio.addItemListener(this);
		
		calcNowButton.addActionListener(this);
		calcSheetButton.addActionListener(this);
		
		precisionCheck.addActionListener(this);
		
		iterationCheck.addActionListener(this);
	}

	void loadSettings(){
		// 자동
		switch(calcSettings.getCalcMode()) {
		// Mode 0 selects manual, 1 automatic and 2 automatic-except-tables; any other value leaves
		// the automatic selection made by setDefaultState.
		case 0:
			manualCalcRadio.setSelected(true);
			break;
		
		case 1:
			autoCalcRadio.setSelected(true);
			break;
		case 2:
			autoExceptTablesRadio.setSelected(true);
			break;
		}
		recalcCheck.setSelected(calcSettings.isRecalculate());
		date1904Check.setSelected(calcSettings.isDate1904());

		precisionCheck.setSelected(calcSettings.isPrecisionAsDisplayed());
		iterationCheck.setSelected(calcSettings.isIteration());
		// setDefaultState has just disabled the field, so it ends up enabled exactly when
		// iteration is on, matching the checkbox; the toggle in actionPerformed relies on that
		// pairing.
		maxIterationsField.setText(String.valueOf(calcSettings.getMaxIterations() ));
		if(calcSettings.isIteration() ) {
			maxIterationsField.setEnabled(true);
		}

	}

	
	/**
	 * Expects validateMaxIterations to have accepted the field; otherwise the Short.valueOf at the
	 * end throws NumberFormatException after the other settings are already written.
	 */
	void saveSettings(){
		if(autoCalcRadio.isSelected()) {
			calcSettings.setCalcMode((byte)1);
		} else if(manualCalcRadio.isSelected()) {
			calcSettings.setCalcMode((byte)0);
		} else if(autoExceptTablesRadio.isSelected()) {
			calcSettings.setCalcMode((byte)2);
		}
		calcSettings.setRecalculate(recalcCheck.isSelected());
		calcSettings.setDate1904(date1904Check.isSelected());

		// Compares before writing, so the cellData event is fired only when the user actually
		// flipped precision-as-displayed.
		if(calcSettings.isPrecisionAsDisplayed() != precisionCheck.isSelected()) {
			// Apply precision settings only if they've been altered
			calcSettings.setPrecisionAsDisplayed(precisionCheck.isSelected());
			CalcDocument doc = dialog.getParentFrame().getBook();
			CellDataUpdate cellEvent = new CellDataUpdate(doc);
			if(precisionCheck.isSelected()) {
				cellEvent.setPrecision(true);
			} else {
				cellEvent.setPrecision(false);
			}
			// The change is pushed to the parent frame as a "cellData" property event whose new
			// value is the CellDataUpdate carrying the precision flag; the old value is null.
			dialog.getParentFrame().propertyChange(new CalcPropertyChangeEvent(doc.getPropertySource(), "cellData", null, cellEvent));
		}
		calcSettings.setIteration(iterationCheck.isSelected());
		calcSettings.setMaxIterations(Short.valueOf(maxIterationsField.getText().trim()).shortValue());
	}
	
	/**
	 * Returns true when the field text differs from the stored count, or when iteration was off
	 * and the box is now checked. Example: stored 100, field "100", iteration off and box checked
	 * gives true. Stored 100, field "100 " gives true too, because the text is compared untrimmed.
	 */
	boolean isMaxIterationsChanged() {
		boolean iterationsSettings = calcSettings.isIteration();
		boolean iterationsBox = iterationCheck.isSelected();
		
		if (String.valueOf(calcSettings.getMaxIterations()).equals(maxIterationsField.getText()) && (iterationsSettings || !iterationsBox))
			return false;
		else return true;
	}
	
	/**
	 * True only for the transition from iteration on in the settings to the box now unchecked.
	 */
	boolean isIterationDisabled() {
		boolean iterationsSettings = calcSettings.isIteration();
		boolean iterationsBox = iterationCheck.isSelected();
		
		if (iterationsSettings && !iterationsBox)
			return true;
		else return false;
	}
	
	/**
	 * Traces: "" passes isNumeric but Short.valueOf throws, so the not-number message shows; "1e3"
	 * likewise; "70000" overflows a short and also gives the not-number message. "0" and "-5"
	 * parse and give the positive-number warning. "50" is valid.
	 */
	boolean validateMaxIterations() {
		
		String mxit = maxIterationsField.getText();
		mxit = mxit.trim();
		boolean isNum = isNumeric(mxit.toCharArray());
		boolean isValid = false;
		if(isNum) {
			short maxIterations;
			try {
				maxIterations = Short.valueOf(mxit).shortValue();
			} catch (NumberFormatException e) {
				showNotNumberError();
				return false;
			}
			if(maxIterations <= 0) {
				showZeroIterationsError();
			} else {
				isValid = true;
			}
		} else {
			showNotNumberError();
		}
		
		return isValid;
	}
	
	private void showZeroIterationsError() {
		String message = CalcStrings.getString("ID_MSG_ITERATION_POSITIVE");
		com.tf.calc.view.CalcSheetView sheetView = dialog.getParentFrame();
        CalcBookView bView = sheetView.getBookView();
        MessageDialog.showMessage(bView, message, sheetView.getApplicationName(), JOptionPane.WARNING_MESSAGE);
	}
	
	private void showNotNumberError() {
		String message = CalcStrings.getString("ID_MSG_ITERATION_NUMBER");
		com.tf.calc.view.CalcSheetView sheetView = dialog.getParentFrame();
        CalcBookView bView = sheetView.getBookView();
        MessageDialog.showMessage(bView, message, sheetView.getApplicationName(), JOptionPane.WARNING_MESSAGE);
	}
	
	/**
	 * A single character must be a digit. In longer strings a character is also accepted if it is
	 * one of $ + , - . E \ e. For example "5" and "1,0" pass, "a" fails, and an empty array passes
	 * because the loop never runs.
	 */
	private boolean isNumeric(char[] ca){
		for (int i = 0; i < ca.length; i++) {
			char c = ca[i];
			if( !(('/' < c) && (c < ':'))
				&& ((ca.length <= 1)
					|| ((c != '$') && (c != '+') && (c != ',') && (c != '-') && (c != '.') && (c != 'E') && (c != '\\') && (c != 'e')))
			)	
			{
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Defaults before loading: automatic mode, max iterations "100" with its field disabled.
	 * Automatic-except-tables, recalculate, remote update, external links and accept-labels are
	 * disabled here; only loadSettings or the manual radio can re-enable recalculate.
	 */
	private void setDefaultState() {

		// Calculation
		autoCalcRadio.setSelected(true);
		autoExceptTablesRadio.setEnabled(false);
		
		recalcCheck.setEnabled(false);
		updateRemoteCheck.setEnabled(false);
		saveExternalLinkCheck.setEnabled(false);
		
		precisionCheck.setEnabled(true);
		acceptLabelsCheck.setEnabled(false);
		maxIterationsField.setEnabled(false);
		maxIterationsField.setText("100");
	}

	/**
	 * Called for both SELECTED and DESELECTED events of every radio, so the recalculate box is
	 * enabled only by the event that selects manual and is disabled by every other event.
	 */
	public void itemStateChanged(ItemEvent e) {
		
		// 수동을 체크했을 때만 수동의 세부 옵션을 변경할 수 있게 한다.		
		if (e.getSource()==manualCalcRadio && e.getStateChange()==ItemEvent.SELECTED){
			recalcCheck.setEnabled(true);
		}
		else{
			recalcCheck.setEnabled(false);
		}
	}

	/**
	 * The book is fetched up front for the calculate-sheet branch; both calculate branches call
	 * applyOptions afterwards, even when sheet calculation failed and the controller handled the
	 * error.
	 */
	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();
		CalcDocument doc = dialog.getParentFrame().getBook();
		
		if(source == calcNowButton) {

			CalcActions.CALCULATE_NOW.actionPerformed(event);
			dialog.applyOptions();

		} else if(source == calcSheetButton) {

			try {
				doc.getFormulaEngine().calculateActiveSheet();
			} catch (CalcException exception) {
				CalcViewController controller = dialog.getParentFrame().getBookView().getController();
				controller.handleError(exception);
			}
			dialog.applyOptions();
			
		} else if (source == iterationCheck) {
			
			// Flips the field rather than reading the checkbox; this stays in step because
			// loadSettings leaves both in the same state and every click changes both.
			if (maxIterationsField.isEnabled()) {
				maxIterationsField.setEnabled(false);
			} else {
				maxIterationsField.setEnabled(true);
			}
			
		} else if(source == precisionCheck) {
			// Unchecking shows nothing; checking only informs here, and the precision change
			// itself is applied in saveSettings.
			if(precisionCheck.isSelected()) {
				MessageUtil.showMessage("ID_MSG_PRECISION_SELECTION", JOptionPane.INFORMATION_MESSAGE);
			}
		}

	}
}
