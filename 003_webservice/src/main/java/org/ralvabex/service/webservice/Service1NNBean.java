/*
 * Learns and classifies with a one-nearest-neighbour rule. learn checks a data table and its
 * metadata, loads them into LearningData and hands that to the DAO's sendToDB. classify loads
 * stored LearningData, checks an example of name/value pairs and returns the class of the closest
 * stored example by weighted Euclidean distance. The last parameter is always the class. Both
 * public methods put a new, initialized DAO into the dao field, which the helpers getFromDB,
 * getLearningData and sendToDB read; subclasses may override those helpers.
 */
package org.ralvabex.service.webservice;

import java.util.Hashtable;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.ralvabex.service.webservice.dao.MaintServicesDAOImpl;

/**
 * Bean implementation methods of <code>"classify"</code> and <code>"learn"</code>
 * 
 */
public abstract class Service1NNBean implements SessionBean {
	/**
	 * validateData accepts only these names, and every type branch here and in DataParameter tests
	 * exactly these strings, so a new type needs a branch in each.
	 */
	static String[] allowedDatatypes = { "String", "int", "double" };

	private MaintServicesDAOImpl dao = null;

	protected SessionContext ctx;

	/**
	 * Set by learn just before validateData, which fills it one parameter at a time.
	 */
	LearningData ld;

	/**
	 * Returns a one-element array holding the predicted class as text, or the default message
	 * below when validateExample rejects the input.
	 */
	public String[] classify(String[][] inexample) {

		dao = new MaintServicesDAOImpl();
		dao.init();

		String[] mas = { "Server Error occured" };

		LearningData ld = getLearningData();

		if (validateExample(inexample, ld)) {
			System.out.println("Number of learning examples:" + ld.getExamplesNum());
			String className = classifyExample(inexample, ld);
			mas[0] = className;
			System.out.println("Class: " + className);
		}

		else {
			System.out.println("WEB-SERVICE: VALIDATION FAILED!");
		}

		System.out.println("In classify method after validation. Examples number:" + ld.getExamplesNum());
		return mas;
	}

