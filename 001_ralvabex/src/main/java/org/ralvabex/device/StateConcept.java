/*
 * Wraps one state element of a DOM tree. The constructor reads its Time attribute and builds a
 * MeasureConcept for each Measurement element beneath it, kept in document order in
 * measureConceptList.
 */
package org.ralvabex.device;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class StateConcept {
	
	public List measureConcept=new ArrayList();
	
	private String measureTag="Measurement";
	private String stateAtrTimeTag="Time";
	private Element n;
	private Element stateAtrTime;
	
	private String timeValue;
	
	public List measureConceptList=new ArrayList();
	
	public StateConcept(Element n){
		this.n=n;
		
		timeValue=DOMUtils.getAttributeValue(n,stateAtrTimeTag);
		
		// getElementsByTagName searches all descendants, not only direct children.
		NodeList measureList=n.getElementsByTagName(measureTag);
		
		for(int i=0;i<measureList.getLength();i++){
			MeasureConcept measureConcept=new MeasureConcept((Element)measureList.item(i));
			measureConceptList.add(measureConcept);
		}
	}
	
	public int getMeasurementAmount(){
		return measureConceptList.size();
	}
	
	public String getTimeValue(){
		return timeValue;
	}
}
