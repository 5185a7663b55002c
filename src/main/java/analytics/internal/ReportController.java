/*
 * Coordinates when collected analytics records are uploaded, stored for later, or left in memory.
 * addRecord puts records into a DataCollector and then calls checkAndSend. That call either
 * uploads now through sendDirect, serializes the collector to analyticsConfig through flushStore,
 * or does nothing yet. buildPayload merges a packet parsed from analyticsConfig.f() with the
 * collector's records and enriches it; sendDirect hands packets to an UploadWorker. The inner
 * PolicySelector chooses a ReportPolicy object from the report mode, batch settings and time since
 * the last report, and rebuilds it on every getPolicy call. The listener callbacks at the end
 * change the mode, window, batch values and send mode at runtime.
 */
package analytics.internal;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.ReportPolicy;

import java.util.Iterator;

public final class ReportController implements com.umeng.analytics.onlineconfig.c, ReportHandler, ConfigListener
{
    private Context context;
    private DataCollector recordStore = null;
    private com.umeng.analytics.h analyticsConfig = null;
    private ReportConfig sessionInfo = null;
    private PayloadEnricher payloadEnricher = new PayloadEnricher();
    private PolicySelector policySelector = null;
    /**
     * -1 follows AnalyticsConfig.sEncrypt, 0 turns encryption off, 1 turns it on, and any other
     * value turns it off; see isEncryptionEnabled.
     */
    private int sendMode;
    /**
     * addRecord flushes to storage once the collector holds more than this many records, i.e. from
     * the 11th on.
     */
    private int storeThreshold = 10;

    public ReportController(Context context)
    {
        this.context = context;
        recordStore = new DataCollector(context);
        sessionInfo = new ReportConfig(context);
        analyticsConfig = com.umeng.analytics.h.a(context);
        payloadEnricher.setReportPolicy(analyticsConfig.d());
        // PolicySelector reads analyticsConfig, sessionInfo and payloadEnricher from this
        // instance, so it has to be built after them.
        policySelector = new PolicySelector();
        sendMode = analyticsConfig.d(-1);
    }

    @Override
    public void trySend()
    {
        // Without a network nothing is sent, and records stay in the collector.
        if (DeviceIdProvider.isNetworkAvailable(context))
        {
            sendDirect();
        }
        else if (Logger.DEBUG)
        {
            Logger.debug(TAG, decodeString(153, 0, 29));
        }
    }

    @Override
    public void addRecord(Record record)
    {
        // A null record is not stored but still triggers the send check; instanceof is false for
        // null, so it counts as a non-event record.
        if (record != null)
        {
            recordStore.addItem(record);
        }
        boolean isEvent =  (record instanceof EventRecord);
        checkAndSend(isEvent);
    }

    @Override
    public void storeRecord(Record record)
    {
        // Stores the record without any send or flush check.
        recordStore.addItem(record);
    }

    @Override
    public void flushStore()
    {
        // Does nothing when the collector is empty. Errors are swallowed after printing, and an
        // OutOfMemoryError also triggers analyticsConfig.g().
        if (recordStore.getItemCount() > 0)
        {
            try
            {
                ReportPacket packet = buildPayload();
                byte[] data = serializePayload(packet);
                if (data != null)
                {
                    analyticsConfig.a(data);
                }
            }
            catch (Throwable e)
            {
                if (e instanceof OutOfMemoryError)
                {
                    analyticsConfig.g();
                }
                if (e != null) e.printStackTrace();
            }
        }
    }

    @Override
    public void uploadNow()
    {
        // A null packet, from a missing app key or from no stored or collected data, makes
        // sendPayload return without doing anything.
        ReportPacket packet = buildPayload();
        sendPayload(packet);
    }

    private void checkAndSend(boolean immediate)
    {
        // A pending report from sessionInfo is attached to the collector before deciding. Sending
        // wins over flushing, and flushing happens only for a pending report or more than
        // storeThreshold records.
        boolean needSendOnce = sessionInfo.hasPendingReport();
        if (needSendOnce) recordStore.setSessionInfo(new ReportRecord(this.sessionInfo.getPendingReport()));

        if (shouldSendNow(immediate)) {
            sendDirect();
        } else if (needSendOnce || exceedsThreshold()) {
            flushStore();
        }
    }

    private void scheduleSend(int delayMillis)
    {
        // The two ints are the delay and the milliseconds since the last report; buildPayload
        // turns them into a timing header.
        ReportPacket packet = buildPayload(new int[]{delayMillis, (int) (System.currentTimeMillis() - sessionInfo.getLastReportTime())});
        sendPayload(packet);
        // The packet is built and stored at once; the callback that calls trySend is registered
        // with delayMillis.
        com.umeng.analytics.f.a(new com.umeng.analytics.g()
        {
            @Override
            public void a()
            {
                trySend();
            }
        }, delayMillis);
    }

