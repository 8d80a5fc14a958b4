package org.ralvabex.expert;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * A "quick utility" class for the AdapterWebUI enterprise bean.
 * <P>
 * Encapsulates code for getting the Home Interface.
 */
public class AdapterWebUIUtil {

	/**
     * Private static cached EJB Remote Home.
     */
    private static AdapterWebUIHome cachedRemoteHome = null;
   
    /** 
     * Private static cached EJB Local Home.
     */
    private static AdapterWebUILocalHome cachedLocalHome = null;
    
    /** 
     * Lookup the home interface.
     *
     * @exception javax.naming.NamingException Can not get home
     */      
    private static Object lookupHome(Hashtable environment, String jndiName, 
            Class narrowTo) throws NamingException {
       
        // Obtain the initial JNDI context.     
        // Takes jndi.properties into account, 
        // as well as any explicitly set environment properties.  
        InitialContext initialContext = new InitialContext(environment);
        try {

            Object objRef = initialContext.lookup(jndiName);
            
            // only narrow if necessary
            if (java.rmi.Remote.class.isAssignableFrom(narrowTo)){                 
                 return PortableRemoteObject.narrow(objRef, narrowTo);
            }
            else{                 
                 return objRef;
            }
        }
        finally {             
            // can throw a NamingException
            initialContext.close();
        }    
    }


    /** 
     * Get a (cached) EJB Remote Home object for this EJB.
     *
     * @exception javax.naming.NamingException Can not get home
     */   
    public static AdapterWebUIHome getHome()
        throws NamingException {
        
        if(cachedRemoteHome==null){
            cachedRemoteHome = (AdapterWebUIHome)lookupHome(null, AdapterWebUIHome.JNDI_NAME, AdapterWebUIHome.class);
        }
        return cachedRemoteHome;
    }


    /** 
     * Get an (uncached) EJB Remote Home object for this EJB.
     *
     * @exception javax.naming.NamingException Can not get home
     */    
    public static AdapterWebUIHome getHome(Hashtable environment)
        throws NamingException {
            
        return (AdapterWebUIHome)lookupHome(environment, AdapterWebUIHome.JNDI_NAME, AdapterWebUIHome.class); 
    }
        
    /** 
     * Get a (cached) EJB Local Home object for this EJB.
     *
     * @exception javax.naming.NamingException Can not get local home
     */    
    public static AdapterWebUILocalHome getLocalHome()
        throws NamingException {
            
        if (cachedLocalHome == null) {
            cachedLocalHome = (AdapterWebUILocalHome)
                lookupHome(null, AdapterWebUILocalHome.JNDI_NAME, AdapterWebUILocalHome.class); 
        }
        return cachedLocalHome;
    }    //-------------------------------------------------------------------------
    //  UID Methods
    //-------------------------------------------------------------------------    
    private static String hexServerIP = null;
    private static final SecureRandom seeder =
            new SecureRandom();
            
    /**
     * Generate a unique id, using methods similar to those used in 
     * com.ibm.ejs.util.Util.generateGUID().
     *      
     * The 32-digit hexadecimal id is built from the current time, the
     * local IP address, the identity hash code of the object and a
     * random number.
     *      
     * @param o Object to create the Unique ID from.  Only the identity
     * hash code of the object is used.
     */
    public static final String generateGUID(Object o) {
                
        StringBuffer tmpBuffer = new StringBuffer(16);
        
        if (hexServerIP == null) {
            // just in case we can't get an InetAddress... 
            
            InetAddress localInetAddress = null;
            try {
                localInetAddress = InetAddress.getLocalHost();
            } catch(UnknownHostException uhe) {
                System.err.println("AdapterWebUIUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
                uhe.printStackTrace();
                return null;
            }

            byte serverIP[] =
                    localInetAddress.getAddress();
            
            hexServerIP = hexFormat(getInt(serverIP), 8);
        }
        String hashcode =
                hexFormat(System.identityHashCode(o), 8);
        tmpBuffer.append(hexServerIP);
        tmpBuffer.append(hashcode);
                
        long timeNow = System.currentTimeMillis();
        int timeLow = (int) timeNow & 0xFFFFFFFF;
        int node = seeder.nextInt();
        StringBuffer guid = new StringBuffer(32);
        guid.append(hexFormat(timeLow, 8));
        guid.append(tmpBuffer.toString());
        guid.append(hexFormat(node, 8));
        return guid.toString();        
    }

    private static int getInt(byte[] bytes) {
        int i = 0;
        int j = 24;
        int k = 0;
        while(j >= 0) {
            int l = bytes[k] & 0xff;
            i += l << j;
            j -= 8;
            k++;
        }
        return i;
    }

       
    private static String hexFormat(int i, int j) {
        String s = Integer.toHexString(i);
        return padHex(s, j) + s;
    }

    private static String padHex(String s, int i) {
        StringBuffer tmpBuffer = new StringBuffer();
        if (s.length() < i) {
            for (int j = 0; j < i - s.length(); j++)                
                tmpBuffer.append('0');
    
        }
        return tmpBuffer.toString();
    }

}// end AdapterWebUIUtil
