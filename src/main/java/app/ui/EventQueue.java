package app.ui;

/**
 * First-in first-out queue of PooledMessage, linked through their next field.
 */
final class EventQueue {
    private PooledMessage head;
    private PooledMessage tail;

    synchronized void enqueue(PooledMessage message) {
        if (message == null) {
            throw new NullPointerException("null cannot be enqueued");
        }
        if (tail != null) {
            tail.next = message;
            tail = message;
        } else {
            head = tail = message;
        }
        notifyAll();
    }

    synchronized PooledMessage poll() {
        PooledMessage message = head;
        if (head != null) {
            head = head.next;
            if (head == null) {
                tail = null;
            }
        }
        return message;
    }

    /**
     * Waits up to maxMillisToWait for a message when the queue is empty.
     */
    synchronized PooledMessage poll(int maxMillisToWait) throws InterruptedException {
        if (head == null) {
            wait(maxMillisToWait);
        }
        return poll();
    }
}
