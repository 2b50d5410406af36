package com.tf.cvcalc.view.dlg;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.WindowConstants;

import com.tf.common.util.LayoutResources;
import com.tf.common.util.StringResource;
import com.tf.common.util.UiLoader;
import com.tf.cvcalc.view.ParentFrame;

/**
 * The base of the program's dialogs. Its constructor runs {@link #loadResources()},
 * {@link #initComponents()} and {@link #addListeners()}, finds the IDC_OK and IDC_CANCEL buttons
 * and routes their clicks to {@link #onOk()} and {@link #onCancel()}; it does not show the dialog.
 */
public abstract class BaseDialog extends JDialog implements ActionListener, KeyListener {
    /** The background of a selected entry of a list without the focus. */
    protected static final Color highlightColor = new Color(0xD4D4D4);
    /** The OK button of the layout, or null. */
    protected JButton okButton;
    /** The Cancel button of the layout, or null. */
    protected JButton cancelButton;
    private final LayoutResources layout = new LayoutResources();
    private final int dialogType;

    /**
     * @param owner the window the dialog belongs to
     * @param modal true for a modal dialog
     */
    public BaseDialog(ParentFrame owner, boolean modal) {
        this(owner, modal, 0);
    }

    /**
     * @param owner the window the dialog belongs to
     * @param modal true for a modal dialog
     * @param type  a kind the subclass tells apart, see {@link #getDialogType()}
     */
    public BaseDialog(ParentFrame owner, boolean modal, int type) {
        super(owner, modal);
        this.dialogType = type;
        loadResources();
        okButton = (JButton) getControl("IDC_OK");
        cancelButton = (JButton) getControl("IDC_CANCEL");
        initComponents();
        addListeners();
        for (AbstractButton b : new AbstractButton[] {okButton, cancelButton}) {
            if (b != null && !Arrays.asList(b.getActionListeners()).contains(this)) {
                b.addActionListener(this);
            }
        }
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                onCancel();
            }
        });
        if (okButton != null) {
            getRootPane().setDefaultButton(okButton);
        }
    }

    /** Loads the dialog's layout, usually with {@link #loadLayout(String, String, ClassLoader)}. */
    protected void loadResources() {
    }

    /** Binds the layout's controls to the dialog's fields. */
    protected void initComponents() {
    }

    /** Adds the dialog's listeners to its controls. */
    protected void addListeners() {
    }

    /** Runs when OK is pressed; closes the dialog. */
    protected void onOk() {
        setVisible(false);
        dispose();
    }

    /** Runs when Cancel is pressed or the window is closed; closes the dialog. */
    protected void onCancel() {
        setVisible(false);
        dispose();
    }

    /** @return the kind given to the constructor */
    public int getDialogType() {
        return dialogType;
    }

    /** @return the window the dialog belongs to */
    public ParentFrame getParentFrame() {
        return (ParentFrame) getOwner();
    }

    /**
     * Loads a .ui layout into the dialog and its bundle as the dialog's strings.
     * @param uiPath     the layout's resource path
     * @param bundleName the bundle's name
     * @param loader     the class loader that finds both
     */
    public void loadLayout(String uiPath, String bundleName, ClassLoader loader) {
        UiLoader ui = layout.load(uiPath, bundleName, loader);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(ui.getRoot(), BorderLayout.CENTER);
        if (ui.getTitle() != null) {
            setTitle(ui.getTitle());
        }
    }

    /**
     * @param id a control's id in the layout
     * @return the control, or null
     */
    public Component getControl(String id) {
        return layout.getControl(id);
    }

    /** @return the strings of the dialog's bundle */
    public StringResource getDialogResource() {
        return layout.getResource();
    }

    /**
     * @param key a key of the dialog's bundle
     * @return its text
     */
    public String getString(String key) {
        return layout.getResource().getString(key);
    }

    /**
     * Routes the OK and Cancel buttons' clicks.
     * @param e the click
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == okButton) {
            onOk();
        } else if (e.getSource() == cancelButton) {
            onCancel();
        }
    }

    @Override
    public void keyPressed(KeyEvent e) {
    }

    @Override
    public void keyReleased(KeyEvent e) {
    }

    @Override
    public void keyTyped(KeyEvent e) {
    }
}
