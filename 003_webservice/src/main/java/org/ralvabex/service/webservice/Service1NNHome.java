package org.ralvabex.service.webservice;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Deployment parameters corresponding to
 * the <code>javax.naming.InitialContext</code> object that
 * is used to lookup in the JNDI namespace an <code>EJBHome</code> object.
 * <p>
 * This class has two constant attributes:
 * <code>JNDI_NAME</code> and <code>COMP_NAME</code>
 * that provide the name of the <code>Service1NN</code> EJB
 * as it appears in the naming context and in
 * the <i>EJB environment</i>, respectively.
 * <p>
 * Also, this class provides a method
 * (<code>create</code>) that calls its EJBHome
 * object to create a new instance of the <code>Service1NN</code> EJB.
 * 
 */

public interface Service1NNHome extends EJBHome {

	/**
	 * Name of this EJB as it appears in the naming context where the
	 * corresponding <code>EJBHome</code> object will be bound.
	 */
	static final String JNDI_NAME = "Service1NN";

	/**
	 * Name of this EJB as it appears in the <i>EJB environment</i>, i.e., outside the <i>EJB Container</i>. It is
	 * recommended that all EJB references appear in the <i>EJB Container</i> under an <i>ejb</i> context. In other words,
	 * instances of this EJB should be lookup in the <i>EJB environment</i> with a <i>java:comp/env/ejb</i> prefix.
	 */
	static final String COMP_NAME = "java:comp/env/ejb/" + JNDI_NAME;

	/**
	 * Create a <code>Service1NN</code> EJB.
	 */
	public Service1NN create() throws CreateException, RemoteException;
}
