package org.ralvabex.expert;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Home interface for AdapterWebUI enterprise bean.
 */
public interface AdapterWebUIHome extends EJBHome {

    /** Component's JNDI name */
    public static final String COMP_NAME="java:comp/env/ejb/AdapterWebUI";

    /** JNDI Name that the EJB is registered to. */    
    public static final String JNDI_NAME="AdapterWebUI";
  
    public AdapterWebUI create() throws CreateException, RemoteException;

}
