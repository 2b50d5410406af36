package com.tf.calc.view.dlg;

/**
 * The helper task for focus book-view.
 */
class FocusBookViewTask implements Runnable {
    
    final AutoCorrectInstaller bookDialog;

    /**
     * Constructs an instance.
     * 
     * @param bookDialog the owning dialog.
     */
    FocusBookViewTask(AutoCorrectInstaller bookDialog) {
        this.bookDialog = bookDialog;
    }
    
    /** {@inheritDoc} */
    public void run() {
        // Moves keyboard focus back to the book view reached through the owning dialog.
        AutoCorrectInstaller.getView(this.bookDialog).getBookView().requestFocus();
    }
}
