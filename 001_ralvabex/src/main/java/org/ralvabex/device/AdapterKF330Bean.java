package org.ralvabex.device;

public abstract class AdapterKF330Bean implements javax.ejb.SessionBean {
    
    
    public String transform(String input, String deviceid){
	    
	    // Non-numeric deviceid throws NumberFormatException; generated ids count up from it.
	    RootRSCDFDocument.id = Integer.parseInt(deviceid);
	    RootRSCDFDocument.OUTPUT = "";
	    String output = "";
	    RootRSCDFDocument rs = new RootRSCDFDocument(input);
	    output = rs.OUTPUT;
	    return output;
	}
    
    
}
