/*
 * Plain holder with a no-argument constructor for JSON and a two-argument one; installTime is kept
 * as text.
 */
package analytics.internal;

/**
 * The channel the app was installed from and when it first ran.
 */
public class ChannelInfo {
    public String channel;
    public String installTime;

    public ChannelInfo() {
    }

    public ChannelInfo(String channel, String installTime) {
        this.channel = channel;
        this.installTime = installTime;
    }
}
