/*
 * Backs the Patterns tab: a chooser of 19 toggle buttons, a foreground and a background color
 * chooser, and a sample panel that paints the selected pattern in the selected colors. The chooser
 * works in button positions, and PATTERN_CODES translates between a position and the stored
 * pattern code. setValues loads a format and records each value as a baseline for the is...Changed
 * methods. The set...Code and selectPattern methods change the controls without touching those
 * baselines. The nested button and sample classes reach the tab's state through its static
 * accessors and draw through paintPattern.
 */
package com.tf.calc.view.dlg;

import com.tf.calc.view.format.dlg.FormatCellsTabBase;
import com.tf.common.control.TFColorChooser;
import com.tf.common.control.TFToggleButton;
import com.tf.common.layout.FormLayoutConstraints;
import com.tf.cvcalc.base.format.ColorPalette;
import com.tf.cvcalc.base.format.FormatCellsChangeListener;
import com.tf.xcom.pattern.PatternConstants;
import com.tf.xcom.pattern.PatternPainter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The 'Pattern' tab of the 'Format Cells...' dialog.
 * 
 */
public class TabPageFormatCellsPattern extends FormatCellsTabBase
    implements
      PatternConstants,
      FormatCellsChangeListener,
      ItemListener {

  // pattern codes, indexed by the position of the pattern button
  private static final byte[] PATTERN_CODES = new byte[] {
        0,
        1,
        19,
        3,
        26,
        18,
        10,
        45,
        37,
        20,
        28,
        25,
        40,
        13,
        5,
        4,
        12,
        9,
        34,
      };

  /**
   * Holds the selection as a button position, which is also the index into PATTERN_CODES.
   */
  private PatternChooser patternChooser;

  /**
   * Repainted on every color change and every pattern click.
   */
  private PatternSamplePanel samplePanel;

  /**
   * Set by setFormatData, and read by the sample panel on every paint.
   */
  private ColorPalette palette;

  /**
   * Baselines recorded by setValues: one button position and two color indices.
   */
  private int patternIndex;
  private int foregroundValue;
  private int backgroundValue;

  private TFColorChooser foregroundChooser;
  private TFColorChooser backgroundChooser;

  private JButton clearButton;

  /**
   * The choosers get different palette types and defaults: black for the foreground, and index -1
   * for the background.
   */
  protected void initControls() {
    foregroundChooser = (TFColorChooser)getControl("IDC_FORMATCELLS_PATTERNS_COLOR_CONTROL");
    foregroundChooser.setPaletteType(2);
    foregroundChooser.setDefaultColor(Color.black);
    foregroundChooser.setMoreColorsEnabled(false);
    backgroundChooser = (TFColorChooser)getControl("IDC_FORMATCELLS_PATTERNS_BACKGROUND_CONTROL");
    backgroundChooser.setPaletteType(1);
    backgroundChooser.setDefaultColorIndex(-1);
    backgroundChooser.setMoreColorsEnabled(false);

    clearButton = (JButton) getControl("IDC_FORMATCELLS_PATTERN_CLEAR");
  }
  
  public JButton getClearButton(){
    return clearButton;
  }
  
  /**
   * Builds the chooser and the sample panel and adds them to panels taken from the layout, so
   * getControl must already resolve those ids while the constructor runs.
   */
  public TabPageFormatCellsPattern() {

    patternChooser = new PatternChooser(this);
    ((JPanel)getControl("IDC_FORMATCELLS_PATTERNS_PATTERN_PANEL")).add(patternChooser);

    samplePanel = new PatternSamplePanel(this);
    ((JPanel)getControl("IDC_FORMATCELLS_PATTERNS_SAMPLE")).add(samplePanel,
        new FormLayoutConstraints(3));

  }

  protected void addListeners() {
    foregroundChooser.addItemListener(this);
    backgroundChooser.addItemListener(this);
  }

  /**
   * A NONE background clears the pattern to position 0, and any other background moves position 0
   * to position 1. For example, picking a color while position 0 is selected gives position 1,
   * while position 5 stays at 5. The sample is repainted here because setSelectedPattern does not
   * fire the buttons' action listeners.
   */
  public void itemStateChanged(ItemEvent e) {

    if (e.getSource() instanceof TFColorChooser) {
      TFColorChooser chooser = (TFColorChooser)e.getSource();

      if (chooser != foregroundChooser && chooser == backgroundChooser) {
        if(chooser.getColorIndex() == ColorPalette.NONE){
          patternChooser.setSelectedPattern(0);
        }else{
          if (patternChooser.getSelectedPattern() == 0) {
            patternChooser.setSelectedPattern(1);
          }
        }
      }
      samplePanel.repaint();
    }
  }

  protected void loadLayout() {
    loadLayout("com/tf/calc/view/resources/TabPageFormatCellsPattern.ui", "com.tf.calc.doc.resources.dlg.CalcDialogResource", this.getClass().getClassLoader());
  }

  /**
   * Both choosers share the document's color table. The sample panel resolves colors through
   * palette on every paint, so this must run before it is first painted.
   */
  public final void setFormatData(ColorPalette palette) {
    this.palette = palette;
    int[] colorTable = palette.getColorTable();
    
    backgroundChooser.setColorTable(colorTable);
    foregroundChooser.setColorTable(colorTable);
  }

  /**
   * Display pattern based on given pattern index.
   */
  protected final void paintPattern(Graphics2D g2, Color fgColor, Color bgcolor,
      int patternIndex, Rectangle fillArea) {
    
    // patternIndex is a position from 0 to 18 and is looked up in PATTERN_CODES. Position 1 is the
    // only one whose two colors are passed to fillPattern in swapped order.
    if(patternIndex == 1) {
      PatternPainter.fillPattern(g2, fillArea.x, fillArea.y, fillArea.width,
          fillArea.height, bgcolor, fgColor, PATTERN_CODES[patternIndex]);
    } else {
      PatternPainter.fillPattern(g2, fillArea.x, fillArea.y, fillArea.width,
          fillArea.height, fgColor, bgcolor, PATTERN_CODES[patternIndex]);
    }
  }

  boolean isBackgroundChanged() {
    // Also reports a change when the chooser says it was modified, even if the index equals the
    // baseline.
    return backgroundValue != backgroundChooser.getColorIndex() || 
    					backgroundChooser.isModified();
  }

  byte getBackgroundCode() {
    // The chooser index is narrowed to a byte.
    return (byte)backgroundChooser.getColorIndex();
  }

  boolean isForegroundChanged() {
    return foregroundValue != foregroundChooser.getColorIndex();
  }

  byte getForegroundCode() {
    return (byte)foregroundChooser.getColorIndex();
  }

  boolean isPatternChanged() {
    return patternIndex != patternChooser.getSelectedPattern();
  }

  byte getPatternCode() {
    // Translates the selected position back into its code.
    int idx = PatternChooser.getSelectedIndex(patternChooser);
    return PATTERN_CODES[idx];
  }

  void setValues(byte backgroundCode, byte foregroundCode,
      byte patternCode) {
    // Each setter records its own baseline.
    setBackgroundValue(backgroundCode);
    setForegroundValue(foregroundCode);
    setPatternValue(patternCode);
  }

  void setBackgroundValue(byte backgroundCode) {
    // -1 and AUTOMATIC both become NONE before being shown and recorded, so loading either one and
    // leaving it untouched is not a change.
    if(backgroundCode == -1 || backgroundCode == ColorPalette.AUTOMATIC)
      backgroundCode = ColorPalette.NONE;
    backgroundChooser.setColorIndex(backgroundCode);
    backgroundValue = backgroundCode;
  }

  void setBackgroundCode(byte backgroundCode) {
    // Same normalization as setBackgroundValue, but the baseline is kept, so the new index counts
    // as a change.
    if(backgroundCode == -1 || backgroundCode == ColorPalette.AUTOMATIC)
      backgroundCode = ColorPalette.NONE;
    backgroundChooser.setColorIndex(backgroundCode);
  }

  void setForegroundValue(byte foregroundCode) {
    setForegroundCode(foregroundCode);
    // The baseline is read back from the chooser, so it equals what isForegroundChanged later
    // reads, even after normalization.
    foregroundValue = foregroundChooser.getColorIndex();
  }

  void setForegroundCode(byte foregroundCode) {
    // Foreground normalizes the other way: -1 and NONE become AUTOMATIC.
    if(foregroundCode == -1 || foregroundCode == ColorPalette.NONE)
      foregroundCode = ColorPalette.AUTOMATIC;
    foregroundChooser.setColorIndex(foregroundCode);
  }

  void setPatternValue(byte patternCode) {
    // Codes are matched by linear search, and a code at position i selects and records button i.
    // -1, or a code not in the table, selects and records position 0.
    if(patternCode == -1){
      patternChooser.setSelectedPattern(0);
    } else {
      for (int i = 0; i < PATTERN_CODES.length; i++) {
        if (patternCode == PATTERN_CODES[i]) {
          patternChooser.setSelectedPattern(i);
          patternIndex = i;
          return;
        }
      }
      patternChooser.setSelectedPattern(0);
    }
    patternIndex = patternChooser.getSelectedPattern();
  }

  void selectPattern(byte patternCode) {
    // Same lookup as setPatternValue, but the baseline is left untouched.
    if(patternCode == -1){
      patternChooser.setSelectedPattern(0);
    }else{
      for (int i = 0; i < PATTERN_CODES.length; i++) {
        if (patternCode == PATTERN_CODES[i]) {
          patternChooser.setSelectedPattern(i);
          return;
        }
      }
      patternChooser.setSelectedPattern(0);
    }
  }

  final public boolean hasChanges() {
    return isBackgroundChanged() || isForegroundChanged() || isPatternChanged();
  }

  public void hideClearPanel(){
    ((JPanel)getControl("IDC_FORMATCELLS_CLEAR_PATTERN_PANEL")).setVisible(false);
  }

  public void onReset() {
  }

  public void onDismiss() {
  }

  /**
   * These static accessors let the nested classes read the tab's private fields.
   */
  static PatternSamplePanel getSamplePanel(TabPageFormatCellsPattern pattern) {
    return pattern.samplePanel;
  }

  static TFColorChooser getForegroundChooser(TabPageFormatCellsPattern pattern) {
    return pattern.foregroundChooser;
  }

  static ColorPalette getPalette(TabPageFormatCellsPattern pattern) {
    return pattern.palette;
  }

  static TFColorChooser getBackgroundChooser(TabPageFormatCellsPattern pattern) {
    return pattern.backgroundChooser;
  }

  static PatternChooser getPatternChooser(TabPageFormatCellsPattern pattern) {
    return pattern.patternChooser;
  }

  /**
   * The view that renders a pattern that can be chosen by the PatternChooser.
   */
  static class PatternButton extends TFToggleButton {

    private int patternIndex;
    /**
     * Reused on every paint instead of being allocated each time.
     */
    private Rectangle bounds;
    final TabPageFormatCellsPattern owner;

    public PatternButton(TabPageFormatCellsPattern owner, int patternIndex) {
      super();

      this.owner = owner;
      this.patternIndex = patternIndex;
      bounds = new Rectangle();
      setPreferredSize(new Dimension(25, 25));
      setMaximumSize(new Dimension(25, 25));
    }

    public int getPatternIndex() {
      return patternIndex;
    }

    @Override
    protected void paintComponent(Graphics g) {
      super.paintComponent(g);
      Graphics2D g2 = (Graphics2D) g;
      // Drawn with a 2 pixel inset, always in black on white, whatever colors are chosen.
      int x = 2;
      int y = 2;
      int w = getWidth() - x - x;
      int h = getHeight() - y - x;
      bounds.setBounds(x, y, w, h);
      owner.paintPattern(g2, Color.black, Color.white, patternIndex, bounds);
    }
  }

  /**
   * Shows a sample of the selected pattern in the selected colors.
   */
  static class PatternSamplePanel extends JPanel {

    private Rectangle bounds;
    final TabPageFormatCellsPattern owner;

    public PatternSamplePanel(TabPageFormatCellsPattern owner) {
      super();

      this.owner = owner;
      bounds = new Rectangle();
    }

    @Override
    protected void paintComponent(Graphics g) {
      super.paintComponent(g);
      Graphics2D g2 = (Graphics2D) g;
      // Inset by 9 pixels left, right and bottom, and not at all at the top. Colors are resolved
      // from the chooser indices on each paint, so the sample follows the latest choice.
      int x = 9;
      int y = 0;
      int w = getWidth() - x - x;
      int h = getHeight() - y - 9;

      bounds.setBounds(x, y, w, h);

      Color foreground = TabPageFormatCellsPattern.getPalette(owner).getColor((byte) TabPageFormatCellsPattern.getForegroundChooser(owner).getColorIndex());
      Color background = TabPageFormatCellsPattern.getPalette(owner).getColor((byte) TabPageFormatCellsPattern.getBackgroundChooser(owner).getColorIndex());

      owner.paintPattern(g2, foreground, background, TabPageFormatCellsPattern.getPatternChooser(owner).getSelectedPattern(), bounds);
    }
  }

  /**
   * The 19 pattern buttons of the Patterns tab; picking one repaints the tab's sample.
   */
  static class PatternChooser extends JPanel {
    private final PatternButton[] buttons = new PatternButton[19];

    /** @param owner the tab whose sample follows the choice */
    PatternChooser(TabPageFormatCellsPattern owner) {
      // A grid of 3 rows by 7 columns gives 21 cells for the 19 buttons, with 2 pixel gaps.
      super(new GridLayout(3, 7, 2, 2));
      // The ButtonGroup keeps at most one button selected, and button 0 starts selected.
      ButtonGroup group = new ButtonGroup();
      for (int i = 0; i < buttons.length; i++) {
        buttons[i] = new PatternButton(owner, i);
        buttons[i].addActionListener(e -> TabPageFormatCellsPattern.getSamplePanel(owner).repaint());
        group.add(buttons[i]);
        add(buttons[i]);
      }
      buttons[0].setSelected(true);
    }

    /** @param position the pattern position to select, 0 to 18 */
    void setSelectedPattern(int position) {
      // A position outside 0..18 throws ArrayIndexOutOfBoundsException, and the group deselects
      // the previous button.
      buttons[position].setSelected(true);
    }

    /** @return the selected pattern position */
    int getSelectedPattern() {
      // Returns the position of the first selected button, or 0 if none is selected.
      for (PatternButton b : buttons) {
        if (b.isSelected()) {
          return b.getPatternIndex();
        }
      }
      return 0;
    }

    /** @param chooser a chooser @return its selected pattern position */
    static int getSelectedIndex(PatternChooser chooser) {
      return chooser.getSelectedPattern();
    }
  }
}
