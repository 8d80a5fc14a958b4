/*
 * Local EJB home whose create() returns the local view, bound under the two names below.
 */
package org.ralvabex.device;

public interface AdapterKF330LocalHome extends javax.ejb.EJBLocalHome {
    
    public static final String COMP_NAME="java:comp/env/ejb/AdapterKF330Local";
    public static final String JNDI_NAME="AdapterKF330Local";

    
    org.ralvabex.device.AdapterKF330Local create() throws javax.ejb.CreateException;
}
