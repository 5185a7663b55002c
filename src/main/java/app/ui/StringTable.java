package app.ui;

/**
 * Event ids under the names the newer screens use; they live in AnalyticsEvents.
 */
public class StringTable extends AnalyticsEvents {
}
