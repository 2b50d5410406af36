package com.tf.xcom.install;

/**
 * Part of a plain stand-in for the installer and its progress runner, which live outside this program.
 * A task run by {@link ProgressDialogRunner}.
 */
public interface ProgressTask {
    /** Runs the task: the spelling check. */
    void runSpellCheck();
}
