package com.tf.calc.view.dlg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;

import javax.swing.JPanel;
import javax.swing.JPasswordField;

import com.tf.calc.view.CalcSheetView;
import com.tf.common.control.TFMultiLineLabel;
import com.tf.cvcalc.view.dlg.BaseDialog;

/**
 * The PasswordConfirmDialog asks the user to enter a password again.
 */
public class PasswordConfirmDialog extends BaseDialog implements ActionListener, KeyListener {

    /**
     * A password field.
     */
    private JPasswordField passwordField;
    /**
     * Null until readPassword runs. Holds the field contents as of the last action event.
     */
    private char[] password;

    /**
     * Only onOk sets this to true.
     */
    boolean confirmed;

    /**
     * Constructs a dialog.
     * 
     * @param view
     *            The sheet view.
     * @param modal
     *            flag for a modal dialog box.
     */
    public PasswordConfirmDialog(CalcSheetView view, boolean modal) {
        super(view, modal);
    }

    /**
     * Adds listeners.
     */
    @Override
    protected void addListeners() {
        super.addListeners();
        addKeyListener(this);
        passwordField.addActionListener(this);
        addWindowListener(new PasswordFocusOnOpenListener(this));
    }

    /**
     * Clear the password.
     */
    protected void clearPassword() {
        // Clears only the field. The array from readPassword is kept until the next read.
        passwordField.setText("");
    }

    /**
     * Loads resources.
     */
    protected void loadResources() {
        loadLayout("com/tf/calc/view/resources/ConfirmPassword.ui", "com.tf.calc.doc.resources.dlg.CalcDialogResource",
                getClass().getClassLoader());
    }

    /**
     * @see com.tf.cvcalc.view.dlg.BaseDialog#actionPerformed(ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent ae) {
        super.actionPerformed(ae);
        // Enter in the password field presses OK
        if (ae.getSource() == passwordField) {
            okButton.doClick();
        }
        // The password is captured on every action, so getPassword reflects the field at the last
        // action, not at close.
        readPassword();
    }

    /**
     * Initializes components.
     */
    protected void initComponents() {
        passwordField = (JPasswordField)getControl("IDC_CONFIRMPASSWORD_PASSWORD");
        
        JPanel notice = (JPanel)getControl("IDC_CONFIRMPASSWORD_NOTICE");
        TFMultiLineLabel label = new TFMultiLineLabel(notice, (byte)-1);
        notice.add(label);
        label.setText(getString("IDS_CONFIRMPASSWORD_NOTICE"));
    }

    /**
     * @see com.tf.cvcalc.view.dlg.BaseDialog#onCancel()
     */
    protected void onCancel() {
        confirmed = false;
        setVisible(false);
        dispose();
    }

    /**
     * @see com.tf.cvcalc.view.dlg.BaseDialog#onOk()
     */
    protected void onOk() {
        confirmed = true;
        // The book view is repainted only when a non-empty password was read.
        if (hasPassword()) {
            CalcSheetView docView =  (CalcSheetView) getParentFrame();
            docView.getBookView().repaint();
        }
        setVisible(false);
        dispose();
    }

    /**
     * Determines if the OK button is clicked.
     * 
     * @return true if the OK button is clicked, otherwise false.
     */
    boolean isConfirmed() {
        return confirmed;
    }

    /**
     * Reads the contents of the password field.
     */
    void readPassword() {
        password = passwordField.getPassword();
    }

    /**
     * Returns the contents of the password field.
     * 
     * @return the contents of the password field.
     */
    char[] getPassword() {
        return password;
    }

    /**
     * Returns whether a password is entered.
     * 
     * @return whether a password is entered.
     */
    public final boolean hasPassword() {
        // A null array and an empty array both count as no password.
        if (password == null) {
            return false;
        } else if (password.length == 0) {
            return false;
        }
        return true;
    }

    static JPasswordField getPasswordField(PasswordConfirmDialog dialog) {
        return dialog.passwordField;
    }
}
