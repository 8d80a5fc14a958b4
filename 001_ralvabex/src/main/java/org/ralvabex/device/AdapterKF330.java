/*
 * Remote EJB view that exposes the device transform call to clients.
 */
package org.ralvabex.device;

public interface AdapterKF330 extends javax.ejb.EJBObject {
    
    public java.lang.String transform(java.lang.String input, java.lang.String deviceid) throws java.rmi.RemoteException;
   
}