	/**
	 * Builds a distances matrix [example][parameter] of normalized differences, then returns the
	 * class value of the example with the smallest weighted distance. Prepared values must be
	 * String[], double[] or int[] to match each type, or the casts fail.
	 */
	String classifyExample(String[][] cexample, LearningData ld) {
		// Leaves out the last (class) parameter.
		int paramsnum = ld.getParameterCount() - 1;
		int examplesnum = ld.getExamplesNum();
		Hashtable cexamp = new Hashtable();
		double[][] distances = new double[examplesnum][paramsnum];

		// put example values to hashtable
		for (int i = 0; i < paramsnum; i++) {
			// Keyed by parameter name, so the pairs may arrive in any order.
			cexamp.put(cexample[i][0], cexample[i][1]);
		}

		// Test
		for (int i = 0; i < paramsnum; i++) {
			System.out.println(cexamp.get(cexample[i][0]));
		}

		for (int i = 0; i < paramsnum; i++) {
			Object prepared = ld.getPreparedVariableValues(i);
			String parname = ld.getParameterName(i);
			String partype = ld.getParameterType(i);

			if (partype.equals("String")) {

				// normalized distances for parameter values
				// get example value for this parameter
				String[] vals = (String[]) prepared;
				// A String parameter adds 0 on an exact match and 1 otherwise, however different
				// the strings are.
				String cval = (String) cexamp.get(parname);
				for (int j = 0; j < examplesnum; j++) {
					if (vals[j].equals(cval)) {
						distances[j][i] = 0;
					} else {
						distances[j][i] = 1;
					}
				}
			}
			if (partype.equals("double")) {
				double[] vals = (double[]) prepared;
				double parmax = Double.parseDouble(ld.getParameterMax(i));
				double parmin = Double.parseDouble(ld.getParameterMin(i));
				// Scaling by the declared range keeps in-range differences within 1: with range
				// 0..10, input 7 and stored 2 give 0.5. A zero range gives 0 instead of a
				// division. The sign is dropped when squared below.
				double delta = parmax - parmin;
				double cval = Double.parseDouble((String) cexamp.get(parname));

				// normalized distances for parameter values
				for (int j = 0; j < examplesnum; j++) {
					distances[j][i] = delta == 0 ? 0 : (cval - vals[j]) / delta;
				}

			}
			if (partype.equals("int")) {
				int[] vals = (int[]) prepared;
				double parmax = Double.parseDouble(ld.getParameterMax(i));
				double parmin = Double.parseDouble(ld.getParameterMin(i));
				double delta = parmax - parmin;
				double cval = Double.parseDouble((String) cexamp.get(parname));

				// normalized distances for parameter values
				for (int j = 0; j < examplesnum; j++) {
					distances[j][i] = delta == 0 ? 0 : (cval - vals[j]) / delta;
				}

			}
		}
		double[] weights = new double[paramsnum];
		for (int i = 0; i < paramsnum; i++) {
			weights[i] = ld.getParameterWeight(i);
		}

		// Calculate euclidean distance for each learning example
		// involving parameter weight,do not consider class parameter
		double[] distToExamples = new double[examplesnum];

		// take zero's example values for all params
		for (int j = 0; j < paramsnum; j++) {
			// Each term is (distance × weight) squared, so the 0.5 above with weight 0.5 adds
			// 0.0625, and weight 0 removes a parameter.
			distToExamples[0] += (distances[0][j] * weights[j]) * (distances[0][j] * weights[j]);
		}
		distToExamples[0] = Math.sqrt(distToExamples[0]);
		// Example 0 seeds the running minimum, so at least one learning example is required.
		double min = distToExamples[0];
		int minInd = 0;

		for (int i = 1; i < examplesnum; i++) {
			for (int j = 0; j < paramsnum; j++) {
				// calculate Euclidean distance to each example values
				// using distances(examples,params) and weights
				distToExamples[i] += (distances[i][j] * weights[j]) * (distances[i][j] * weights[j]);
			}
			distToExamples[i] = Math.sqrt(distToExamples[i]);

			// identify diagnosis for minimum distance
			// class (decision) parameter value for this parameter
			// and the closest example remembered as minInd
			if (distToExamples[i] < min) {
				min = distToExamples[i];
				minInd = i;
			}
		}
		int classParamInd = (ld.getParameterCount() - 1);
		Object prepared = ld.getPreparedVariableValues(classParamInd);

		// get diagnosis
		String diagnosis = null;
		// The class value is returned as text; int and double values go through concatenation, so
		// 2.0 comes back as "2.0".
		if (ld.getParameterType(classParamInd).equals("String")) {
			String[] diagnoses = (String[]) prepared;
			diagnosis = diagnoses[minInd];
		}
		if (ld.getParameterType(classParamInd).equals("int")) {
			int[] diagnoses = (int[]) prepared;
			diagnosis = "" + diagnoses[minInd];
		}
		if (ld.getParameterType(classParamInd).equals("double")) {
			double[] diagnoses = (double[]) prepared;
			diagnosis = "" + diagnoses[minInd];
		}
		return diagnosis;
	}

	String[][] getFromDB(String[] inexample) {
		return dao.getFromDB(inexample);
	}

	LearningData getLearningData() {
		return dao.getLearningData();
	}

	/**
	 * mas has one row per example and one column per parameter; metadata has one [name, datatype,
	 * min, max, weight] row per parameter. Returns null on failed validation, otherwise what
	 * sendToDB returns.
	 */
	public String[] learn(String[][] mas, String[][] metadata) {
		dao = new MaintServicesDAOImpl();
		dao.init();
		String[] res = null;
		ld = new LearningData(metadata.length, mas.length);
		if (validateData(mas, metadata, ld)) {
			res = sendToDB(ld);

		}
		return res;
	}

	String[] sendToDB(LearningData data) {
		return dao.sendToDB(data);
	}

	public void setSessionContext(SessionContext ctx) {
		this.ctx = ctx;
	}

	public void unsetSessionContext() {
		ctx = null;
	}

