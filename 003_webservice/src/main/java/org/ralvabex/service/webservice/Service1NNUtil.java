/*
 * Looks up the Service1NN remote and local home interfaces through JNDI and generates 32-hex-digit
 * GUIDs. The no-argument home getters cache their first lookup in static fields; the variant
 * taking an environment looks up anew on each call. A GUID joins four 8-digit hex fields: the low
 * 32 bits of the current time, the local host address, the argument's identity hash code and a
 * secure random int.
 */
package org.ralvabex.service.webservice;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Provides static methods that make access to the class
 * <code>Service1NN</code> easier.
 * 
 */

public class Service1NNUtil {

	private static Service1NNHome cachedRemoteHome = null;
	private static Service1NNLocalHome cachedLocalHome = null;

	/**
	 * Closes the context in finally even when the lookup throws. Only types extending
	 * java.rmi.Remote, such as the remote home, go through PortableRemoteObject.narrow; the local
	 * home is returned as looked up.
	 */
	private static Object lookupHome(Hashtable environment, String jndiName, Class narrowTo) throws NamingException {
		// Obtain initial context
		InitialContext initialContext = new InitialContext(environment);
		try {
			Object objRef = initialContext.lookup(jndiName);

			// only narrow if necessary
			if (!java.rmi.Remote.class.isAssignableFrom(narrowTo)) {
				return objRef;
			} else {
				return PortableRemoteObject.narrow(objRef, narrowTo);
			}
		} finally {
			initialContext.close();
		}
	}

	public static Service1NNHome getHome() throws NamingException {
		if (cachedRemoteHome == null) {
			cachedRemoteHome = (Service1NNHome) lookupHome(null, Service1NNHome.JNDI_NAME, Service1NNHome.class);
		}
		return cachedRemoteHome;
	}

	public static Service1NNHome getHome(Hashtable environment) throws NamingException {
		return (Service1NNHome) lookupHome(environment, Service1NNHome.JNDI_NAME, Service1NNHome.class);
	}

	public static Service1NNLocalHome getLocalHome() throws NamingException {
		if (cachedLocalHome == null) {
			cachedLocalHome = (Service1NNLocalHome) lookupHome(null, Service1NNLocalHome.JNDI_NAME, Service1NNLocalHome.class);
		}
		return cachedLocalHome;
	}

	/**
	 * 32-digit hexadecimal GUID generator
	 * 
	 */
	private static String hexServerIP = null;
	private static final SecureRandom seeder = new SecureRandom();

	public static final String generateGUID(Object o) {
		StringBuffer tmpBuffer = new StringBuffer(16);
		// The host part is computed once and reused; if the local host cannot be resolved, this
		// returns null and tries again on the next call.
		if (hexServerIP == null) {
			InetAddress localInetAddress = null;
			try {
				// InetAddress.getLocalHost() assumes that the hostname is
				// mapped to a real IP address (not the loopback address
				// 127.0.0.1).
				localInetAddress = InetAddress.getLocalHost();
			} catch (UnknownHostException uhe) {
				System.err.println("Service1NNUtil: Could not get the local IP address using InetAddress.getLocalHost()!");
				uhe.printStackTrace();
				return null;
			}
			byte[] serverIP = localInetAddress.getAddress();
			hexServerIP = hexFormat(getInt(serverIP), 8);
		}

		String hashcode = hexFormat(System.identityHashCode(o), 8);
		tmpBuffer.append(hexServerIP);
		tmpBuffer.append(hashcode);

		// GUID: low 32 bits of the timestamp, server IP, object identity
		// hash code and a random int, each as 8 hex digits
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
	 * Packs the first four bytes big-endian, with the first byte in the top eight bits.
	 */
	private static int getInt(byte[] bytes) {
		int shift = 24;
		int result = 0;

		for (int i = 0, index = 0; i < 4; i++, index++) {
			result += (((bytes[index]) & 0xff) << shift);
			shift -= 8;
		}

		return result;
	}

	/**
	 * Left-pads with zeros to width, so 255 gives "ff" and then "000000ff". A negative int already
	 * yields eight digits in two's complement, and a longer string is never truncated.
	 */
	private static String hexFormat(int value, int width) {
		String s = Integer.toHexString(value);
		return padHex(s, width) + s;
	}

	private static String padHex(String s, int width) {
		StringBuffer tmpBuffer = new StringBuffer();
		if (s.length() < width) {
			for (int index = 0; index < width - s.length(); index++) {
				tmpBuffer.append('0');
			}
		}

		return tmpBuffer.toString();
	}

}
