/*
 * Local EJB view of the adapter; it declares no business methods.
 */
package org.ralvabex.device;

public interface AdapterKF330Local extends javax.ejb.EJBLocalObject {
    
   
}
