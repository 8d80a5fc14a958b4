package org.ralvabex.service;

/**
 * Remote home; clients find it under JNDI_NAME or COMP_NAME and call create to obtain a remote
 * Adapter1nnService.
 */
public interface Adapter1nnServiceHome extends javax.ejb.EJBHome {
	/** Component-scoped JNDI name: <code>java:comp/env/ejb/Adapter1nnService</code>. */
	public static final String COMP_NAME = "java:comp/env/ejb/Adapter1nnService";
	/** JNDI name: <code>Adapter1nnService</code>, used by the Adapter1nnServiceUtil lookup methods. */
	public final static String JNDI_NAME = "Adapter1nnService";

	/**
	 * Creates the EJB Object.
	 * 
	 * @return org.ralvabex.service.Adapter1nnService object.
	 * 
	 * @exception java.rmi.RemoteException
	 * @exception javax.ejb.CreateException
	 * 
	 * @see org.ralvabex.service.Adapter1nnService
	 */
	public Adapter1nnService create() throws javax.ejb.CreateException, java.rmi.RemoteException;

}
