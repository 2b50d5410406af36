package com.tf.xcom.nspeller;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTextField;

import com.tf.common.i18n.LocaleUtil;
import com.tf.common.util.StringResource;
import com.tf.common.util.UiLoader;

/**
 * Part of the word-list speller, a small stand-in for the spelling component that runs outside this program.
 * The Spelling dialog: shows a word the list lacks with suggestions, and asks what to do with it.
 */
public class SpellingDialog extends JDialog {
    /** The id of the Ignore button. */
    public static final String IGNORE = "IDC_SPELL_IGNORE";
    /** The id of the Change button. */
    public static final String CHANGE = "IDC_SPELL_CHANGE";
    /** The id of the Change All button. */
    public static final String CHANGE_ALL = "IDC_SPELL_CHANGE_ALL";
    /** The id of the Close button. */
    public static final String CLOSE = "IDC_SPELL_CLOSE";
    /** The bundle of the dialog's texts. */
    static final String BUNDLE = "com.tf.xcom.resources.XcomResource";
    private static final long serialVersionUID = 1L;

    private final Map<String, Component> controls;
    private String choice;

    /** @param owner the window the dialog belongs to */
    SpellingDialog(Window owner) {
        super(owner, ModalityType.APPLICATION_MODAL);
        UiLoader ui = UiLoader.load("com/tf/xcom/nspeller/resources/SpellingDlg.ui", resource(),
                SpellingDialog.class.getClassLoader());
        controls = ui.getControls();
        setContentPane(ui.getRoot());
        setTitle(ui.getTitle());
        setDefaultCloseOperation(HIDE_ON_CLOSE);
        ((JTextField) getControl("IDC_SPELL_WORD")).setEditable(false);
        ActionListener press = e -> {
            choice = ((Component) e.getSource()).getName();
            setVisible(false);
        };
        for (String id : new String[] {IGNORE, CHANGE, CHANGE_ALL, CLOSE}) {
            ((AbstractButton) getControl(id)).addActionListener(press);
        }
        JList<?> list = (JList<?>) getControl("IDC_SPELL_SUGGESTIONS");
        list.addListSelectionListener(e -> {
            if (list.getSelectedValue() != null) {
                ((JTextField) getControl("IDC_SPELL_CHANGE_TO")).setText(list.getSelectedValue().toString());
            }
        });
    }

    private static StringResource resource() {
        return StringResource.getBundle(BUNDLE, LocaleUtil.getLocale(), SpellingDialog.class.getClassLoader());
    }

    /** @param key a key of the bundle @return its text */
    static String getString(String key) {
        return resource().getString(key);
    }

    /**
     * @param id a control's id in the layout
     * @return the control, or null
     */
    public Component getControl(String id) {
        return controls.get(id);
    }

    /**
     * Shows a word and waits until the user presses a button.
     * @param word        the word
     * @param suggestions the words offered instead
     * @return the id of the button pressed; {@link #CLOSE} when the window was closed
     */
    String ask(String word, String[] suggestions) {
        ((JTextField) getControl("IDC_SPELL_WORD")).setText(word);
        ((JTextField) getControl("IDC_SPELL_CHANGE_TO")).setText(suggestions.length > 0 ? suggestions[0] : word);
        @SuppressWarnings("unchecked")
        JList<String> list = (JList<String>) getControl("IDC_SPELL_SUGGESTIONS");
        list.setListData(suggestions);
        choice = CLOSE;
        if (!isDisplayable()) {
            pack();
            setLocationRelativeTo(getOwner());
        }
        setVisible(true);
        return choice;
    }

    /** @return the text of the Change to field */
    String getChangeTo() {
        return ((JTextField) getControl("IDC_SPELL_CHANGE_TO")).getText();
    }
}
