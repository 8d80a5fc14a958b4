// Stand-in for JBoss's naming client and EJB container (see README.md).
package org.jnp.interfaces;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.InitialContextFactory;
import javax.xml.parsers.DocumentBuilderFactory;

import org.hsqldb.jdbc.jdbcDataSource;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for JBoss's naming client and its EJB container (JBoss is a host program and is not
 * rebuilt; see README.md). Everything lives in the caller's process, whatever the provider URL:
 * <ul>
 * <li>every session bean of the META-INF/ejb-jar.xml files on the class path is bound under the
 * JNDI_NAME of its home and of its local home; create() makes the ejb-class, calls
 * setSessionContext and ejbCreate, and returns the remote or local interface, whose calls run the
 * bean's method of the same name and parameter types;</li>
 * <li>java:comp/env/jdbc/DefaultDS is an in-memory HSQLDB 1.8 database that lasts as long as the
 * process.</li>
 * </ul>
 * Contexts answer lookup, getEnvironment and close.
 */
public class NamingContextFactory implements InitialContextFactory {

	public static final String DEFAULT_DS = "java:comp/env/jdbc/DefaultDS";

	private static Map<String, Object> bindings;

	public Context getInitialContext(final Hashtable<?, ?> environment) throws NamingException {
		final Map<String, Object> names = bindings();
		return (Context) proxy(Context.class, new Handler() {
			Object call(Method method, Object[] args) throws Exception {
				if (method.getName().equals("lookup")) {
					Object found = names.get(String.valueOf(args[0]));
					if (found == null) {
						throw new NameNotFoundException(args[0] + " not bound");
					}
					return found;
				}
				if (method.getName().equals("getEnvironment")) {
					return environment;
				}
				if (method.getName().equals("close")) {
					return null;
				}
				throw new OperationNotSupportedException(method.getName());
			}
		});
	}

	private static synchronized Map<String, Object> bindings() throws NamingException {
		if (bindings == null) {
			try {
				Map<String, Object> names = new HashMap<String, Object>();
				ClassLoader loader = NamingContextFactory.class.getClassLoader();
				for (Enumeration<URL> urls = loader.getResources("META-INF/ejb-jar.xml"); urls.hasMoreElements();) {
					NodeList sessions = DocumentBuilderFactory.newInstance().newDocumentBuilder()
							.parse(urls.nextElement().toString()).getElementsByTagName("session");
					for (int i = 0; i < sessions.getLength(); i++) {
						Element session = (Element) sessions.item(i);
						Class<?> beanClass = loader.loadClass(text(session, "ejb-class"));
						bindHome(names, loader, text(session, "home"), text(session, "remote"), beanClass);
						bindHome(names, loader, text(session, "local-home"), text(session, "local"), beanClass);
					}
				}
				jdbcDataSource dataSource = new jdbcDataSource();
				dataSource.setDatabase("jdbc:hsqldb:mem:DefaultDS");
				dataSource.setUser("sa");
				dataSource.setPassword("");
				names.put(DEFAULT_DS, dataSource);
				bindings = names;
			} catch (Exception e) {
				NamingException ne = new NamingException("Cannot deploy the session beans: " + e);
				ne.setRootCause(e);
				throw ne;
			}
		}
		return bindings;
	}

	private static String text(Element session, String tag) {
		NodeList nodes = session.getElementsByTagName(tag);
		return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent().trim();
	}

	private static void bindHome(Map<String, Object> names, ClassLoader loader, String home, String component,
			final Class<?> beanClass) throws Exception {
		if (home == null) {
			return;
		}
		final Class<?> homeClass = loader.loadClass(home);
		final Class<?> componentClass = loader.loadClass(component);
		names.put((String) homeClass.getField("JNDI_NAME").get(null), proxy(homeClass, new Handler() {
			Object call(Method method, Object[] args) throws Exception {
				if (!method.getName().equals("create")) {
					throw new UnsupportedOperationException(method.getName());
				}
				final Object bean = beanClass.getDeclaredConstructor().newInstance();
				for (Method callback : beanClass.getMethods()) {
					if (callback.getName().equals("setSessionContext")) {
						callback.invoke(bean, new Object[] { null });
					}
				}
				beanClass.getMethod("ejbCreate").invoke(bean);
				return proxy(componentClass, new Handler() {
					Object call(Method method, Object[] args) throws Exception {
						return beanClass.getMethod(method.getName(), method.getParameterTypes()).invoke(bean, args);
					}
				});
			}
		}));
	}

	private static Object proxy(Class<?> type, Handler handler) {
		return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, handler);
	}

	/**
	 * Answers Object's own methods itself and hands the exception of a bean method on as thrown.
	 */
	private abstract static class Handler implements InvocationHandler {
		abstract Object call(Method method, Object[] args) throws Exception;

		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			try {
				if (method.getDeclaringClass() == Object.class) {
					return method.invoke(this, args);
				}
				return call(method, args);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
		}
	}
}
