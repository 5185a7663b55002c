/*
 * Finds the event-handling methods of a subscriber class, each as a MethodKey, and caches the list
 * per class. Unless reflectionOnly is set, each class in the hierarchy is first looked up in the
 * ClassResolver indexes. A class the indexes don't know is scanned by reflection for public
 * one-argument methods annotated with @Subscribe. The walk moves up to superclasses until it is
 * stopped or reaches a class whose name has one of three prefixes. FindState holds the per-search
 * state; it is borrowed from a small shared pool and returned to it. Its checkAdd keeps a
 * subclass's method over a superclass one with the same name and event type.
 */
package app.ui;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class SubscriberMethodFinder {
	private static final int MAX_CACHE_SIZE = 64;

	private static final int POOL_SIZE = 4;
	private static final int HASH_SIZE = 4096;
	private static final int IGNORED_MODIFIERS = 5192;
	private static int seed = 106;
	private static final byte[] ENCODED_TABLE = new byte[]{117, 31, -32, -110, 35, -18, 18, -15, 16, -8, -6, 4, 14, -81, 20, 35, -18, 18, -15, 16, -8, -6, 4, -68, 78, -7, 16, -11, 8, -10, -67, 66, 14, -9, -67, 74, 12, 0, -82, 84, 3, -4, -10, 14, -81, 68, 10, -10, 19, 1, -13, 15, -82, 73, -6, 22, -16, -68, 79, 2, -78, 81, 6, -18, 11, -2, -5, -66, 78, -7, 16, -11, 8, -10, 16, -82, 88, -13, 12, -11, -71, 85, -11, -2, -68, 33, 20, 35, -18, 18, -15, 16, -8, -6, 4, -68, 66, 14, 1, 2, 6, -18, 20, -10, 7, 0, 74, 11, -82, 66, -64, 74, 4, 1, -6, 3, -5, 12, -75, 33, 20, 35, -18, 18, -15, 16, -8, -6, 4, -68, 78, -7, 16, -11, 8, -10, -41, -25, 78, 9, -1, 2, -83, 67, 4, -68, 81, 6, -18, 11, -2, -5, -54, -11, 79, 2, 0, -64, 71, 2, -18, 20, -10, -5, -54, -11, 66, 14, -9, -67, 79, 2, 0, -64, 53, 2, 18, 2, -1, -16, 3, 18, 9, -1, 2, -83, 73, -6, 22, -16, -68, 70, 20, -22, 3, 18, -7, 14, -88, 18, -16, 81, -14, 18, -16, 13, -7, 16, -14, 14, -81, 67, 20, 0, -83, 73, -6, 19, -82};
	private List<ClassResolver> indexes;
	/**
	 * Shared by every instance, whatever its indexes or flags. Two threads can compute the same
	 * class at once, and the later put simply wins.
	 */
	private static final Map<Class<?>, List<MethodKey>> METHOD_CACHE = new ConcurrentHashMap();
	private final boolean strictMode;
	private final boolean reflectionOnly;
	/**
	 * Keeps up to four FindState objects for reuse, and all access synchronizes on the array
	 * itself.
	 */
	private static final SubscriberMethodFinder.FindState[] OBJECT_POOL = new SubscriberMethodFinder.FindState[POOL_SIZE];

	SubscriberMethodFinder(List<ClassResolver> indexes, boolean strictMode, boolean reflectionOnly) {
		this.indexes = indexes;
		this.strictMode = strictMode;
		this.reflectionOnly = reflectionOnly;
	}

	/**
	 * A cache hit returns the same list object each time, so callers share it.
	 */
	List<MethodKey> findSubscriberMethods(Class<?> subscriberClass) {
		List<MethodKey> subscriberMethods = METHOD_CACHE.get(subscriberClass);
		if(subscriberMethods != null) {
			return subscriberMethods;
		} else {
			if(this.reflectionOnly) {
				subscriberMethods = this.findUsingReflection(subscriberClass);
			} else {
				subscriberMethods = this.findUsingInfo(subscriberClass);
			}

			// Empty results are never cached, so a later call for the same class searches again
			// and throws again.
			if(subscriberMethods.isEmpty()) {
				throw new DispatchException(decodeString(178, ENCODED_TABLE[31], 51) + subscriberClass + decodeString(151, ENCODED_TABLE[49], ENCODED_TABLE[37]));
			} else {
				METHOD_CACHE.put(subscriberClass, subscriberMethods);
				return subscriberMethods;
			}
		}
	}

	/**
	 * For each class it prefers index info over reflection. Methods taken from index info still
	 * pass through checkAdd, so overrides met lower in the hierarchy win.
	 */
	private List<MethodKey> findUsingInfo(Class<?> subscriberClass) {
		SubscriberMethodFinder.FindState findState = this.obtainFindState();
		findState.initForClass(subscriberClass);

		while(findState.clazz != null) {
			findState.subscriberInfo = this.getSubscriberInfo(findState);
			if(findState.subscriberInfo != null) {
				MethodKey[] array = findState.subscriberInfo.getChildren();
				int length = array.length;

				for(int i = 0; i < length; ++i) {
					MethodKey subscriberMethod = array[i];
					if(findState.checkAdd(subscriberMethod.method, subscriberMethod.eventType)) {
						findState.subscriberMethods.add(subscriberMethod);
					}
				}
			} else {
				this.collectFromReflection(findState);
			}

			findState.moveToSuperclass();
		}

		return this.getMethodsAndRelease(findState);
	}

	/**
	 * Copies the list before recycle clears it. The state goes into the first empty slot, or is
	 * dropped when all four slots are full.
	 */
	private List<MethodKey> getMethodsAndRelease(SubscriberMethodFinder.FindState findState) {
		List<MethodKey> subscriberMethods = new ArrayList(findState.subscriberMethods);
		findState.recycle();
		synchronized(OBJECT_POOL) {
			for(int i = 0; i < OBJECT_POOL.length; ++i) {
				if(OBJECT_POOL[i] == null) {
					OBJECT_POOL[i] = findState;
					break;
				}
			}

			return subscriberMethods;
		}
	}

	/**
	 * Nulls the slot it takes so no other thread can get the same state; a new state is made when
	 * the pool is empty.
	 */
	private SubscriberMethodFinder.FindState obtainFindState() {
		synchronized(OBJECT_POOL) {
			for(int i = 0; i < OBJECT_POOL.length; ++i) {
				SubscriberMethodFinder.FindState state = OBJECT_POOL[i];
				if(state != null) {
					OBJECT_POOL[i] = null;
					return state;
				}
			}
		}

		return new SubscriberMethodFinder.FindState();
	}

	/**
	 * When the previous class's info has a parent whose type is the current class, that parent is
	 * used without asking the indexes. Otherwise the indexes are asked in list order, and the
	 * first non-null answer wins.
	 */
	private TreeNode getSubscriberInfo(SubscriberMethodFinder.FindState findState) {
		if(findState.subscriberInfo != null && findState.subscriberInfo.getParent() != null) {
			TreeNode superclassInfo = findState.subscriberInfo.getParent();
			if(findState.clazz == superclassInfo.getType()) {
				return superclassInfo;
			}
		}

		if(this.indexes != null) {
			Iterator<ClassResolver> iterator = this.indexes.iterator();

			while(iterator.hasNext()) {
				ClassResolver index = iterator.next();
				TreeNode info = index.resolve(findState.clazz);
				if(info != null) {
					return info;
				}
			}
		}

		return null;
	}

	/**
	 * Same hierarchy walk as findUsingInfo, but every class is scanned by reflection and the
	 * indexes are never consulted.
	 */
	private List<MethodKey> findUsingReflection(Class<?> subscriberClass) {
		SubscriberMethodFinder.FindState findState = this.obtainFindState();
		findState.initForClass(subscriberClass);

		while(findState.clazz != null) {
			this.collectFromReflection(findState);
			findState.moveToSuperclass();
		}

		return this.getMethodsAndRelease(findState);
	}

	private void collectFromReflection(SubscriberMethodFinder.FindState findState) {


		Method[] methods;
		// If getDeclaredMethods throws, getMethods is used instead. It already includes inherited
		// public methods, so the superclass walk is stopped for this search.
		try {
			methods = findState.clazz.getDeclaredMethods();
		} catch (Throwable e) {
			methods = findState.clazz.getMethods();
			findState.noSuperclassSearch = true;
		}

		int length = methods.length;

		for(int i = 0; i < length; ++i) {
			Method method = methods[i];
			int modifiers = method.getModifiers();
			// IGNORED_MODIFIERS is ABSTRACT|STATIC|BRIDGE|SYNTHETIC (0x400+0x8+0x40+0x1000), so
			// only public instance methods not generated by the compiler qualify.
			if((modifiers & Modifier.PUBLIC) != 0 && (modifiers & IGNORED_MODIFIERS) == 0) {
				Class[] parameterTypes = method.getParameterTypes();
				// An annotated method with the wrong parameter count, or with disallowed
				// modifiers, throws DispatchException only in strictMode; otherwise it is skipped.
				if(parameterTypes.length == 1) {
					Subscribe subscribeAnnotation = method.getAnnotation(Subscribe.class);
					if(subscribeAnnotation != null) {
						Class eventType = parameterTypes[0];
						// False means a subclass method with the same name and event type was
						// already taken.
						if(findState.checkAdd(method, eventType)) {
							ThreadMode threadMode = subscribeAnnotation.threadMode();
							findState.subscriberMethods.add(new MethodKey(method, eventType, threadMode, subscribeAnnotation.priority(), subscribeAnnotation.sticky()));
						}
					}
				} else if(this.strictMode && method.isAnnotationPresent(Subscribe.class)) {
					String methodName = method.getDeclaringClass().getName() + decodeString(178, 76, ENCODED_TABLE[12]) + method.getName();
					throw new DispatchException(decodeString(168, 59, -ENCODED_TABLE[2]) + methodName + decodeString(ENCODED_TABLE[37], ENCODED_TABLE[37] | 0x27, -1 + ENCODED_TABLE[24]) + parameterTypes.length);
				}
			} else if(this.strictMode && method.isAnnotationPresent(Subscribe.class)) {
				String methodName = method.getDeclaringClass().getName() + decodeString(178, 76, ENCODED_TABLE[12]) + method.getName();
				throw new DispatchException(methodName + decodeString(76, ENCODED_TABLE[37], ENCODED_TABLE[37]));
			}
		}

	}

	/**
	 * Clears the cache for every instance, because METHOD_CACHE is static.
	 */
	static void clearCaches() {
		METHOD_CACHE.clear();
	}

	// Builds a string from the running sums of the encoded table
	private static String decodeString(int indexKey, int lengthKey, int valueKey) {
		// Length is 77-lengthKey, the index starts at 181-indexKey and is advanced before each
		// read, and the first value is valueKey+32. Each later byte adds table[index]-1. The call
		// with indexKey 178 and lengthKey 66 yields 11 bytes from entries 4 through 13, and the
		// result is interned.
		int length = 77 - lengthKey;
		int index = 181 - indexKey;
		int pos = 0;
		byte[] table = ENCODED_TABLE;
		int value = valueKey + 32;
		byte[] out = new byte[length];
		int last = length - 1;
		if(table == null) {
			value = index + last - 1;
		}

		while(true) {
			index++;
			out[pos] = (byte)value;
			if(pos == last) {
				return (new String(out, 0)).intern();
			}

			++pos;
			value = value + table[index] - 1;
		}
	}

	/**
	 * Scratch state for one search. recycle must clear every field before the object goes back to
	 * the pool.
	 */
	static class FindState {
		final List<MethodKey> subscriberMethods = new ArrayList();
		/**
		 * Maps each event type to the first method seen for it. Once a second method for that type
		 * appears, the value becomes this FindState as a marker, and from then on every candidate
		 * is checked by signature.
		 */
		final Map<Class, Object> anyMethodByClass = new HashMap();
		/**
		 * Maps "methodName>eventTypeName" to the declaring class of the method that claimed that
		 * key.
		 */
		final Map<String, Class> methodKeyToClass = new HashMap();
		final StringBuilder methodKeyBuilder = new StringBuilder(128);
		Class<?> originalClass;
		Class<?> clazz;
		boolean noSuperclassSearch;
		TreeNode subscriberInfo;
		private static int seed = 26;
		private static final byte[] ENCODED_TABLE = new byte[]{23, -19, 117, 5, 16, 46, 4, 48, -49, 16, 46, 4, -26, 38, 15, 39, 22, 19, 20, -29};

		FindState() {
		}

		void initForClass(Class<?> subscriberClass) {
			this.clazz = subscriberClass;
			this.originalClass = subscriberClass;
			this.noSuperclassSearch = false;
			this.subscriberInfo = null;
		}

		void recycle() {
			this.subscriberMethods.clear();
			this.anyMethodByClass.clear();
			this.methodKeyToClass.clear();
			this.methodKeyBuilder.setLength(0);
			this.originalClass = null;
			this.clazz = null;
			this.noSuperclassSearch = false;
			this.subscriberInfo = null;
		}

		/**
		 * The first method for an event type is accepted at once. On the second, the earlier
		 * method is also registered by signature, which must succeed or IllegalStateException is
		 * thrown, and the entry is replaced by the marker. Then the new method is checked by
		 * signature.
		 */
		boolean checkAdd(Method method, Class<?> eventType) {
			Object existing = this.anyMethodByClass.put(eventType, method);
			if(existing == null) {
				return true;
			} else {
				if(existing instanceof Method) {
					if(!this.checkAddWithMethodSignature((Method)existing, eventType)) {
						throw new IllegalStateException();
					}

					this.anyMethodByClass.put(eventType, this);
				}

				return this.checkAddWithMethodSignature(method, eventType);
			}
		}

		private boolean checkAddWithMethodSignature(Method method, Class<?> eventType) {
			this.methodKeyBuilder.setLength(0);
			this.methodKeyBuilder.append(method.getName());
			this.methodKeyBuilder.append('>').append(eventType.getName());
			String methodKey = this.methodKeyBuilder.toString();
			Class<?> methodClass = method.getDeclaringClass();
			Class<?> methodClassOld = this.methodKeyToClass.put(methodKey, methodClass);
			// Example: Child.onEvent(Foo) is stored first, then Parent.onEvent(Foo) yields the
			// same key. Child is not assignable from Parent, so Child is put back and the Parent
			// method is rejected.
			if(methodClassOld != null && !methodClassOld.isAssignableFrom(methodClass)) {
				this.methodKeyToClass.put(methodKey, methodClassOld);
				return false;
			} else {
				return true;
			}
		}

		/**
		 * Ends the walk when noSuperclassSearch is set or when the superclass name starts with any
		 * of three prefixes built by decodeString.
		 */
		void moveToSuperclass() {
			if(this.noSuperclassSearch) {
				this.clazz = null;
			} else {
				this.clazz = this.clazz.getSuperclass();
				String clazzName = this.clazz.getName();
				if(clazzName.startsWith(decodeString(1, ENCODED_TABLE[6], ENCODED_TABLE[6] - 4).intern()) || clazzName.startsWith(decodeString(1, -1, 1).intern()) || clazzName.startsWith(decodeString(0, 8, 3).intern())) {
					this.clazz = null;
				}

			}
		}

		// Builds a string from the running sums of the encoded table
		private static String decodeString(int valueKey, int indexKey, int lengthKey) {
			// Length is lengthKey+5, the index starts at indexKey+4 and is advanced after each
			// write, and the first value is valueKey*9+97. Each later byte adds table[index]-25.
			// The call with keys (1,-1,1) yields 6 bytes from entries 4 through 8.
			byte[] table = ENCODED_TABLE;
			int index = indexKey + 4;
			int length = lengthKey + 5;
			int value = valueKey * 9 + 97;
			int pos = -1;
			byte[] out = new byte[length];
			int last = length - 1;
			if(table == null) {
				value = last + index - 25;
			}

			while(true) {
				++pos;
				out[pos] = (byte)value;
				++index;
				if(pos == last) {
					return new String(out, 0);
				}

				value = value + table[index] - 25;
			}
		}
	}
}
