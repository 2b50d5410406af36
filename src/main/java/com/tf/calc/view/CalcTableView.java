package com.tf.calc.view;

import com.tf.calc.view.chart.ChartView;
import com.tf.cvcalc.view.TableView;
import com.tf.drawing.IShapeList;

/**
 * The view of the active sheet of a {@link CalcBookView}, with the charts lying over its grid.
 */
public class CalcTableView extends TableView {
    private final CalcBookView bookView;

    /** @param bookView the book view */
    public CalcTableView(CalcBookView bookView) {
        super(bookView);
        this.bookView = bookView;
    }

    /** @return the pane the charts lie on: this view, whose grid holds them */
    public CalcTableView getDrawingPane() {
        return this;
    }

    /** @return the charts of the sheet shown, as far as their selection goes: only one is selected at a time */
    public IShapeList getShapeList() {
        ChartView chart = ChartView.getSelected(bookView);
        return new IShapeList() {
            @Override
            public int getSelectedCount() {
                return chart == null ? 0 : 1;
            }

            @Override
            public IShapeList getSelection() {
                return this;
            }

            @Override
            public void setSelected(boolean selected) {
                if (chart != null) {
                    chart.setSelected(selected);
                }
            }
        };
    }
}
