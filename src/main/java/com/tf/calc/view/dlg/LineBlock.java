/*
 * Holds a numbered block of text lines: index orders blocks, startLine and count give the line
 * numbers covered, and lines holds the text with a byte array kept alongside. compareTo orders
 * blocks only by index, so sorting puts them in index order and blocks with equal index compare as
 * equal.
 */
package com.tf.calc.view.dlg;

/**
 * Holds a block of lines with its index, start line, line count and data.
 */
class LineBlock implements Comparable {

  int index;

  int startLine;

  int count;

  String[] lines;

  public LineBlock(int index, int startLine, int count, String[] lines, byte[] data) {
    this.index = index;
    this.startLine = startLine;
    this.count = count;
    this.lines = lines;
    this.data = data;
  }
  
  /**
   * True only when both blocks carry the same index; lines and data are not compared.
   */
  public boolean isSameIndex(LineBlock lineBlock) {
    boolean result = true;
    int tmpIndex = lineBlock.getIndex();
    if(tmpIndex != index) {
      result = false;
    }
    return result;
  }
  
  /**
   * Returns -1, 0 or 1 as this index is below, equal to or above the other's; index 2 against 5
   * gives -1.
   */
  public int compareByIndex(LineBlock lineBlock) {
    int result = 0;
    int tmpIndex = lineBlock.getIndex();
    if(tmpIndex > index) {
      result = -1;
    } else if(tmpIndex < index) {
      result = 1;
    }
    return result;
  }

  int getIndex() {
    return index;
  }

  int getStartLine() {
    return startLine;
  }

  int getCount() {
    return count;
  }

  public String toString() {
    return "index : " + index + ", startLine : " + startLine + ", count : " + count;
  }

  String[] getLines() {
    return lines;
  }

  void setLines(String[] lines) {
    this.lines = lines;
  }

  String getLine(int offset) {
    return lines[offset];
  }
  
  /**
   * The lower bound is inclusive, the upper one exclusive. For example, startLine 10 with count 3
   * accepts 10 through 12.
   */
  boolean containsLine(int lineNo) {
    boolean result = false;
    if(lineNo >= getStartLine() && lineNo < (getStartLine() + getCount())) {
      result = true;
    }
    return result;
  }

  private byte[] data;

  byte[] getData() {
    return data;
  }

  void setData(byte[] data) {
    this.data = data;
  }

  void setCount(int no) {
    this.count = no;
  }

  /**
   * The argument is cast to LineBlock, so any other type throws ClassCastException.
   */
  public int compareTo(Object o1) {
    return compareByIndex((LineBlock)o1);
  }
}
