/*
 * Draws a preview of the import file's lines with row numbers inside a border, and has vertical
 * and horizontal scroll bars. The vertical bar asks the wizard to scroll to a line. The horizontal
 * bar sets how many leading characters of each line are skipped. Lines are painted only while the
 * wizard is at step 0. Mouse press and release points are stored, and a release triggers a
 * repaint.
 */
package com.tf.calc.view.dlg;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;
import javax.swing.JScrollBar;

public class LinePreviewPanel extends JComponent implements MouseListener, MouseMotionListener, AdjustmentListener {

	private ImportWizard wizard;
	
	private int horizontalOffset = 0;

	private JScrollBar verticalBar;
	private JScrollBar horizontalBar;
	/**
	 * The strip this wide along the right and bottom is left outside the border for the scroll
	 * bars, whose size below uses the same width of 15.
	 */
	private static int rulerWidth = 15;
	private static int preferredHeight = 72;
	private static int scrollRange = 300;
	private static Dimension scrollBarSize = new Dimension(15, preferredHeight);
	
	private Point pressPoint = new Point();
	private Point releasePoint = new Point();
	
	public LinePreviewPanel(ImportWizard wizard, Dimension ruleDim) {
		setLayout(new ResizeLayout(this));
		this.wizard = wizard;		
		
		setOpaque(true);		
		setBackground(Color.WHITE);

                // Range 0 to 300 with zero extent. adjustmentValueChanged raises the maximum when
                // the reader reports more lines.
                verticalBar = new JScrollBar(JScrollBar.VERTICAL, 0, 0, 0, scrollRange);
                add(verticalBar);
                verticalBar.addAdjustmentListener(this);
                                
                horizontalBar = new JScrollBar(JScrollBar.HORIZONTAL, 0, 0, 0, scrollRange);
                add(horizontalBar);
                horizontalBar.addAdjustmentListener(this);
                                                               
		addMouseListener(this);	
		
		setFont(new Font("GulimChe", Font.PLAIN, 17));
	}
	
	public Dimension getPreferredSize(){
		return new Dimension(getWidth(), preferredHeight);
	}
	
	protected void paintComponent(Graphics g) {	
		super.paintComponent(g);
		
		Color currentFrontColor = g.getColor();
		
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());		
		g.setColor(getForeground());		
		// With a 400x72 panel this draws a 384x56 box, so the 15-pixel scroll-bar strips stay
		// outside it.
		g.drawRect(0, 0, getWidth()-rulerWidth-1, getHeight()-rulerWidth-1);
		
		g.setColor(currentFrontColor);
	
		if(wizard.getStep() == 0){
			paintLines(g);
		}		
	}	
	
	private void paintLines(Graphics g){
		String charset = wizard.getFileReader().getCharset();
		
		// A 72-pixel panel gives 14. Starting y at -2 puts the row baselines at 12, 26, 40 and 54.
		int textHeight = getHeight()/5;
		int y = -2;
		int startRow = wizard.getStartRow();
		int x = rulerWidth/3;	
		
		Font f = new Font("GulimChe", Font.PLAIN, 11);
		g.setFont(f);		
		FontMetrics fontMetrics = g.getFontMetrics();
		// Evaluated left to right as an int sum, then a string: startRow 10 measures "14", the
		// last of the four labelled rows.
		int rowNumWidth = fontMetrics.stringWidth(startRow+4+"");
		
		String[] input = wizard.getPreviewLines();
		if (input == null) {
			return;
		}
                // convertLines gets a copy, so whatever it does to the array leaves the wizard's
                // own array as it was.
                input = input.clone();
		
		String[] lines = wizard.convertLines(input, charset);
		
		for(int i=1; i<lines.length+1; ++i){
			y += textHeight;		
			// draw row number
			g.drawString(startRow+i+"", x, y+1);
			// Each pass redraws the gutter box taller. The last row's box encloses all the row
			// numbers.
			g.drawRect(0, 0, rowNumWidth+9, y+4);
					
			// draw the line
			if(horizontalOffset > lines[i-1].length()){
				g.drawString("", rowNumWidth+12, y+1);
			}else{
				g.drawString(lines[i-1].substring(horizontalOffset), rowNumWidth+12, y+1);
			}
			
			// After the fourth row the gutter's right edge is carried down to the scroll-bar
			// strip.
			if(i == 4){
				g.drawLine(rowNumWidth+9, y+4, rowNumWidth+9, getHeight()-rulerWidth);
			}
		}	
	}

	public void mouseReleased(MouseEvent evt){
		releasePoint.setLocation(evt.getX(), evt.getY());
		repaint();
	}
	
	public void mouseClicked(MouseEvent evt){
	}

	public void mouseEntered(MouseEvent evt){
	}

	public void mouseExited(MouseEvent evt){
	}

	public void mousePressed(MouseEvent evt){
		pressPoint.setLocation(evt.getX(), evt.getY());
	}

	public void mouseDragged(MouseEvent evt){
	}

	public void mouseMoved(MouseEvent evt){
	}
	
	public void adjustmentValueChanged(AdjustmentEvent evt){
		JScrollBar scrollBar = (JScrollBar)evt.getSource();
		int type = scrollBar.getOrientation();
		if(type == JScrollBar.VERTICAL){
			if(PagedFileReader.getLastIndex() > scrollRange){
				scrollBar.setMaximum(PagedFileReader.getLastIndex());
			}
			wizard.scrollToLine(evt.getValue());	
			
		}else{
			// The horizontal value is used directly as the character offset that paintLines
			// applies with substring.
			horizontalOffset = evt.getValue();
		}
		repaint();
	}

	public void setTextSource(ImportWizard wizard){
		this.wizard = wizard;
	}

	
	public void setVerticalValue(int v){
		verticalBar.setValue(v);
	}

	
	static int getRulerWidth(){
		return rulerWidth;
	}
	
	static JScrollBar getVerticalBar(LinePreviewPanel inst){
		return inst.verticalBar;
	}
	
	static JScrollBar getHorizontalBar(LinePreviewPanel inst){
		return inst.horizontalBar;
	}
	
	static Dimension getScrollBarSize(){
		return scrollBarSize;
	}
}
