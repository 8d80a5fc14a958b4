/*
 * Each public method names a Service1NN operation and packs its tables into an argument array for
 * invoke. Invoke gets a new Call from _createCall, points it at the endpoint kept by the
 * constructor, sets rpc/encoded SOAP 1.1, declares one array parameter per table and converts the
 * reply to String[]. Only the endpoint and the service are kept between calls.
 */
package org.ralvabex.service.webservice.soap.client;

import java.net.URL;
import java.rmi.RemoteException;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;
import javax.xml.rpc.ServiceException;

import org.apache.axis.AxisFault;
import org.apache.axis.Constants;
import org.apache.axis.client.Call;
import org.apache.axis.client.Stub;
import org.apache.axis.constants.Style;
import org.apache.axis.constants.Use;
import org.apache.axis.encoding.XMLType;
import org.apache.axis.utils.JavaUtils;

/**
 * Axis client stub of Service1NN: each method is one rpc/encoded SOAP call to the port address,
 * carrying String[][] tables and answering a String[].
 */
public class Service1NNSoapBindingStub extends Stub implements Service1NNLocal {

    private static final String NAMESPACE = "http://localhost:8080/axis/services/Service1NN";

    public Service1NNSoapBindingStub(URL endpointURL, javax.xml.rpc.Service service) throws AxisFault {
        // With no service given, a plain Axis client Service is made, so the stub still has one to
        // create calls from.
        this.service = service == null ? new org.apache.axis.client.Service() : service;
        this.cachedEndpoint = endpointURL;
    }

    public String[] learn(String[][] mas, String[][] descr) throws RemoteException {
        return invoke("learn", new Object[] { mas, descr });
    }

    public String[] classify(String[][] mas) throws RemoteException {
        return invoke("classify", new Object[] { mas });
    }

    /**
     * A SOAP fault comes back as the AxisFault it carries.
     */
    private String[] invoke(String operation, Object[] tables) throws RemoteException {
        Call call;
        try {
            call = _createCall();
        } catch (ServiceException e) {
            // AxisFault is a RemoteException, so wrapping the ServiceException keeps to the
            // declared throws clause.
            throw new AxisFault("Failure trying to get the Call object", e);
        }
        call.setTargetEndpointAddress(cachedEndpoint);
        call.setOperationStyle(Style.RPC);
        call.setOperationUse(Use.ENCODED);
        call.setEncodingStyle(Constants.URI_SOAP11_ENC);
        call.setUseSOAPAction(true);
        call.setSOAPActionURI("");
        call.setOperationName(new QName(NAMESPACE, operation));
        for (int i = 0; i < tables.length; i++) {
            // Parameters are named by position: learn sends mas as in0 and descr as in1, while
            // classify sends only in0.
            call.addParameter("in" + i, XMLType.SOAP_ARRAY, String[][].class, ParameterMode.IN);
        }
        call.setReturnType(XMLType.SOAP_ARRAY, String[].class);
        // JavaUtils.convert coerces whatever the call returned to String[] before the cast.
        return (String[]) JavaUtils.convert(call.invoke(tables), String[].class);
    }
}
