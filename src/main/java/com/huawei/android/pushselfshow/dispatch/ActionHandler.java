/*
 * Turns a push message's action into an activity launch: open a URL, open a link built from a
 * label, start a package-targeted intent, launch an installed app or a fallback app, or start an
 * activity inside this app that carries the message as extras. A caller builds the handler with a
 * Context and a SelfShowMessage and then calls dispatch, which compares msgAction against strings
 * rebuilt at runtime by decode and calls the matching private method. The handlers share the
 * config object, and some rewrite its fields before passing control on. openUrl may rewrite
 * pageTag and set the link fields before it calls startSelfActivity, and handleIntentAction hands
 * over to startResolvedIntent when the target app is installed. Each handler catches Exception
 * itself and only logs it.
 */
package com.huawei.android.pushselfshow.dispatch;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.huawei.android.pushagent.log.PushLog;
import com.huawei.android.pushselfshow.message.SelfShowMessage;
import com.huawei.android.pushselfshow.utils.PushUtils;
import com.huawei.android.pushselfshow.utils.db.MessageStore;

/**
 * Holds one message and the context used to start activities for it; the instance is built once
 * per message, and dispatch is the only public entry point that acts on it.
 */
public class ActionHandler {
    private Context context;
    /**
     * Read by every handler and written by openUrl (pageTag, linkType, linkExtra, linkValue), so a
     * later handler on the same instance sees those changes.
     */
    private SelfShowMessage config;
    /**
     * Mixed into several decode key arguments with | or +, so changing it changes many rebuilt
     * strings at once, including the entries of actionNames.
     */
    private static int decodeKey = 160;
    /**
     * Serves both as the source of per-character deltas inside decode and as a pool of numbers
     * that callers pass to decode as offsets, keys and starting values; editing any entry can
     * change many strings at once.
     */
    private static final short[] encodedTable = new short[]{
            (short) 49, (short) 56, (short) 90, (short) 120, (short) 114, (short) 91, (short) 115, (short) 98, (short) 95, (short) 96, (short) 47, (short) 160, (short) 106, (short) 107, (short) 86, (short) 110, (short) 107, (short) 31,
            (short) 152, (short) 103, (short) 118, (short) 90, (short) 107, (short) 100, (short) 37, (short) 123, (short) 106, (short) 93, (short) 112, (short) 104, (short) 94, (short) 23, (short) 174, (short) 106, (short) 107, (short) 96, (short) 22, (short) 177, (short) 90, (short) 121, (short) 94,
            (short) 90, (short) 106, (short) 79, (short) 124, (short) 95, (short) 106, (short) 77, (short) 138, (short) 99, (short) 90, (short) 29, (short) 87, (short) 108, (short) 95, (short) 114, (short) 90, (short) 108, (short) 109, (short) 77, (short) 122, (short) 96, (short) 97, (short) 95, (short) 110,
            (short) 90, (short) 121, (short) 94, (short) 90, (short) 106, (short) 62, (short) 148, (short) 101, (short) 21, (short) 179, (short) 102, (short) 106, (short) 17, (short) 170, (short) 120, (short) 86, (short) 111, (short) 102, (short) 17, (short) 113, (short) 162, (short) 106, (short) 106,
            (short) 87, (short) 114, (short) 103, (short) 50, (short) 148, (short) 101, (short) 94, (short) 106, (short) 93, (short) 110, (short) 22, (short) 170, (short) 114, (short) 101, (short) 98, (short) 104, (short) 174, (short) 111, (short) 18, (short) 179, (short) 102, (short) 106, (short) 17,
            (short) 170, (short) 120, (short) 86, (short) 111, (short) 102, (short) 17, (short) 174, (short) 106, (short) 23, (short) 173, (short) 80, (short) 122, (short) 108, (short) 109, (short) 66, (short) 138, (short) 92, (short) 90, (short) 116, (short) 47, (short) 148, (short) 101, (short) 98,
            (short) 89, (short) 118, (short) 94, (short) 95, (short) 116, (short) 17, (short) 180, (short) 100, (short) 99, (short) 114, (short) 12, (short) 184, (short) 103, (short) 96, (short) 101, (short) 100, (short) 104, (short) 103, (short) 17, (short) 168, (short) 113, (short) 99, (short) 38,
            (short) 159, (short) 114, (short) 81, (short) 123, (short) 83, (short) 105, (short) 42, (short) 152, (short) 116, (short) 101, (short) 98, (short) 89, (short) 118, (short) 94, (short) 95, (short) 116, (short) 31, (short) 160, (short) 106, (short) 107, (short) 86, (short) 110, (short) 107,
            (short) 31, (short) 152, (short) 103, (short) 118, (short) 90, (short) 107, (short) 100, (short) 37, (short) 120, (short) 148, (short) 101, (short) 57, (short) 134, (short) 116, (short) 82, (short) 109, (short) 104, (short) 26, (short) 114, (short) 91, (short) 115, (short) 98, (short) 95,
            (short) 96, (short) 47, (short) 160, (short) 106, (short) 107, (short) 86, (short) 110, (short) 107, (short) 31, (short) 152, (short) 103, (short) 118, (short) 90, (short) 107, (short) 100, (short) 37, (short) 141, (short) 88, (short) 97, (short) 119, (short) 102, (short) 82, (short) 118,
            (short) 103, (short) 17, (short) 106, (short) 107, (short) 86, (short) 110, (short) 107, (short) 17, (short) 174, (short) 111, (short) 18, (short) 179, (short) 102, (short) 106, (short) 17, (short) 179, (short) 108, (short) 92, (short) 101, (short) 25, (short) 87, (short) 108, (short) 95,
            (short) 114, (short) 90, (short) 108, (short) 109, (short) 77, (short) 111, (short) 106, (short) 93, (short) 110, (short) 106, (short) 107, (short) 86, (short) 110, (short) 107, (short) 70, (short) 130, (short) 92, (short) 28, (short) 170, (short) 114, (short) 101, (short) 98, (short) 104,
            (short) 19, (short) 116, (short) 101, (short) 114, (short) 91, (short) 115, (short) 98, (short) 95, (short) 96, (short) 47, (short) 160, (short) 106, (short) 107, (short) 86, (short) 110, (short) 107, (short) 31, (short) 156, (short) 120, (short) 97, (short) 99, (short) 84, (short) 50, (short) 138,
            (short) 103, (short) 82, (short) 109, (short) 96, (short) 99, (short) 118, (short) 113, (short) 99, (short) 38, (short) 152, (short) 114, (short) 91, (short) 115, (short) 98, (short) 95, (short) 96, (short) 47, (short) 156, (short) 109, (short) 89, (short) 109, (short) 104, (short) 116, (short) 101,
            (short) 21, (short) 179, (short) 102, (short) 106, (short) 17, (short) 170, (short) 120, (short) 86, (short) 111, (short) 102, (short) 17, (short) 107, (short) 101, (short) 95, (short) 166, (short) 116, (short) 101, (short) 98, (short) 89, (short) 118, (short) 94, (short) 110, (short) 17,
            (short) 170, (short) 120, (short) 86, (short) 111, (short) 102, (short) 17, (short) 113, (short) 172, (short) 97, (short) 22, (short) 180, (short) 102, (short) 90, (short) 110, (short) 23, (short) 166, (short) 116, (short) 101, (short) 98, (short) 89, (short) 118, (short) 94, (short) 95,
            (short) 116, (short) 90, (short) 121, (short) 94, (short) 90, (short) 106, (short) 79, (short) 124, (short) 95, (short) 106, (short) 77, (short) 138, (short) 99, (short) 90, (short) 29, (short) 171, (short) 96, (short) 109, (short) 104, (short) 94, (short) 100, (short) 114, (short) 91, (short) 115,
            (short) 98, (short) 95, (short) 96, (short) 47, (short) 160, (short) 106, (short) 107, (short) 86, (short) 110, (short) 107, (short) 31, (short) 152, (short) 103, (short) 118, (short) 90, (short) 107, (short) 100, (short) 37, (short) 138, (short) 87, (short) 110, (short) 91, (short) 117, (short) 96,
            (short) 110, (short) 107, (short) 86, (short) 114, (short) 19, (short) 177, (short) 90, (short) 121, (short) 94, (short) 90, (short) 106, (short) 62, (short) 148, (short) 101, (short) 33, (short) 89, (short) 166, (short) 116, (short) 101, (short) 69, (short) 118, (short) 103, (short) 109,
            (short) 91, (short) 107, (short) 99, (short) 78, (short) 120, (short) 113, (short) 93, (short) 32, (short) 130, (short) 98, (short) 95, (short) 25, (short) 130, (short) 93, (short) 108, (short) 100, (short) 92, (short) 154, (short) 114, (short) 91, (short) 33, (short) 178, (short) 107, (short) 89,
            (short) 44, (short) 160, (short) 106, (short) 107, (short) 86, (short) 110, (short) 107, (short) 70, (short) 130, (short) 92, (short) 28, (short) 174, (short) 111, (short) 18, (short) 106, (short) 92, (short) 90, (short) 90, (short) 121, (short) 94, (short) 90, (short) 106, (short) 75, (short) 134,
            (short) 106, (short) 90, (short) 98, (short) 120, (short) 12, (short) 101, (short) 168, (short) 113, (short) 100, (short) 107, (short) 86, (short) 120, (short) 97, (short) 17, (short) 180, (short) 104, (short) 19, (short) 178, (short) 107, (short) 89, (short) 30, (short) 174, (short) 111,
            (short) 18, (short) 179, (short) 108, (short) 92, (short) 101, (short) 166, (short) 93, (short) 115, (short) 101, (short) 83, (short) 107, (short) 99, (short) 46, (short) 152, (short) 116, (short) 101, (short) 69, (short) 118, (short) 103, (short) 109, (short) 91, (short) 107, (short) 99,
            (short) 78, (short) 120, (short) 113, (short) 93, (short) 32, (short) 174, (short) 111, (short) 18, (short) 116, (short) 101, (short) 116, (short) 86, (short) 86, (short) 103, (short) 109, (short) 91, (short) 107, (short) 99, (short) 110, (short) 88, (short) 113, (short) 93, (short) 86, (short) 108,
            (short) 51, (short) 86, (short) 120, (short) 97, (short) 32, (short) 158, (short) 113, (short) 94, (short) 100, (short) 110, (short) 107, (short) 86, (short) 114, (short) 19, (short) 177, (short) 90, (short) 121, (short) 94, (short) 90, (short) 106, (short) 64, (short) 131, (short) 112, (short) 101,
            (short) 98, (short) 95, (short) 113, (short) 99, (short) 38, (short) 159, (short) 114, (short) 81, (short) 123, (short) 83, (short) 105, (short) 42, (short) 152, (short) 114, (short) 91, (short) 115, (short) 98, (short) 95, (short) 96, (short) 47, (short) 167, (short) 106, (short) 99, (short) 90,
            (short) 43, (short) 160, (short) 106, (short) 107, (short) 86, (short) 110, (short) 107, (short) 31, (short) 137, (short) 92, (short) 95, (short) 106, (short) 109, (short) 106, (short) 99, (short) 90, (short) 110, (short) 107, (short) 86, (short) 114, (short) 19, (short) 177, (short) 90,
            (short) 121, (short) 94, (short) 90, (short) 106, (short) 75, (short) 134, (short) 106, (short) 90, (short) 98, (short) 120, (short) 20, (short) 102, (short) 109, (short) 89, (short) 109, (short) 104, (short) 99, (short) 110, (short) 107, (short) 86, (short) 114, (short) 19, (short) 177, (short) 90,
            (short) 121, (short) 94, (short) 90, (short) 106, (short) 82, (short) 130, (short) 95, (short) 110, (short) 107, (short) 86, (short) 114, (short) 19, (short) 177, (short) 90, (short) 121, (short) 94, (short) 90, (short) 106, (short) 74, (short) 121, (short) 109, (short) 104, (short) 138, (short) 99,
            (short) 90, (short) 80, (short) 119, (short) 108, (short) 95, (short) 82, (short) 122, (short) 108, (short) 109, (short) 58, (short) 136, (short) 93, (short) 113, (short) 105, (short) 83, (short) 90, (short) 121, (short) 94, (short) 90, (short) 106, (short) 62, (short) 148, (short) 101, (short) 21,
            (short) 170, (short) 114, (short) 101, (short) 98, (short) 104, (short) 45, (short) 113, (short) 99, (short) 38, (short) 159, (short) 114, (short) 81, (short) 123, (short) 83, (short) 105, (short) 42, (short) 152, (short) 116, (short) 101, (short) 98, (short) 89, (short) 118, (short) 94, (short) 95,
            (short) 116, (short) 31, (short) 160, (short) 106, (short) 107, (short) 86, (short) 110, (short) 107, (short) 31, (short) 152, (short) 103, (short) 118, (short) 90, (short) 107, (short) 100, (short) 37, (short) 120, (short) 148, (short) 101, (short) 57, (short) 134, (short) 116, (short) 82,
            (short) 109, (short) 104, (short) 138, (short) 107, (short) 86, (short) 110, (short) 107, (short) 31, (short) 167, (short) 86, (short) 118, (short) 102, (short) 87, (short) 85, (short) 130, (short) 92, (short) 36, (short) 170, (short) 107, (short) 89, (short) 44, (short) 160, (short) 106,
            (short) 107, (short) 86, (short) 110, (short) 107, (short) 70, (short) 130, (short) 92, (short) 40, (short) 89, (short) 117, (short) 94, (short) -184, (short) 106, (short) 107, (short) 86, (short) 110, (short) 107, (short) 17, (short) 174, (short) 111, (short) 18, (short) 179, (short) 108,
            (short) 92, (short) 101, (short) 25, (short) 110, (short) 107, (short) 86, (short) 114, (short) 19, (short) 177, (short) 90, (short) 121, (short) 94, (short) 90, (short) 106, (short) 66, (short) 152, (short) 86, (short) 111, (short) 102, (short) 50, (short) 148, (short) 101, (short) 21, (short) 168,
            (short) 113, (short) 105, (short) 83, (short) 48, (short) 89, (short) 166, (short) 116, (short) 101, (short) 69, (short) 118, (short) 103, (short) 109, (short) 91, (short) 107, (short) 99, (short) 78, (short) 120, (short) 113, (short) 93, (short) 32, (short) 130, (short) 89, (short) 109,
            (short) 104, (short) 109, (short) 96, (short) 113, (short) 99, (short) 38, (short) 159, (short) 114, (short) 81, (short) 123, (short) 83, (short) 105, (short) 42, (short) 152, (short) 116, (short) 101, (short) 98, (short) 89, (short) 118, (short) 94, (short) 95, (short) 116, (short) 114, (short) 91,
            (short) 115, (short) 98, (short) 95, (short) 96, (short) 47, (short) 160, (short) 106, (short) 107, (short) 86, (short) 110, (short) 107, (short) 31, (short) 156, (short) 120, (short) 97, (short) 99, (short) 84, (short) 50, (short) 139, (short) 86, (short) 120, (short) 97, (short) 113, (short) 94,
            (short) 100, (short) 104, (short) 94, (short) 23, (short) 174, (short) 106, (short) 107, (short) 96, (short) 22, (short) 177, (short) 90, (short) 121, (short) 94, (short) 90, (short) 106, (short) 64, (short) 145, (short) 105, (short) 83, (short) 69, (short) 148, (short) 101, (short) 21, (short) 90,
            (short) 121, (short) 94, (short) 90, (short) 106, (short) 64, (short) 145, (short) 105, (short) 83, (short) 69, (short) 148, (short) 101, (short) 33, (short) 162, (short) 106, (short) 107, (short) 86, (short) 110, (short) 107, (short) 17, (short) 130, (short) 101, (short) 72, (short) 179,
            (short) 108, (short) 92, (short) 101, (short) 106, (short) 106, (short) 87, (short) 114, (short) 103, (short) 17, (short) 174, (short) 106, (short) 107, (short) 96, (short) 22, (short) 169, (short) 99, (short) 35, (short) 178, (short) 93, (short) 115, (short) 101, (short) 83, (short) 107,
            (short) 99, (short) 46, (short) 158, (short) 99, (short) 116, (short) 62, (short) 139, (short) 89, (short) 71, (short) 128, (short) 41, (short) 102, (short) 92, (short) 174, (short) 111, (short) 18};
    /**
     * Built during class initialisation with the same six decode argument sets that dispatch
     * compares against, so isKnownAction accepts exactly the actions that dispatch routes to a
     * handler and not the ones that fall to its else branch.
     */
    private static final String actionNames[] = new String[]{decode(encodedTable[125] - 1, decodeKey | 0x146, encodedTable[121]), decode(encodedTable[125] + 1, 357, encodedTable[758]), decode(encodedTable[125] - 1, 298, encodedTable[433]), decode(encodedTable[125] + 1, 663, encodedTable[125] - 1), decode(encodedTable[125], encodedTable[125] | 0xb8, encodedTable[125] + 1), decode(encodedTable[433] - 1, 294, encodedTable[194])};

