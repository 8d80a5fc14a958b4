package org.ralvabex.service;

/**
 * Remote business interface of the session bean; every call may cross the network, so each throws
 * RemoteException.
 */
public interface Adapter1nnService extends javax.ejb.EJBObject {

	/**
	 * Transforms input using given transformation.
	 * 
	 * @param input
	 *            Input string.
	 * 
	 * @param tranformation
	 *            Transformation definition.
	 * 
	 * @return String containing output.
	 * 
	 * @exception java.rmi.RemoteException
	 */
	public java.lang.String transform(java.lang.String input, java.lang.String tranformation)
			throws java.rmi.RemoteException;

	/**
	 * Overload that also takes type names for input and output, plus an output value.
	 */
	public java.lang.String transform(java.lang.String input, java.lang.String inputType, String output, String outputType,
			String transformation) throws java.rmi.RemoteException;
}
