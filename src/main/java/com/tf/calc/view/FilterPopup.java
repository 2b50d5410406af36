package com.tf.calc.view;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

import com.tf.calc.ctrl.pivot.PivotController;
import com.tf.calc.doc.CalcStrings;
import com.tf.calc.doc.pivot.PivotField;

/**
 * The item filter popup of a pivot field: a box for each item, ticked while the item is shown. OK hides the items
 * whose box is cleared, and the table is written again without them; OK is greyed while no box is ticked.
 */
public class FilterPopup {
    private final CalcBookView bookView;

    /** @param bookView the view the popup belongs to */
    public FilterPopup(CalcBookView bookView) {
        this.bookView = bookView;
    }

    /**
     * Shows the items of the tree passed as "tree root" at a point of the "invoker" component, for the field
     * "pivot field index" of the table of the controller passed as "source (pivottable or autofilter)".
     * @param mode 0 for a pivot field
     * @param x    the x of the point
     * @param y    the y of the point
     * @param args the arguments, by name
     */
    public void show(int mode, int x, int y, PopupArguments args) {
        FilterTreeNode root = (FilterTreeNode) args.get("tree root");
        PivotController ctl = (PivotController) args.get("source (pivottable or autofilter)");
        int index = (Integer) args.get("pivot field index");
        Component invoker = (Component) args.get("invoker");
        JPopupMenu menu = new JPopupMenu(String.valueOf(root.getUserObject()));
        JButton ok = new JButton(CalcStrings.getString("ID_FILTER_POPUP_OK"));
        JButton cancel = new JButton(CalcStrings.getString("ID_FILTER_POPUP_CANCEL"));
        JPanel items = new JPanel(new GridLayout(0, 1));
        List<JCheckBox> boxes = new ArrayList<>();
        for (int i = 0; i < root.getChildCount(); i++) {
            FilterTreeNode node = (FilterTreeNode) root.getChildAt(i);
            JCheckBox box = new JCheckBox(String.valueOf(node.getUserObject()), node.isChecked());
            box.addItemListener(e -> ok.setEnabled(boxes.stream().anyMatch(JCheckBox::isSelected)));
            boxes.add(box);
            items.add(box);
        }
        ok.addActionListener(e -> {
            PivotField field = ctl.getFieldContainer().getField(index);
            for (int i = 0; i < boxes.size(); i++) {
                ((FilterTreeNode) root.getChildAt(i)).setChecked(boxes.get(i).isSelected());
                field.getItem(i).setHidden(!boxes.get(i).isSelected());
            }
            menu.setVisible(false);
            ctl.getFieldContainer().update();
            bookView.updateView();
            if (invoker != null) {
                invoker.repaint();
            }
        });
        cancel.addActionListener(e -> menu.setVisible(false));
        JScrollPane scroll = new JScrollPane(items);
        scroll.setBorder(BorderFactory.createEtchedBorder());
        scroll.setPreferredSize(new java.awt.Dimension(180, Math.min(200, items.getPreferredSize().height + 4)));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        JPanel content = new JPanel(new BorderLayout());
        content.setBorder(BorderFactory.createEmptyBorder(4, 4, 0, 4));
        content.add(scroll, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        menu.add(content);
        menu.show(invoker != null ? invoker : bookView, x, y);
    }
}