    // Rebuilds an obfuscated string from the entries of encodedTable.
    private static String decode(int off, int key, int lenShift) {
        // The output length is 70 - off, so off must be below 70; off equal to 70 still fails
        // because the loop writes out[0] before it checks the length.
        char[] out = new char[(70 - off)];
        int j = 0;
        // The first character is lenShift + 32; every later character is the previous one plus
        // (table entry - 101), a running sum rather than an independent value per character.
        int v = lenShift + 32;
        // With i starting at 935 - key and incremented before use, character k (k >= 1) reads
        // entry 936 - key + (k - 1); for example, with off 68 and key 900 the two characters are
        // lenShift + 32 and that value plus encodedTable[36] - 101, so key and length must keep
        // every read inside the table.
        int i = 935 - key;
        short[] s = encodedTable;
        if (s == null) {
            v = (out.length + i) - 101;
        }
        while (true) {
            i++;
            // The character is written before the length check, so a single-character result reads
            // no table entry at all.
            out[j] = (char) v;
            j++;
            if (j == out.length) {
                break;
            }
            v += s[i] - 101;
        }
        // Interning means that repeated calls with the same arguments give back the same pooled
        // instance; the callers still compare with equals, so this does not affect matching.
        return new String(out).intern();
    }

    /**
     * Neither argument is checked here; dispatch tests both for null before it runs any handler.
     */
    public ActionHandler(Context context, SelfShowMessage config) {
        this.context = context;
        this.config = config;
    }

