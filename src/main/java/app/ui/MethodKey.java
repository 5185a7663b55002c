/*
 * Key that identifies a subscriber method, with its event type, thread mode, priority and sticky
 * flag. Equality compares a lazily built string of the declaring class name, method name and event
 * type name, so thread mode, priority and sticky play no part. The hash is the Method's hash,
 * which depends only on the class and method names, so equal keys always hash equally.
 */
package app.ui;

import java.lang.reflect.Method;

public class MethodKey {
    final Method method;
    final ThreadMode threadMode;
    final Class<?> eventType;
    final int priority;
    final boolean sticky;
    /**
     * Used for comparison in equals
     */
    String key;

    public MethodKey(Method method, Class<?> eventType, ThreadMode threadMode, int priority, boolean sticky) {
        this.method = method;
        this.threadMode = threadMode;
        this.eventType = eventType;
        this.priority = priority;
        this.sticky = sticky;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (other instanceof MethodKey) {
            // Both keys are built on demand, under each object's own lock, before they are
            // compared.
            buildKey();
            MethodKey otherKey = (MethodKey) other;
            otherKey.buildKey();
            return key.equals(otherKey.key);
        } else {
            return false;
        }
    }


    private synchronized void buildKey() {
        if (key == null) {
            StringBuilder builder = new StringBuilder(64);
            builder.append(method.getDeclaringClass().getName());
            builder.append('#').append(method.getName());
            builder.append('(').append(eventType.getName());
            key = builder.toString();
        }
    }

    @Override
    public int hashCode() {
        return method.hashCode();
    }
}
