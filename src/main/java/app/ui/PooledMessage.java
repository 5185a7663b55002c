/*
 * Keeps a shared, synchronized free list of message objects, each pairing an argument with a
 * Subscription target, so they can be reused instead of reallocated. obtain takes the most
 * recently recycled instance or creates a new one. recycle clears every field and returns the
 * instance to the list, keeping at most 10000.
 */
package app.ui;

import java.util.ArrayList;
import java.util.List;

final class PooledMessage {
   Object arg;
   Subscription target;
   PooledMessage next;
   private static final List<PooledMessage> pool = new ArrayList();


   private PooledMessage(Object arg, Subscription target) {
      this.arg = arg;
      this.target = target;
   }

   static PooledMessage obtain(Subscription target, Object arg) {
      synchronized(pool) {
         int size = pool.size();
         if(size > 0) {
            PooledMessage message = pool.remove(size - 1);
            message.arg = arg;
            message.target = target;
            message.next = null;
            return message;
         }
      }

      // A new instance is created outside the lock, only when the pool is empty.
      return new PooledMessage(arg, target);
   }

   static void recycle(PooledMessage message) {
      message.arg = null;
      message.target = null;
      message.next = null;
      synchronized(pool) {
         if(pool.size() < 10000) {
            pool.add(message);
         }

      }
   }
}
