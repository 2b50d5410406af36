package com.tf.calc.view.chart;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.data.category.DefaultCategoryDataset;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.action.CalcActions;
import com.tf.calc.view.util.MessageUtil;
import com.tf.cvcalc.doc.CellData;
import com.tf.cvcalc.doc.formula.FormulaEngine;
import com.tf.cvcalc.doc.formula.FormulaException;

/**
 * A chart lying over the grid of a book view: it draws its {@link ChartModel} as a column chart,
 * shows only while its sheet is active, is selected and moved with the mouse, and offers the
 * chart menu on a right click.
 */
public class ChartView extends JComponent {
    private final ChartModel model;
    private final CalcBookView bookView;
    private boolean selected;
    private Point dragStart;

    /**
     * @param model    the chart
     * @param bookView the view whose grid holds the chart
     */
    public ChartView(ChartModel model, CalcBookView bookView) {
        this.model = model;
        this.bookView = bookView;
        model.setView(this);
        model.addChangeListener(e -> repaint());
        MouseAdapter mouse = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                select();
                dragStart = e.getPoint();
                popup(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                popup(e);
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                setLocation(getX() + e.getX() - dragStart.x, getY() + e.getY() - dragStart.y);
            }
        };
        addMouseListener(mouse);
        addMouseMotionListener(mouse);
    }

    private void popup(MouseEvent e) {
        if (e.isPopupTrigger()) {
            CalcActions.createChartMenu().show(this, e.getX(), e.getY());
        }
    }

    /**
     * Inserts a column chart of the selected block of the active sheet, right of the block, and
     * selects it; tells the user when the block holds nothing to plot.
     * @param bookView the view
     * @return the new chart, or null
     */
    public static ChartView insert(CalcBookView bookView) {
        CalcSheet sheet = bookView.getActiveSheet();
        CellData r = sheet.getSelection().getCurrentRange();
        ChartModel model = new ChartModel(sheet);
        try {
            model.setSourceRange(FormulaEngine.quoteSheetName(sheet.getSheetName()) + "!"
                    + FormulaEngine.toRangeText(r, true));
        } catch (FormulaException e) {
            throw new IllegalStateException(e);
        }
        boolean numbers = false;
        for (int row = r.getFirstRow(); row <= r.getLastRow(); row++) {
            for (int c = r.getFirstColumn(); c <= r.getLastColumn(); c++) {
                numbers |= sheet.getValue(row, c) instanceof Double;
            }
        }
        if (!numbers || model.getSeries().isEmpty()) {
            MessageUtil.showMessage("ID_MSG_CHART_NO_DATA", JOptionPane.WARNING_MESSAGE);
            return null;
        }
        ChartView view = new ChartView(model, bookView);
        int x = 0;
        for (int c = 0; c <= r.getLastColumn(); c++) {
            x += sheet.getColumnWidth(c);
        }
        int y = 0;
        for (int row = 0; row < r.getFirstRow(); row++) {
            y += sheet.getRowHeight(row);
        }
        view.setBounds(x + 20, y, 420, 280);
        bookView.getSheetComponent().add(view, 0);
        view.select();
        return view;
    }

    /**
     * @param bookView a view
     * @return the selected chart of its active sheet, or null
     */
    public static ChartView getSelected(CalcBookView bookView) {
        for (Component c : bookView.getSheetComponent().getComponents()) {
            if (c instanceof ChartView && ((ChartView) c).selected && ((ChartView) c).isOnActiveSheet()) {
                return (ChartView) c;
            }
        }
        return null;
    }

    /** Makes this the selected chart of its view. */
    public void select() {
        for (Component c : bookView.getSheetComponent().getComponents()) {
            if (c instanceof ChartView) {
                ((ChartView) c).selected = c == this;
                c.repaint();
            }
        }
    }

    /** @param selected false to deselect this chart */
    public void setSelected(boolean selected) {
        this.selected = selected;
        repaint();
    }

    /** @return the chart this view draws */
    public ChartModel getModel() {
        return model;
    }

    private boolean isOnActiveSheet() {
        return bookView.getActiveSheet() == model.getSheet();
    }

    @Override
    public boolean contains(int x, int y) {
        return isOnActiveSheet() && super.contains(x, y);
    }

    @Override
    protected void paintComponent(Graphics g) {
        if (!isOnActiveSheet()) {
            return;
        }
        Graphics2D g2 = (Graphics2D) g.create();
        createChart().draw(g2, new Rectangle2D.Double(0, 0, getWidth(), getHeight()));
        g2.setColor(selected ? new Color(0x3366CC) : Color.GRAY);
        g2.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
        if (selected) {
            g2.drawRect(1, 1, getWidth() - 3, getHeight() - 3);
        }
        g2.dispose();
    }

    /** Builds the drawing of the model: its enabled series, title, data labels and gap width. */
    private JFreeChart createChart() {
        DefaultCategoryDataset data = new DefaultCategoryDataset();
        for (ChartModel.Series s : model.getSeries()) {
            if (!s.isEnabled()) {
                continue;
            }
            try {
                double[] v = model.getValues(s);
                String[] names = model.getCategoryNames(v.length);
                for (int i = 0; i < v.length; i++) {
                    data.addValue(v[i], s.getName(), names[i]);
                }
            } catch (FormulaException e) {
                // a series whose reference no longer reads is left out
            }
        }
        String title = model.getTitle();
        JFreeChart chart = ChartFactory.createBarChart(title == null || title.isEmpty() ? null : title, null, null, data);
        CategoryPlot plot = chart.getCategoryPlot();
        double gap = model.getGapWidth() / 100.0;
        plot.getDomainAxis().setCategoryMargin(gap / (1 + gap));
        plot.getRangeAxis().setUpperMargin(0.1);
        BarRenderer renderer = (BarRenderer) plot.getRenderer();
        renderer.setItemMargin(0);
        renderer.setDefaultItemLabelGenerator(new StandardCategoryItemLabelGenerator());
        renderer.setDefaultItemLabelsVisible(model.isDataLabels());
        return chart;
    }
}
