package app.ui;

/**
 * Flags of how an image download may use the network, combined into an int.
 */
enum NetworkPolicy {
    /** Answer from the cache only, never the network. */
    OFFLINE(1 << 2);

    final int index;

    NetworkPolicy(int index) {
        this.index = index;
    }

    static boolean isOfflineOnly(int networkPolicy) {
        return (networkPolicy & OFFLINE.index) != 0;
    }
}
