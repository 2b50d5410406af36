package com.tf.cvcalc.view;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * The keys that move or extend the sheet's selection from a reference field. Each action finds
 * the {@link SelectionManipulationImpl} in the field's client property of that name; its
 * accelerator is the key {@link KeyBindingsManager} binds.
 */
public final class SelectionActions {
    /** Rows or columns a page key moves. */
    private static final int PAGE = 20;
    /** Far enough to reach the sheet's edge. */
    private static final int FAR = 1 << 20;
    /** Every action, in the order declared. */
    static final List<Action> ALL = new ArrayList<>();

    /** Up one row. */
    public static final Action MOVE_UP = act("selectionUp", "UP", -1, 0, false);
    /** Down one row. */
    public static final Action MOVE_DOWN = act("selectionDown", "DOWN", 1, 0, false);
    /** Left one column. */
    public static final Action MOVE_LEFT = act("selectionLeft", "LEFT", 0, -1, false);
    /** Right one column. */
    public static final Action MOVE_RIGHT = act("selectionRight", "RIGHT", 0, 1, false);
    /** Extends up one row. */
    public static final Action EXTEND_UP = act("extendUp", "shift UP", -1, 0, true);
    /** Extends down one row. */
    public static final Action EXTEND_DOWN = act("extendDown", "shift DOWN", 1, 0, true);
    /** Extends left one column. */
    public static final Action EXTEND_LEFT = act("extendLeft", "shift LEFT", 0, -1, true);
    /** Extends right one column. */
    public static final Action EXTEND_RIGHT = act("extendRight", "shift RIGHT", 0, 1, true);
    /** Up one page. */
    public static final Action PAGE_UP = act("pageUp", "PAGE_UP", -PAGE, 0, false);
    /** Down one page. */
    public static final Action PAGE_DOWN = act("pageDown", "PAGE_DOWN", PAGE, 0, false);
    /** Left one page. */
    public static final Action PAGE_LEFT = act("pageLeft", "alt PAGE_UP", 0, -PAGE, false);
    /** Right one page. */
    public static final Action PAGE_RIGHT = act("pageRight", "alt PAGE_DOWN", 0, PAGE, false);
    /** Extends up one page. */
    public static final Action EXTEND_PAGE_UP = act("extendPageUp", "shift PAGE_UP", -PAGE, 0, true);
    /** Extends down one page. */
    public static final Action EXTEND_PAGE_DOWN = act("extendPageDown", "shift PAGE_DOWN", PAGE, 0, true);
    /** Extends left one page. */
    public static final Action EXTEND_PAGE_LEFT = act("extendPageLeft", "shift alt PAGE_UP", 0, -PAGE, true);
    /** Extends right one page. */
    public static final Action EXTEND_PAGE_RIGHT = act("extendPageRight", "shift alt PAGE_DOWN", 0, PAGE, true);
    /** To the top edge. */
    public static final Action JUMP_UP = act("jumpUp", "ctrl UP", -FAR, 0, false);
    /** To the bottom edge. */
    public static final Action JUMP_DOWN = act("jumpDown", "ctrl DOWN", FAR, 0, false);
    /** To the left edge. */
    public static final Action JUMP_LEFT = act("jumpLeft", "ctrl LEFT", 0, -FAR, false);
    /** To the right edge. */
    public static final Action JUMP_RIGHT = act("jumpRight", "ctrl RIGHT", 0, FAR, false);
    /** Extends to the top edge. */
    public static final Action EXTEND_JUMP_UP = act("extendJumpUp", "ctrl shift UP", -FAR, 0, true);
    /** Extends to the bottom edge. */
    public static final Action EXTEND_JUMP_DOWN = act("extendJumpDown", "ctrl shift DOWN", FAR, 0, true);
    /** Extends to the left edge. */
    public static final Action EXTEND_JUMP_LEFT = act("extendJumpLeft", "ctrl shift LEFT", 0, -FAR, true);
    /** Extends to the right edge. */
    public static final Action EXTEND_JUMP_RIGHT = act("extendJumpRight", "ctrl shift RIGHT", 0, FAR, true);
    /** To the first column. */
    public static final Action MOVE_HOME = act("selectionHome", "HOME", 0, -FAR, false);
    /** Extends to the first column. */
    public static final Action EXTEND_HOME = act("extendHome", "shift HOME", 0, -FAR, true);
    /** To cell A1. */
    public static final Action MOVE_TO_START = act("selectionStart", "ctrl HOME", -FAR, -FAR, false);
    /** To the last used cell. */
    public static final Action MOVE_TO_END = new AbstractAction("selectionEnd") {
        @Override
        public void actionPerformed(ActionEvent e) {
            SelectionManipulationImpl m = manipulation(e);
            if (m != null) {
                m.moveToEnd();
            }
        }
    };

    static {
        MOVE_TO_END.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke("ctrl END"));
        ALL.add(MOVE_TO_END);
    }

    private SelectionActions() {
    }

    private static SelectionManipulationImpl manipulation(ActionEvent e) {
        Object src = e.getSource();
        return src instanceof JComponent
                ? (SelectionManipulationImpl) ((JComponent) src).getClientProperty("SelectionManipulationImpl") : null;
    }

    private static Action act(String name, String key, int dRow, int dCol, boolean extend) {
        Action a = new AbstractAction(name) {
            @Override
            public void actionPerformed(ActionEvent e) {
                SelectionManipulationImpl m = manipulation(e);
                if (m != null) {
                    m.move(dRow, dCol, extend);
                }
            }
        };
        a.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(key));
        ALL.add(a);
        return a;
    }
}
