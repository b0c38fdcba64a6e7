/*
 * Forwards each call made on a dynamic proxy to a PreferenceStore instance by reflection. The
 * method's declaring type is reloaded by name through PreferenceStore's class loader. The
 * same-named method with identical parameter types is looked up there and invoked on target with
 * the original arguments.
 */
package reflect.proxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import store.PreferenceStore;

public final class ProxyHandler implements InvocationHandler {

    public final PreferenceStore target;

    public ProxyHandler(PreferenceStore store) {
        this.target = store;
    }

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        PreferenceStore target = this.target;

        ClassLoader classLoader = PreferenceStore.class.getClassLoader();
        try {
            Class<?> delegateClass =
                    Class.forName(method.getDeclaringClass().getName(), true, classLoader);

            Class<?>[] paramTypes = method.getParameterTypes();
            Method delegateMethod = delegateClass.getDeclaredMethod(method.getName(), paramTypes);

            return delegateMethod.invoke(target, args);
        } catch (InvocationTargetException e) {
            // Rethrows the target's own exception unwrapped, so proxy callers see what the store
            // threw rather than an InvocationTargetException.
            throw e.getTargetException();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Reflection failed for method " + method, e);
        }
    }
}
