/*
 * Pairs a subscriber object with one of its MethodKeys. Equality needs the same subscriber
 * instance and equal MethodKeys, and the hash adds the subscriber's hash to that of the method's
 * key.
 */
package app.ui;

final class Subscription {
    final Object subscriber;
    final MethodKey subscriberMethod;
    /**
     * Volatile, so a change made on one thread is seen by the others.
     */
    volatile boolean active;

    Subscription(Object subscriber, MethodKey subscriberMethod) {
        this.subscriber = subscriber;
        this.subscriberMethod = subscriberMethod;
        this.active = true;
    }

    @Override
    public boolean equals(Object other) {
        if(other instanceof Subscription) {
            Subscription otherSubscription = (Subscription)other;
            return this.subscriber == otherSubscription.subscriber && this.subscriberMethod.equals(otherSubscription.subscriberMethod);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return this.subscriber.hashCode() + this.subscriberMethod.key.hashCode();
    }
}
