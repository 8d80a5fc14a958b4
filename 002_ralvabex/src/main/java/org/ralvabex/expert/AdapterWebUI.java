package org.ralvabex.expert;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface for AdapterWebUI enterprise bean.
 */
public interface AdapterWebUI extends EJBObject {

    /**
     * Builds the expert's diagnostic page for the request uri and mails the expert a notice.
     */
    public String transform(String uri, String in, String templateUrl, String URLui, String hostURL)
            throws RemoteException;

    /**
     * Builds the response RDF naming the chosen diagnosis, with identifiers numbered from countS.
     */
    public String transform(String uri, String diagnosis, String in, String countS, String templateUrl,
            String temp) throws RemoteException;
}
