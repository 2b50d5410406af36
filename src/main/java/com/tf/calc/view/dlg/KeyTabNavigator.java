package com.tf.calc.view.dlg;

import java.awt.event.KeyEvent;

/**
 * Tab moves focus forward to the font button; Shift+Tab moves it back to the center text.
 */
class KeyTabNavigator implements com.tf.cvcalc.view.ui.text.TabKeyHandler {
   final HeaderFooterDialog owner;

   KeyTabNavigator(HeaderFooterDialog owner) {
      this.owner = owner;
   }

   public void handleTabKey(KeyEvent event) {
      if(event.isShiftDown()) {
         HeaderFooterDialog.getCenterText(this.owner).requestFocus();
      } else {
         HeaderFooterDialog.getFontButton(this.owner).requestFocus();
      }

   }
}
