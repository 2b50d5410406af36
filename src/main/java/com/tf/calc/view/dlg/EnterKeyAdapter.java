/*
 * Calls the insert-function dialog's onOk whenever a pressed key reports the Enter key code; other
 * keys are ignored.
 */
package com.tf.calc.view.dlg;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Listener for the enter key. */
class EnterKeyAdapter extends KeyAdapter {
  final InsertFunctionDialog dialog;

  EnterKeyAdapter(InsertFunctionDialog dialog) {
    this.dialog = dialog;
  }

  public void keyPressed(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
      dialog.onOk();
    }
  }
}
