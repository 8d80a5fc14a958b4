/*
 * Holds one parameter's metadata: its name, datatype and weight, plus a min/max pair whose Java
 * type follows the datatype.
 */
package org.ralvabex.service.webservice;

/**
 * Description contains individual parameter metadata
 * 
 */
public class DataParameter {
	private String name;
	private String datatype;
	private Object min;
	private Object max;
	private double weight;

	public DataParameter(String name, String datatype, String min, String max,
			double weight) {
		this.name = name;
		this.datatype = datatype;
		this.weight = weight;
		// min and max become Integer for "int", Double for "double" and String copies for
		// "String"; bad numeric text throws NumberFormatException, and any other datatype leaves
		// both null.
		if (datatype.equals("int")) {
			this.min = new Integer(min);
			this.max = new Integer(max);
		}
		if (datatype.equals("double")) {
			this.min = new Double(min);
			this.max = new Double(max);
		}
		if (datatype.equals("String")) {
			this.min = new String(min);
			this.max = new String(max);
		}
	}

	public Object getMax() {
		return max;
	}

	public Object getMin() {
		return min;
	}

	public String getName() {
		return name;
	}

	public String getDataType() {
		return datatype;
	}

	public double getWeight() {
		return weight;
	}

}
