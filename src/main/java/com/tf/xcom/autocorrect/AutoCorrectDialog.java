package com.tf.xcom.autocorrect;

import java.awt.Component;
import java.awt.Window;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import com.tf.common.i18n.LocaleUtil;
import com.tf.common.util.StringResource;
import com.tf.common.util.UiLoader;

/**
 * Part of the AutoCorrect table, a small stand-in for the AutoCorrect component that runs outside this program.
 * The AutoCorrect dialog: a list of replacements, with fields to add, change and delete one.
 * OK keeps the edited table, Cancel drops it.
 */
public class AutoCorrectDialog extends JDialog {
    private static final long serialVersionUID = 1L;
    private static final String ARROW = " \u2192 ";

    private final Map<String, Component> controls;
    private final StringResource resource;
    private final Map<String, String> entries;
    private final JList<String> list;

    /**
     * @param owner the window the dialog belongs to
     * @param table the table to edit; a copy is edited
     */
    @SuppressWarnings("unchecked")
    AutoCorrectDialog(Window owner, Map<String, String> table) {
        super(owner, ModalityType.APPLICATION_MODAL);
        entries = new TreeMap<>(table);
        ClassLoader loader = AutoCorrectDialog.class.getClassLoader();
        resource = StringResource.getBundle("com.tf.xcom.resources.XcomResource", LocaleUtil.getLocale(), loader);
        UiLoader ui = UiLoader.load("com/tf/xcom/autocorrect/resources/AutoCorrectDlg.ui", resource, loader);
        controls = ui.getControls();
        setContentPane(ui.getRoot());
        setTitle(ui.getTitle());
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        list = (JList<String>) getControl("IDC_AUTOCORRECT_LIST");
        field("IDC_AUTOCORRECT_REPLACE").setColumns(12);
        field("IDC_AUTOCORRECT_WITH").setColumns(12);
        list.addListSelectionListener(e -> {
            String key = selectedKey();
            if (key != null) {
                field("IDC_AUTOCORRECT_REPLACE").setText(key);
                field("IDC_AUTOCORRECT_WITH").setText(entries.get(key));
            }
        });
        button("IDC_AUTOCORRECT_ADD").addActionListener(e -> add());
        button("IDC_AUTOCORRECT_DELETE").addActionListener(e -> {
            entries.remove(field("IDC_AUTOCORRECT_REPLACE").getText().trim());
            refresh();
        });
        button("IDC_OK").addActionListener(e -> {
            AutoCorrect.getInstance().setTable(entries);
            dispose();
        });
        button("IDC_CANCEL").addActionListener(e -> dispose());
        refresh();
    }

    /**
     * @param id a control's id in the layout
     * @return the control, or null
     */
    public Component getControl(String id) {
        return controls.get(id);
    }

    private JTextField field(String id) {
        return (JTextField) getControl(id);
    }

    private AbstractButton button(String id) {
        return (AbstractButton) getControl(id);
    }

    private String selectedKey() {
        String item = list.getSelectedValue();
        return item == null ? null : item.substring(0, item.indexOf(ARROW));
    }

    /** Adds the fields' entry, or changes the replacement of a word already listed. */
    private void add() {
        String from = field("IDC_AUTOCORRECT_REPLACE").getText().trim();
        if (from.isEmpty() || from.contains(" ")) {
            JOptionPane.showMessageDialog(this, resource.getString("IDS_AUTOCORRECT_NO_TEXT"), getTitle(),
                    JOptionPane.WARNING_MESSAGE);
            return;
        }
        entries.put(from, field("IDC_AUTOCORRECT_WITH").getText());
        refresh();
        field("IDC_AUTOCORRECT_REPLACE").setText("");
        field("IDC_AUTOCORRECT_WITH").setText("");
    }

    private void refresh() {
        list.setListData(entries.entrySet().stream().map(e -> e.getKey() + ARROW + e.getValue()).toArray(String[]::new));
    }
}
