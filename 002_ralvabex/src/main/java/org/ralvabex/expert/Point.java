/*
 * Holds one chart sample: a parameter name, its value text and a time parsed with millisecond
 * precision. A time that fails to parse prints its stack trace and leaves time null.
 */
package org.ralvabex.expert;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Point {

	public Date   time  = null;
	
	public String param = null;
	
	public String value = null;
	
	public Point(String time, String paramName, String value){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS",Locale.UK);
		try {
			this.time = sdf.parse(time);
		} catch (ParseException e) {			
			e.printStackTrace(System.out);
		}
		this.param = paramName;
		this.value = value;
	}
}
