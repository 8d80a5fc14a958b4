package org.ralvabex.service;

/**
 * Local home; create returns the in-JVM local view, so it throws no RemoteException.
 */
public interface Adapter1nnServiceLocalHome extends javax.ejb.EJBLocalHome {
	/** JNDI name: <code>java:comp/env/ejb/Adapter1nnServiceLocal</code>. */
	public static final String COMP_NAME = "java:comp/env/ejb/Adapter1nnServiceLocal";
	/** JNDI name: <code>Adapter1nnServiceLocal</code>. */
	public final static String JNDI_NAME = "Adapter1nnServiceLocal";

	/**
	 * Creates the EJB Local Object.
	 * 
	 * @return org.ralvabex.service.Adapter1nnServiceLocal object.
	 * 
	 * @exception javax.ejb.CreateException
	 * 
	 * @see org.ralvabex.service.Adapter1nnServiceLocal
	 */
	public Adapter1nnServiceLocal create() throws javax.ejb.CreateException;

}
