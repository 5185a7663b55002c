/*
 * CellStore.flush calls all three with the stored report mode, latent window and send mode.
 */
package analytics.internal;

/**
 * Told the send settings the server gave with its last response.
 */
public interface ConfigListener {
    void setReportMode(int mode);

    void setIntervalSeconds(int seconds);

    void setSendModeValue(int value);
}
