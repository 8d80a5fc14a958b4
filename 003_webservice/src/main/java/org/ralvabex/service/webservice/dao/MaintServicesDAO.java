/*
 * Contract for initializing storage, saving LearningData to the database, querying it and loading
 * it back.
 */
package org.ralvabex.service.webservice.dao;

import org.ralvabex.service.webservice.LearningData;

public interface MaintServicesDAO {
	void init();
 	String [] sendToDB( LearningData ldmaint );
    String [][] getFromDB( String [] exparmas );
    LearningData getLearningData();
}
