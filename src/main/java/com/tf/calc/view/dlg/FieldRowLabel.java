/*
 * Paints one fixed-size label of a formula row panel. The text is indented by the formula's level,
 * drawn bold while the panel is expanded and plain otherwise, and coloured by level from the
 * shared reference colours. paintComponent reads the level and computes the indent, then lets
 * drawText fit the text into the 150-pixel width and has drawBars draw black connector lines whose
 * shape depends on whether the text overflowed. Mouse events on the label go to the owning row
 * panel.
 */
package com.tf.calc.view.dlg;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;

import com.tf.calc.view.reference.ReferenceColors;
import com.tf.common.awt.GraphicsUtil;
import com.tf.common.font.FontUtil;
import com.tf.cvcalc.doc.CalcDocument;

public class FieldRowLabel extends JComponent
    implements ReferenceColors
{

    /**
     * Metrics for both fonts are taken once here, so measuring does not depend on the Graphics
     * font; the label starts at the large size.
     */
    public FieldRowLabel(CalcDocument calcdocument, FieldRowPanel fieldrowpanel, String label, Font plainfont, Font boldfont)
    {
        doc = calcdocument;
        source = fieldrowpanel;
        text = label;
        currentSize = LARGE_SIZE;
        plainFont = plainfont;
        plainMetrics = FontUtil.getFontMetrics(plainfont);
        boldMetrics = FontUtil.getFontMetrics(boldfont);
        boldFont = boldfont;
        this.addMouseListener(fieldrowpanel);
    }

    /**
     * Preferred, minimum and maximum sizes all return currentSize, so layouts keep the label at
     * exactly 150 by 70 or 150 by 25.
     */
    public Dimension getPreferredSize()
    {
        return currentSize;
    }

    public Dimension getMaximumSize()
    {
        return currentSize;
    }

    public Dimension getMinimumSize()
    {
        return currentSize;
    }

    /**
     * The colour uses the unit's level - 1, so level 0 paints black. The caller's font is restored
     * afterwards.
     */
    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        int i = source.getFormulaBox().getFormula().getLevel();
        g.setColor(pickColor(i - 1));
        Font font = g.getFont();
        if(source.isExpanded())
            g.setFont(boldFont);
        else
            g.setFont(plainFont);
        int j = computeOffset(i);
        boolean flag = drawText((Graphics2D)g, i, j);
        drawBars((Graphics2D)g, i, j, flag);
        g.setFont(font);
    }

    /**
     * Indents 10 per level, capped at 150. For example, level 4 gives 40 and level 20 gives 150.
     */
    private int computeOffset(int i)
    {
        if(i >= 15)
            return 150;
        else
            return i * 10;
    }

    // Draws the label right-aligned when it does not fit; the part before '!' is shortened with "..."
    private boolean drawText(Graphics2D g, int i, int j)
    {
        g = GraphicsUtil.applyRenderingHints(g);
        boolean flag = false;
        String s = text;
        FontMetrics fontmetrics = currentMetrics();
        Rectangle2D rectangle2d = fontmetrics.getStringBounds(s, g);
        // Width left after the indent. Example: level 4 indents 40, leaving 110; a wider
        // "Sheet1!A1:B2" keeps only as many leading characters of "Sheet1" as fit beside
        // "...!A1:B2", never fewer than two.
        int k = 150 - j;
        if(rectangle2d.getWidth() >= (double)k)
        {
            int l = s.indexOf('!');
            if(l > 0)
            {
                String prefix = s.substring(0, l);
                if(prefix.length() > 2)
                {
                    String suffix = "..." + s.substring(l);
                    double available = k - fontmetrics.getStringBounds(suffix, g).getWidth();
                    double used = 0.0D;
                    StringBuilder shortened = new StringBuilder();
                    for(int n = 0; n < prefix.length(); n++)
                    {
                        used += (double)fontmetrics.charWidth(prefix.charAt(n));
                        if(used <= available || n < 2)
                            shortened.append(prefix.charAt(n));
                        if(used > available && n >= 2)
                            break;
                    }

                    if(shortened.length() > 0)
                    {
                        s = shortened.toString() + suffix;
                        rectangle2d = fontmetrics.getStringBounds(s, g);
                    }
                }
                // flag reports text still wider than the room, which is also set when there is no
                // '!' after the first character; drawBars then draws the overflow form of the
                // lines.
                if(rectangle2d.getWidth() > (double)k)
                    flag = true;
            } else
            {
                flag = true;
            }
            // Text that does not fit is right-aligned to end at x = 150, so it can start left of
            // the indent or even left of 0.
            j = (int)(150D - rectangle2d.getWidth());
        }
        g.drawString(s, j, 14);
        return flag;
    }

    private FontMetrics currentMetrics()
    {
        FontMetrics fontmetrics;
        if(source.isExpanded())
            fontmetrics = boldMetrics;
        else
            fontmetrics = plainMetrics;
        return fontmetrics;
    }

    /**
     * i is the level and j the indent from computeOffset, not the x drawText used. Without
     * overflow it draws an elbow ending 4 pixels before the indent; with overflow it draws only
     * vertical lines, moved to j - 1 once the indent is capped. The lower line below y 15 appears
     * only when the split position is not 1 and the level is below split position - 1.
     */
    private void drawBars(Graphics2D g, int i, int j, boolean flag)
    {
        g.setColor(Color.BLACK);
        Rectangle rectangle = getBounds();
        if(flag)
        {
            if(i > 15)
                g.drawLine(j - 1, rectangle.y, j - 1, 3);
            else
                g.drawLine(j - 10, rectangle.y, j - 10, 3);
            if(source.getSplitPosition() != 1 && i < source.getSplitPosition() - 1)
                if(i >= 15)
                    g.drawLine(j - 1, 15, j - 1, (rectangle.y + rectangle.height) - 1);
                else
                    g.drawLine(j, 15, j, (rectangle.y + rectangle.height) - 1);
        } else
        {
            g.drawLine(j - 10, rectangle.y, j - 10, 9);
            g.drawLine(j - 10, 9, j - 4, 9);
            if(source.getSplitPosition() != 1 && i < source.getSplitPosition() - 1)
                g.drawLine(j, 15, j, rectangle.y + rectangle.height);
        }
    }

    public void setLarge(boolean flag)
    {
        // setLarge does not revalidate; the new size applies at the next layout pass.
        currentSize = flag ? LARGE_SIZE : SMALL_SIZE;
    }

    /**
     * Negative levels paint black; others cycle through COLORS, so with 8 colours index 9 uses
     * COLORS[1].
     */
    private Color pickColor(int i)
    {
        if(i < 0)
            return Color.BLACK;
        else
            return COLORS[i % COLORS.length];
    }

    private static final int WIDTH = 150;
    
    private static final Dimension LARGE_SIZE = new Dimension(WIDTH,70);
    private static final Dimension SMALL_SIZE = new Dimension(WIDTH,25);
    private CalcDocument doc;
    private FieldRowPanel source;
    private Dimension currentSize;
    private Font plainFont;
    private Font boldFont;
    private FontMetrics plainMetrics;
    private FontMetrics boldMetrics;
    private String text;
}
