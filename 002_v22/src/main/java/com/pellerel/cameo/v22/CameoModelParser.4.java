package com.pellerel.cameo.v22;

import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Element;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.EnumerationLiteral;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.LiteralBoolean;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.LiteralInteger;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.LiteralReal;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.LiteralString;
import com.nomagic.uml2.ext.magicdraw.classes.mdkernel.NamedElement;
import com.pellerel.srl.model.Property;
import com.pellerel.srl.model.SRLEnumTypes;

public class CameoModelParser {

	/**
	 * These are severity levels for WritteInLog entries.
	 */
	enum TypeOfEntry {
		Information, Warning, Error,
	}

	/**
	 * build the string representation of the value of a property
	 * @param theProperty the TW property to populate by the type of value in this property
	 * @param prop the SysML model property
	 * @param theValueOfPropertyAsString the value of the property as a string, the value is appended to it.
	 * @param val the value of the property
	 * @return the string representation of the value of the SysML property
	 */
	private String GetValueFromPropertyValueElement(Property theProperty,
			com.nomagic.uml2.ext.magicdraw.classes.mdkernel.Property prop,
			String theValueOfPropertyAsString, Object val) {
		// Each branch appends to the incoming text rather than replacing it, so any prefix from
		// the caller is kept. The result is returned, and the caller's string is left unchanged.
		if (val instanceof LiteralString) {
			theValueOfPropertyAsString += ((LiteralString) val).getValue();
			theProperty.setValueType(SRLEnumTypes.SrlValueType.String);
			WritteInLog("the property "
					+ prop.getName()
					+ "Processed as Literal String, the property",
					TypeOfEntry.Information);
		} else if (val instanceof String) {
			theValueOfPropertyAsString += ((String) val);
			theProperty.setValueType(SRLEnumTypes.SrlValueType.String);
			WritteInLog("the property " + prop.getName()
					+ "Processed as String, the property",
					TypeOfEntry.Information);
		} else if (val instanceof LiteralBoolean) {
			theValueOfPropertyAsString += Boolean
					.toString(((LiteralBoolean) val).isValue());
			theProperty.setValueType(SRLEnumTypes.SrlValueType.Boolean);
			WritteInLog("the property " + prop.getName()
					+ "Processed as Literal Boolean, the property",
					TypeOfEntry.Information);
		} else if (val instanceof LiteralInteger) {
			theValueOfPropertyAsString += Long
					.toString(((LiteralInteger) val).getValue());
			theProperty.setValueType(SRLEnumTypes.SrlValueType.Integer);
			WritteInLog("the property " + prop.getName()
					+ "Processed as String, the property",
					TypeOfEntry.Information);
		} else if (val instanceof LiteralReal) {
			// Double.toString may use exponent form, for example 1e10 becomes "1.0E10".
			theValueOfPropertyAsString += Double
					.toString(((LiteralReal) val).getValue());
			theProperty.setValueType(SRLEnumTypes.SrlValueType.Decimal);
			WritteInLog("the property " + prop.getName()
					+ "Processed as Literal Real, the property",
					TypeOfEntry.Information);
		} else if (val instanceof Element
				&& !(val instanceof EnumerationLiteral)) {
			// the property referance an element that is not an enumeration
			// literal, we will retrieve its name or its id.
			Element theValAsElement = (Element) val;
			// Literal values are model elements too, so their checks must stay above this branch;
			// enumeration literals are excluded here so they reach the Position branch below.
			if (theValAsElement instanceof NamedElement) {
				theValueOfPropertyAsString += ((NamedElement) theValAsElement)
						.getName();

			} else {
				// An element without a name is identified by its ID instead.
				theValueOfPropertyAsString += ((Element) val).getID();
			}
			theProperty.setValueType(SRLEnumTypes.SrlValueType.ArtifactValue);
			WritteInLog("the property "
					+ prop.getName()
					+ "Processed as REference to a model element, the property",
					TypeOfEntry.Information);
		} else if (val instanceof EnumerationLiteral) {
			theValueOfPropertyAsString += ((EnumerationLiteral) val).getName();
			theProperty.setValueType(SRLEnumTypes.SrlValueType.Position);
			WritteInLog("the property" + prop.getName()
					+ "Processed as Enumeration Literal, the property",
					TypeOfEntry.Information);
		} else {
			// A null value appends nothing, and no value type is set, so theProperty keeps
			// whatever type it already had.
			if (val != null) {
				theValueOfPropertyAsString += val.toString();
			}
			// Unsupported types are logged only as Information, and processing continues.
			WritteInLog("the plugin cannot process property:" + prop.getName()
					+ " value type " + (val != null ? val.getClass().getName() : "null"),
					TypeOfEntry.Information);
		}
		return theValueOfPropertyAsString;
	}

}
