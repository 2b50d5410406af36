package com.tf.cvcalc.doc;

/**
 * A formula's reference to a block of cells; its target is marked dirty while the block changes.
 */
public class Reference {
    private final Target target = new Target();

    /** @return what the reference points at */
    public Target getTarget() {
        return target;
    }

    /**
     * What a reference points at.
     */
    public static class Target {
        private boolean dirty;

        /** @param dirty true while the cells pointed at change */
        public void setDirty(boolean dirty) {
            this.dirty = dirty;
        }
    }
}
