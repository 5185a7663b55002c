package app.ui;

/**
 * The thread a Subscribe method is called on.
 */
public enum ThreadMode {
    /** The posting thread, at once. */
    POSTING,
    /** The main thread; called at once when posted from it. */
    MAIN,
    /** One background thread in turn; called at once when posted off the main thread. */
    BACKGROUND,
    /** A pool thread of its own, whatever thread posted. */
    ASYNC
}