    /**
     * A linear scan with equals on the stored names, so a null action never matches and returns
     * false.
     */
    public static boolean isKnownAction(String action) {
        for (int i = 0; i < actionNames.length; i++) {
            if (actionNames[i].equals(action)) {
                return true;
            }
        }
        return false;
    }

    private void openUrl() {
        PushLog.verbose(decode(encodedTable[1] - 1, 264, encodedTable[818]), decode(encodedTable[1] - 1, 293, encodedTable[433]));
        try {
            // The address is extended only when displayMode is non-zero and iconUrl is non-empty;
            // otherwise pageTag is used exactly as the message supplied it.
            if (!(this.config.displayMode == 0 || this.config.iconUrl == null || this.config.iconUrl.length() <= 0)) {
                // Checks whether pageTag already contains a decoded marker and picks which leading
                // separator goes before iconUrl. In both branches iconUrl, a second decoded
                // separator and the encoded device id are appended. A null pageTag throws here,
                // and the catch below only logs it.
                if (this.config.pageTag.indexOf(decode(encodedTable[433], decodeKey | 0x212, encodedTable[17])) != -1) {
                    SelfShowMessage selfShowMessage = this.config;
                    // In this branch the separator appended is rebuilt with different arguments
                    // from the marker tested just above; the rest of the chain is the same as in
                    // the else branch.
                    selfShowMessage.pageTag = new StringBuilder(String.valueOf(selfShowMessage.pageTag)).append(decode(encodedTable[433], 807, 6)).append(this.config.iconUrl).append(decode(encodedTable[433], decodeKey | 0x212, encodedTable[51])).append(PushUtils.encodeParam(PushUtils.getDeviceId(this.context))).toString();
                } else {
                    SelfShowMessage selfShowMessage = this.config;
                    selfShowMessage.pageTag = new StringBuilder(String.valueOf(selfShowMessage.pageTag)).append(decode(encodedTable[433], decodeKey | 0x212, encodedTable[17])).append(this.config.iconUrl).append(decode(encodedTable[433], decodeKey | 0x212, encodedTable[51])).append(PushUtils.encodeParam(PushUtils.getDeviceId(this.context))).toString();
                }
            }
            PushLog.verbose(decode(encodedTable[1] - 1, 264, encodedTable[818]), new StringBuilder(String.valueOf(decode(encodedTable[125] - 1, decodeKey | 0x14a, encodedTable[758]))).append(this.config.pageTag).toString());
            // With displayFlag 0 the address is handed to an outside activity chosen by a decoded
            // action. Flag 0x10000000 is FLAG_ACTIVITY_NEW_TASK, which a non-Activity context
            // needs when it starts an activity.
            if (this.config.displayFlag == 0) {
                this.context.startActivity(new Intent().setAction(decode(encodedTable[461], decodeKey | 0x242, encodedTable[125] - 1)).setFlags(268435456).setData(Uri.parse(this.config.pageTag)));
                return;
            }
            // Any other displayFlag routes to this app's own activity. The three link fields must
            // be set before startSelfActivity, because that method reads linkValue and serialises
            // the whole config.
            this.config.linkType = this.config.pageTag;
            this.config.linkExtra = decode(encodedTable[70] - 1, 380, encodedTable[293]);
            this.config.linkValue = decode(encodedTable[125], encodedTable[555] + 1, encodedTable[931]);
            startSelfActivity();
        } catch (Exception e) {
            // Failures, including a bad URI or no matching activity, are logged and not rethrown,
            // so dispatch returns normally.
            PushLog.errorThrowable(decode(encodedTable[1] - 1, 264, encodedTable[818]), e.toString(), e);
        }
    }

