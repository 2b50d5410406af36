/*
 * Provides the document properties dialog. It loads the file path and the title, author, category,
 * keywords and comments from the book into text controls found in a .ui layout. OK writes the
 * edited values back to the DocumentProperties and closes the dialog. Cancel, or Escape in the
 * comments area, closes it without saving.
 */
package com.tf.calc.view.dlg;

import com.tf.calc.view.CalcSheetView;
import com.tf.common.util.PathUtil;
import com.tf.cvcalc.doc.DocumentProperties;
import com.tf.cvcalc.view.ViewUtil;
import com.tf.cvcalc.view.dlg.BaseDialog;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;

public class PropertiesDlg extends BaseDialog implements KeyListener {

	public JTextArea commentsArea;
	public JTextField titleField;
	public JTextField authorField;
	public JTextField categoryField;
	public JTextField keywordsField;

	public JLabel fileNameLabel;

	private CalcSheetView view;

	public PropertiesDlg(CalcSheetView sheetView, boolean modal) {
		super(sheetView, modal);
		this.view = sheetView;

		// commentsArea is assigned only in initComponents, so that method must have run before
		// this line, or the getParent chain below fails.
		configureCommentsArea();
		loadProperties();
	}

	private void configureCommentsArea() {
		// The text area is expected to sit in a viewport inside a JScrollPane, so its grandparent
		// is cast to JScrollPane. A different layout would make this cast fail.
		JScrollPane scrollPane = (JScrollPane)commentsArea.getParent().getParent();
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

		// wrap long comments at word boundaries.
		commentsArea.setLineWrap(true);
		commentsArea.setWrapStyleWord(true);
	}

	@Override
	protected final void loadResources() {
		// The layout file supplies the controls that initComponents looks up by their IDC_
		// identifiers.
		loadLayout("com/tf/calc/view/resources/PropertiesDlg.ui", "com.tf.calc.doc.resources.dlg.CalcDialogResource", this.getClass().getClassLoader());
	}

	@Override
	protected final void initComponents() {
		this.titleField = (JTextField)getControl("IDC_PROPERTIES_TITLE_TEXT");
		this.authorField = (JTextField)getControl("IDC_PROPERTIES_AUTHOR_TEXT");
		this.categoryField = (JTextField)getControl("IDC_PROPERTIES_CATEGORY_TEXT");
		this.keywordsField = (JTextField)getControl("IDC_PROPERTIES_KEYWORDS_TEXT");
		this.commentsArea = (JTextArea)getControl("IDC_PROPERTIES_COMMENTS_TEXT");

		this.fileNameLabel = (JLabel)getControl("IDC_PROPERTIES_FILENAME");
	}

	@Override
	protected final void addListeners() {
		super.addListeners();
		commentsArea.addKeyListener(this);
	}

	@Override
	protected final void onOk() {
		// Saving happens before dispose, so the field values are still readable.
		saveProperties();
		this.setVisible(false);
		this.dispose();
	}

	@Override
	protected final void onCancel() {
		this.setVisible(false);
		this.dispose();
	}

	// load the document properties.
	protected void loadProperties() {
		// Every field is filled from the book's current DocumentProperties each time the dialog
		// opens, so no values are carried over from an earlier dialog.
		final DocumentProperties dip = view.getBook().getDocumentProperties();
		// The path property may be missing, so null is passed as the default and converted by
		// ViewUtil.toText.
		final String pathText = ViewUtil
			.toText(view.getBookView().getProperties().getProperty("String Path", null));

		String path = formatPath(pathText);
		this.fileNameLabel.setText(path);
		this.titleField.setText(dip.getTitle());
		this.authorField.setText(dip.getAuthor());
		this.categoryField.setText(dip.getCategory());
		this.keywordsField.setText(dip.getKeywords());
		this.commentsArea.setText(dip.getComments());

	}

	private String formatPath(String path){
		return PathUtil.toDisplayPath(path);
	}
	/**
	 * save the document properties.
	 */
	protected void saveProperties() {
		// Each property is written back from its own field, and the comments come from the
		// multi-line area.
		final DocumentProperties dip = view.getBook().getDocumentProperties();

		if (dip.getTitle() != titleField.getText())
			dip.setTitle(titleField.getText());
		if (dip.getAuthor() != authorField.getText())
			dip.setAuthor(authorField.getText());
		if (dip.getCategory() != categoryField.getText())
			dip.setCategory(categoryField.getText());
		if (dip.getKeywords() != keywordsField.getText())
			dip.setKeywords(keywordsField.getText());
		if (dip.getComments() != commentsArea.getText())
			dip.setComments(commentsArea.getText());
	}

	/**
	 * This listener is attached only to the comments area. Escape there cancels the dialog, and
	 * Tab sends focus to the OK button.
	 */
	public void keyPressed(KeyEvent evt) {
		if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
			onCancel();
		}
		if (evt.getKeyCode() == KeyEvent.VK_TAB) {
			okButton.requestFocus();
		}
	}

	public void keyReleased(KeyEvent paramKeyEvent) {
	}

	public void keyTyped(KeyEvent paramKeyEvent) {

	}

}
