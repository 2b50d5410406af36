package com.tf.xcom.install;

/**
 * A task run by {@link ProgressDialogRunner}.
 */
public interface ProgressTask {
    /** Runs the task: the spelling check. */
    void runSpellCheck();
}
