package com.tf.cvcalc.doc;

/**
 * An editor of the condition of a conditional formatting rule.
 */
public interface RuleEditor {
    /** Enables the editor again after a pick and lays it out. */
    void refresh();

    /** @param enabled false to grey the editor while a drag picks a reference */
    void setPanelEnabled(boolean enabled);

    /** Ends what the editor has pending, such as a pick in a reference bar. */
    void commit();
}
