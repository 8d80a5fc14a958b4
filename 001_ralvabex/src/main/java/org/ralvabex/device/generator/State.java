package org.ralvabex.device.generator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One state of the KF330 device: p1..p7 in MeasureConcept's parameter order.
 */
public class State {

	public int p1, p2, p6, p7;

	public float p3, p4, p5;

	private Date date = new Date();

	/**
	 * The time the state was made, in the format that Point and Chart parse.
	 */
	public String getDate() {
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.UK).format(date);
	}
}
