/*
 * JAX-RPC service interface that exposes the default Service1NN address and hands out port stubs
 * for that address or for a caller-supplied URL.
 */
package org.ralvabex.service.webservice.soap.client;

import java.net.URL;

public interface Service1NNLocalService extends javax.xml.rpc.Service {
    public String getService1NNAddress();

    public Service1NNLocal getService1NN() throws javax.xml.rpc.ServiceException;

    public Service1NNLocal getService1NN(URL portAddress) throws javax.xml.rpc.ServiceException;
}
