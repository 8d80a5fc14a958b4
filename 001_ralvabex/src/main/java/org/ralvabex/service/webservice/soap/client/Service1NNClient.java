/*
 * Test driver for the Service1NN SOAP service. It sends sample rows with their column descriptions
 * to learn, then sends one sample to classify, printing each returned string.
 */
package org.ralvabex.service.webservice.soap.client;

import org.apache.axis.AxisFault;

public class Service1NNClient {

	public static void main(String[] args) {

		//For test purposes
        String mas[][] = {
                            {"11","0.72","red","oil thickening"},
                            {"22","0.7","blue","rotor disbalance"},
                            {"24","0.3","brown","paper jam"},
                            {"24","0.31","red","paper jam critical"}
        };

        // One row per column of mas, in the same order, with the last row describing the diagnosis
        // column.
        String descr[][] = {
                            {"par1","int","0","24","0.5"},
                            {"par2","double","0","1.0","0.9"},
                            {"par3","String","*","*","0.0001"},
                            {"diagnosis","String","","","0"}
        };

        // Name/value pairs for par1 to par3 only; no diagnosis is given.
        String toclassify[][] = {
                            {"par1","22"},
                            {"par2","0.31"},
                            {"par3","brown"}
        };

		try {
			
			Service1NNLocalServiceLocator service = new Service1NNLocalServiceLocator();
			// getService1NN returns null if building the stub fails with AxisFault. The learn call
			// then throws NullPointerException, which the generic handler reports.
			Service1NNLocal port = service.getService1NN();
			String[] res = port.learn(mas,descr);
			for(int i=0;i<res.length;i++){
				System.out.println("\nSOAP test client output: " + res[i]);
			}
			String[] res2 = port.classify(toclassify);
			for(int i=0;i<res2.length;i++){
				System.out.println("\nSOAP test client output: " + res2[i]);
			}
		} catch (AxisFault ax) {
			// AxisFault is caught before Exception because it is a subclass; dumpToString adds the
			// fault details.
			System.err.println("An Axis Fault occured: " + ax);
			System.out.println("Axis exception is: " + ax.dumpToString());
		} catch (Exception e) {
			System.err.println("Exception caught: " + e);
		}

	}
}
