package org.ralvabex.device.generator;

import java.util.Random;

/**
 * Simulates the KF330 device: each call of getNextXML makes a new state with every parameter
 * inside the min..max that the ontology gives it, and returns it as the state XML that
 * AdapterKF330 reads.
 */
public class Device {

	private static final String[] PARAM_TYPES = { "Screw turning speed", "Open-close stroke",
			"Working module preasure", "Air preasure", "Oil tank range", "Oil tank temperature",
			"Thermo liquid level" };

	private static final String[] UNITS = { "rpm", "mm", "kg/cm2", "kg/cm2", "liter", "celsious", "mm" };

	/** Bounds of p1..p7, the same as rscdfs:minValue and rscdfs:maxValue in josekistart.rdf. */
	private static final int[] MIN = { 0, 0, 0, 0, 0, 0, 0 };
	private static final int[] MAX = { 200, 400, 200, 10, 250, 100, 100 };

	private Random random = new Random();

	private State state;

	public String getNextXML() {
		state = new State();
		state.p1 = nextInt(0);
		state.p2 = nextInt(1);
		state.p3 = nextFloat(2);
		state.p4 = nextFloat(3);
		state.p5 = nextFloat(4);
		state.p6 = nextInt(5);
		state.p7 = nextInt(6);
		String[] values = { Integer.toString(state.p1), Integer.toString(state.p2), Float.toString(state.p3),
				Float.toString(state.p4), Float.toString(state.p5), Integer.toString(state.p6),
				Integer.toString(state.p7) };
		StringBuffer xml = new StringBuffer("<?xml version=\"1.0\"?>\n")
				.append("<st:DeviceState xmlns:st=\"http://device-host.example:2020/RalvaBex/state#\">\n")
				.append("<st:State Time=\"").append(state.getDate()).append("\">\n");
		for (int i = 0; i < values.length; i++) {
			xml.append("<Measurement><ParamType>").append(PARAM_TYPES[i]).append("</ParamType><Units>")
					.append(UNITS[i]).append("</Units><Value>").append(values[i])
					.append("</Value><Sensor sensorID=\"").append(i + 1).append("\"/></Measurement>\n");
		}
		return xml.append("</st:State>\n</st:DeviceState>\n").toString();
	}

	/**
	 * The state that the last getNextXML made; null before the first call.
	 */
	public State getState() {
		return state;
	}

	private int nextInt(int param) {
		return MIN[param] + random.nextInt(MAX[param] - MIN[param] + 1);
	}

	/** Two decimals, so that the text in the XML is the value itself. */
	private float nextFloat(int param) {
		return Math.round((MIN[param] + random.nextFloat() * (MAX[param] - MIN[param])) * 100) / 100f;
	}
}
