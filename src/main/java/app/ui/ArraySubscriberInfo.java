/*
 * Adapts a fixed array of subscription descriptors into subscriber method keys, handing the
 * subscriber class and superclass-skipping flag to the base class with no parent info.
 */
package app.ui;

public class ArraySubscriberInfo extends SubscriberInfoBase {

    private final SubscriberMethodInfo[] subscriptions;

    public ArraySubscriberInfo(Class<?> subscriberClass, boolean skipSuperClasses, SubscriberMethodInfo[] subscriptions) {
        super(subscriberClass, null, skipSuperClasses);
        this.subscriptions = subscriptions;
    }

    @Override
    public synchronized MethodKey[] getChildren() {
        int length = subscriptions.length;
        MethodKey[] methods = new MethodKey[length];
        for (int i = 0; i < length; i++) {
            SubscriberMethodInfo subscription = subscriptions[i];
            MethodKey method = createSubscriberMethod(subscription.methodName, subscription.eventType,
                    subscription.threadMode, subscription.priority, subscription.sticky);
            methods[i] = method;
        }
        return methods;
    }
}
