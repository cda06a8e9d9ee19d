package lanvivan.sn2.com.utility;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the product's singleton manager: one instance a class, made at the first call.
 */
public class SJcSingletonManagerUty {

  private static final Map<Class<?>, Object> INSTANCES = new ConcurrentHashMap<Class<?>, Object>();

  /** The one instance of cls; null when it cannot be made. */
  public static Object getInstance(Class<?> cls) {
    return INSTANCES.computeIfAbsent(cls, c -> {
      try {
        return c.getDeclaredConstructor().newInstance();
      } catch (ReflectiveOperationException ex) {
        return null;
      }
    });
  }
}
