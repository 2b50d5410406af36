package com.tf.calc.view.dlg;

/**
 * Applies replacements, given in source text positions, to a text whose
 * length changes with every replacement.
 */
class OffsetTrackingText {
    // Becomes new text with recorded changes.
    private String text;
    
    // corresponds to source text recorded changes processed
    private int  sourceOffset;
    
    // corresponds to destination text changes made
    private int  editOffset;
    final SpellCheckController owner;
    
	OffsetTrackingText(final SpellCheckController owner,
	final String origText) {
        this.owner = owner;
        sourceOffset = 0;
        editOffset = 0;
        text = origText;
    }
    final String getText() {
        return text;
    }
    // Every range to be modified must be added in increasing order
    final void deleteRange(int startPos, int delCount) {
        // Below is a mini-StringBuffer.insert/delete
        String beforeStart = text.substring(0, startPos);
        // Positions here are in the current, already edited text.
        String afterEnd = text.substring(startPos+delCount);
        text = beforeStart + afterEnd;        
    }
    // Every different range to be modified must be added in increasing order
    final void insertText(int insertPos, String addStr) {
        // Below is a mini-StringBuffer.insert/delete
        String beforeStart = text.substring(0, insertPos);
        String afterEnd = text.substring(insertPos);
        text = beforeStart + addStr + afterEnd;        
    }
    // Every different range to be modified must be added in increasing order    
    final void replaceRange(int startPos, int delCount, String addStr) {
        // Below is a mini-StringBuffer.replace
        int actualOffset = editOffset + (startPos - sourceOffset);
        deleteRange(actualOffset, delCount);
        insertText(actualOffset, addStr);
        // Later calls must start at or after sourceOffset.
        editOffset = actualOffset + addStr.length();
        sourceOffset = startPos + delCount;
    }
}
