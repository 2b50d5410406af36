package com.tf.calc.view.dlg;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import com.tf.calc.view.CalcSheetView;
import com.tf.common.awt.GraphicsUtil;
import com.tf.common.i18n.LocaleUtil;
import com.tf.common.util.StringResource;
import com.tf.cvcalc.base.format.BorderRenderer;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.base.format.ColorPalette;
import com.tf.cvcalc.base.format.FontFormat;
import com.tf.cvcalc.base.format.FormatCellsModel;
import com.tf.cvcalc.base.format.PreviewComponent;
import com.tf.cvcalc.doc.CalcDocument;
import com.tf.cvcalc.view.ui.text.CellTextLayout;
import com.tf.cvcalc.view.ui.text.CellTextPainter;
import com.tf.cvcalc.view.ui.text.TextLayoutBuilder;
import com.tf.cvcalc.view.ui.text.TextStyle;
import com.tf.xcom.pattern.PatternPainter;

/**
 * A panel which has a font preview function
 */
public class FontPreviewPanel extends JPanel implements PreviewComponent, 
            com.tf.cvcalc.base.format.FormatCellsListener {

    private static final byte ALIGN_NONE = 0;

    private static final byte ALIGN_LEFT = 1;

    private static final byte ALIGN_RIGHT = 2;

    /** The margin for the room between a cell border and a character */
    private int margin = 7;

    private CellFormat cellFormat;

    private FontFormat fontFormat;

    private CellTextPainter previewRenderer;

    private TextLayoutBuilder textRenderer;

    private TextStyle normalStyle;

    private TextStyle noFormatStyle;

    private CalcSheetView view;

    /** 0: no preview, 1: sample text only, 2: formatted preview */
    private byte previewState;

    private String previewText;

    private String noFormatText;

    /**
     * Constructs FontPreviewPanel with the specified parameters
     * 
     * @param view the view.
     * @param listener the formats to preview, or null.
     * @param margin the margin of this panel.
     */
    public FontPreviewPanel(CalcSheetView view, FormatCellsModel listener, int margin) {
        this.view = view;
        getInsets().set(0, 0, 0, 0);
        setBackground(Color.white);
        this.margin = margin;
        initRenderers();
        loadFormats(listener);
    }
    
    /**
     * Load formats
     * @param listener the formats to preview, or null.
     */
    void loadFormats(FormatCellsModel listener) {
        CalcDocument book = view.getBook();
        // Works on clones of the book's first cell format and its font, so applyTo changes the
        // preview copies rather than the book's entries.
        cellFormat = (CellFormat) book.getCellFormatTable().getFormat(0).clone();
        fontFormat = (FontFormat)book.getFontTable().get(cellFormat.getFontIndex()).clone();
        // A null or empty model gives state 1, which shows the no-format text with the default
        // format.
        if (listener == null || listener.getCount() <= 0) {
            previewState = 1;
        } else {
            listener.applyTo(cellFormat, fontFormat);
            previewState = 2;
        }
    }

    /**
     * Constructs FontPreviewPanel with the specified parameters
     * @param view the view.
     * @param listener the formats to preview, or null.
     */
    public FontPreviewPanel(CalcSheetView view, FormatCellsModel listener) {
        // Unlike the other constructor, this one adds a black border and uses a fixed margin of 7.
        this.view = view;
        setBorder(BorderFactory.createLineBorder(Color.BLACK));
        getInsets().set(0, 0, 0, 0);
        setBackground(Color.white);
        this.margin = 7;
        initRenderers();
        loadFormats(listener);
    }
    
    /**
     * Initializes Renderers
     */
    private void initRenderers() {
        CalcDocument book = view.getBook(); 
        
        this.previewRenderer = new CellTextPainter(getBounds(),
                book.getPalette());
        this.textRenderer = new TextLayoutBuilder();
                
        StringResource resources = StringResource.getBundle(
                "com.tf.calc.doc.resources.dlg.CalcDialogResource",
                LocaleUtil.getLocale(), 
                getClass().getClassLoader());

        previewText = resources.getString("IDS_FONT_PREVIEW_STR");
        noFormatText = resources.getString("IDS_FONT_PREVIEW_NO_FORMAT_STR");
        
        this.normalStyle = new TextStyle(); 
        // The two styles differ only in their first argument. noFormatStyle is used when the text
        // is too wide (see paintText).
        normalStyle.set(0x01000000,
                0x80000,
                (byte)0,
                (short)0,
                false);

        this.noFormatStyle = new TextStyle(); 
        noFormatStyle.set(0x00800000,
                0x80000,
                (byte)0,
                (short)0,
                false);
        
    }

    /**
     * Paints this preview panel
     */
    @Override
    protected void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);
        Graphics2D g = GraphicsUtil.toGraphics2D(graphics);

        g.setColor(Color.white);
        g.fillRect(0, 0, getWidth(), getHeight());

        // State 0 leaves only the white fill.
        if (previewState == 0)
            return;

        paintPattern(g);
        paintBorders(g, view.getBook());
        paintText(g);
    }

    /**
     * Paints the text
     * 
     * @param g the graphics.
     */
    private void paintText(Graphics2D g) {        
        // The text area is inset by the margin on every side. For example, a 200x60 panel with
        // margin 7 gives a 186x46 rectangle at (7, 7).
        Rectangle clientRect = new Rectangle(margin, margin, 
                getWidth() - margin * 2, getHeight() - margin * 2);
        String text;

        if (previewState == 2) {
            text = previewText;
        } else {
            text = noFormatText;
        }

        // set the layout of the text.
        CellTextLayout layout = textRenderer.layout(
                text.toCharArray(), fontFormat, false, 1f);

        TextStyle style;
        // the text that does not fit into the panel uses the second style.
        if ((int) fontFormat.getFont().getStringBounds(text,
                g.getFontRenderContext()).getWidth() >= clientRect.getWidth()) {
            style = noFormatStyle;
        } else {
            style = normalStyle;
        }
        previewRenderer.paint(g, layout, clientRect, clientRect,
                style);
    }

    /**
     * Paints a pattern fill when requested from an event.
     * @param g a graphics.
     */
    private final void paintPattern(Graphics g) {
        ColorPalette colorModel = view.getBook().getPalette();

        // background color
        int bgc = colorModel.getRgb(cellFormat.getBackgroundColor());

        // pattern type
        byte type = cellFormat.getPatternType();
        // pattern color
        int fgc = colorModel.getRgb(cellFormat.getPatternColor());

        // The pattern fills the same inset rectangle as the text.
        PatternPainter.fillPattern(
                g, margin, margin, getWidth() - margin * 2, getHeight() - margin * 2, new Color(fgc), new Color(bgc), type);
    }

    /**
     * Paints borders.
     * 
     * @param g a graphics.
     * @param book the document. 
     */
    private void paintBorders(Graphics g, CalcDocument book) {
        // Right and bottom lines are drawn at width - 1 and height - 1 to stay inside the inset
        // rectangle. With margin 7 and width 186, the right line is at x = 192. Left and top do
        // not subtract one.
        int width = getWidth() - margin * 2;
        int height = getHeight() - margin * 2;
        byte lType;
        int lColor;
        // left border 
        lType = cellFormat.getLeftBorderStyle();
        lColor = cellFormat.getLeftBorderColor();
        paintBorderLine(g, book, margin, margin, margin, margin + height, lType, lColor);

        // top border
        lType = cellFormat.getTopBorderStyle();
        lColor = cellFormat.getTopBorderColor();
        paintBorderLine(g, book, margin, margin, margin + width, margin, lType, lColor);

        // right border 
        lType = cellFormat.getRightBorderStyle();
        lColor = cellFormat.getRightBorderColor();
        paintBorderLine(g, book, (margin + width - 1), margin, (margin + width - 1), (margin + height - 1), lType, lColor);

        // bottom border
        lType = cellFormat.getBottomBorderStyle();
        lColor = cellFormat.getBottomBorderColor();
        paintBorderLine(g, book, margin, (margin + height - 1), (margin + width - 1), (margin + height - 1), lType, lColor);
    }

    /**
     * Returns the border style without its three lowest bits.
     * @param borderStyle border weight and pattern
     * 
     * @return the upper bits of the border style
     */
    private byte getFillBits(byte borderStyle) {
        // For example, style 0x1B gives fill bits 0x18 and low bits 0x03.
        return (byte) (borderStyle & 0xf8);
    }
    
    /**
     * Returns the three lowest bits of the border style.
     * @param borderStyle border weight and pattern
     * 
     * @return the lower bits of the border style
     */
    private byte getLowBits(byte borderStyle) {
        return (byte) (borderStyle & 0x07);
    }

    /**
     * Paints a border line.
     * 
     * @param g a graphics.
     * @param doc a document
     * @param c1 x of the start point
     * @param r1 y of the start point
     * @param c2 x of the end point
     * @param r2 y of the end point
     * @param border border type.
     * @param colorIndex color index
     */
    private void paintBorderLine(Graphics g, CalcDocument doc, int c1,
            int r1, int c2, int r2, byte border, int colorIndex) {
        
        // colorIndex is narrowed to a byte before the palette lookup, so only 0 to 127 keep their
        // value.
        BorderRenderer.drawBorder(g, this.getLowBits(border),
			this.getFillBits(border), doc.getPalette().getColor((byte) colorIndex),
			c1, r1, c2, r2);
    }

    /**
     * Display no preview.
     */
    public void disablePreview() {
        // Does not repaint; the caller must repaint for the change to show.
        previewState = 0;
    }

}
