/*
 * Wraps one measurement element of the parsed input and maps its text to ontology names. The
 * constructor locates the ParamType, Units, Value and Sensor child elements once. The getters then
 * read either the text of the first child node of those elements or the sensorID attribute.
 */
package org.ralvabex.device;

import org.w3c.dom.Element;

public class MeasureConcept {

    private String paramTypeTag = "ParamType";

    private String unitsTag = "Units";

    private String valueTag = "Value";

    private String sensorTag = "Sensor";
   
    private Element element;
    
    private Element paramType;
    
    private Element units;
    
    private Element value;
    
    private Element sensor;
    
    public MeasureConcept( Element element ) {
    	this.element = element;
    	this.paramType = (Element)DOMUtils.findSubNode( paramTypeTag, element );
    	this.units = (Element)DOMUtils.findSubNode( unitsTag, element );
    	this.value = (Element)DOMUtils.findSubNode( valueTag, element );
    	this.sensor = (Element)DOMUtils.findSubNode( sensorTag, element );
    }

    public String getValue() {
    	// Under DOM, item(0) is null for an element with no children, so an empty Value element
    	// throws NullPointerException here.
    	return value.getChildNodes().item(0).getNodeValue();
    }
    

    /**
     * Matches the unit text exactly and case-sensitively, e.g. "rpm" gives PromptnessPerMinute.
     * Any text that matches none of the five returns the empty string.
     */
    public String getMeasureType() {
       String type = "";

       if( units.getChildNodes().item(0).getNodeValue().equals( "celsious" )) {
         type = "Celsius";
       }
       else if ( units.getChildNodes().item(0).getNodeValue().equals( "rpm" ) ) {
          type = "PromptnessPerMinute"; 
       }
       else if( units.getChildNodes().item(0).getNodeValue().equals( "mm" )) {
          type = "Millimeter";
       }
       else if( units.getChildNodes().item(0).getNodeValue().equals( "kg/cm2" )) {
          type = "KilogramPerSquareSantimeter";
       }
       else if ( units.getChildNodes().item(0).getNodeValue().equals( "liter" ) ) {
          type = "Liter"; 
       }
       
       return type;
    }
    
    /**
     * Maps the seven known parameter names to KF330_param1 through KF330_param7 in the order
     * listed, e.g. "Air preasure" gives KF330_param4. The input spelling must match exactly;
     * unknown names yield the empty string.
     */
    public String getMeasureKind()
    {
       String type = "";
       
       if( paramType.getChildNodes().item(0).getNodeValue().equals( "Screw turning speed" ) )
       {
         type = "KF330_param1";
       }
       else if ( paramType.getChildNodes().item(0).getNodeValue().equals( "Open-close stroke" ) )
       {
         type = "KF330_param2";   
       }
       else if ( paramType.getChildNodes().item(0).getNodeValue().equals( "Working module preasure" ) )
       {
         type = "KF330_param3";   
       }
	   else if ( paramType.getChildNodes().item(0).getNodeValue().equals( "Air preasure" ) )
       {
         type = "KF330_param4";   
       }
       else if ( paramType.getChildNodes().item(0).getNodeValue().equals( "Oil tank range" ) )
       {
         type = "KF330_param5";   
       }
       else if ( paramType.getChildNodes().item(0).getNodeValue().equals( "Oil tank temperature" ) )
       {
         type = "KF330_param6";   
       }
       else if ( paramType.getChildNodes().item(0).getNodeValue().equals( "Thermo liquid level" ) )
       {
         type = "KF330_param7";   
       }
    
       return type;
    }
    
    public String getSensorID() {
    	return DOMUtils.getAttributeValue( sensor, "sensorID" );
    }
    
}
