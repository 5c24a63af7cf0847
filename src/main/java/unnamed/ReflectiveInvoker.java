/*
 * Creates instances by passing checkClass the requested Class, then reflectively invoking the
 * stored method on the stored target with that Class as the only argument. The result is cast
 * unchecked to T.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

final class ReflectiveInvoker extends InstanceAllocator {
   
   final Method method;
   final Object target;


   ReflectiveInvoker(Method method, Object target) {
       this.method = method;
       this.target = target;
   }

   @Override
   public <T> T instantiate(Class<T> type) throws IllegalAccessException, InvocationTargetException {
       checkClass(type);
       return (T) this.method.invoke(this.target, new Object[]{type});
   }
}
