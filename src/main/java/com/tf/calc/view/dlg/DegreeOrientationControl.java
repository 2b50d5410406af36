/*
 * A fixed-size Swing dial for choosing a text rotation angle between +90 and -90 degrees in
 * 15-degree steps. On the first paint it measures the label text once, puts the dial centre near
 * the left edge at mid-height, and builds thirteen markers, each with a drawn outline, a fill
 * shape and a larger hit area. A left-button press or drag is mapped to an angle, either by
 * snapping to a marker it hits or by atan2. applyAngle stores that angle, highlights the matching
 * marker, fires a "change" property event and repaints. setSelectedAngle sets the angle from code
 * without firing, and the label is drawn rotated to the current angle.
 */
package com.tf.calc.view.dlg;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeSupport;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import com.tf.common.font.FontUtil;
import com.tf.common.i18n.LocaleUtil;
import com.tf.common.util.PlatformUtil;
import com.tf.cvcalc.view.ui.text.TextRotation;

public class DegreeOrientationControl extends JComponent implements MouseListener,
        MouseMotionListener {
    /**
     * Index order matches the marker arrays: 0 is +90 at the top, 6 is 0 on the right, 12 is -90
     * at the bottom. Indexes 0, 3, 6, 9 and 12 (multiples of 45) are drawn as diamonds and the
     * rest as small squares.
     */
    private static int[] ANGLES = { 90, 75, 60, 45, 30, 15, 0, -15, -30, -45, -60, -75, -90 };

    /**
     * Minimum, preferred and maximum size all return this, so layouts keep the dial at 70x128. The
     * origin and radius are derived from the height seen at the first paint.
     */
    private static final Dimension preferredSize = new Dimension(70, 128);

    /**
     * Listeners added through getChangeSupport get "change" events, and only applyAngle fires
     * them.
     */
    private PropertyChangeSupport changeSupport;

    /**
     * Dial centre in component pixels, set once by initGeometry and used as the origin for
     * markers, text and drag angles.
     */
    private int originX;
    private int originY;
    /**
     * Last pointer position. dragX is clamped so it is never left of originX.
     */
    private int dragX;
    private int dragY;

    /**
     * Offset of the label's baseline in the rotated frame, recomputed by layoutText on every
     * paint.
     */
    private int textX;
    private int textY;
    private int selectedAngle;

    /**
     * Set on the first paint (and also by initGeometry), so text metrics, origin and markers are
     * never rebuilt afterwards, even if the component is resized.
     */
    private boolean initialized;
    /**
     * Three parallel arrays indexed like ANGLES: outline shapes, fill shapes, and enlarged shapes
     * used only for hit testing.
     */
    private Shape[] primaryMarkers;
    private Shape[] markers;
    private Shape[] hitAreas;
    /**
     * Index into ANGLES of the marker drawn in red, or -1 when none is highlighted.
     */
    private int highlightedIndex;
    private String text;
    private int radius;
    private int textWidth;
    private int textHeight;
    /**
     * True from an accepted left press until any release, and gates mouseDragged.
     */
    private boolean dragging;
    private Font font;

    private boolean textHidden;

    public DegreeOrientationControl() {
        Border innerBorder = BorderFactory.createEmptyBorder(1, 1, 0, 0);
        Border outerBorder = BorderFactory.createLineBorder(Color.GRAY);
        setBorder(BorderFactory.createCompoundBorder(innerBorder, outerBorder));
        init();
    }

    private void init() {
        changeSupport = new PropertyChangeSupport(this);
        addMouseListener(this);
        addMouseMotionListener(this);
        // Integer.MIN_VALUE means no angle chosen yet. It never equals a real angle, so the first
        // applyAngle always fires.
        selectedAngle = Integer.MIN_VALUE;
        // Showing the text also sets highlightedIndex to 0, so the top +90 marker is red before
        // any angle is chosen.
        setTextHidden(false);
    }

    /**
     * Hiding the text also clears the highlight (-1), and showing it resets the highlight to index
     * 0. applyAngle and setSelectedAngle then overwrite it through indexForAngle.
     */
    public void setTextHidden(boolean b) {
        textHidden = b;
        if (textHidden) {
            highlightedIndex = -1;
        } else {
            highlightedIndex = 0;
        }
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public Dimension getMaximumSize() {
        return preferredSize;
    }

    @Override
    public Dimension getMinimumSize() {
        return preferredSize;
    }

    @Override
    public Dimension getPreferredSize() {
        return preferredSize;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // The order matters: initGeometry needs textHeight from measureText to place originX, and
        // createMarkers needs the origin. The text should therefore be set before the first paint.
        if (!initialized) {
            measureText(g);
            initGeometry();
            createMarkers();
            initialized = true;
        }
        Graphics2D g2 = (Graphics2D) g;
        Color old = g2.getColor();
        g2.setColor(Color.WHITE);
        g2.fillRect(0, 0, getWidth(), getHeight());
        g2.setColor(old);
        paintMarkers(g2);
        if (!textHidden) {
            paintText(g2);
        }
    }

    /**
     * Translates to the dial centre, then rotates by the selected angle, so the label and its
     * leader line are drawn along the x axis. The line runs from 2 px past the end of the text to
     * 6 px short of the radius. The transform and font are restored afterwards.
     */
    private void paintText(Graphics2D g2) {
        layoutText(g2, selectedAngle);
        Font oldFont = g2.getFont();
        g2.setFont(font);
        AffineTransform old = g2.getTransform();
        AffineTransform xat = new AffineTransform();
        xat.translate(originX, originY);
        xat.concatenate(TextRotation.createRotation(selectedAngle));
        g2.transform(xat);
        g2.drawString(text, textX, textY);
        Shape line = new Line2D.Double(new Point(textWidth + 2 + textX, 0), new Point((radius - 6),
                0));
        g2.draw(line);
        g2.setTransform(old);
        g2.setFont(oldFont);
    }

    private void paintMarkers(Graphics2D g2) {
        for (int i = 0; i < primaryMarkers.length; i++) {
            // For the diamond positions, the highlighted marker is filled red and outlined black
            // even when disabled. The other diamonds use black or grey, depending on the enabled
            // state.
            if ((i == 0) || (i == 3) || (i == 6) || (i == 9) || (i == 12)) {
                if (i == highlightedIndex) {
                    Color old = g2.getColor();
                    g2.setColor(Color.RED);
                    g2.fill(markers[i]);
                    g2.setColor(Color.BLACK);
                    g2.draw(primaryMarkers[i]);
                    g2.setColor(old);
                } else {
                    g2.setColor(isEnabled() ? Color.BLACK : Color.LIGHT_GRAY);
                    g2.fill(markers[i]);
                    g2.setColor(isEnabled() ? Color.BLACK : Color.GRAY);
                    g2.draw(primaryMarkers[i]);
                }
            } else {
                // Squares are filled and outlined with the same shape. When disabled, even the
                // highlighted square turns light grey.
                if (i == highlightedIndex) {
                    Color old = g2.getColor();
                    g2.setColor(isEnabled() ? Color.RED : Color.LIGHT_GRAY);
                    g2.fill(primaryMarkers[i]);
                    g2.draw(primaryMarkers[i]);
                    g2.setColor(old);
                } else {
                    g2.setColor(isEnabled() ? Color.BLACK : Color.LIGHT_GRAY);
                    g2.fill(primaryMarkers[i]);
                    g2.draw(primaryMarkers[i]);
                }
            }
        }
    }

    /**
     * Builds a 12 pt plain font for the current locale and stores the text's bounds, truncated to
     * whole pixels. originX and layoutText depend on these sizes.
     */
    private void measureText(Graphics g) {
        // The size is 12 pt.
        font = FontUtil.createFont(FontUtil.getFontName(LocaleUtil.getLocale()), Font.PLAIN, 12.0F);
        Rectangle2D bounds = FontUtil.getFontMetrics(font).getStringBounds(text, g);
        textWidth = (int) bounds.getWidth();
        textHeight = (int) bounds.getHeight();
    }

    /**
     * Shifts the baseline so the text sits roughly centred on the rotated axis, splitting the
     * half-height between x and y by angle. With textHeight 14 at angle 0: radians is 90 degrees,
     * so textX = -(14*cos90/2) = 0 and textY = 14*sin90/2 = 7. At 60: absAngle > 45 and radians is
     * 30 degrees, so textX = -(14*0.5/2) = -3 and textY = (int) 6.06 = 6.
     */
    private void layoutText(Graphics g, int angle) {
        int absAngle = Math.abs(angle);
        double radians = Math.toRadians(90 - absAngle);
        if (absAngle > 45) {
            textX = (int) -((textHeight * Math.sin(radians) / 2));
            textY = (int) ((textHeight * Math.cos(radians) / 2));
        } else {
            textX = (int) -((textHeight * Math.cos(radians) / 2));
            textY = (int) ((textHeight * Math.sin(radians) / 2));
        }
    }

    private void createMarkers() {
        // For example, a height of 128 gives a radius of 56.
        radius = (getSize().height / 2) - 8;
        primaryMarkers = new Shape[ANGLES.length];
        markers = new Shape[ANGLES.length];
        hitAreas = new Shape[ANGLES.length];
        // Markers are placed at origin + (r*cos, -r*sin) for positive angles and +r*sin for the
        // mirrored negative ones, because screen y grows downward. At radius 56, 45 degrees gives
        // (int) 39.6 = 39, so index 3 is at (originX+39, originY-39) and index 9 at (originX+39,
        // originY+39).
        int x = originX;
        int y = originY - radius;
        primaryMarkers[0] = createSizedDiamond(x, y, 3);
        markers[0] = createDiamond(x, y);
        // Hit areas for the diamonds reach 5 px from the centre, against 3 px for the drawn
        // outline.
        hitAreas[0] = createSizedDiamond(x, y, 5);
        y = originY + radius;
        primaryMarkers[12] = createSizedDiamond(x, y, 3);
        markers[12] = createDiamond(x, y);
        hitAreas[12] = createSizedDiamond(x, y, 5);
        x = originX + radius;
        y = originY;
        primaryMarkers[6] = createSizedDiamond(x, y, 3);
        markers[6] = createDiamond(x, y);
        hitAreas[6] = createSizedDiamond(x, y, 5);
        double angle = Math.toRadians(45);
        int xComp45 = (int) (radius * Math.cos(angle));
        int yComp45 = (int) (radius * Math.sin(angle));
        x = originX + xComp45;
        y = originY - yComp45;
        primaryMarkers[3] = createSizedDiamond(x, y, 3);
        markers[3] = createDiamond(x, y);
        hitAreas[3] = createSizedDiamond(x, y, 5);
        y = originY + yComp45;
        primaryMarkers[9] = createSizedDiamond(x, y, 3);
        markers[9] = createDiamond(x, y);
        hitAreas[9] = createSizedDiamond(x, y, 5);
        // 75 deg
        angle = Math.toRadians(75);
        xComp45 = (int) (radius * Math.cos(angle));
        yComp45 = (int) (radius * Math.sin(angle));
        x = originX + xComp45;
        y = originY - yComp45;
        primaryMarkers[1] = createSmallSquare(x, y);
        markers[1] = createSmallSquare(x, y);
        // The square's hit area spans 4x4 px around the point, while the drawn square is a single
        // pixel.
        hitAreas[1] = createLargeSquare(x, y);
        y = originY + yComp45;
        primaryMarkers[11] = createSmallSquare(x, y);
        markers[11] = createSmallSquare(x, y);
        hitAreas[11] = createLargeSquare(x, y);
        // 60 deg
        angle = Math.toRadians(60);
        xComp45 = (int) (radius * Math.cos(angle));
        yComp45 = (int) (radius * Math.sin(angle));
        x = originX + xComp45;
        y = originY - yComp45;
        primaryMarkers[2] = createSmallSquare(x, y);
        markers[2] = createSmallSquare(x, y);
        hitAreas[2] = createLargeSquare(x, y);
        y = originY + yComp45;
        primaryMarkers[10] = createSmallSquare(x, y);
        markers[10] = createSmallSquare(x, y);
        hitAreas[10] = createLargeSquare(x, y);
        // 30 deg
        angle = Math.toRadians(30);
        xComp45 = (int) (radius * Math.cos(angle));
        yComp45 = (int) (radius * Math.sin(angle));
        x = originX + xComp45;
        y = originY - yComp45;
        primaryMarkers[4] = createSmallSquare(x, y);
        markers[4] = createSmallSquare(x, y);
        hitAreas[4] = createLargeSquare(x, y);
        y = originY + yComp45;
        primaryMarkers[8] = createSmallSquare(x, y);
        markers[8] = createSmallSquare(x, y);
        hitAreas[8] = createLargeSquare(x, y);
        // 15 deg
        angle = Math.toRadians(15);
        xComp45 = (int) (radius * Math.cos(angle));
        yComp45 = (int) (radius * Math.sin(angle));
        x = originX + xComp45;
        y = originY - yComp45;
        primaryMarkers[5] = createSmallSquare(x, y);
        markers[5] = createSmallSquare(x, y);
        hitAreas[5] = createLargeSquare(x, y);
        y = originY + yComp45;
        primaryMarkers[7] = createSmallSquare(x, y);
        markers[7] = createSmallSquare(x, y);
        hitAreas[7] = createLargeSquare(x, y);
    }

    /**
     * On Windows the fill diamond is offset by one pixel: its left and top corners are 2 px from
     * the centre and its right and bottom corners 3 px. On other platforms it equals the 3-px
     * outline.
     */
    private Shape createDiamond(int x, int y) {
        if (!PlatformUtil.isWindows()) {
            return createSizedDiamond(x, y, 3);
        }

        GeneralPath p = new GeneralPath();
        int size = 3;
        Point p1 = new Point(x - (size - 1), y);
        Point p2 = new Point(x, y - (size - 1));
        Point p3 = new Point(x + size, y);
        Point p4 = new Point(x, y + size);
        p.append(new Line2D.Double(p1, p2), true);
        p.append(new Line2D.Double(p2, p3), true);
        p.append(new Line2D.Double(p3, p4), true);
        p.append(new Line2D.Double(p4, p1), true);
        return p;
    }

    /**
     * Diamond whose four corners lie size px from (x, y) along each axis.
     */
    private Shape createSizedDiamond(int x, int y, int size) {
        GeneralPath p = new GeneralPath();
        Point p1 = new Point(x - size, y);
        Point p2 = new Point(x, y - size);
        Point p3 = new Point(x + size, y);
        Point p4 = new Point(x, y + size);
        p.append(new Line2D.Double(p1, p2), true);
        p.append(new Line2D.Double(p2, p3), true);
        p.append(new Line2D.Double(p3, p4), true);
        p.append(new Line2D.Double(p4, p1), true);
        return p;
    }

    /**
     * One-pixel square with (x, y) as its bottom-right corner.
     */
    private Shape createSmallSquare(int x, int y) {
        GeneralPath p = new GeneralPath();
        Point p1 = new Point(x - 1, y - 1);
        Point p2 = new Point(x, y - 1);
        Point p3 = new Point(x, y);
        Point p4 = new Point(x - 1, y);
        p.append(new Line2D.Double(p1, p2), true);
        p.append(new Line2D.Double(p2, p3), true);
        p.append(new Line2D.Double(p3, p4), true);
        p.append(new Line2D.Double(p4, p1), true);
        return p;
    }

    /**
     * Square spanning 2 px on each side of (x, y).
     */
    private Shape createLargeSquare(int x, int y) {
        GeneralPath p = new GeneralPath();
        Point p1 = new Point(x - 2, y - 2);
        Point p2 = new Point(x + 2, y - 2);
        Point p3 = new Point(x + 2, y + 2);
        Point p4 = new Point(x - 2, y + 2);
        p.append(new Line2D.Double(p1, p2), true);
        p.append(new Line2D.Double(p2, p3), true);
        p.append(new Line2D.Double(p3, p4), true);
        p.append(new Line2D.Double(p4, p1), true);
        return p;
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    /**
     * Only an enabled, left-button press starts a drag; on Mac a Ctrl-press is ignored too. The
     * press point is selected at once, so a simple click picks an angle.
     */
    public void mousePressed(MouseEvent e) {
        if (!isEnabled()) {
            return;
        }
        if (!SwingUtilities.isLeftMouseButton(e)) {
            return;
        }
        if (PlatformUtil.isMac() && ((e.getModifiers() & InputEvent.CTRL_MASK) != 0)) {
            return;
        }
        dragging = true;
        setDragX(e.getX());
        setDragY(e.getY());
        selectFromDrag();
    }

    /**
     * Clamping to originX means a pointer left of the centre is treated as lying on the vertical
     * axis, and selectFromDrag then yields exactly +90 or -90.
     */
    private void setDragX(int x) {
        dragX = Math.max(originX, x);
    }

    private void setDragY(int y) {
        dragY = y;
    }

    private void initGeometry() {
        if (!initialized) {
            // The centre sits half a text height plus one pixel from the left edge, at mid-height.
            originX = (textHeight / 2) + 1;
            originY = (getSize().height) / 2;
            initialized = true;
        }
    }

    /**
     * Cases are tried in order: on the horizontal axis gives 0; on the vertical axis (including
     * clamped left-side points) gives +/-90; inside a marker's hit area snaps to that marker;
     * otherwise the angle comes from atan2.
     */
    private void selectFromDrag() {
        if (dragY == originY) {
            applyAngle(0);
            return;
        }
        if (dragX == originX) {
            if (dragY > originY) {
                applyAngle(-90);
            } else {
                applyAngle(90);
            }
            return;
        }
        highlightedIndex = hitTestIndex(dragX, dragY);
        if (highlightedIndex > -1) {
            applyAngle(ANGLES[highlightedIndex]);
            return;
        }
        // yComponent is the unsigned vertical distance from the centre, which keeps atan2 in
        // 0..90. The sign is restored below.
        int yComponent;
        if (dragY > originY) {
            yComponent = (dragY - originY);
        } else if (dragY >= 0) {
            yComponent = (originY - dragY);
        } else {
            yComponent = (originY + Math.abs(dragY));
        }
        int xComponent = dragX - originX;
        // The cast truncates toward zero. For example, with origin (8,64) and drag (38,34), both
        // components are 30, atan2 gives 45, and indexForAngle highlights index 3. A result such
        // as 44.9 becomes 44 and highlights nothing.
        int angle = (int) ((Math.atan2(yComponent, xComponent) * 180) / Math.PI);
        if (dragY > originY) // angles below the centre are negative
        {
            angle = -angle;
        }
        applyAngle(angle);
    }

    /**
     * User-driven change. The event fires only when the angle differs, with the old value
     * (possibly Integer.MIN_VALUE) and the new one.
     */
    private void applyAngle(int angle) {
        setTextHidden(false);
        // Recomputes the highlight from the final angle, so an angle between markers clears the
        // red marker that hitTestIndex may have set.
        indexForAngle(angle);
        if (angle != selectedAngle) {
            int oldSelectedAngle = selectedAngle;
            selectedAngle = angle;
            changeSupport.firePropertyChange("change", oldSelectedAngle, angle);
            repaint();
        }
    }

    /**
     * Sets the angle from code. Unlike applyAngle, it fires no property event; it only repaints
     * when the value changes.
     */
    public void setSelectedAngle(int angle) {
        setTextHidden(false);
        indexForAngle(angle);
        if (angle != selectedAngle) {
            selectedAngle = angle;
            repaint();
        }
    }

    /**
     * Linear search over ANGLES. Any value not in the table, such as 37 or 120, leaves
     * highlightedIndex at -1.
     */
    private void indexForAngle(int angle) {
        for (int i = 0; i < ANGLES.length; i++) {
            if (ANGLES[i] == (angle)) {
                highlightedIndex = i;
                return;
            }
        }
        highlightedIndex = -1;
    }

    /**
     * Returns the first marker, in ANGLES order, whose enlarged hit area contains the point, or -1
     * if none does.
     */
    private int hitTestIndex(int x, int y) {
        for (int i = 0; i < hitAreas.length; i++) {
            if (hitAreas[i].contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    public void mouseReleased(MouseEvent e) {
        // Ends the drag for a release of any button.
        dragging = false;
    }

    public void mouseDragged(MouseEvent e) {
        if (dragging) {
            setDragX(e.getX());
            setDragY(e.getY());
            selectFromDrag();
        }
    }

    public void mouseMoved(MouseEvent e) {
    }

    /**
     * Callers register PropertyChangeListeners here to receive the "change" events with the old
     * and new angle.
     */
    public PropertyChangeSupport getChangeSupport() {
        return changeSupport;
    }
}
