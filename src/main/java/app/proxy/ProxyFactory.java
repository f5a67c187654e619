/*
 * Builds a dynamic proxy that implements one interface and sends its calls to the given handler.
 */
package app.proxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

public class ProxyFactory {
  public static <T> T createProxy(Class<T> interfaceType, InvocationHandler h) {
    // A null handler gives null, not a proxy.
    if (h == null) return null;
    return interfaceType.cast(Proxy.newProxyInstance(ProxyFactory.class.getClassLoader(), new Class[] {interfaceType}, h));
  }
}
