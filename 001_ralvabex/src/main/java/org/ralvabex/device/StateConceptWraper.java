/*
 * Turns every "st:State" element of a parsed document into a StateConcept and acts as a cursor
 * over them. Callers set a state index and a measure index, and the getters then read the time and
 * measurement fields at that position. Both indices start at 0 and are never checked, so a
 * position past either list throws IndexOutOfBoundsException.
 */
package org.ralvabex.device;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class StateConceptWraper {
	
	public DOMDocument domDocument;
	public Document document;
	public NodeList stateList;
	public NodeList mesList;
	
	/**
	 * Matched against the element's qualified name, so the prefix must be exactly "st".
	 */
	public String stateTag="st:State";
	
	public List stateConceptList=new ArrayList();
	
	private int currentStateIndex;
	private int currentMeasureIndex;
	
	public StateConceptWraper(DOMDocument d){
		domDocument=d;
		
		document=d.getDomDocument();
		NodeList statList=document.getElementsByTagName(stateTag);
		for(int i=0;i<statList.getLength();i++){
			StateConcept s=new StateConcept((Element)statList.item(i));
			stateConceptList.add(s);
		}
	}
	
	public int getStatesAmount(){
		return stateConceptList.size();
	}
	
	public int getCurrentStateIndex() {
		return currentStateIndex;
	}

	public int getCurrentMeasureIndex() {
		return currentMeasureIndex;
	}

	public void setCurrentStateIndex(int currentIndex) {
		this.currentStateIndex = currentIndex;
	}
	
	/**
	 * Indexes the current state's measurement list, so reset it when changing state; a value valid
	 * for one state may exceed a shorter list.
	 */
	public void setCurrentMeasureIndex(int currentIndex) {
		this.currentMeasureIndex = currentIndex;
	}

	/**
	 * Uses only the state index; the measure index is ignored here.
	 */
	public String getTempMark(){
		return ((StateConcept)stateConceptList.get(currentStateIndex)).getTimeValue();
	}
	
	public String getMeasureValue(){
		return ((MeasureConcept)((StateConcept)stateConceptList.get(currentStateIndex)).measureConceptList.get(currentMeasureIndex)).getValue();
	}
	
	public String getMeasureType(){
		return ((MeasureConcept)((StateConcept)stateConceptList.get(currentStateIndex)).measureConceptList.get(currentMeasureIndex)).getMeasureType();
	}
	
	public String getMeasureKind(){
		return ((MeasureConcept)((StateConcept)stateConceptList.get(currentStateIndex)).measureConceptList.get(currentMeasureIndex)).getMeasureKind();
	}
	
	public String getSensorID(){
		return ((MeasureConcept)((StateConcept)stateConceptList.get(currentStateIndex)).measureConceptList.get(currentMeasureIndex)).getSensorID();
	}
}
