package com.tf.common.util;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.text.JTextComponent;

/**
 * Builds a component tree from a .ui layout: "title KEY" names the title, each "row TYPE ID [KEY] | …"
 * line is one row of controls, left to right. A simple type is a javax.swing class, a dotted one
 * is made with its no-argument constructor. The id "-" leaves a control unnamed; the key's text
 * from the bundle goes on the control, or around a panel as its titled border. Lists, text areas,
 * tables and trees are placed in a scroll pane. "in ID" sends the rows that follow into the control
 * ID: a panel takes them as its rows, a scroll pane shows the row's control, a tabbed pane makes a
 * tab of each control, titled by its key; "in -" returns to the dialog's own rows.
 */
public final class UiLoader {
    /** The panel that holds the rows. */
    private final JPanel root = new JPanel(new GridBagLayout());
    /** The controls by id. */
    private final Map<String, Component> controls = new HashMap<>();
    /** The title's text, or null. */
    private String title;

    private UiLoader() {
    }

    /**
     * Reads a layout.
     * @param path      the layout's resource path
     * @param resources the bundle of its texts
     * @param loader    the class loader that finds the layout and the controls' classes
     * @return the loaded layout
     */
    public static UiLoader load(String path, StringResource resources, ClassLoader loader) {
        UiLoader ui = new UiLoader();
        InputStream in = loader.getResourceAsStream(path);
        if (in == null) {
            throw new IllegalArgumentException("No layout " + path);
        }
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            JComponent target = ui.root;
            Map<JComponent, Integer> rows = new HashMap<>();
            while ((line = r.readLine()) != null) {
                line = line.trim();
                if (line.startsWith("title ")) {
                    ui.title = resources.getString(line.substring(6).trim());
                } else if (line.startsWith("in ")) {
                    String id = line.substring(3).trim();
                    target = id.equals("-") ? ui.root : (JComponent) ui.controls.get(id);
                } else if (line.startsWith("row ")) {
                    int row = rows.merge(target, 1, Integer::sum) - 1;
                    ui.addRow(target, row, line.substring(4), resources, loader);
                }
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("Cannot read layout " + path, e);
        }
        return ui;
    }

    private void addRow(JComponent target, int index, String spec, StringResource resources, ClassLoader loader) {
        JPanel row = new JPanel(new GridBagLayout());
        boolean grows = false;
        boolean filled = false;
        int x = 0;
        for (String item : spec.split("\\|")) {
            String[] w = item.trim().split("\\s+");
            Component c = create(w[0], loader);
            if (w.length > 1 && !w[1].equals("-")) {
                c.setName(w[1]);
                controls.put(w[1], c);
            }
            String text = w.length > 2 ? resources.getString(w[2]) : null;
            if (target instanceof JTabbedPane) {
                ((JTabbedPane) target).addTab(text, c);
                continue;
            }
            if (target instanceof JScrollPane) {
                ((JScrollPane) target).setViewportView(c);
                return;
            }
            if (text != null) {
                if (c instanceof AbstractButton) {
                    ((AbstractButton) c).setText(text);
                } else if (c instanceof JLabel) {
                    ((JLabel) c).setText(text);
                } else if (c instanceof JTextComponent) {
                    ((JTextComponent) c).setText(text);
                } else if (c instanceof JComponent) {
                    ((JComponent) c).setBorder(BorderFactory.createTitledBorder(text));
                }
            }
            boolean wide = c instanceof JList || c instanceof JTextArea || c instanceof JTable || c instanceof JTree;
            Component placed = wide ? new JScrollPane(c) : c;
            boolean fill = wide || c instanceof JPanel || c instanceof JTextComponent || c instanceof JScrollPane
                    || c instanceof javax.swing.JComboBox || c instanceof JTabbedPane;
            filled |= fill;
            grows |= wide || c instanceof JScrollPane || c instanceof JTabbedPane || c instanceof JPanel;
            GridBagConstraints g = new GridBagConstraints();
            g.gridx = x++;
            g.insets = new Insets(3, 3, 3, 3);
            g.weightx = fill ? 1 : 0;
            g.weighty = 1;
            g.fill = fill ? GridBagConstraints.BOTH : GridBagConstraints.NONE;
            g.anchor = GridBagConstraints.WEST;
            row.add(placed, g);
        }
        if (target instanceof JTabbedPane) {
            return;
        }
        if (!filled) {
            GridBagConstraints glue = new GridBagConstraints();
            glue.gridx = x;
            glue.weightx = 1;
            row.add(javax.swing.Box.createHorizontalGlue(), glue);
        }
        GridBagConstraints g = new GridBagConstraints();
        g.gridy = index;
        g.weightx = 1;
        g.weighty = grows ? 1 : 0;
        g.fill = GridBagConstraints.BOTH;
        if (!(target.getLayout() instanceof GridBagLayout)) {
            target.setLayout(new GridBagLayout());
        }
        target.add(row, g);
    }

    @SuppressWarnings("unchecked")
    private static Component create(String type, ClassLoader loader) {
        String name = type.contains(".") ? type : "javax.swing." + type;
        try {
            Component c = (Component) Class.forName(name, true, loader).getDeclaredConstructor().newInstance();
            if (c instanceof JList) {
                ((JList<Object>) c).setModel(new javax.swing.DefaultListModel<>());
            }
            return c;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot make control " + type, e);
        }
    }

    /** @return the panel that holds the rows */
    public JPanel getRoot() {
        return root;
    }

    /** @return the controls by id */
    public Map<String, Component> getControls() {
        return controls;
    }

    /** @return the title's text, or null when the layout names none */
    public String getTitle() {
        return title;
    }
}
