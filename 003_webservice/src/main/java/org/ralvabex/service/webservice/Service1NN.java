package org.ralvabex.service.webservice;

import javax.ejb.EJBObject;

/**
 * Self-learning diagnosis service using 1NN algorithm. 
 * 
 */
public interface Service1NN extends EJBObject {

}
