/*
 * Concrete session bean with empty lifecycle callbacks that sends all DAO access to one lazily
 * created static DAO shared by every instance. Each override first runs the inherited method,
 * which uses the per-call dao field, then returns the shared DAO's result.
 */
package org.ralvabex.service.webservice;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.ralvabex.service.webservice.dao.MaintServicesDAO;
import org.ralvabex.service.webservice.dao.MaintServicesDAOImpl;

public class Service1NNSession extends Service1NNBean implements SessionBean {

	public void ejbActivate() {
	}

	public void ejbPassivate() {
	}

	public void setSessionContext(SessionContext ctx) {
		super.setSessionContext(ctx);
	}

	public void unsetSessionContext() {
		super.unsetSessionContext();
	}

	public void ejbRemove() {
	}

	public void ejbCreate() throws CreateException {
	}

	private static MaintServicesDAO dao = null;

	/**
	 * Synchronized so that racing first calls create and init only one DAO.
	 */
	protected static synchronized MaintServicesDAO getDao() {
		if (dao != null) {
			return dao;
		}

		dao = new MaintServicesDAOImpl();
		dao.init();
		return dao;
	}


	public String[][] getFromDB(String[] inexample){
		super.getFromDB(inexample);
		return getDao().getFromDB(inexample);
	}
	
	public LearningData getLearningData(){
		super.getLearningData();
		return getDao().getLearningData();
	}
	public String[] sendToDB(LearningData data){
		super.sendToDB(data);
		return getDao().sendToDB(data);
	}
}
