/*
 * Edits a page header or footer in three rich-text panes (left, centered, right), which
 * initComponents creates and setupEditors styles with the book's font-table entry 0. The font
 * button opens a FontDialog filled from the active pane's attributes and applies the choice back
 * to that pane. Six insert buttons put their header/footer token at the active pane's caret. On
 * OK, saveContent turns each pane into a TextRun array, keeps it in the content fields and pushes
 * it into the owner PageSetupDialog's header or footer format and margins controller.
 * applyToDocument goes the other way and fills the panes from the stored arrays.
 */
package com.tf.calc.view.dlg;

import com.tf.calc.doc.CalcStrings;
import com.tf.calc.view.CalcSheetView;
import com.tf.calc.view.util.MessageUtil;
import com.tf.common.util.UIUtil;
import com.tf.cvcalc.base.format.FontFormat;
import com.tf.cvcalc.doc.CalcDocument;
import com.tf.cvcalc.doc.TextRun;
import com.tf.cvcalc.view.StyleHelper;
import com.tf.cvcalc.view.dlg.BaseDialog;
import com.tf.cvcalc.view.ui.text.TextStyles;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * To show Header/Footer dialog
 */
public class HeaderFooterDialog extends BaseDialog implements ActionListener,
        KeyListener, WindowListener {
	public static final int RESULT_OK = 0;
	public static final int RESULT_CANCEL = 1;
	/**
	 * showModal returns this value. It stays -1 unless onOk sets RESULT_OK or the cancel button's
	 * action event sets RESULT_CANCEL; onCancel leaves it unchanged.
	 */
	int result = -1;

    /** Specifies header Type. */
    public static final int HEADER = 1;

    /** Specifies footer Type. */
    public static final int FOOTER = 2;

    /**
     * Components. Initialized by initComponents.
     */
    private JButton fontButton, insertButton1, insertButton2, insertButton3,
	    insertButton4, insertButton5, insertButton6, okButton, cancelButton;

    /**
     * Each scroll pane comes from the layout and gets one of the three text panes as its view,
     * with horizontal scrolling turned off.
     */
    private JScrollPane leftScroll, centerScroll, rightScroll;

    private com.tf.cvcalc.view.ui.text.StyledTextPane leftText, centerText, rightText;

    /**
     * The pane that the font button and the insert buttons act on, and that windowActivated
     * focuses. setActiveText replaces it.
     */
    private com.tf.cvcalc.view.ui.text.StyledTextPane activeText = leftText;

    /**
     * One listener instance, shared by all three panes and registered in setupEditors.
     */
    private transient FocusListener focusListener = new ActiveTextFocusListener(this);

    /**
     * These arrays are set by the setters or by saveContent; applyToDocument reads them to fill
     * the panes.
     */
    com.tf.cvcalc.doc.TextRun[] leftContent = null, centerContent = null, rightContent = null;

    /**
     * Supplies the header or footer format and the margins controller that saveContent writes to,
     * so it must be non-null before OK is pressed.
     */
    PageSetupDialog owner = null;

    /**
     * Type of the dialog.
     */
    boolean isHeader  = true;
    
    /**
     * initIcons loads header1.gif to header7.gif from this classpath folder.
     */
    public static final String IMAGE_PATH = "com/tf/calc/view/dlg/images/";

    String[] tokenSource;

    /**
     * The first six tokenSource entries. Index i belongs to insertButton(i+1), and the converters
     * get the same array.
     */
    String[] insertTokens;

    CalcSheetView calcView;

    /** 
     * Constructor. 
     * 
     * @param type Type of the dialog : header or footer.
     */
    public HeaderFooterDialog(CalcSheetView calcView, String title,
            PageSetupDialog owner, boolean modal, int type) {
        super(calcView, modal, type);
        this.calcView = calcView;
        this.owner = owner;
        // Any type other than HEADER, FOOTER included, makes the dialog edit the footer.
        this.isHeader = (type == HEADER);
        tokenSource = CalcStrings.getHeaderFooterTokens();
        // setupEditors uses leftText, which only initComponents assigns. It therefore depends on
        // the components having been built during the super call; otherwise it would fail on a
        // null pane.
        setupEditors();
    }

    /** Returns the left content. */
    public com.tf.cvcalc.doc.TextRun[] getLeftContent() {
	return leftContent;
    }

    /** Sets the left content. */
    public void setLeftContent(com.tf.cvcalc.doc.TextRun[] values) {
	this.leftContent = values;
    }

    /** Returns the center content. */
    public com.tf.cvcalc.doc.TextRun[] getCenterContent() {
	return centerContent;
    }

    /** Sets the center content. */
    public void setCenterContent(com.tf.cvcalc.doc.TextRun[] values) {
	this.centerContent = values;
    }

    /** Returns the right content. */
    public com.tf.cvcalc.doc.TextRun[] getRightContent() {
	return rightContent;
    }

    /** Sets the right content. */
    public void setRightContent(com.tf.cvcalc.doc.TextRun[] values) {
	this.rightContent = values;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected void loadResources() {
        // The dialog type picks the layout file; both layouts use the same string resource bundle.
        if(getDialogType() == HeaderFooterDialog.HEADER) {
            loadLayout("com/tf/calc/view/resources/HeaderDlg.ui", "com.tf.calc.doc.resources.dlg.CalcDialogResource", getClass().getClassLoader());
        } else {
            loadLayout("com/tf/calc/view/resources/FooterDlg.ui", "com.tf.calc.doc.resources.dlg.CalcDialogResource", getClass().getClassLoader());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void initComponents() {
        // Looks up controls by layout id and casts them; each id must map to a component of the
        // cast type.
        fontButton = (JButton)getControl("IDC_HEADERFOOTER_BTN_0");
        insertButton1 = (JButton)getControl("IDC_HEADERFOOTER_BTN_1");
        insertButton2 = (JButton)getControl("IDC_HEADERFOOTER_BTN_2");
        insertButton3 = (JButton)getControl("IDC_HEADERFOOTER_BTN_3");
        insertButton4 = (JButton)getControl("IDC_HEADERFOOTER_BTN_4");
        insertButton5 = (JButton)getControl("IDC_HEADERFOOTER_BTN_5");
        insertButton6 = (JButton)getControl("IDC_HEADERFOOTER_BTN_6");
        okButton = (JButton)getControl("IDC_OK");
        cancelButton = (JButton)getControl("IDC_CANCEL");  
        
        leftScroll = (JScrollPane)getControl("IDC_HEADERFOOTER_LEFT_TEXT");
        leftScroll.setHorizontalScrollBarPolicy(
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        centerScroll = (JScrollPane)getControl("IDC_HEADERFOOTER_CENTER_TEXT");
        centerScroll.setHorizontalScrollBarPolicy(
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        rightScroll = (JScrollPane)getControl("IDC_HEADERFOOTER_RIGHT_TEXT");
        rightScroll.setHorizontalScrollBarPolicy(
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        
        // The text panes are created here rather than in the layout, in rich-text mode with
        // wrapping off, and become the scroll panes' views below.
        leftText = new com.tf.cvcalc.view.ui.text.StyledTextPane();
        leftText.setRichText(true);
        leftText.setLineWrap(false);
        
        centerText = new com.tf.cvcalc.view.ui.text.StyledTextPane();
        centerText.setRichText(true);
        centerText.setLineWrap(false);

        rightText = new com.tf.cvcalc.view.ui.text.StyledTextPane();
        // A 2-pixel right inset keeps right-aligned text clear of the scroll pane's edge.
        rightText.setBorder(BorderFactory.createEmptyBorder(0,0,0,2));
        rightText.setRichText(true);
        rightText.setLineWrap(false);
        
        leftScroll.setViewportView(leftText);
        centerScroll.setViewportView(centerText);
        rightScroll.setViewportView(rightText);
        
        // Fills the read-only help text about the insert buttons.
        JTextArea insertMsgArea = (JTextArea)getControl("IDC_HEADERFOOTER_INSERT_MSG");
        MessageUtil.setMessage(insertMsgArea, getString("IDS_HEADERFOOTER_INSERT_MSG"));
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected void addListeners() {
        super.addListeners();
        // The dialog listens to its own window events so that windowActivated can restore focus to
        // the active pane.
        this.addWindowListener(this);
    }

    /**
     *  {@inheritDoc}
     */
    @Override
    protected void onOk() {
        // Saves before closing, so the content fields and the owner's format are up to date when
        // showModal returns RESULT_OK.
        saveContent();
        this.result = RESULT_OK;
        closeDialog();
    }

    /**
     *  {@inheritDoc}
     */
    @Override
    protected void onCancel() {
        // Closes without saving. The panes' edits are discarded and result is left as it was.
        closeDialog();
    }
    
    private void setupEditors() {
        // tokenSource must hold at least six tokens; only the first six are used. insertTokens[i]
        // belongs to insertButton(i+1), since fontButton opens the font dialog.
        this.insertTokens = new String[6];
        
        for (int i = 0; i < 6; i++) {
            this.insertTokens[i] = this.tokenSource[i];
        }
        
        // The dialog's keyPressed gives every pane the Alt+L/C/R shortcuts. The shared focus
        // listener tracks which pane is active.
        leftText.addKeyListener(this);
        centerText.addKeyListener(this);
        rightText.addKeyListener(this);
        leftText.addFocusListener(focusListener);
        centerText.addFocusListener(focusListener);
        rightText.addFocusListener(focusListener);

        // Font-table entry 0 becomes the default character style. The palette turns its color
        // index into an actual color.
        FontFormat ff = this.calcView
                .getBook().getFontTable().get(0);
        SimpleAttributeSet sas = new SimpleAttributeSet();
        StyleHelper.applyFont(sas,
                        ff, this.calcView.getBook().getPalette());
        // The foreground is set to the look-and-feel's text color, which replaces any color
        // applyFont set.
        TextStyles.setForegroundColor(sas,
                UIManager.getColor("textText"));
        // With replace set to true, these attributes replace what each pane had rather than
        // merging with it.
        leftText.setCharacterAttributes(sas, true);
        centerText.setCharacterAttributes(sas, true);
        rightText.setCharacterAttributes(sas, true);

        // Only the paragraph alignment differs between panes: the center pane is centered, the
        // right pane right-aligned, and the left pane keeps the default.
        SimpleAttributeSet p_attr = new SimpleAttributeSet();
        StyleConstants.setAlignment(p_attr, StyleConstants.ALIGN_CENTER);
        centerText.setParagraphAttributes(p_attr, false);

        // A fresh attribute set is used so that the right pane does not also get the center
        // alignment.
        p_attr = new SimpleAttributeSet();
        StyleConstants.setAlignment(p_attr, StyleConstants.ALIGN_RIGHT);
        rightText.setParagraphAttributes(p_attr, false);
    }

    /** Shows the dialog. */
    public int showModal(PageSetupDialog owner) {
	// Icons and button listeners are attached here rather than in initComponents.
	this.initIcons();
	this.pack();
	this.setLocationRelativeTo(owner);
	// For a modal dialog this call blocks until closeDialog hides it, so the line after it reads
	// the result set by the button used.
	this.setVisible(true);
	return this.result;
    }

    /**
     *  Hides and disposes the dialog.
     */
    public void closeDialog() {
        setVisible(false);
        dispose();    
    }

    //---------WindowListener's Method----------//
    /** Implements <code>windowOpened</code>. Does nothing. */
    public void windowOpened(WindowEvent e) {
    }

    /** Sets activeText when the dialog is actived. */
    public void windowActivated(WindowEvent e) {
	// Each time the window is activated, focus goes back to whichever pane was last active.
	this.activeText.requestFocus();
    }

    /** Implements <code>windowClosed</code>. Does nothing. */
    public void windowClosed(WindowEvent e) {
    }

    /** Implements <code>windowClosing</code>. Does nothing. */
    public void windowClosing(WindowEvent e) {
    }

    /** Implements <code>windowDeactivated</code>. Does nothing. */
    public void windowDeactivated(WindowEvent e) {
    }

    /** Implements <code>windowDeiconified</code>. Does nothing. */
    public void windowDeiconified(WindowEvent e) {
    }

    /** Implements <code>windowIconified</code>. Does nothing. */
    public void windowIconified(WindowEvent e) {
    }


    /** Applies a dialog content, to the model. */
    public void applyToDocument() {
        // Each pane's styled document is filled from its matching content array. The converter
        // gets the same insert tokens as saveContent, so the two directions stay consistent.
        CalcDocument doc = this.calcView.getBook();

        new com.tf.cvcalc.view.HeaderFooterConverter(this.leftText
                    .getStyledDocument(), this.insertTokens, doc).fillDocument(this.leftContent);
        new com.tf.cvcalc.view.HeaderFooterConverter(this.centerText
                    .getStyledDocument(), this.insertTokens, doc).fillDocument(this.centerContent);
        new com.tf.cvcalc.view.HeaderFooterConverter(this.rightText
                    .getStyledDocument(), this.insertTokens, doc).fillDocument(this.rightContent);
    }

    /** Setup Buttony's icons. */
    private void initIcons() {
	// The font button uses header1.gif and insert buttons 1 to 6 use header2.gif to header7.gif.
	// Each button reports to actionPerformed.
	this.fontButton.setIcon(UIUtil.getIcon(this, HeaderFooterDialog.IMAGE_PATH + "header1.gif"));
	this.fontButton.addActionListener(this);
	this.insertButton1.setIcon(UIUtil.getIcon(this, HeaderFooterDialog.IMAGE_PATH + "header2.gif"));
	this.insertButton1.addActionListener(this);
	this.insertButton2.setIcon(UIUtil.getIcon(this, HeaderFooterDialog.IMAGE_PATH + "header3.gif"));
	this.insertButton2.addActionListener(this);
	this.insertButton3.setIcon(UIUtil.getIcon(this, HeaderFooterDialog.IMAGE_PATH + "header4.gif"));
	this.insertButton3.addActionListener(this);
	this.insertButton4.setIcon(UIUtil.getIcon(this, HeaderFooterDialog.IMAGE_PATH + "header5.gif"));
	this.insertButton4.addActionListener(this);
	this.insertButton5.setIcon(UIUtil.getIcon(this, HeaderFooterDialog.IMAGE_PATH + "header6.gif"));
	this.insertButton5.addActionListener(this);
	this.insertButton6.setIcon(UIUtil.getIcon(this, HeaderFooterDialog.IMAGE_PATH + "header7.gif"));
	this.insertButton6.addActionListener(this);

	// Each pane gets its own tab handler, so Tab moves focus in a way that depends on which pane
	// it is pressed in.
	this.leftText.setTabHandler(new DialogFocusKeyListener(this));
	this.centerText.setTabHandler(new CenterTextListener(this));

    this.rightText.setTabHandler(new KeyTabNavigator(this));

    }

    /** Listener for dialog. */
    public void actionPerformed(ActionEvent e) {
	Object source = e.getSource();
	// Font button: the FontDialog's font tab is filled from the active pane's character attributes
	// at the caret. The chosen font is applied back only on OK.
	if (source == this.fontButton) {
	    FontDialog fontDialog = null;
	    fontDialog = new FontDialog(this.calcView, true);
	    // Turns off the font tab's normal-font option for this dialog.
	    fontDialog.fontTab.setNormalFontEnabled(false);

	    AttributeSet as = this.activeText.getCharacterAttributes();
	    String family = StyleConstants.getFontFamily(as);
	    fontDialog.fontTab.setFontFamily(family);

	    String size = String
		    .valueOf(TextStyles.getFontSize(as));
	    fontDialog.fontTab.setFontSize(size);

	    int color = TextStyles
		    .getColor(as);
	    fontDialog.fontTab.setColor(color);

	    if (StyleConstants.isSubscript(as)) {
            fontDialog.fontTab.setSubscript(true);
        }
	    if (StyleConstants.isSuperscript(as)) {
            fontDialog.fontTab.setSuperscript(true);
        }

	    boolean strikeThrough = StyleConstants.isStrikeThrough(as);

        // Strikethrough is passed as 1 for on and 0 for off.
        fontDialog.fontTab.setStrikeThrough(strikeThrough ? 1 : 0);

	    byte  underline = TextStyles
		    .getUnderline(as);
	    // Only underline styles 1 and 2 are passed on; any other value leaves the font tab's
	    // default.
	    if (underline == 1) {
            fontDialog.fontTab.setUnderline(1);
        } else if (underline == 2) {
            fontDialog.fontTab.setUnderline(2);
        }

	    int fontResult = fontDialog.showDialog();
	    if (fontResult == FontDialog.RESULT_OK) {
		Font font = null;

		font = fontDialog.fontTab.getFont();
		SimpleAttributeSet sas = new SimpleAttributeSet();
		StyleConstants.setFontFamily(sas, font.getFamily());

		// The font size is truncated to an int, so 10.5 becomes 10.
		StyleConstants.setFontSize(sas, (int)fontDialog.fontTab.getFontSize());

		int style = fontDialog.fontTab.getFontStyle();
		// The style is a bit mask, so BOLD and ITALIC are tested separately. BOLD|ITALIC sets
		// both.
		if ((Font.BOLD & style) != 0) {
            StyleConstants.setBold(sas, true);
        }
		if ((Font.ITALIC & style) != 0) {
            StyleConstants.setItalic(sas, true);
        }

		StyleConstants.setSubscript(sas, fontDialog.fontTab.isSubscript());
		StyleConstants.setSuperscript(sas, fontDialog.fontTab.isSuperscript());

		StyleConstants.setStrikeThrough(sas, fontDialog.fontTab.isStrikeThrough());

		byte underLine = (byte)fontDialog.fontTab.getUnderline();
		TextStyles.setUnderline(sas, underLine);
		// The chosen color is a palette index from the font format, turned into a Color through
		// the book's palette.
		TextStyles.setForegroundColor(sas, this.calcView.getBook().getPalette().getColor(fontDialog.fontTab.getFontFormat().getColor()));

		// In an empty pane there is no text to style, so the attributes also go on the paragraph
		// and apply to text typed later.
		if (this.activeText.getText().length() == 0) {
		    this.activeText.setParagraphAttributes(sas, false);
		}

	    // The replace flag true makes the chosen attributes replace the caret's current character
	    // attributes instead of merging.
	    this.activeText.setCharacterAttributes(sas, true);

	    fontDialog.setVisible(false);
	    fontDialog.dispose();
	    }

	} else if (source == this.insertButton1) {
	    // Inserts the token at the caret, replacing any selected text, and then returns focus to
	    // the pane, since the button click took focus.
	    this.activeText.replaceSelection(this.insertTokens[0]);
	    this.activeText.requestFocus();
	} else if (source == insertButton2) {
	    this.activeText.replaceSelection(this.insertTokens[1]);
	    this.activeText.requestFocus();
	} else if (source == insertButton3) {
	    this.activeText.replaceSelection(this.insertTokens[2]);
	    this.activeText.requestFocus();
	} else if (source == insertButton4) {
	    this.activeText.replaceSelection(this.insertTokens[3]);
	    this.activeText.requestFocus();
	} else if (source == insertButton5) {
	    this.activeText.replaceSelection(this.insertTokens[4]);
	    this.activeText.requestFocus();
	} else if (source == insertButton6) {
	    this.activeText.replaceSelection(this.insertTokens[5]);
	    this.activeText.requestFocus();
	} else if (source == okButton) {
		onOk();
	} else if (source == cancelButton) {
		this.result = RESULT_CANCEL;
	    this.closeDialog();
	}
    }

    //---------KeyListener's Methods----------//
    /** Implements <code>keyReleased</code>. Does nothing. */
    public void keyReleased(KeyEvent e) {
    }

    /** Handles alt + key. */
    public void keyPressed(KeyEvent e) {
	// Alt must be held, and other modifiers may be held too. L, C and R move focus to the left,
	// center and right pane.
	if ((e.getModifiers() & KeyEvent.ALT_MASK) == KeyEvent.ALT_MASK) {
	    if (e.getKeyCode() == KeyEvent.VK_L) {
	    	this.leftText.requestFocus();
	    } else if (e.getKeyCode() == KeyEvent.VK_C) {
	    	this.centerText.requestFocus();
	    } else if (e.getKeyCode() == KeyEvent.VK_R) {
	    	this.rightText.requestFocus();
	    }
	}
    }

    /** Implements <code>keyTyped</code>. Does nothing. */
    public void keyTyped(KeyEvent e) {
    }

    /** Saves header/footer elements in the model. */
    final void saveContent() {
        CalcDocument doc = this.calcView.getBook(); 
        
        TextRun[] result = null;
        // The header or footer format is chosen from the owner by isHeader and is changed in
        // place.
        com.tf.cvcalc.doc.HeaderFooter curFormat = (this.isHeader) ? this.owner.getHeaderFormat() : this.owner.getFooterFormat();
        
        // Each pane is converted to TextRun items with the insert tokens. The same array is kept
        // in the content field and set on the format.
        result = new com.tf.cvcalc.view.HeaderFooterConverter(this.leftText
                    .getStyledDocument(), this.insertTokens, doc).toItems();
        this.leftContent = result;
        curFormat.setLeftItems(result);
       
        result = new com.tf.cvcalc.view.HeaderFooterConverter(this.centerText
                    .getStyledDocument(), this.insertTokens, doc).toItems();
        this.centerContent = result;
        curFormat.setCenterItems(result);
        
        result = new com.tf.cvcalc.view.HeaderFooterConverter(this.rightText
                    .getStyledDocument(), this.insertTokens, doc).toItems();
        this.rightContent = result;
        curFormat.setRightItems(result);
        
        // Passes the updated format to the owner's margins controller, as a header or as a footer
        // to match the dialog type.
        if(this.isHeader) {
            this.owner.getMarginsController().applyHeaderFormat(curFormat);
        } else {
            this.owner.getMarginsController().applyFooterFormat(curFormat);
        }
    }

    /**
     * Static accessors that let helper classes in this package that hold a dialog reach its
     * private panes and buttons. setActiveText returns the pane it sets.
     */
    static com.tf.cvcalc.view.ui.text.StyledTextPane setActiveText(HeaderFooterDialog dialog, com.tf.cvcalc.view.ui.text.StyledTextPane text) {
        dialog.activeText = text;
        return text;
    }

    static JButton getCancelButton(HeaderFooterDialog dialog) {
        return dialog.cancelButton;
    }

    static com.tf.cvcalc.view.ui.text.StyledTextPane getCenterText(HeaderFooterDialog dialog) {
        return dialog.centerText;
    }

    static com.tf.cvcalc.view.ui.text.StyledTextPane getLeftText(HeaderFooterDialog dialog) {
        return dialog.leftText;
    }

    static com.tf.cvcalc.view.ui.text.StyledTextPane getRightText(HeaderFooterDialog dialog) {
        return dialog.rightText;
    }

    static JButton getFontButton(HeaderFooterDialog dialog) {
        return dialog.fontButton;
    }
   
}
