/*
 * Remote EJB home for the device adapter; create() returns the remote view, bound under the names
 * below.
 */
package org.ralvabex.device;

public interface AdapterKF330Home extends javax.ejb.EJBHome {
  
   public static final String COMP_NAME="java:comp/env/ejb/AdapterKF330";
   public static final String JNDI_NAME="AdapterKF330";

   org.ralvabex.device.AdapterKF330 create() throws javax.ejb.CreateException, java.rmi.RemoteException;
}
