package com.tf.calc.view.dlg;

/**
 * The helper task for focus book-view.
 */
class FocusBookViewTask implements Runnable {
    
    final AutoCorrectInstaller installer;

    /**
     * Constructs an instance.
     * 
     * @param installer the installer whose view gets the focus.
     */
    FocusBookViewTask(AutoCorrectInstaller installer) {
        this.installer = installer;
    }
    
    /** {@inheritDoc} */
    public void run() {
        // Moves keyboard focus back to the book view reached through the installer.
        AutoCorrectInstaller.getView(this.installer).getBookView().requestFocus();
    }
}