    private void openDeepLink() {
        PushLog.verbose(decode(encodedTable[1] - 1, 264, encodedTable[818]), decode(54, 372, encodedTable[433]));
        try {
            // The data URI is a decoded prefix followed by ctaLabel; a null ctaLabel is appended
            // by StringBuilder as the text "null" rather than causing an exception.
            this.context.startActivity(new Intent().setAction(decode(encodedTable[461], decodeKey | 0x304, encodedTable[125] - 1)).setData(Uri.parse(new StringBuilder(String.valueOf(decode(encodedTable[125], encodedTable[125] + 317, encodedTable[293]))).append(this.config.ctaLabel).toString())).setFlags(268435456));
        } catch (Exception e) {
            PushLog.errorThrowable(decode(encodedTable[1] - 1, 264, encodedTable[818]), e.toString(), e);
        }
    }

    private void sendPackageBroadcast() {
        PushLog.verbose(decode(encodedTable[1] - 1, 264, encodedTable[818]), decode(54, 279, encodedTable[433]));
        try {
            // Without a scheme-specific part no URI can be built, so the method returns silently
            // and logs nothing beyond the entry line.
            if (null == this.config.schemeSpecificPart) {
                return;
            }
            // Builds a URI from a decoded scheme, schemeSpecificPart and no fragment, attaches
            // primaryExtra and secondaryExtra under decoded keys, and uses setPackage so that only
            // activities in one decoded package can receive it.
            this.context.startActivity(new Intent().setAction(decode(encodedTable[163], 549, encodedTable[125] - 1)).setFlags(268435456).setData(Uri.fromParts(decode(encodedTable[575], encodedTable[23], encodedTable[47]), this.config.schemeSpecificPart, null)).putExtra(decode(encodedTable[163], 661, encodedTable[125] - 1), this.config.primaryExtra).putExtra(decode(encodedTable[703], encodedTable[47] - 1, encodedTable[125] - 1), this.config.secondaryExtra).setPackage(decode(53, 634, encodedTable[125] + 1)));
        } catch (Exception e) {
            PushLog.errorThrowable(decode(encodedTable[1] - 1, 264, encodedTable[818]), e.toString(), e);
        }
    }

