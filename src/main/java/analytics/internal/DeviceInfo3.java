/*
 * Byte counters filled by DeviceIdProvider.getDeviceInfo only when the platform counts both
 * directions; the no-argument constructor serves JSON.
 */
package analytics.internal;

/**
 * Network bytes the app received and sent, as counted at the end of a session.
 */
public class DeviceInfo3 {
    public long receivedBytes;
    public long sentBytes;

    public DeviceInfo3() {
    }

    public DeviceInfo3(long receivedBytes, long sentBytes) {
        this.receivedBytes = receivedBytes;
        this.sentBytes = sentBytes;
    }
}
