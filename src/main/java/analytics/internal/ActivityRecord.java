/*
 * Plain holder for one page visit, filled either by JSON parsing through the no-argument
 * constructor or by the two-argument one.
 */
package analytics.internal;

/**
 * A page shown during a session and for how many milliseconds.
 */
public class ActivityRecord {
    public String name;
    public long duration;

    public ActivityRecord() {
    }

    public ActivityRecord(String name, long duration) {
        this.name = name;
        this.duration = duration;
    }
}
