/*
 * Plain data holder describing one attribute: name, writability, type and base type, default
 * value, multiplicity and enum names and IDs.
 */
package com.pellerel.cameo.v22;

import java.util.List;

public class OtherAttributesDefinitions {

	/**
	 * An attribute definition
	 */
	
	public String AttributeName;
	public Boolean IsWritable;
	public String AttributeType;
	public String BaseAttributeType;
	public Boolean HasDefaultValue;
	public String DefaultValue;
	public Boolean IsMultiValue;
	public List<String> EnumNames;
	public List<String> EnumIds;
	
}