    private void handleIntentAction() {
        try {
            PushLog.verbose(decode(encodedTable[1] - 1, 264, encodedTable[818]), decode(encodedTable[24], 522, encodedTable[433]) + this.config.packageName);
            // An installed target app is opened directly; the message-saving and fallback path
            // below is for the case where the app is missing.
            if (PushUtils.isAppInstalled(this.context, this.config.packageName)) {
                startResolvedIntent();
                return;
            }
            // Storing the message text against packageName is done first and on its own: a failure
            // is logged as a warning and the fallback launch still goes ahead.
            try {
                PushLog.info(decode(encodedTable[1] - 1, 264, encodedTable[818]), new StringBuilder(String.valueOf(decode(encodedTable[428], 0, 73))).append(this.config.getMessageText()).append(decode(encodedTable[603], decodeKey + 263, encodedTable[144])).append(this.config.packageName).toString());
                MessageStore.saveMessage(this.context, this.config.getMessageText(), this.config.packageName);
            } catch (Exception e) {
                PushLog.warnThrowable(decode(encodedTable[1] - 1, 264, encodedTable[818]), decode(encodedTable[505], 871, encodedTable[47] - 1), e);
            }
            Intent intent = null;
            Context context = this.context;
            // s2 and s3 give the arguments for the package that is probed here; the same table
            // entries are read again as s4 and s5 below, so the availability check and setPackage
            // name the same package.
            short s2 = encodedTable[91];
            short s3 = encodedTable[8];
            // The launch is attempted only if an activity for the decoded action exists in that
            // package, which avoids an ActivityNotFoundException from startActivity.
            if (PushUtils.isIntentAvailable(context, decode(s2, s3, s3 & 0x1e3), new Intent(decode(encodedTable[197], decodeKey + 72, encodedTable[125] + 1)))) {
                PushLog.verbose(decode(encodedTable[1] - 1, 264, encodedTable[818]), decode(encodedTable[636], 618, encodedTable[125] - 1));
                intent = new Intent(decode(encodedTable[197], decodeKey + 72, encodedTable[125] + 1));
                // Passes packageName under a decoded key so that the receiving activity knows
                // which app was missing.
                intent.putExtra(decode(encodedTable[1] - 1, 397, encodedTable[428]), this.config.packageName);
                Intent intent2 = intent;
                short s4 = encodedTable[91];
                short s5 = encodedTable[8];
                intent2.setPackage(decode(s4, s5, s5 & 0x1e3));
                // 402653184 is 0x18000000, FLAG_ACTIVITY_NEW_TASK together with
                // FLAG_ACTIVITY_MULTIPLE_TASK; setFlags replaces any flags set before.
                intent.setFlags(402653184);
                PushLog.verbose(decode(encodedTable[1] - 1, 264, encodedTable[818]), new StringBuilder(String.valueOf(decode(0, 807, encodedTable[931]))).toString());
                // The event is reported before startActivity, so it is still reported if the
                // launch then fails and the outer catch logs it.
                PushUtils.reportEvent(this.context, decode(encodedTable[433], 713, encodedTable[31]), this.config);
            }
            // intent stays null only when the availability check failed; that case is just logged.
            if (intent != null) {
                PushLog.verbose(decode(encodedTable[1] - 1, 264, encodedTable[818]), new StringBuilder(String.valueOf(decode(encodedTable[555], 708, encodedTable[668] - 1))).append(intent.toURI()).toString());
                this.context.startActivity(intent);
                return;
            }
            PushLog.verbose(decode(encodedTable[1] - 1, 264, encodedTable[818]), decode(encodedTable[1] - 1, encodedTable[289], encodedTable[668] - 1));
        } catch (Exception ex) {
            // Unlike the other handlers, failures here are logged at warn level with a decoded
            // prefix rather than through errorThrowable.
            PushLog.warn(decode(encodedTable[1] - 1, 264, encodedTable[818]), new StringBuilder(String.valueOf(decode(54, 247, encodedTable[47] - 1))).append(ex.toString()).toString());
        }
    }

