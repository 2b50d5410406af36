package com.tf.xcom.install;

import javax.swing.JFrame;

/**
 * Part of a plain stand-in for the installer and its progress runner, which live outside this program.
 * Runs a task for a window; the task shows its own dialogs as it goes.
 */
public final class ProgressDialogRunner {
    /** True while a task runs. */
    public static boolean running;

    private ProgressDialogRunner() {
    }

    /**
     * Runs a task at once, on the calling thread.
     * @param task  the task
     * @param owner the window it runs for, or null
     */
    public static void run(ProgressTask task, JFrame owner) {
        task.runSpellCheck();
    }
}
