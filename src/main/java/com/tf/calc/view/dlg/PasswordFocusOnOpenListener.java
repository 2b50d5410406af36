/*
 * Moves focus into the password confirmation dialog's password field as soon as that dialog's
 * window opens.
 */
package com.tf.calc.view.dlg;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class PasswordFocusOnOpenListener extends WindowAdapter {
   final PasswordConfirmDialog dialog;

   PasswordFocusOnOpenListener(PasswordConfirmDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void windowOpened(WindowEvent event) {
      PasswordConfirmDialog.getPasswordField(this.dialog).requestFocus();
   }
}
