package org.ralvabex.service.webservice;

import javax.ejb.EJBLocalObject;

/**
 * Self-learning diagnosis service using 1NN algorithm. 
 * Provides methods <code>"classify"</code> and <code>"learn"</code>
 * 
 */
public interface Service1NNLocal extends EJBLocalObject {
	public String[] learn(String[][] mas, String[][] metadata);

	/**
	 * Takes one name/value pair per non-class parameter and returns the predicted class in element
	 * 0.
	 */
	public String[] classify(String[][] inexample);

}
