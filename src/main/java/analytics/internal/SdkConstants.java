/*
 * Holds one shared constant that names the SDK's platform type.
 */
package analytics.internal;

public class SdkConstants {
    public static final String SDK_TYPE = "Android";
}
