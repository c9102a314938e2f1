package com.pellerel.cameo.v22;

public class TableElement {
	/**
	 * A table cell value of an element
	 */
	
	public String ColumnId;
	public String ColumnType;
	public String ColumnName;
	public String Value;
	public String ElementId;
}
