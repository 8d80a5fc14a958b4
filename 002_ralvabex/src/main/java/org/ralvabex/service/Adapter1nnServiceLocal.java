/*
 * Local EJB component interface for the Adapter1nnService bean. It declares no business methods.
 */
package org.ralvabex.service;

public interface Adapter1nnServiceLocal extends javax.ejb.EJBLocalObject {
}
