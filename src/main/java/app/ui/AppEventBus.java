package app.ui;

import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's one event bus. register finds the subscriber's Subscribe methods; post hands an event to
 * every method whose argument type is the event's class, a superclass or an interface of it, on
 * the thread that method's ThreadMode names, higher priority first.
 */
public class AppEventBus {
    public static final String TAG = "AppEventBus";
    private static volatile AppEventBus instance;

    private final Map<Class<?>, CopyOnWriteArrayList<Subscription>> subscriptionsByEventType = new HashMap<Class<?>, CopyOnWriteArrayList<Subscription>>();
    private final Map<Object, List<Class<?>>> typesBySubscriber = new HashMap<Object, List<Class<?>>>();
    private static final Map<Class<?>, List<Class<?>>> eventTypesCache = new HashMap<Class<?>, List<Class<?>>>();
    private final ThreadLocal<PostingState> postingState = new ThreadLocal<PostingState>() {
        @Override
        protected PostingState initialValue() {
            return new PostingState();
        }
    };
    private final ThrottledDispatchHandler mainPoster = new ThrottledDispatchHandler(this, Looper.getMainLooper(), 10);
    private final EventQueueRunner backgroundPoster = new EventQueueRunner(this);
    private final RedPacketEventDispatcher asyncPoster = new RedPacketEventDispatcher(this);
    private final SubscriberMethodFinder methodFinder = new SubscriberMethodFinder(null, false, false);
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static AppEventBus getInstance() {
        if (instance == null) {
            synchronized (AppEventBus.class) {
                if (instance == null) {
                    instance = new AppEventBus();
                }
            }
        }
        return instance;
    }

    /**
     * Throws DispatchException when the subscriber has no Subscribe method or is already registered.
     */
    public void register(Object subscriber) {
        List<MethodKey> methods = methodFinder.findSubscriberMethods(subscriber.getClass());
        synchronized (this) {
            for (MethodKey method : methods) {
                subscribe(subscriber, method);
            }
        }
    }

    private void subscribe(Object subscriber, MethodKey method) {
        Subscription subscription = new Subscription(subscriber, method);
        CopyOnWriteArrayList<Subscription> subscriptions = subscriptionsByEventType.get(method.eventType);
        if (subscriptions == null) {
            subscriptions = new CopyOnWriteArrayList<Subscription>();
            subscriptionsByEventType.put(method.eventType, subscriptions);
        } else if (subscriptions.contains(subscription)) {
            throw new DispatchException("Subscriber " + subscriber.getClass() + " already registered to event " + method.eventType);
        }
        int i = 0;
        while (i < subscriptions.size() && method.priority <= subscriptions.get(i).subscriberMethod.priority) {
            i++;
        }
        subscriptions.add(i, subscription);
        List<Class<?>> types = typesBySubscriber.get(subscriber);
        if (types == null) {
            types = new ArrayList<Class<?>>();
            typesBySubscriber.put(subscriber, types);
        }
        types.add(method.eventType);
    }

    public synchronized void unregister(Object subscriber) {
        List<Class<?>> types = typesBySubscriber.remove(subscriber);
        if (types == null) {
            Log.w(TAG, "Subscriber to unregister was not registered before: " + subscriber.getClass());
            return;
        }
        for (Class<?> eventType : types) {
            List<Subscription> subscriptions = subscriptionsByEventType.get(eventType);
            if (subscriptions == null) {
                continue;
            }
            for (Subscription subscription : subscriptions) {
                if (subscription.subscriber == subscriber) {
                    // Queued deliveries to it are dropped from now on.
                    subscription.active = false;
                    subscriptions.remove(subscription);
                }
            }
        }
    }

    /**
     * Events posted from inside a subscriber on the same thread are delivered after the current one.
     */
    public void post(Object event) {
        PostingState state = postingState.get();
        state.queue.add(event);
        if (state.posting) {
            return;
        }
        state.posting = true;
        boolean mainThread = Looper.getMainLooper() == Looper.myLooper();
        try {
            while (!state.queue.isEmpty()) {
                postSingle(state.queue.remove(0), mainThread);
            }
        } finally {
            state.posting = false;
        }
    }

    private void postSingle(Object event, boolean mainThread) {
        boolean found = false;
        for (Class<?> eventType : eventTypesOf(event.getClass())) {
            CopyOnWriteArrayList<Subscription> subscriptions;
            synchronized (this) {
                subscriptions = subscriptionsByEventType.get(eventType);
            }
            if (subscriptions == null) {
                continue;
            }
            for (Subscription subscription : subscriptions) {
                found = true;
                postToSubscription(subscription, event, mainThread);
            }
        }
        if (!found && !(event instanceof ValueHolder)) {
            Log.d(TAG, "No subscribers registered for event " + event.getClass());
            post(new ValueHolder(this, event));
        }
    }

    private void postToSubscription(Subscription subscription, Object event, boolean mainThread) {
        switch (subscription.subscriberMethod.threadMode) {
            case MAIN:
                if (mainThread) {
                    invokeSubscriber(subscription, event);
                } else {
                    mainPoster.enqueue(subscription, event);
                }
                break;
            case BACKGROUND:
                if (mainThread) {
                    backgroundPoster.enqueue(subscription, event);
                } else {
                    invokeSubscriber(subscription, event);
                }
                break;
            case ASYNC:
                asyncPoster.post(subscription, event);
                break;
            default:
                invokeSubscriber(subscription, event);
        }
    }

    /** The class itself, its superclasses and all their interfaces. */
    private static List<Class<?>> eventTypesOf(Class<?> eventClass) {
        synchronized (eventTypesCache) {
            List<Class<?>> types = eventTypesCache.get(eventClass);
            if (types == null) {
                types = new ArrayList<Class<?>>();
                for (Class<?> clazz = eventClass; clazz != null; clazz = clazz.getSuperclass()) {
                    types.add(clazz);
                    addInterfaces(types, clazz.getInterfaces());
                }
                eventTypesCache.put(eventClass, types);
            }
            return types;
        }
    }

    private static void addInterfaces(List<Class<?>> types, Class<?>[] interfaces) {
        for (Class<?> type : interfaces) {
            if (!types.contains(type)) {
                types.add(type);
                addInterfaces(types, type.getInterfaces());
            }
        }
    }

    ExecutorService getExecutor() {
        return executor;
    }

    /**
     * Called by the posters with a queued message, which is recycled here.
     */
    void invokeSubscriber(PooledMessage message) {
        Object event = message.arg;
        Subscription subscription = message.target;
        PooledMessage.recycle(message);
        if (subscription.active) {
            invokeSubscriber(subscription, event);
        }
    }

    void invokeSubscriber(Subscription subscription, Object event) {
        try {
            subscription.subscriberMethod.method.invoke(subscription.subscriber, event);
        } catch (InvocationTargetException e) {
            Log.e(TAG, "Could not dispatch event: " + event.getClass() + " to subscribing class "
                    + subscription.subscriber.getClass(), e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Unexpected exception", e);
        }
    }

    private static final class PostingState {
        final List<Object> queue = new ArrayList<Object>();
        boolean posting;
    }
}