    private void sendPayload(ReportPacket packet) {
        if (packet == null) return;

        PayloadSession payloadSession = PayloadSession.getInstance(context);
        // prepare must come before reading the session data and finish after storing; a null
        // serialization returns before finish is reached.
        payloadSession.prepare();
        packet.setSessionData(payloadSession.getSessionData());
        byte[] data = serializePayload(packet);
        if (data == null) return;

        // Picks the encrypted or plain SessionRecord form according to isEncryptionEnabled.
        byte[] sessionBytes = (isEncryptionEnabled()
                ? SessionRecord.createEncrypted(context, AnalyticsConfig.getAppkey(context), data)
                : SessionRecord.create(context, AnalyticsConfig.getAppkey(context), data)).serialize();
        com.umeng.analytics.h config = com.umeng.analytics.h.a(context);
        config.g();
        config.b(sessionBytes);
        payloadSession.finish();
    }

    protected ReportPacket buildPayload(int... params)
    {
        try
        {
            if (!TextUtils.isEmpty(AnalyticsConfig.getAppkey(context)))
            {
                byte[] raw = com.umeng.analytics.h.a(context).f();
                // Stored bytes that fail to parse give null and are treated as no stored packet.
                ReportPacket packet = (raw == null) ? null : parsePayload(raw);

                if ((packet == null) && (recordStore.getItemCount() == 0)) return null;
                if (packet == null) packet = new ReportPacket();

                recordStore.fillReport(packet);

                // Debug-only check that logs a warning when no event record has a count above
                // zero.
                if (Logger.DEBUG && packet.hasEventRecords())
                {
                    boolean hasEventValue = false;
                    Iterator<EventRecord> iter = packet.getEventRecords().iterator();
                    while (iter.hasNext()) {
                        EventRecord record = iter.next();
                        if (record.getEventCount() > 0) {
                            hasEventValue = true;
                        }
                    }

                    if (!hasEventValue) {
                        Logger.warn(TAG, decodeString(80, 1, 20));
                    }
                }

                ReportPacket enriched = payloadEnricher.enrich(context, packet);
                if ((params != null) && (params.length == 2))
                {
                    Header2 header = new Header2();
                    // The delay goes from milliseconds to whole seconds by integer division, so
                    // 2500 becomes 2.
                    header.setTiming(new ClientTiming(params[0] / 1000, params[1]));
                    enriched.setHeader(header);
                }
                return enriched;
            }

            Logger.error(TAG, decodeString(50, 45, 0));
            return null;
        }
        catch (Exception e)
        {
            Logger.error(TAG, decodeString(108, 40, 22), e);
            com.umeng.analytics.h.a(context).g();
        }
        return null;
    }

    private ReportPacket parsePayload(byte[] data)
    {
        if (data == null)
            return null;
        try
        {
            ReportPacket report = new ReportPacket();
            Deserializer deserializer = new Deserializer();
            deserializer.deserialize(report, data);
            return report;
        }
        catch (Exception e)
        {
            // Parse errors are printed, and null makes the caller start a new packet.
            e.printStackTrace();
        }
        return null;
    }

    private byte[] serializePayload(ReportPacket packet) {
        if (packet == null) return null;

        try {
            RequestSerializer serializer = new RequestSerializer();
            byte[] data = serializer.serialize(packet);
            if (Logger.DEBUG) {
                Logger.debug(TAG, packet.toString());
            }
            return data;
        } catch (Exception e) {
            // Serialization errors are logged and give null, which callers treat as nothing to
            // send or store.
            Logger.error(TAG, decodeString(132, 40, 26), e);
        }
        return null;
    }

    private boolean shouldSendNow(boolean immediate) {
        // Checks are ordered so that no network always wins; a pending report, or a forced debug
        // send, then sends without asking the policy.
        if (!DeviceIdProvider.isNetworkAvailable(context)) {
            if (Logger.DEBUG) {
                Logger.debug(TAG, decodeString(153, 0, 29));
            }
            return false;
        }

        if (sessionInfo.hasPendingReport()) {
            return true;
        }

        if (Logger.DEBUG && DeviceIdProvider.isDebugSendForced(context)) {
            return true;
        }

        // getPolicy rebuilds the policy if needed on every call before it is asked.
        return policySelector.getPolicy().a(immediate);
    }

    private boolean exceedsThreshold()
    {
        // Strictly greater, so exactly 10 records do not trigger a flush.
        if (recordStore.getItemCount() > storeThreshold)
        {
            return true;
        }
        return false;
    }

