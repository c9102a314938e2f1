/*
 * Plain data holder for one table column's id, type, name and enum values.
 */
package com.pellerel.cameo.v22;

import java.util.List;

public class ColumnInformationAsME {

	/**
	 * A column information
	 */
	
	public String ColumnId;
	public String ColumnType;
	public String ColumnName;
	public List<String> AllEnumsElement;
	
}
