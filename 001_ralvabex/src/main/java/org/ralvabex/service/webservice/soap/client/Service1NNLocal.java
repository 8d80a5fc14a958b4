/*
 * Remote interface of the Service1NN port. Both calls exchange string tables and signal failure
 * with RemoteException.
 */
package org.ralvabex.service.webservice.soap.client;

public interface Service1NNLocal extends java.rmi.Remote {
    public String[] learn(String[][] mas, String[][] descr) throws java.rmi.RemoteException;
    public String[] classify(String[][] mas) throws java.rmi.RemoteException;
}