	/**
	 * Checks the columns in order and stops at the first failure, by which point earlier columns
	 * are already in ld; learn sends data only when this returns true.
	 */
	boolean validateData(String[][] mas, String[][] metadata, LearningData ldata) {
		System.out.println("In validation...");
		boolean nameok;
		if (mas[0].length != metadata.length) {
			System.out.println("Validation failed: Metadata and Data Arrays dimensions must agree!");
			return false;
		}
		for (int param = 0; param < metadata.length; param++) {
			nameok = false;
			for (int i = 0; i < allowedDatatypes.length; i++) {
				if (allowedDatatypes[i].equals(metadata[param][1])) {
					nameok = true;
				}
			}
			if (!nameok) {
				System.out.println("Data Types Validation failed!");
				return false;
			}
			// These zero defaults are used only by String parameters, which get no range check.
			int imin = 0, imax = 0;
			double dmin = 0, dmax = 0;
			// Validation of metadata
			// validate weights
			try {
				double weight = Double.parseDouble(metadata[param][4]);
				// Weights must lie within [0, 1] inclusive.
				if (weight < 0 || weight > 1) {
					return false;
				}
				// validate min,max for int and double
				if (metadata[param][1].equals("int")) {
					imin = Integer.parseInt(metadata[param][2]);
					imax = Integer.parseInt(metadata[param][3]);
				}
				if (metadata[param][1].equals("double")) {
					dmin = Double.parseDouble(metadata[param][2]);
					dmax = Double.parseDouble(metadata[param][3]);
				}
			} catch (NumberFormatException nfe) {
				System.out.println("Validation Error while parsing weight, min and max values");
				return false;
			}

			// Validate data based on weight,min,max and datatype
			try {
				if (metadata[param][1].equals("int")) {
					// The column is copied out into its own array before being stored; bounds are
					// inclusive, so with min 1 and max 5 the values 1 and 5 pass and 6 fails.
					String[] tempmas = new String[mas.length];
					for (int row = 0; row < mas.length; row++) {
						int tmpval = Integer.parseInt(mas[row][param]);
						if (tmpval < imin || tmpval > imax) {
							System.out.println("Validation Error while parsing data value. Out of max and min bounds");
							return false; // value not inside min,max range
						}
						tempmas[row] = mas[row][param];
					}
					ld.setData(param, tempmas, metadata[param]);
				}
				if (metadata[param][1].equals("double")) {
					String[] tempmas = new String[mas.length];
					for (int row = 0; row < mas.length; row++) {
						double tmpval = Double.parseDouble(mas[row][param]);
						if (tmpval < dmin || tmpval > dmax) {
							System.out.println("Validation Error while parsing data value. Out of max and min bounds");
							return false; // value not inside min,max range
						}
						tempmas[row] = mas[row][param];
					}
					ld.setData(param, tempmas, metadata[param]);
				}
				if (metadata[param][1].equals("String")) {
					String[] tempmas = new String[mas.length];
					for (int row = 0; row < mas.length; row++) {
						tempmas[row] = mas[row][param];
					}
					ld.setData(param, tempmas, metadata[param]);
				}
			} catch (NumberFormatException nfe) {
				System.out.println("Validation Error while parsing data value");
				return false;
			}

		}
		return true;
	}

	/**
	 * Requires one [name, value] pair for each non-class parameter, with distinct names that cover
	 * every stored name, and int or double values within the stored inclusive bounds.
	 */
	boolean validateExample(String[][] cexample, LearningData ld) {
		int paramsnum = ld.getParameterCount();
		if (cexample.length != paramsnum - 1) {
			return false;
		}
		Hashtable cexamp = new Hashtable();
		// put example values to hashtable
		for (int i = 0; i < paramsnum - 1; i++) {
			cexamp.put(cexample[i][0], cexample[i][1]);
		}
		// Duplicate names collapse into one Hashtable entry, so this catches repeats that the
		// length check cannot.
		if (cexamp.size() != paramsnum - 1) {
			System.out.println("size of example doesn't agree with lerning data");
			return false;
		}
		for (int i = 0; i < paramsnum - 1; i++) {

			String parname = ld.getParameterName(i);
			String parval = "";
			try {
				// Hashtable.get throws NullPointerException on a null key; that case and a missing
				// name both count as failure.
				parval = (String) cexamp.get(parname);
				if (parval == null) {
					return false;
				}
			} catch (java.lang.NullPointerException npe) {
				return false;
			}
			String partype = ld.getParameterType(i);
			if (partype.equals("int")) {
				int exvalue = Integer.parseInt(parval);

				if (exvalue < Integer.parseInt(ld.getParameterMin(i)) || exvalue > Integer.parseInt(ld.getParameterMax(i))) {
					return false;
				}

			}
			if (partype.equals("double")) {
				double exvalue = Double.parseDouble(parval);
				if (exvalue < Double.parseDouble(ld.getParameterMin(i)) || exvalue > Double.parseDouble(ld.getParameterMax(i))) {
					return false;
				}
			}

		}
		return true;
	}
}
