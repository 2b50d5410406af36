/*
 * Adds the tracker's caret listener to the formula editor's text pane when focus is gained and
 * removes it when focus is lost, so caret events reach the tracker only while focused. Each
 * handler looks up the editor again and does nothing when there is none.
 */
package com.tf.calc.view.dlg;

import com.tf.calc.view.CalcMainBean;
import com.tf.calc.view.ui.FormulaEditor;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * If the editor gained focus, set listener on the corresponding editor,
 * or remove listener if the editor lost focus
 */
class CaretFocusListener implements FocusListener {
	final CaretTracker caretTracker;
	
	CaretFocusListener(CaretTracker caretTracker) {
		this.caretTracker = caretTracker;
	}
	
	public void focusGained(FocusEvent evt) {
		CalcMainBean mainBean = (CalcMainBean) caretTracker.getView().getMainBean();
		FormulaEditor edit = mainBean.getFormulaEditor();
		if (edit != null) {
			edit.getTextPane().addCaretListener(CaretTracker.getCaretListener(caretTracker));
		}
	}
	
	public void focusLost(FocusEvent evt) {
		CalcMainBean mainBean = (CalcMainBean) caretTracker.getView().getMainBean();
		FormulaEditor edit = mainBean.getFormulaEditor();
		if (edit != null) {
			// Swing removes a caret listener by equality, so this undoes the add only if
			// getCaretListener returns an equal listener for the same tracker.
			edit.getTextPane().removeCaretListener(CaretTracker.getCaretListener(caretTracker));
		}
	}
}
