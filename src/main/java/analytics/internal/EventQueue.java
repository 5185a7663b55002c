/*
 * Singleton facade over one ReportController built with the application context; every method
 * forwards to it. enqueue, pushSession and pushRecord all reach addRecord, updateSession reaches
 * storeRecord and flush reaches flushStore, so whether a send check follows depends on which
 * ReportHandler method is called.
 */
package analytics.internal;

import android.content.Context;

/**
 * Entry point of recorded events and sessions: hands them to the one ReportController of the
 * process, which stores them and decides when to upload.
 */
public final class EventQueue {
    private static EventQueue instance;
    private final ReportHandler handler;

    private EventQueue(Context context) {
        // The controller is made once with the instance, so every caller shares its stored records
        // and send policy.
        handler = new ReportController(context);
    }

    public static synchronized EventQueue getInstance(Context context) {
        if (instance == null) {
            instance = new EventQueue(context.getApplicationContext());
        }
        return instance;
    }

    public void enqueue(Record record) {
        handler.addRecord(record);
    }

    /**
     * A finished session: stored, then the send check runs.
     */
    public void pushSession(SessionData session) {
        handler.addRecord(session);
    }

    /**
     * A null record only runs the send check.
     */
    public void pushRecord(Record record) {
        handler.addRecord(record);
    }

    /**
     * An updated session is stored without a send check.
     */
    public void updateSession(SessionData session) {
        handler.storeRecord(session);
    }

    /**
     * Writes the pending records to storage so that they survive the process.
     */
    public void flush() {
        handler.flushStore();
    }
}
