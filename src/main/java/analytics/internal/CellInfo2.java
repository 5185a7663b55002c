/*
 * Field initializers are the values used when the server sent nothing: normal report mode, no
 * latent window, policy 1 and interval 0.
 */
package analytics.internal;

/**
 * Send settings the server returns with a successful upload; the packet echoes the last ones back.
 * Report mode 0 is normal, 1 to 3 ask for fewer reports; send mode -1 leaves encryption to
 * AnalyticsConfig.sEncrypt; report policy and interval choose ReportController's send policy.
 */
public class CellInfo2 {
    public int reportMode = 0;
    public int latentWindow = 0;
    public int sendMode = -1;
    public int reportPolicy = 1;
    public int reportInterval = 0;
}
