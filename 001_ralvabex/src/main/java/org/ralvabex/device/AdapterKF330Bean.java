package org.ralvabex.device;

public abstract class AdapterKF330Bean implements javax.ejb.SessionBean {
    
    
    public String transform(String input, String deviceid){
	    
	    // Non-numeric deviceid throws NumberFormatException; generated ids count up from it.
	    // The document is built in static fields, so one build runs at a time.
	    synchronized (RootRSCDFDocument.class) {
		    RootRSCDFDocument.id = Integer.parseInt(deviceid);
		    RootRSCDFDocument.OUTPUT = "";
		    new RootRSCDFDocument(input);
		    return RootRSCDFDocument.OUTPUT;
	    }
	}
    
    
}
