package com.tf.calc.view.dlg;

import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;

/**
 * The 19 pattern buttons of the Patterns tab; picking one repaints the tab's sample.
 */
class TabPageFormatCellsPattern$PatternChooser extends JPanel {
    private final TabPageFormatCellsPattern$PatternButton[] buttons = new TabPageFormatCellsPattern$PatternButton[19];

    /** @param owner the tab whose sample follows the choice */
    TabPageFormatCellsPattern$PatternChooser(TabPageFormatCellsPattern owner) {
        super(new GridLayout(3, 7, 2, 2));
        ButtonGroup group = new ButtonGroup();
        for (int i = 0; i < buttons.length; i++) {
            buttons[i] = new TabPageFormatCellsPattern$PatternButton(owner, i);
            buttons[i].addActionListener(e -> TabPageFormatCellsPattern.getSamplePanel(owner).repaint());
            group.add(buttons[i]);
            add(buttons[i]);
        }
        buttons[0].setSelected(true);
    }

    /** @param position the pattern position to select, 0 to 18 */
    void setSelectedPattern(int position) {
        buttons[position].setSelected(true);
    }

    /** @return the selected pattern position */
    int getSelectedPattern() {
        for (TabPageFormatCellsPattern$PatternButton b : buttons) {
            if (b.isSelected()) {
                return b.getPatternIndex();
            }
        }
        return 0;
    }

    /** @param chooser a chooser @return its selected pattern position */
    static int getSelectedIndex(TabPageFormatCellsPattern$PatternChooser chooser) {
        return chooser.getSelectedPattern();
    }
}
