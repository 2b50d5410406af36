package com.tf.calc.view.dlg;

import com.tf.calc.doc.pivot.PivotField;

/**
 * This class is used to display pivot field in the Pivot field list.
 */
public class PivotFieldEntry extends PivotFieldListItem  {
	/**
	 * Values stored by setAxis; axis starts as ROW_AXIS (0).
	 */
	public static final byte ROW_AXIS = 0;
	public static final byte COLUMN_AXIS = 1;
	
	/**
	 * {@link #ROW_AXIS}, {@link #COLUMN_AXIS}.
	 */
	private byte axis;

    /**
     * Display name. If this is null, the name of the source field is displayed.
     */
    private String label;
    private PivotField source;
    private int execIndex;
    
    public PivotFieldEntry(int index, String label){
    	super(index);
    	this.label = label;
    }
        
    public PivotFieldEntry(int index, PivotField source){
    	super(index);
    	this.source = source;
    }
    
    /**
     * Defaults to 0 until setSortOrder is called.
     */
    private byte sortOrder;
    
    public byte getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(byte sortOrder) {
		this.sortOrder = sortOrder;
	}

    public PivotFieldEntry(int index, String label, PivotField source){
    	super(index);
    	this.label = label;    	
    	this.source = source;
    }

	public void setAxis(byte axis){
    	this.axis = axis; 
    }
    
    public byte getAxis(){
    	return this.axis;
    }

	public void setLabel(String label) {
		this.label = label;
	}
	
	@Override
	public String getDisplayName() {
		// The label takes precedence. An entry made with only a label has no source, so its label
		// must stay non-null.
		return label != null? label: source.getName();
	}

	public int getExecIndex() {
		return execIndex;
	}

	public void setExecIndex(int index) {
		this.execIndex = index;
	}

}
