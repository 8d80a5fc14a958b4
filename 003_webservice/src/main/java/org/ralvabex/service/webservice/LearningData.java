/*
 * Stores a learning set column by column: metadata for each parameter plus its values, either as
 * raw strings through setData or as a prepared object through setPreparedData. Every accessor
 * takes a parameter index n and reads params[n], so that slot must be filled before its getters
 * are used.
 */
package org.ralvabex.service.webservice;

/**
 * Provides methods to access learning examples data and metadata.
 * 
 */
public class LearningData {
	int paramsNum, lexamplesNum;
	DataParameter[] params;
	Object[] preparedData;
	String[][] stringData;

	public LearningData(int paramsNum, int lexamplesNum) {
		this.paramsNum = paramsNum;
		this.lexamplesNum = lexamplesNum;
		params = new DataParameter[paramsNum];
		preparedData = new Object[paramsNum];
		stringData = new String[paramsNum][lexamplesNum];
	}

	/**
	 * Expects metadata as [name, datatype, min, max, weight] and copies exactly lexamplesNum
	 * values, so mas needs at least that many.
	 */
	void setData(int n, String[] mas, String[] metadata) {
		String name = metadata[0];
		String datatype = metadata[1];
		String min = metadata[2];
		String max = metadata[3];
		double weight = Double.parseDouble(metadata[4]);
		params[n] = new DataParameter(name, datatype, min, max, weight);
		for (int i = 0; i < lexamplesNum; i++) {
			stringData[n][i] = mas[i];
		}
	}

	/**
	 * Uses the same metadata order, read through toString; mas is kept as given, and
	 * classification later casts it to String[], int[] or double[] according to the type.
	 */
	public void setPreparedData(int n, Object mas, Object[] metadata) {
		String name = metadata[0].toString();
		String datatype = metadata[1].toString();
		String min = metadata[2].toString();
		String max = metadata[3].toString();
		double weight = Double.parseDouble(metadata[4].toString());
		params[n] = new DataParameter(name, datatype, min, max, weight);
		preparedData[n] = mas;

	}

	/**
	 * Returns the slot count fixed by the constructor, not how many slots have been filled.
	 */
	public int getParameterCount() {
		return params.length;
	}

	public String getParameterType(int n) {
		return params[n].getDataType();
	}

	public String getParameterName(int n) {
		return params[n].getName();
	}

	public String getParameterMax(int n) {
		return params[n].getMax().toString();
	}

	public String getParameterMin(int n) {
		return params[n].getMin().toString();
	}

	public double getParameterWeight(int n) {
		return params[n].getWeight();
	}

	public String[] getVariableValues(int n) {
		return stringData[n];
	}

	public Object getPreparedVariableValues(int n) {
		return preparedData[n];
	}

	public int getExamplesNum() {
		return lexamplesNum;
	}
}
