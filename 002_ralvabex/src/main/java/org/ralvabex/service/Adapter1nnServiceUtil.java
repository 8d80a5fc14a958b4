package org.ralvabex.service;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

/**
 * A collection of static helper methods to aid in locating the Adapter1nnService session bean.
 */
public class Adapter1nnServiceUtil {

	/**
	 * Set on the first successful lookup and reused afterwards; getHome(Hashtable) bypasses this
	 * cache.
	 */
	private static Adapter1nnServiceHome cachedRemoteHome = null;
	private static Adapter1nnServiceLocalHome cachedLocalHome = null;

	/**
	 * A null environment means the default context. The context is closed even when the lookup
	 * fails. Only remote types are narrowed; local homes are returned as found.
	 */
	private static Object lookupHome(java.util.Hashtable environment, String jndiName, Class narrowTo) throws javax.naming.NamingException {
		javax.naming.InitialContext initialContext = new javax.naming.InitialContext(environment);
		try {
			Object objRef = initialContext.lookup(jndiName);
			// only remote interfaces need narrowing
			if (java.rmi.Remote.class.isAssignableFrom(narrowTo)) {
				return javax.rmi.PortableRemoteObject.narrow(objRef, narrowTo);
			} else {
				return objRef;
			}
		} finally {
			initialContext.close();
		}
	}

	/**
	 * The default constructor.
	 */
	public Adapter1nnServiceUtil() {
	}

	/**
	 * Return a cached reference to the remote home object by looking up the JNDI name (Adapter1nnService) in the default
	 * context.
	 * 
	 * @exception NamingException
	 */
	public static Adapter1nnServiceHome getHome() throws javax.naming.NamingException {
		if (cachedRemoteHome == null) {
			cachedRemoteHome = (Adapter1nnServiceHome) lookupHome(null, Adapter1nnServiceHome.JNDI_NAME, Adapter1nnServiceHome.class);
		}

		return cachedRemoteHome;
	}

	/**
	 * Return a reference to the remote home object by looking up the JNDI name (Adapter1nnService) in a context built from
	 * the given environment.
	 * 
	 * @exception NamingException
	 */
	public static Adapter1nnServiceHome getHome(Hashtable environment) throws javax.naming.NamingException {
		// Looks up afresh on every call, since each environment may name a different server.
		return (Adapter1nnServiceHome) lookupHome(environment, Adapter1nnServiceHome.JNDI_NAME, Adapter1nnServiceHome.class);
	}

	public static Adapter1nnServiceLocalHome getLocalHome() throws javax.naming.NamingException {
		if (cachedLocalHome == null) {
			cachedLocalHome = (Adapter1nnServiceLocalHome) lookupHome(null, Adapter1nnServiceLocalHome.JNDI_NAME, Adapter1nnServiceLocalHome.class);
		}
		return cachedLocalHome;
	}

	private static String hexServerIP = null;
	private static final SecureRandom seeder = new SecureRandom();

	/**
	 * generateGUID creates a 32 hexadecimal digit identifier made up of the low 32 bits of the current time, the local
	 * host's IP address, the identity hashcode of the given object and a secure random number.
	 * <p>
	 * <b>Invocation:</b> <code>String aGUID = Adapter1nnServiceUtil.generateGUID(this);</code>
	 * 
	 * @param obj
	 *            An object from which to get an identity hashcode.
	 * 
	 * @return The GUID, or <code>null</code> if the local IP address can not be determined.
	 */
	public static final String generateGUID(Object obj) {
		// Holds the IP and hashcode parts, 16 hex digits in all.
		StringBuffer tmpBuffer = new StringBuffer(16);
		int hashcode;

		// The static hexServerIP is set only *ONCE* for efficiency.
		if (hexServerIP == null) {
			InetAddress localInetAddress = null;
			try {
				localInetAddress = InetAddress.getLocalHost();
			} catch (UnknownHostException uhe) {
				System.err
						.println("Adapter1nnServiceUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
				uhe.printStackTrace();
				// hexServerIP stays null, so a later call tries the lookup again.
				return null;
			}

			// Convert the local IP address to a hexadecimal number.
			byte[] serverIP = localInetAddress.getAddress();
			// Bytes {10, 0, 0, 1} give 0x0A000001, formatted as "0a000001".
			hexServerIP = hexFormat(getInt(serverIP), 8);

		} // end if (hexServerIP == null)

		hashcode = System.identityHashCode(obj);

		tmpBuffer.append(hexServerIP);
		tmpBuffer.append(hexFormat(hashcode, 8));

		long timeNow = System.currentTimeMillis();
		// The int cast keeps the low 32 bits of the millisecond clock.
		int timeLow = (int) timeNow & 0xFFFFFFFF;
		int node = seeder.nextInt();

		// The final 32 digits are time, IP, hashcode and random, 8 hex digits each.
		StringBuffer guid = new StringBuffer(32);
		guid.append(hexFormat(timeLow, 8));
		guid.append(tmpBuffer.toString());
		guid.append(hexFormat(node, 8));

		return guid.toString();

	} // end generateGUID

	/**
	 * Packs the first four bytes big-endian into an int. It needs at least four bytes, and any
	 * bytes after those are ignored.
	 */
	private static int getInt(byte[] bytes) {
		int i = 0;
		int index = 0;
		for (int j = 24; j >= 0; j -= 8) {
			int tmpbyte = 0xff & bytes[index++];
			i |= tmpbyte << j;
		}
		return i;
	}

	/**
	 * Left-pads the hex form of i with zeros to j digits, so hexFormat(255, 8) gives "000000ff".
	 * Negative values already give 8 digits.
	 */
	private static String hexFormat(int i, int j) {
		String s = Integer.toHexString(i);
		return padHex(s, j) + s;
	}

	/**
	 * Returns only the zeros needed, not s itself; the result is empty when s already has i or
	 * more characters.
	 */
	private static String padHex(String s, int i) {
		StringBuffer tmpBuffer = new StringBuffer();
		if (s.length() < i)
			for (int j = 0; j < ((i - s.length())); j++)
				tmpBuffer.append('0');
		return tmpBuffer.toString();
	}

}
