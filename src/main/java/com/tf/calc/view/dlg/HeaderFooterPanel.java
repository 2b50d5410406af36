package com.tf.calc.view.dlg;

import com.tf.common.debug.DebugCategory;
import com.tf.common.debug.DebugLogger;
import com.tf.cvcalc.base.format.FontFormat;
import com.tf.cvcalc.base.format.FontTable;
import com.tf.cvcalc.doc.HeaderFooter;
import com.tf.cvcalc.doc.TextRun;
import com.tf.cvcalc.view.StyleHelper;
import com.tf.cvcalc.view.ui.text.HeaderFooterDocument;
import com.tf.cvcalc.view.ui.text.HeaderFooterTextPane;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * This class is the panel which shows the headers or footers.
 */
@SuppressWarnings("serial")
class HeaderFooterPanel extends JPanel {
	
	/** Indicate whether the top border is displayed or not */
	private boolean showTopBorder = true;
	
	/** The section editors */
	public HeaderFooterTextPane sectionEditors[] = new HeaderFooterTextPane[3]; // left, center, right
	
	/** ({@link PageSetupDialog}) The parent dialog */
	final PageSetupDialog owner;
	
	/**
	 * Constructs a {@link HeaderFooterPanel} object.
	 */
	@SuppressWarnings("deprecation")
        public HeaderFooterPanel(PageSetupDialog owner) {
		super();
		this.owner = owner;
		
		// No layout manager; the section editors are positioned only by layoutSections.
		setLayout(null);
		setOpaque(true);
		setBackground(Color.white);
		
		// Three read-only, non-focusable preview editors, in the order left, center and right.
		for(int i=0; i<sectionEditors.length; i++) {
			sectionEditors[i] = new HeaderFooterTextPane();
			sectionEditors[i].setPreviewMode(true);
			sectionEditors[i].setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
			sectionEditors[i].setOpaque(false);
			sectionEditors[i].setRequestFocusEnabled(false);
			sectionEditors[i].setEditable(false);
			((HeaderFooterDocument)sectionEditors[i].getStyledDocument()).setOwner(owner);
			add(sectionEditors[i]);
		}
	}

	/**
	 * Sets the flag whether the top border is displayed or not.
	 * 
	 * @param    showTopBorder      true if shown, otherwise false
	 */
	public void setShowTopBorder(boolean showTopBorder){
		this.showTopBorder = showTopBorder;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void paintBorder(Graphics g) {
		int w = getWidth();
		int h = getHeight();
		
		// drawRect spans y to y+h. With y 0 the bottom line at h falls outside and the top shows;
		// with y -1 the top is clipped and the bottom shows at h-1.
		g.drawRect(0, 0+(showTopBorder ? 0 : -1), w-1, h); // upper border line
	}

	/**
	 * Sets the input sections.
         * 
	 * @param    sections           the sections
	 */
	public void setSections(HeaderFooter sections) {
                
		// Alignment is applied after filling so that its range covers the inserted text.
		fillSection(sections.getLeft(), sectionEditors[0].getStyledDocument());
		SimpleAttributeSet aSet0 = new SimpleAttributeSet();
		StyleConstants.setAlignment(aSet0, StyleConstants.ALIGN_LEFT);
		sectionEditors[0].getStyledDocument().setParagraphAttributes(0, sectionEditors[0].getText().length(), aSet0, false);

		fillSection(sections.getCenter(), sectionEditors[1].getStyledDocument());
		SimpleAttributeSet aSet1 = new SimpleAttributeSet();
		StyleConstants.setAlignment(aSet1, StyleConstants.ALIGN_CENTER);
		sectionEditors[1].getStyledDocument().setParagraphAttributes(0, sectionEditors[1].getText().length(), aSet1, false);

		fillSection(sections.getRight(), sectionEditors[2].getStyledDocument());
		SimpleAttributeSet aSet2 = new SimpleAttributeSet();
		StyleConstants.setAlignment(aSet2, StyleConstants.ALIGN_RIGHT);
		sectionEditors[2].getStyledDocument().setParagraphAttributes(0, sectionEditors[2].getText().length(), aSet2, false);
		
		// Queued to run after the pending events on the event queue.
		SwingUtilities.invokeLater(new DeferredCallback(this));
	}

	/**
	 * Arranges the layout of the each section.
	 */
	private void layoutSections() {
		// All three editors are full width. With the top border hidden they are bottom-aligned, so
		// with h 40 and a preferred height 18 each sits at y 22; with it shown they sit at y 0.
		int w= getWidth();
		int h = getHeight(); 
		
		for (int i = 0; i < sectionEditors.length; i++) {
			int editorHeight = sectionEditors[i].getPreferredSize().height;
			sectionEditors[i].setBounds(0, showTopBorder ? 0 : h - editorHeight, w, editorHeight);
		}
	}
	
	/**
	 * Fills the section.
         * 
	 * @param    source             a source array
	 * @param    document     the styled document
	 */
	private void fillSection(TextRun[] source, StyledDocument document) {
		
                try {
			// remove current content
			document.remove(0, document.getLength());
			
			if(source == null) {
				return;
			}
		
			FontTable styles = owner.book.getFontTable();
			FontFormat currentStyle = null;
			int offset = 0;
			SimpleAttributeSet attrSet;
			
			if (source == null)
			{
                                return;
			}
			for (int i = 0; i < source.length; i++)
			{
                                currentStyle = styles.get(source[i].getFontIndex());
				attrSet = new SimpleAttributeSet();
				StyleHelper.applyFont(attrSet, currentStyle, owner.book.getDisplayScale());
				document.insertString(offset, TextRun.toText(owner.book, source[i], true), attrSet);
				// Each run is appended at the current end, keeping the runs in source order.
				offset = document.getLength();
			}
		}
                catch(BadLocationException ex) {
                        DebugLogger.error(DebugCategory.CALC, ex.getMessage(), ex);
		}
	}
	
	/**
     * {@inheritDoc}
     */
	@Override
	public void doLayout() {
           super.doLayout();
           // Runs after the standard layout so the section bounds set here are kept.
           layoutSections();
	}

	static void relayout(HeaderFooterPanel panel) {
		panel.layoutSections();
	}
}
