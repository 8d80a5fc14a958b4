/*
 * Finds the adapter's EJB homes through JNDI and builds 32-character hex identifiers. getHome()
 * and getLocalHome() call lookupHome with a null environment once and keep the result in static
 * fields for later calls, while getHome(Hashtable) looks up anew on every call. generateGUID joins
 * four 8-digit hex fields: the low time bits, the first four bytes of the local host address
 * (computed once and cached), the object's identity hash, and a random int.
 */
package org.ralvabex.device;

public class AdapterKF330Util {
    
    private static AdapterKF330Home cachedRemoteHome = null;
    private static AdapterKF330LocalHome cachedLocalHome = null;

    /**
     * Narrows only when the target type extends java.rmi.Remote, as the remote home does; the
     * local home is returned as looked up. The finally block closes the context even when the
     * lookup or the narrowing throws.
     */
    private static java.lang.Object lookupHome(java.util.Hashtable environment, String jndiName, Class narrowTo)
            throws javax.naming.NamingException {
        // Obtain initial context
        javax.naming.InitialContext initialContext = new javax.naming.InitialContext(environment);
        try {
            java.lang.Object objRef = initialContext.lookup(jndiName);
            
            // only narrow if necessary
            if (java.rmi.Remote.class.isAssignableFrom(narrowTo))
                return javax.rmi.PortableRemoteObject.narrow(objRef, narrowTo);
            else
                return objRef;
        } finally {
            initialContext.close();
        }
    }
    
    public static AdapterKF330Home getHome() throws javax.naming.NamingException {
        if (cachedRemoteHome == null) {
            // Get initial context and perform JNDI lookup
            java.lang.Object objRef = lookupHome(null, AdapterKF330Home.JNDI_NAME, AdapterKF330Home.class);
            cachedRemoteHome = (AdapterKF330Home) objRef;
        }
        return  cachedRemoteHome;
    }

    /**
     * Reads no cache and writes none, so a caller-supplied environment never replaces the home
     * that the no-argument getHome keeps.
     */
    public static AdapterKF330Home getHome(java.util.Hashtable environment) throws javax.naming.NamingException {
        // Get initial context and perform JNDI lookup
        java.lang.Object objRef = lookupHome(environment, AdapterKF330Home.JNDI_NAME, AdapterKF330Home.class);
        return (AdapterKF330Home) objRef;
    }

    public static AdapterKF330LocalHome getLocalHome() throws javax.naming.NamingException {
        if (cachedLocalHome == null) {
            // Get initial context and perform JNDI lookup
            java.lang.Object objRef = lookupHome(null, AdapterKF330LocalHome.JNDI_NAME, AdapterKF330LocalHome.class);
            cachedLocalHome = (AdapterKF330LocalHome)objRef;
        } 
            
        return cachedLocalHome;
    }
    
   private static String hexServerIP = null;
   
   private final static java.security.SecureRandom seeder = new java.security.SecureRandom();
   
   public static final String generateGUID(Object o) {
   	
   	java.lang.StringBuffer tmpBuffer = new java.lang.StringBuffer(16);
   	
   	if (hexServerIP == null) {
    	java.net.InetAddress localInetAddress = null;
    	try {
    		localInetAddress = java.net.InetAddress.getLocalHost();
    	} catch (java.net.UnknownHostException uhe) {
			System.err.println("AdapterKF330Util: Could not get the local IP address using InetAddress.getLocalHost()!");
    		uhe.printStackTrace();
    		// Returns null without setting hexServerIP, so the next call tries to resolve the host
    		// again.
    		return null;
    	}
		byte[] serverIP = localInetAddress.getAddress();
		hexServerIP = hexFormat(getInt(serverIP), 8);
	}
	
	String hashcode = hexFormat(java.lang.System.identityHashCode(o), 8);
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

   /**
    * Packs the first four bytes big-endian, each masked to 0..255: bytes b0..b3 give
    * (b0<<24)+(b1<<16)+(b2<<8)+b3, and any later bytes are ignored.
    */
   private static int getInt(byte[] bytes) {
	  int i = 0;
	  int j = 24;
	  int k = 0;
	  while( j >= 0 ) {
		  int l = bytes[k] & 0xFF;
		  i += l << j;
		  j -= 8;
		  k++;
	  }
	  return i;
   }
   
   /**
    * Left-pads the hex form to j digits, e.g. hexFormat(255, 8) gives 000000ff; a negative int
    * already yields 8 digits and gets no padding.
    */
   private static String hexFormat(int i, int j) {
	  String s = Integer.toHexString(i);
	  return padHex(s, j) + s;
   }
   
   private static String padHex(String s, int i) {
	  StringBuffer tmpBuffer = new StringBuffer();
	  if (s.length() < i) {
		 for (int j = 0; j < i - s.length(); j++) {
			tmpBuffer.append('0');
		 }
	  }
	  return tmpBuffer.toString();
   }

}