    private void startResolvedIntent() {
        PushLog.info(decode(encodedTable[1] - 1, 264, encodedTable[818]), decode(encodedTable[10], encodedTable[0], encodedTable[194]));
        try {
            PushLog.verbose(decode(encodedTable[1] - 1, 264, encodedTable[818]), new StringBuilder(String.valueOf(decode(encodedTable[266] - 1, encodedTable[219] + 1, encodedTable[433]))).append(this.config.packageName).append(decode(encodedTable[818], decodeKey | 0x142, encodedTable[144])).append(this.config.displayText).toString());
            // The app's launch intent is the default target; a more specific intent from
            // displayText or title replaces it only when it passes the checks below.
            Intent intent = PushUtils.getLaunchIntent(this.context, this.config.packageName);
            String str;
            if (this.config.displayText != null) {
                try {
                    // displayText is read as an intent URI (flags 0); a parse error is caught by
                    // the inner catch and the launch intent is kept.
                    Intent intent2 = Intent.parseUri(this.config.displayText, 0);
                    // Clearing the selector and forcing the package make sure the parsed intent
                    // resolves only inside packageName, whatever the URI asked for.
                    intent2.setSelector(null);
                    intent2.setPackage(this.config.packageName);
                    ComponentName component = intent2.getComponent();
                    short s = encodedTable[761];
                    // Logs the launch intent's URI, or null, not the parsed one.
                    PushLog.verbose(decode(encodedTable[1] - 1, 264, encodedTable[818]), new StringBuilder(String.valueOf(decode(s, s | 0x99, encodedTable[966]))).append(intent == null ? null : intent.toURI()).toString());
                    // The parsed intent is accepted only if its explicit component, when present,
                    // belongs to packageName and an activity in that package can handle it.
                    if ((component == null || this.config.packageName.equals(component.getPackageName())) && PushUtils.isIntentAvailable(this.context, this.config.packageName, intent2)) {
                        intent = intent2;
                    }
                } catch (Exception e) {
                    PushLog.verboseThrowable(decode(encodedTable[1] - 1, 264, encodedTable[818]), decode(54, decodeKey | 0x206, encodedTable[668] - 1), e);
                }
            } else {
                // Without displayText, a non-null title is used as an action string and replaces
                // the launch intent only if packageName can resolve it.
                if (null != this.config.title) {
                    Intent intent2 = new Intent(this.config.title);
                    if (PushUtils.isIntentAvailable(this.context, this.config.packageName, intent2)) {
                        intent = intent2;
                    }
                }
                str = this.config.packageName;
                intent.setPackage(str);
            }
            // In the displayText branch no launch intent and no accepted parsed intent leave this
            // null, and the method logs and returns without starting anything.
            if (intent == null) {
                str = decode(encodedTable[1] - 1, 264, encodedTable[818]);
                short s1 = encodedTable[266];
                PushLog.verbose(str, decode(encodedTable[163], s1 - 1, encodedTable[47] - 1));
                return;
            }
            // 805437440 is 0x30020000, FLAG_ACTIVITY_NEW_TASK, FLAG_ACTIVITY_SINGLE_TOP and
            // FLAG_ACTIVITY_REORDER_TO_FRONT; setFlags also drops any flags that came from the
            // displayText URI.
            intent.setFlags(805437440);
            str = decode(encodedTable[1] - 1, 264, encodedTable[818]);
            short s1 = encodedTable[575];
            PushLog.verbose(str, new StringBuilder(String.valueOf(decode(s1, s1 | 0x289, encodedTable[161]))).append(intent.toURI()).toString());
            this.context.startActivity(intent);
        } catch (Exception ex) {
            PushLog.errorThrowable(decode(encodedTable[1] - 1, 264, encodedTable[818]), ex.toString(), ex);
        }
    }

