/*
 * Queues (subscription, event) pairs and delivers them one at a time on the AppEventBus executor.
 * Each post enqueues one pooled message and submits this same Runnable once, so executor runs
 * match queued messages one to one. Each run polls a single message and passes it to
 * invokeSubscriber. An empty queue at run time throws IllegalStateException.
 */
package app.ui;

class RedPacketEventDispatcher implements Runnable 
{

    private final AppEventBus appController;
    private final EventQueue eventQueue;
    private final static byte[] ENCODED_ERROR =
    		new byte[]{
    			0 ,-128 ,-126 ,-78 ,118 ,-35 ,77 ,-82 ,9 ,-11 ,8 ,-7 ,-7 ,5 ,69 ,-82 ,-1 ,-6 ,-3 ,82 ,-67 ,-23 , 19
    			,-10 ,-5 ,9 ,-3 ,-12 ,5
    	};
    	private static int DECODE_SEED = 99;

    RedPacketEventDispatcher(AppEventBus controller) {
        appController = controller;
        eventQueue = new EventQueue();
    }

    public void post(Subscription subscription, Object event) {
        PooledMessage pooledMessage = PooledMessage.obtain(subscription, event);

        eventQueue.enqueue(pooledMessage);

        // The executor may run this on another thread, so the message must already be queued
        // before execute is called.
        appController.getExecutor().execute(this);
    }

    @Override
    public void run() {
        PooledMessage pooledMessage = eventQueue.poll();
        if (pooledMessage == null) {
            // The exception text comes from decodeString.
            throw new IllegalStateException(decodeString(0,0 ,0).intern());
        }
        appController.invokeSubscriber(pooledMessage);
    }
    
    // Builds a string from the offsets stored in ENCODED_ERROR
    private static String decodeString(int v1 ,int v2 ,int v3)
    {
    	// Produces 25 - 4*v3 chars. The first is 78 - 3*v1, and each next one is the previous
    	// minus table[index] minus 2, with index starting at 5 + 4*v2. With (0,0,0) it reads
    	// entries 5 through 28, the last of the 29.
    	byte[] table = ENCODED_ERROR;
    	int length = 25 - v3 * 4;
    	int index = v2 * 4 + 5;
    	int value = 78 - v1 * 3;
    	int pos = 0;
    	byte[] dest = new byte[length];
    	int last = length - 1;
    	if (table == null)
    	{
    		int start = index;
    		index++;
    		value = start + -last - 2;
    	}
    	while (true)
    	{
    		dest[pos] = (byte) value;
    		if (pos == last)
    		{
    			return new String(dest, 0);
    		}
    		pos++;
    		byte b = table[index];
    		index++;
    		value = value + -b - 2;
    	}
    }
}
