/*
 * Axis service locator that hands out Service1NNSoapBindingStub proxies. getService1NN() turns the
 * fixed local address into a URL and delegates to the URL overload. The getPort variants choose
 * the stub by interface or by port name, and getPorts lists the one port name. Each stub's port
 * name comes from the WSDD service name field, so setService1NNWSDDServiceName affects only stubs
 * created afterwards.
 */
package org.ralvabex.service.webservice.soap.client;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.Remote;
import java.util.HashSet;
import java.util.Iterator;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Service;
import org.apache.axis.client.Stub;

public class Service1NNLocalServiceLocator extends Service implements Service1NNLocalService {

    // Use to get a proxy class for Service1NN
    private final String Service1NN_address = "http://localhost:8080/axis/services/Service1NN";

    public String getService1NNAddress() {
        return Service1NN_address;
    }

    // The WSDD service name defaults to the port name.
    private String Service1NNWSDDServiceName = "Service1NN";

    public String getService1NNWSDDServiceName() {
        return Service1NNWSDDServiceName;
    }

    public void setService1NNWSDDServiceName(String name) {
        Service1NNWSDDServiceName = name;
    }

    public Service1NNLocal getService1NN() throws ServiceException {
       URL endpoint;
        try {
            endpoint = new URL(Service1NN_address);
        }
        catch (MalformedURLException e) {
            // A malformed address surfaces to the caller as ServiceException.
            throw new ServiceException(e);
        }
        return getService1NN(endpoint);
    }
    /**
     * Returns null instead of throwing when the stub constructor fails with AxisFault.
     */
    public Service1NNLocal getService1NN(URL portAddress) throws ServiceException {
        try {
            Service1NNSoapBindingStub _stub = new Service1NNSoapBindingStub(portAddress, this);
            _stub.setPortName(getService1NNWSDDServiceName());
            return _stub;
        }
        catch (AxisFault e) {
            return null;
        }
    }

    
    public Remote getPort(Class serviceEndpointInterface) throws ServiceException {
        try {
            // Matches Service1NNLocal and any interface extending it; any other interface falls
            // through to the exception below.
            if (org.ralvabex.service.webservice.soap.client.Service1NNLocal.class.isAssignableFrom(serviceEndpointInterface)) {
                Service1NNSoapBindingStub _stub = new Service1NNSoapBindingStub(new URL(Service1NN_address), this);
                _stub.setPortName(getService1NNWSDDServiceName());
                return _stub;
            }
        }
        catch (Throwable t) {
            // Wraps every failure here, including a bad URL or a stub error, in ServiceException.
            throw new ServiceException(t);
        }
        throw new ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public Remote getPort(javax.xml.namespace.QName portName, Class serviceEndpointInterface) throws ServiceException {
        // Without a port name, lookup goes by interface alone.
        if (portName == null) {
            return getPort(serviceEndpointInterface);
        }
        String inputPortName = portName.getLocalPart();
        // Only the exact local part "Service1NN" takes this path, which can return null. Any other
        // name gets an interface-matched stub renamed to the given QName.
        if ("Service1NN".equals(inputPortName)) {
            return getService1NN();
        }
        else  {
            Remote _stub = getPort(serviceEndpointInterface);
            ((Stub) _stub).setPortName(portName);
            return _stub;
        }
    }

    public javax.xml.namespace.QName getServiceName() {
        // The namespace part is the endpoint address itself.
        return new javax.xml.namespace.QName("http://localhost:8080/axis/services/Service1NN", "Service1NNLocalService");
    }

    private HashSet ports = null;

    public Iterator getPorts() {
        // Built on the first call and reused afterwards; its single entry has no namespace.
        if (ports == null) {
            ports = new HashSet();
            ports.add(new javax.xml.namespace.QName("Service1NN"));
        }
        return ports.iterator();
    }

}