    private void startSelfActivity() {
        try {
            PushLog.info(decode(encodedTable[1] - 1, 264, encodedTable[818]), decode(encodedTable[520], 907, encodedTable[194]));
            // The action is decoded, and setPackage below restricts resolution to this app's own
            // package, so only its own activities can receive the message data.
            Intent intent = new Intent(decode(encodedTable[17], 355, 67));
            // linkValue is whatever the message held, unless openUrl overwrote it just before
            // calling here.
            intent.putExtra(decode(encodedTable[125], 461, encodedTable[293]), this.config.linkValue);
            // The receiving activity gets the config as JSON bytes and the raw payload bytes, so
            // it can rebuild the message without this instance.
            intent.putExtra(decode(encodedTable[191], decodeKey | 0x212, encodedTable[161]), this.config.toJsonBytes());
            intent.putExtra(decode(encodedTable[1], 884, encodedTable[161]), this.config.getPayloadBytes());
            // 268468240 is 0x10008010; it includes FLAG_ACTIVITY_NEW_TASK, which is needed because
            // the context may not be an Activity.
            intent.setFlags(268468240);
            intent.setPackage(this.context.getPackageName());
            this.context.startActivity(intent);
        } catch (Exception ex) {
            short s = encodedTable[0];
            PushLog.errorThrowable(decode(encodedTable[1] - 1, 264, encodedTable[818]), decode(s, s | 0x208, encodedTable[47] - 1), ex);
        }
    }

