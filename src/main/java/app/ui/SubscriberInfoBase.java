/*
 * Base for descriptions of a subscriber class that link up as TreeNode levels. getType gives the
 * class, and getParent builds the next level by instantiating the class passed as superInfoClass.
 * isLeaf reports the flag given at construction. Subclasses describe each handler through the
 * create methods, which find the method by reflection and wrap it in a MethodKey with its event
 * type, thread mode, priority and sticky flag.
 */
package app.ui;

import java.lang.reflect.Method;

public abstract class SubscriberInfoBase implements TreeNode {
    private final Class subscriberClass;
    private final Class<? extends TreeNode> superInfoClass;
    private final boolean checkSuperclass;

    protected SubscriberInfoBase(Class subscriberClass, Class<? extends TreeNode> superInfoClass, boolean checkSuperclass) {
        this.subscriberClass = subscriberClass;
        this.superInfoClass = superInfoClass;
        this.checkSuperclass = checkSuperclass;
    }

    @Override
    public Class getType() {
        return subscriberClass;
    }

    @Override
    public TreeNode getParent() {
        if (superInfoClass != null) {
            try {
                // A new instance is created on every call through the no-argument constructor, so
                // that class needs an accessible one; a failure is rethrown unchecked with the
                // cause attached.
                return superInfoClass.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        // null marks the top of the chain.
        return null;
    }

    @Override
    public boolean isLeaf() {
        // Returns the checkSuperclass flag exactly as passed in; nothing here interprets it.
        return checkSuperclass;
    }

    /**
     * Shorthand for a handler run on ThreadMode.POSTING with priority 0 and not sticky.
     */
    protected MethodKey createPostingMethod(String methodName, Class<?> eventType) {
        return createSubscriberMethod(methodName, eventType, ThreadMode.POSTING, 0, false);
    }

    protected MethodKey createMethodWithMode(String methodName, Class<?> eventType, ThreadMode threadMode) {
        return createSubscriberMethod(methodName, eventType, threadMode, 0, false);
    }

    protected MethodKey createSubscriberMethod(String methodName, Class<?> eventType, ThreadMode threadMode, int priority, boolean sticky) {
        try {
            // getDeclaredMethod finds only methods declared on subscriberClass itself, of any
            // visibility, that take exactly one parameter of type eventType. Inherited methods and
            // methods whose parameter is a supertype are not found.
            Method method =subscriberClass.getDeclaredMethod(methodName, eventType);
            return new MethodKey(method, eventType, threadMode, priority, sticky);
        } catch (NoSuchMethodException e) {
            // A missing method becomes a DispatchException whose message puts the class between
            // two strings built by decodeString, with the NoSuchMethodException as its cause.
            throw new DispatchException(decodeString(encodedBytes[16], -encodedBytes[41], encodedBytes[16]).intern() + subscriberClass + decodeString(-encodedBytes[41], encodedBytes[16], -encodedBytes[41]).intern(), e);
        }
    }
    private static int seed=195;
    
    
    // Decodes an obfuscated string from encodedBytes.
    private static String decodeString(int start, int value, int len){
        // Produces 36 - len * 4 bytes. The first byte is value * 21 + 46, and each next one
        // subtracts encodedBytes[index], with index starting at 35 - start * 31 and moving up by
        // one.
        int current = value * 21 + 46;
        byte[] source = encodedBytes;
        int pos = 0;
        int length = 36 - len * 4;
        int index = 35 - start * 31;
        byte[] temp = new byte[length];
        int last = length - 1;
        if (source == null) {
            current += -last;
            index++;
        }
        while (true) {
            temp[pos] = (byte) current;
            // pos is compared before it is incremented, so the loop stops right after writing the
            // byte at length - 1.
            if (pos++ == last) {
                return new String(temp, 0);
            }
            current += -source[index];
            index++;
        }
    }
    
    private final static byte[] encodedBytes = {25,-82,27,-5,14,-45,-20,-24,23,-3,69,-65,65,-77,4,-10,0,10,-5,7,71,-48,-34,3,40,-46,20,-17,14,68,-82,-3,9,7,38,-44,-6,9,8,68,-78,-1,-5,84,-70,-3,-5,10,68,-83,-2,19,-17,16,-15,9,7,-3,-13,82,-77,8,-15,12,-7,11,68,-73,-5,78};
}
