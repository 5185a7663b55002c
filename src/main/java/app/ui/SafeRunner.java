/*
 * Runs Task callbacks on an Executor and turns any Exception they throw into an event posted to an
 * AppEventBus. When values are unset, the Builder fills in defaults at build time: the shared
 * AppEventBus, a cached thread pool and ThrowableResult as the event class. The constructor looks
 * up that class's public constructor taking one Throwable and fails at once if there is none.
 * execute later calls that constructor reflectively, and before posting it attaches the builder's
 * scope to events that implement ScopeHolder.
 */
package app.ui;

import android.app.Activity;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Executes some wrapped code in a background thread. Exceptions are caught, wrapped into error objects and posted
 * through the configured {@link AppEventBus}. Alternatively, you may provide a custom {@link Executor}.
 */
public class SafeRunner {
    private static final byte[] ENCODED = { 88, 95, 37, 56, -26, -7, -2, -8, 4, 14, 70, -68, -16, 18, -8, -5, 85, -66, -8, 12, -17, 1, 84, -76, -7, 3, 0, 85, -71, 8, -20, 18, 70, -64, 66, -66, -11, 2, -4, 0, 3, -2, 19, -16, 6, -2, 83, -86, 15, -10, 13, 73, -78, 2, 10, 70, -79, 16, -16, 18, -11, 9, -14, 16, -12, 83, -78, 10, 71, -83, -4, 10, 12, 70, -51, -19, -9, 4, -7, 23, 0, -9, 8 };
    private static int decodeSeed = 117;

    public static Builder builder() {
        return new Builder();
    }

    public static SafeRunner create() {
        return builder().build();
    }

    private final Executor executor;
    private final AppEventBus config;
    /**
     * Resolved once when the SafeRunner is built and reused for every failure.
     */
    private final Constructor<?> errorConstructor;
    /**
     * Null when made by build, an Activity's Class object when made by buildFor.
     */
    private final Object scope;

    private SafeRunner(Executor executor, AppEventBus config, Class<?> errorClass, Object scope) {
        this.executor = executor;
        this.config = config;
        this.scope = scope;
        try {
            errorConstructor = errorClass.getConstructor(Throwable.class);
        } catch (NoSuchMethodException e) {
            // ENCODED[26] is 0, so decodeText builds an 80-byte message from ENCODED[4] to
            // ENCODED[82], with the NoSuchMethodException kept as the cause.
            byte b = ENCODED[26];
            throw new RuntimeException(decodeText(b, b, b).intern(), e);
        }
    }

    public void execute(final Task task) {
        // Only Exception subclasses are caught below, so an Error thrown by the task propagates on
        // the executor's thread.
        executor.execute(new Runnable() {

            private final byte[] ENCODED_ERRORS = { 67, 21, 100, 4, 47, 9, -6, -5, -65, 81, 4, 8, -81, 70, 18, -10, -1, 22, -12, -66, 73, -2, 11, 6, 12, 0, -10, -66, 72, 20, -14, 12, 9, 38, -6, 1, 5, 8, -10, 14, -73, 72, 22, -18, 5, 14, 7, -8, 9, 2, -49 };
            private int decodeSeed = 217;

            @Override
            public void run() {
                try {
                    task.run();
                } catch (Exception e) {
                    Object event;
                    // If construction fails, the task's exception e is logged and a
                    // RuntimeException wrapping the reflection failure e1 is thrown.
                    // ENCODED_ERRORS[25] is 0 and [35] is 1, so the logged text is 19 bytes from
                    // deltas 33 to 50 and the thrown text is 30 bytes from deltas 4 to 32.
                    try {
                        event = errorConstructor.newInstance(e);
                    } catch (Exception e1) {
                        // This really shouldn't happen with any normal error event class (constructor with single Throwable parameter)
                        Log.e(AppEventBus.TAG, decode(ENCODED_ERRORS[25], ENCODED_ERRORS[35], ENCODED_ERRORS[25]).intern(), e);
                        throw new RuntimeException(decode(ENCODED_ERRORS[35], ENCODED_ERRORS[25], ENCODED_ERRORS[35]).intern(), e1);
                    }
                    // The scope is attached only to event classes that implement ScopeHolder.
                    // Other events are posted without it.
                    if (event instanceof ScopeHolder) {
                        ((ScopeHolder) event).setValue(scope);
                    }
                    // The post happens on the executor thread that ran the task.
                    config.post(event);
                }
            }

            private String decode(int valueKey, int lengthKey, int indexKey) {
                // index is advanced before each read, so the first delta used is at start + 1, and
                // each byte adds s[index] - 3 to the running value.
                int i = 0, value = 0x4f - valueKey * 12, length = 0x1e - lengthKey * 11, index = 0x20 - indexKey * 29;
                byte[] s = ENCODED_ERRORS;
                byte[] c = new byte[length];
                if (s == null) {
                    value = value + length - 3;
                }
                for (; ; ) {
                    c[i++] = (byte) value;
                    if (i == length)
                        break;
                    index++;
                    value = value + s[index] - 3;
                }
                return new String(c, 0);
            }
        });
    }

    // Decodes a string from the encoded table; each next byte is derived from the previous one and a table delta.
    private static String decodeText(int indexKey, int valueKey, int lengthKey) {
        byte[] s = ENCODED;
        // Each step pre-increments index and adds 1 - s[index] to the running value.
        int i = 0, length = 0x50 - lengthKey * 2, index = 0x03 - indexKey * 3, value = 0x46 - valueKey * 4;
        byte[] c = new byte[length];
        if (s == null) {
            value = length - 1 + -value + 1;
        }
        for (; ; ) {
            c[i] = (byte) value;
            if (i == length - 1) {
                return new String(c, 0);
            }
            value = value + -s[++index] + 1;
            i++;
        }
    }

    public interface Task {
        void run();
    }

    public static class Builder {
        private Executor executor;
        private Class<?> errorClass;
        private AppEventBus config;

        private Builder() {
        }

        public Builder withExecutor(Executor executor) {
            this.executor = executor;
            return this;
        }

        public Builder withErrorClass(Class<?> errorClass) {
            this.errorClass = errorClass;
            return this;
        }

        public Builder withConfig(AppEventBus config) {
            this.config = config;
            return this;
        }

        public SafeRunner build() {
            return buildWithScope(null);
        }

        public SafeRunner buildFor(Activity scope) {
            // Passes the Activity's Class, not the instance, as scope; a null activity throws
            // NullPointerException here.
            return buildWithScope(scope.getClass());
        }

        /**
         * Defaults are written back into the builder, so a later build from the same builder
         * reuses the same executor, config and error class.
         */
        public SafeRunner buildWithScope(Object scope) {
            if (config == null) {
                config = AppEventBus.getInstance();
            }
            if (executor == null) {
                // Creates threads as needed and reuses idle ones.
                executor = Executors.newCachedThreadPool();
            }
            if (errorClass == null) {
                // Needs a public constructor taking a Throwable, or the SafeRunner constructor
                // throws.
                errorClass = ThrowableResult.class;
            }
            return new SafeRunner(executor, config, errorClass, scope);
        }

    }

}