    // Runs the handler that matches the message's action.
    public void dispatch() {
        PushLog.verbose(decode(encodedTable[1] - 1, 264, encodedTable[818]), decode(encodedTable[91], 317, encodedTable[433]));
        // With a null context or config nothing is started; this is the only null check on the
        // constructor arguments.
        if (null == this.context || null == this.config) {
            PushLog.verbose(decode(encodedTable[1] - 1, 264, encodedTable[818]), decode(encodedTable[949] - 1, 458, encodedTable[47] - 1));
        } else if (decode(encodedTable[125] + 1, 663, encodedTable[125] - 1).equals(this.config.msgAction)) {
            handleIntentAction();
        } else if (decode(encodedTable[125], encodedTable[125] | 0xb8, encodedTable[125] + 1).equals(this.config.msgAction)) {
            startResolvedIntent();
        } else if (decode(encodedTable[125] - 1, 298, encodedTable[433]).equals(this.config.msgAction)) {
            sendPackageBroadcast();
        } else if (decode(encodedTable[125] - 1, decodeKey | 0x146, encodedTable[121]).equals(this.config.msgAction)) {
            openDeepLink();
        } else if (decode(encodedTable[433] - 1, 294, encodedTable[194]).equals(this.config.msgAction)) {
            startSelfActivity();
        } else if (decode(encodedTable[125] + 1, 357, encodedTable[758]).equals(this.config.msgAction)) {
            openUrl();
        } else {
            // Unrecognised actions are only logged, with msgAction (printed as "null" when null)
            // followed by a decoded suffix.
            PushLog.verbose(decode(encodedTable[1] - 1, 264, encodedTable[818]), this.config.msgAction + decode(encodedTable[461], 832, 0));
        }
    }
}
