package org.ralvabex.expert;

import javax.ejb.EJBLocalObject;

/**
 * Local interface for AdapterWebUI enterprise bean.
 */
public interface AdapterWebUILocal extends EJBLocalObject
{
}