    private void sendDirect()
    {
        try
        {
            // When analyticsConfig.h() is true, the worker is given no packet here. Otherwise a
            // packet is built and attached, with the compression flag taken from
            // isEncryptionEnabled.
            if (analyticsConfig.h())
            {
                UploadWorker worker = new UploadWorker(context, sessionInfo);
                worker.addEvent(this);
                if (payloadEnricher.shouldKeepOnFailure())
                {
                    worker.setKeepOnFailure(true);
                }
                worker.upload();
            }
            else
            {
                ReportPacket report = buildPayload();
                if (report == null)
                {
                    // Nothing to upload, so no worker is created.
                    Logger.info(TAG, decodeString(0, 32, 34));
                    return;
                }
                UploadWorker worker = new UploadWorker(context, sessionInfo);
                worker.addEvent(this);
                if (payloadEnricher.shouldKeepOnFailure())
                {
                    worker.setKeepOnFailure(true);
                }
                worker.setRecord(report);
                worker.setUseCompression(isEncryptionEnabled());
                worker.upload();
            }
        }
        catch (Throwable e)
        {
            // Every Throwable, including OutOfMemoryError, is only printed; nothing is rethrown to
            // the caller.
            if ((e instanceof OutOfMemoryError))
            {
                ;
            }
            if (e != null) {
                e.printStackTrace();
            }
        }
    }

    private boolean isEncryptionEnabled() {
        switch (sendMode) {
            case -1:
                return AnalyticsConfig.sEncrypt;
            case 0:
                return false;
            case 1:
                return true;
            default:
                break;
        }
        return false;
    }

    private void scheduleAfter(int delay)
    {
        scheduleSend(delay);
    }

    @Override
    public void a(int latentWindow, long maxDelay)
    {
        // The first value becomes the batch size and the second, cut to int, the batch interval
        // used by createPolicy.
        policySelector.setThresholds(latentWindow, (int)maxDelay);
    }

    @Override
    public void setReportMode(int mode)
    {
        // Only modes 0 to 3 are accepted and are applied to both the enricher and the selector;
        // other values are ignored.
        if ((mode >= 0) && (mode <= 3))
        {
            payloadEnricher.setReportPolicy(mode);
            policySelector.setSendCount(mode);
        }
    }

    @Override
    public void setIntervalSeconds(int seconds)
    {
        // Zero or negative values are ignored; others are stored by setWindow as given, capped at
        // 1800000.
        if (seconds > 0)
        {
            policySelector.setWindow(seconds);
        }
    }

    @Override
    public void setSendModeValue(int value)
    {
        // Not checked here; values other than -1, 0 and 1 make isEncryptionEnabled return false.
        sendMode = value;
    }

    /**
     * A non-static inner class, so it reads the outer controller's config, session info, enricher
     * and context.
     */
    public class PolicySelector
    {
        private int batchSize;
        private int batchInterval;
        private ReportPolicy.g policy;
        private final long maxAgeMillis = 1296000000L;
        private final int maxWindowMillis = 1800000;
        private final int defaultWindowMillis = 10000;
        private int windowMillis;
        private int reportMode;
        private boolean dirty = false;

        public PolicySelector()
        {
            // The window takes the stored value if positive, then AnalyticsConfig.sLatentWindow if
            // positive, then 10000; the first two are capped at 1800000.
            reportMode = analyticsConfig.d();
            int stored = analyticsConfig.e();
            if (stored > 0)
            {
                windowMillis = capWindow(stored);
            }
            else if (AnalyticsConfig.sLatentWindow > 0)
            {
                windowMillis = capWindow(AnalyticsConfig.sLatentWindow);
            }
            else
            {
                windowMillis = 10000;
            }
            // The first two elements of analyticsConfig.c() seed the batch size and interval.
            int[] batch = analyticsConfig.c();
            batchSize = batch[0];
            batchInterval = batch[1];
        }

        protected void refreshPolicy()
        {
            // A positive report mode always uses ReportPolicy.a and keeps the current instance
            // while its a() is true. Otherwise a ReportPolicy.b in use is kept while its a() is
            // true, and a new policy is picked.
            if (reportMode > 0)
            {
                if ((!(policy instanceof ReportPolicy.a)) || (!policy.a()))
                {
                    policy = new ReportPolicy.a(sessionInfo, payloadEnricher);
                }
            }
            else
            {
                if ((!(policy instanceof ReportPolicy.b)) || (!policy.a()))
                {
                    // When stale, a delay from windowMillis and the saved token builds a
                    // ReportPolicy.b, and scheduleAfter immediately stores a packet and queues
                    // trySend; otherwise createPolicy uses the batch values.
                    if (isStale())
                    {
                        String seed = SessionRecord.getSavedToken(context);
                        int delay = com.umeng.analytics.b.a(windowMillis, seed);
                        policy = new ReportPolicy.b(delay);
                        scheduleAfter(delay);
                    }
                    else
                    {
                        policy = createPolicy(batchSize, batchInterval);
                    }
                }
            }
            dirty = false;
        }

