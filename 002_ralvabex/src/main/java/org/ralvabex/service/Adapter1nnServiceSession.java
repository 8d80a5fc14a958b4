/*
 * Adds the SessionBean lifecycle callbacks to Adapter1nnServiceBean; every callback is empty, so
 * create, activate, passivate and remove add nothing, and the context is not kept.
 */
package org.ralvabex.service;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class Adapter1nnServiceSession extends Adapter1nnServiceBean implements SessionBean {

	public void ejbActivate() {
	}

	public void ejbPassivate() {
	}

	public void setSessionContext(SessionContext ctx) {
	}

	public void unsetSessionContext() {
	}

	public void ejbRemove() {
	}

	public void ejbCreate() throws CreateException {
	}
}
