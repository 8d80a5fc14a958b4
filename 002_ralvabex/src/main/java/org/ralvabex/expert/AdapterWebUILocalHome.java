package org.ralvabex.expert;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * Local home interface for AdapterWebUI enterprise bean.
 */
public interface AdapterWebUILocalHome extends EJBLocalHome {
  
    public static final String COMP_NAME="java:comp/env/ejb/AdapterWebUILocal";

    /** JNDI Name that the EJB is registered to. */    
    public static final String JNDI_NAME="AdapterWebUILocal";
    
    public AdapterWebUILocal create() throws CreateException;

}
