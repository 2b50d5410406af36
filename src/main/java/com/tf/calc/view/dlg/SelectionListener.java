package com.tf.calc.view.dlg;

/**
 * Listener notified when an item is selected.
 */
public interface SelectionListener {
	
	/**
	 * Called when an item is selected.
	 * @param controlID id of the selected control
	 */
	public void onSelect(int controlID);

}
