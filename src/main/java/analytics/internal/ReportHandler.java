/*
 * EventQueue uses addRecord, storeRecord and flushStore; trySend and uploadNow are further entry
 * points an implementation provides.
 */
package analytics.internal;

/**
 * Takes the records of the analytics package and decides when they are stored and uploaded.
 */
public interface ReportHandler {
    void trySend();

    void addRecord(Record record);

    void storeRecord(Record record);

    void flushStore();

    void uploadNow();
}