        protected boolean isStale()
        {
            // Never stale when analyticsConfig.h() is true or a report is pending.
            if (analyticsConfig.h())
            {
                return false;
            }
            if (sessionInfo.hasPendingReport())
            {
                return false;
            }
            long elapsed = System.currentTimeMillis() - sessionInfo.getLastReportTime();
            // 1296000000 ms is 15 days; a last report 16 days ago makes this true.
            return elapsed > 1296000000L;
        }

        public ReportPolicy.g getPolicy()
        {
            refreshPolicy();
            return policy;
        }

        private ReportPolicy.g createPolicy(int mode, int interval)
        {
            ReportPolicy.g selected;
            // Modes 0, 1, 4, 5 and 6 map to their own classes; 2, 3 and any other value fall back
            // to ReportPolicy.c, the same as 1. The interval is used only by mode 6.
            switch (mode)
            {
                case 0:
                    selected = new ReportPolicy.g();
                    break;
                case 1:
                    selected = new ReportPolicy.c();
                    break;
                case 4:
                    selected = new ReportPolicy.f(sessionInfo);
                    break;
                case 5:
                    selected = new ReportPolicy.h(context);
                    break;
                case 6:
                    selected = new ReportPolicy.d(sessionInfo, interval);
                    break;
                default:
                    selected = new ReportPolicy.c();
            }
            return selected;
        }

        private int capWindow(int window)
        {
            // Caps at 1800000, so 2000000 becomes 1800000, while smaller values, zero included,
            // pass through unchanged.
            return window > 1800000 ? 1800000 : window;
        }

        protected void markDirty()
        {
            this.dirty = true;
        }

        public void setWindow(int seconds)
        {
            // Stores the argument as passed, only capped.
            windowMillis = capWindow(seconds);
            markDirty();
        }

        public void setSendCount(int mode)
        {
            // A positive mode makes refreshPolicy choose ReportPolicy.a; zero goes through the
            // stale and batch checks.
            reportMode = mode;
            markDirty();
        }

        public void setThresholds(int size, int interval)
        {
            batchSize = size;
            batchInterval = interval;
            markDirty();
        }
    }

    private static final byte[] encodedStrings = new byte[] {
            13, -121, -108, -93, 36, -11, 3, 11, -1, -4,
            10, -40, 40, 0, 11, 8, -7, 17, 5, -6,
            5, -5, -73, 75, 12, -81, 87, -5, -11, 23,
            -19, 10, 5, -9, 3, 12, -5, 29, 10, 5,
            -74, 86, -3, -77, 85, -12, 15, -7, -6, 13,
            -1, 19, -19, -67, 78, 5, -6, -69, 16, 2,
            2, 29, 10, 5, -74, 86, -3, -77, 69, 14,
            1, 7, 3, 0, 5, -16, 19, -82, 79, -6,
            16, 2, -16, 8, 0, -67, 16, 2, 2, -2,
            12, 2, -8, 7, -5, -69, 35, 36, 19, -9,
            15, -11, 13, -9, -2, 16, -81, 81, 5, -80,
            50, 19, 8, 0, -13, 21, -2, 20, -2, 49,
            2, -3, -4, 22, -87, 75, 12, -81, 79, -2,
            12, 2, -8, 7, -5, -69, 14, 38, 30, -5,
            -2, 20, -12, -67, 69, 7, -1, 0, 10, -73,
            35, 47, -8, 16, -1, -4, -3, -21, 22, 15,
            -3, -1, 1, 16, 3, -68, 76, -9, 1, 35,
            -77, 70, -1, 21, -17, -63, 86, -3, -77, 84,
            -11, 13, 1, 5, 4
    };
    /**
     * Log tag for every Logger call in this class.
     */
    private static final String TAG = decodeString(165, 33, 38);
    private static int decodeSeed;

    // Rebuilds an obfuscated string from the encoded byte table.
    private static String decodeString(int p0, int p1, int p2) {
        // Output length is 51 minus the third argument; the first and second arguments set the
        // table offset and the starting byte.
        byte[] buffer = new byte[51 - p2];
        int i = 0;
        int i1 = 169 - p0;
        int i2 = 110 - p1;
        byte[] bytes = encodedStrings;
        int i3 = buffer.length - 1;
        if (bytes == null)
        {
            i2 = i1 + i3 - 2;
            i1++;
        }
        for (;;)
        {
            buffer[i] = ((byte) i2);
            if (i3 == i) {
                break;
            }
            i++;
            // Each step adds the next table entry less two to the running byte value.
            i2 += bytes[i1] - 2;
            i1++;
        }
        return new String(buffer, 0).intern();
    }

    static {
        decodeSeed = 233;
    }

}
