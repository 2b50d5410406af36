package com.tf.calc.view.dlg;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Listener to request focus for the list when the window opens.
 */
class FocusOnOpenListener extends WindowAdapter {
  final InsertFunctionDialog dialog;

  FocusOnOpenListener(InsertFunctionDialog dialog) {
    this.dialog = dialog;
  }

  /**
   * Focus goes to the function list when the window opens, so keys reach it without a click.
   */
  public void windowOpened(WindowEvent e) {
    InsertFunctionDialog.getFuncList(dialog).requestFocus();
  }
}
