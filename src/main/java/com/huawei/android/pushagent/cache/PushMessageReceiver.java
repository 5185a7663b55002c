/*
 * Receives broadcast intents for the push agent and turns each into work on the push channel, the
 * local stores or another app. onReceive picks a handler by comparing the action with strings
 * built by decode; server packets come in one action and are routed by dispatchMessage on their
 * type byte. Incoming push messages pass a duplicate check, then either reach the agent's own
 * command handling or are broadcast to the target package. An allow list of packages, filled by
 * the constructor and later actions, holds back messages for other packages in two queues until a
 * flush action delivers them. Registration, unbind and receipt handlers keep a store of pending
 * token requests and the registry of issued tokens in step, and start or stop a repeating retry
 * alarm.
 */
package com.huawei.android.pushagent.cache;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.android.pushagent.PushService;
import com.huawei.android.pushagent.core.BaseReceiver;
import com.huawei.android.pushagent.core.channel.ChannelManager;
import com.huawei.android.pushagent.config.HeartbeatManager;
import com.huawei.android.pushagent.config.PushConfigCache;
import com.huawei.android.pushagent.config.ConfigEntry;
import com.huawei.android.pushagent.protocol.ByteMessage;
import com.huawei.android.pushagent.protocol.DeferredMessage;
import com.huawei.android.pushagent.protocol.EncryptedPacket;
import com.huawei.android.pushagent.protocol.FlagMessage;
import com.huawei.android.pushagent.protocol.ItemInfo;
import com.huawei.android.pushagent.protocol.JsonMessage;
import com.huawei.android.pushagent.protocol.RecordMessage;
import com.huawei.android.pushagent.protocol.RegisterPacket;
import com.huawei.android.pushagent.model.packet.RegisterRequestPacket;
import com.huawei.android.pushagent.protocol.SessionPacket;
import com.huawei.android.pushagent.protocol.TokenPacket;
import com.huawei.android.pushagent.protocol.TokenResultPacket;
import com.huawei.android.pushagent.protocol.codec.BasePacket;
import com.huawei.android.pushagent.util.ByteUtils;
import com.huawei.android.pushagent.log.AlarmScheduler;
import com.huawei.android.pushagent.log.CredentialStore;
import com.huawei.android.pushagent.log.PreferenceStore;
import com.huawei.android.pushagent.log.PushAgentUtils;
import com.huawei.android.pushagent.log.PushLog;
import com.huawei.android.pushagent.crypto.CryptoUtil;
import com.huawei.android.pushagent.crypto.LogUtil2;
import com.huawei.android.pushagent.hostselect.PushHostSelector;
import com.huawei.android.pushagent.hostselect.PushIpcClient;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance owns its own allow list and held-back queues, while the duplicate window in
 * recentIds is static and shared by all instances.
 */
public class PushMessageReceiver extends BaseReceiver {
    /**
     * Byte table read only through decode; its positions and byte values are also used directly as
     * decode arguments, so any edit to the table shifts every string and argument taken from it.
     */
    private static final byte[] encryptedData = {67, -10, 58, -91, -85, 4, 78, -69, -2, -12, 0, -5, 13, 68, -84, 13, -8, 5, -14, 10,
            -8, -9, 86, -78, -7, 11, -7, 11, 70, -74, -11, 82, -79, -8, 8, -1, -73, 6, -22, 16, 68, -66, -12, -7, 12, 3,
            -4, -22, 88, -83, 12, -3, -3, -11, -2, 14, -14, 12, 0, 67, -13, 1, 62, -59, -14, 19, -23, 17, -5, 58, -52,
            -3, -18, 10, -7, 0, 63, -22, -13, 0, -1, 8, 1, -18, -12, 14, -6, 1, 10, -12, 0, -5, -10, 14, 0, 2, -1, 2,
            -6, 6, -13, 0, -5, -2, 2, 31, -38, 1, 10, 26, -25, -15, -1, 17, -7, 1, 68, -85, 11, 2, 68, -83, 12, -15, 2,
            0, 0, -6, 13, 68, -78, -7, 11, 70, -74, -11, 82, -27, 13, -8, 5, -14, 10, -8, -9, 23, -22, 4, 3, 5, -10,
            -18, 1, 5, 12, -21, 3, 11, -9, 5, -16, 20, -21, -2, 18, -20, -2, 1, -13, 1, 62, -59, -14, 19, -23, 17, -5,
            58, -52, -14, 9, -15, 2, 5, 4, 53, -67, -6, 1, 10, 57, -60, -6, -7, 14, -10, -7, 69, -37, 12, -3, -3, -11,
            -2, 1, 16, -20, 10, -7, 0, -6, 1, 10, 36, -45, 0, 7, -4, 1, -14, 9, -15, 2, 5, 4, 53, -54, -18, 1, 5, -8, 3,
            11, -9, 5, -16, 69, -52, -12, -1, 61, -52, -12, -1, -4, -9, 17, 0, -2, 2, 31, -38, 1, 10, 26, -25, -15, -1,
            17, -7, 1, 68, -85, 4, 3, 5, -10, 77, -30, -6, 1, 10, 20, -32, -5, 85, -83, 12, -15, 2, 0, 0, -6, 13, 68,
            -83, 12, -3, -3, -11, -2, 14, -14, 81, -85, 4, 3, 5, -10, 77, -85, 4, 78, -10, -7, 14, -14, 81, -83, -2, 2,
            31, -38, 1, 10, 26, -25, -15, -1, 17, -7, 1, 12, -15, 2, 0, 0, -6, 13, 18, -20, -3, -3, -11, -2, 14, -14,
            29, -28, 3, 5, -10, 77, -73, 6, -22, 16, 68, -66, 64, -88, 4, 2, 0, 6, 70, -81, 14, -18, 4, -10, -4, -7, 16,
            -13, -6, 1, 10, 8, -17, 8, -1, -2, 78, -78, -3, -4, 12, 68, -68, -10, 2, 3, -10, -7, 83, -79, 8, -1, 0, 67,
            -83, 12, -3, -3, -11, -2, 14, -14, 81, -66, -14, 9, 67, -86, 6, -5, 12, -3, -3, -11, -2, 14, -14, 4, 3, 5,
            -10, 77, -79, -2, -6, 83, -78, 11, -20, 16, -6, 59, 11, -68, 1, -14, -1, -2, -6, 83, -69, -2, -14, 12, -3,
            -3, -11, -2, 14, -14, 67, 13, -85, 4, 3, 5, -10, 77, -74, -11, 82, -13, 1, 62, -59, -14, 19, -23, 17, -5,
            58, -52, -14, 9, -15, 2, 5, 4, 53, -67, -6, 1, 10, 57, -60, -6, -7, 14, -10, -7, 69, -22, -6, 6, -14, -1, 8,
            -8, -20, 27, -10, -4, -5, 13, 0, -85, 4, 3, 5, -10, 51, -26, -6, -3, 4, -1, 0, -4, -3, 14, 0, 30, -42, 10,
            -13, 10, -6, -6, 6, 33, -52, 20, -3, -12, -5, 10, -7, 0, 77, -80, 11, -1, -19, 2, -2, 2, 31, -38, 1, 10, 26,
            -25, -15, -1, 17, -7, 1, 68, -71, -13, 2, 1, 76, -84, 0, -5, 85, -83, 12, -15, 2, 0, 0, -6, 13, 68, -81, 4,
            3, -8, 12, -13, 7, 68, -74, -11, 82, -27, -13, 1, 62, -59, -14, 19, -23, 17, -5, 58, -52, -14, 9, -15, 2, 5,
            4, 53, -67, -6, 1, 10, 57, -60, -6, -7, 14, -10, -7, 69, -37, 12, 1, -3, -5, -14, 16, 13, -8, 5, -14, 10,
            -8, -9, 23, -7, -18, 16, -10, -7, 20, -11, 4, -10, 3, 0, 26, -34, 1, 81, -69, -12, 9, -15, 82, -79, -2, -6,
            83, -1, -73, 6, -22, 16, 68, -66, 64, -78, 11, -16, -1, 6, -6, 6, 70, -71, -10, -4, 81, -66, -16, -1, -13,
            1, 62, -59, -14, 19, -23, 17, -5, 58, -52, -14, 9, -15, 2, 5, 4, 53, -67, -6, 1, 10, 6, -7, 1, -10, -7, -10,
            -4, -7, 16, -13, -6, 1, 10, 8, -17, 0, -7, 10, 10, 18, -32, -5, 82, -74, -11, 56, 25, -7, 11, 7, -6, 2, -20,
            18, 12, -10, 2, 3, -10, -7, 20, -20, 12, -13, -5, 15, -15, -2, 20, -11, -6, 7, -10, -6, 1, 10, 71, -78, 7,
            -15, -1, 17, -7, 1, 61, -77, 82, -80, -9, 8, 8, -14, 81, -74, -11, 82, -79, -2, -6, 83, -88, 14, -2, -12,
            14, 68, -66, -16, -1, 67, 11, -84, 13, -10, 9, 67, -74, -12, 83, -88, 14, 2, -10, 77, -84, 15, -16, 12, -1,
            -10, 77, -80, 0, 1, -8, 88, -85, 4, 78, -84, 13, -10, 9, 67, -84, 13, -8, 5, -14, 10, -8, -9, 86, -78, -7,
            11, 70, -85, 4, 78, -81, -6, 1, 10, 71, -68, -10, 2, 3, -10, -7, 83, -13, -69, 14, -3, -9, 9, -7, 1, 68, 13,
            -10, 9, 34, -44, -1, 30, -25, -15, -1, 17, -7, 1, -16, 4, 27, -19, -14, -5, 16, -14, 81, -73, 6, -22, 16,
            68, -79, -2, 78, -79, 8, -16, 83, -88, 7, -4, 6, -38, 1, 10, 36, -45, 1, -1, 11, -14, 9, 19, -35, 2, 11, -3,
            -15, -1, 3, -4, 81, -69, -2, -18, 12, 5, -3, 68, -83, 12, -3, -3, -11, -2, 14, -14, 81, -71, 4, -9, -4, 49,
            12, -15, 2, 0, 0, -6, 13, 18, -20, -3, -3, -11, -2, 14, -14, 29, -28, 3, 5, -10, 77, -39, 4, -9, -4, 6, 0,
            9, 13, -8, 5, -14, 10, -8, -9, 23, -11, -6, 7, -10, -12, -1, 75, -66, -16, -1, -4, 82, -68, 1, -14, 77, -86,
            1, 13, 68, -81, -6, 1, 10, 13, -10, 9, 34, -44, -1, 30, -25, -15, -1, 17, -7, 1, -16, 4, 27, -19, -14, -5,
            16, -14, 81, -72, 1, -16, 83, -85, 11, 2, 68, -68, -10, 2, 3, -10, -7, 12, -15, 2, 0, 0, -6, 13, 15, -26,
            -5, 12, -3, -3, -11, -2, 14, -14, 29, -28, 3, 5, -10, 77, -73, 6, -22, 16, 68, -66, -14, 77, -88, 4, 2, 0,
            6, 70, -81, 14, -18, 16, -13, -38, 1, 10, 36, -45, 1, -1, 11, -14, 9, 19, -35, 2, 11, -3, -15, -1, 3, -4,
            55, 25, -72, 1, -16, 83, -85, 11, 2, 68, -88, 4, 2, 0, 6, 70, -81, 14, -3, -9, 9, -7, 1, 68, -79, 12, -13,
            7, 68, -71, -13, 2, 1, 76, -85, 11, 2, 68, -36, -42, 2, 3, -10, -7, 82, 0, 1, -14, 88, -88, 14, -2, -12, 14,
            -12, 14, -3, -9, 9, -7, 1, -15, 82, -68, 1, -14, 77, -86, 1, 13, 68, -81, -6, 1, 10, 45, -10, -7, 14, -14,
            81, -49, -38, 1, 10, 36, -45, 1, -1, 11, -14, 9, 19, -35, 2, 11, -3, -15, -1, 3, -4, 55, -54, 0, 27, -20, 1,
            -3, -5, -14, 16, 60, -66, -6, -7, 14, -10, -7, 57, -4, 2, -2, -18, 12, 5, -3, 5, -22, 4, 3, 5, -10, 12, -15,
            2, 0, 0, -6, 13, 35, -36, -1, 19, -18, -3, -9, 9, -7, 1, 56, -62, -11, 32, -20, -3, -3, -11, -2, 14, -14,
            12, 0, 41, -18, 1, 5, 12, -21, 3, 11, -9, 5, -16, 20, -14, 2, -11, -2, -10, 3, 0, 26, -34, 1, 81, -73, 6,
            -19, 82, -66, 64, -78, 11, -16, -1, 6, -6, 6, 70, -71, -10, -4, 81, -66, -16, -1, -13, 1, 62, -59, -14, 19,
            -23, 17, -5, 58, -52, -14, 9, -15, 2, 5, 4, 53, -67, -6, 1, 10, 57, -60, -6, -7, 14, -10, -7, 69, -37, 12,
            -3, -3, -11, -2, 14, -14, -10, -4, -7, 16, -13, -6, 1, 10, 8, -3, -18, -1, 16, -25, 41, -24, 23, -24, -16,
            46, -50, 16, -10, -7, 31, -22, -5, 7, -8, 8, -1, -6, -11, 2, 31, -28, 3, 24, -20, -13, 7, -16, -1, -14, 9,
            -15, 2, 5, 4, 53, -60, -6, -7, 14, -10, -7, 69, -52, -3, -18, 10, -7, 0, 63, -35, 14, -3, -9, 9, -7, 1, -27,
            29, -4, -1, -2, 0, -2, -12, 0, -5, 13, 17, -19, -8, 5, 18, -22, -8, -9, 41, -39, 11, 70, -70, -14, -1, 2,
            -4, 55, -88, 21, -19, 82, -79, -2, -6, 83, -74, -6, -6, -2, 18, -12, -1, 75, -2, -1, 1, -4, 15, -4, 4, -7,
            -18, 16, -10, -7, 20, -11, -6, 7, -10, -13, 1, 62, -59, -14, 19, -23, 17, -5, 58, -60, -6, -7, 14, -10, -7,
            69, -52, -3, -18, 10, -7, 0, 63, -35, -6, 1, 10, -24, 15, 8, -1, -2, -6, 83, -71, -4, -6, 9, 67, -69, -6,
            -11, 2, 4, 3, 24, -20, -13, 7, 68, -14, 9, -15, 2, 5, 4, 53, -70, 15, -16, 2, 8, -1, 55, -54, -18, 1, 5, -8,
            3, 11, -9, 5, -16, 69, -70, -2, 18, -20, -2, 1, -13, 1, 62, -59, -14, 19, -23, 17, -5, 58, -52, -14, 9, -15,
            2, 5, 4, 53, -67, -6, 1, 10, 57, -60, -6, -7, 14, -10, -7, 69, -20, -4, -28, 21, -6, 7, -10, -16, -1, 33,
            -20, -13, 7, -6, 1, 10, 20, -32, -5, 85, -83, 12, -15, 2, 0, 0, -6, 13, 68, -83, 12, -3, -3, -11, -2, 14,
            -14, 29, -28, 3, 5, -10, 77, -66, 64, -74, -6, -9, 20, -12, 2, 4, 67, -78, 7, -15, -1, 17, -7, 1, 68, -38,
            1, 10, 36, -45, 1, -1, 11, -14, 9, 19, -35, 2, 11, -3, -15, -1, 3, -4, 81, -69, -2, -18, 12, 5, -3, 68, -83,
            12, -3, -3, -11, -2, 14, -14, 81, -84, -3, 17, -1, -3, -15, -1, -14, 9, -15, 2, 5, 4, 53, -60, -6, -7, 14,
            -10, -7, 69, -52, -3, -18, 10, -7, 0, 63, -35, 14, -3, -9, 9, -7, 1, -27, 12, 12, -9, -3, -8, 16, 0, -3,
            -18, 10, -7, 0, -18, 14, 14, -3, -9, 9, -7, 1, -27, 12, 12, -9, -3, -8, 16, 0, 35, -27, 25, -74, -11, 32,
            -20, -9, -3, -8, 16, 32, -30, -20, 18, 35, 11, -77, -4, 11, 1, -12, 75, -85, 4, 3, 5, -10, 77, -74, -11, 82,
            12, -15, 2, 0, 0, -6, 13, 33, -42, 2, 3, -10, -7, 30, -26, 27, -20, -3, -3, -11, -2, 1, 16, -20, 10, -7, 0,
            51, 25, -81, 14, -3, -9, 9, -7, 1, -10, 12, -13, 7, 68, -30, 28, -7, 11, 29, -28, 67, -69, -18, 4, 3, 2, 5,
            1, -20, 14, 56, 11, -69, -12, 78, -79, -2, -6, 83, -84, 10, -8, -9, 86, -74, -12, -81, 4, 3, -8, 12, -13, 7,
            39, -10, -7, 14, -14, 81, -69, -2, -12, 0, -5, 13, 23, -25, -15, -1, 17, -7, 1, 34, -56, 37, -19, -8, 5, 69,
            -78, -7, 11, 70, -74, -11, 82, -79, -8, 8, -1, 74, -38, 1, 10, 36, -45, 1, -1, 11, -14, 9, 19, -35, 2, 11,
            -3, -15, -1, 3, -4, 55, 25, -72, 1, -16, 83, -85, 11, 2, 68, -81, 14, -3, -9, 9, -7, 1, 22, -20, -13, 7, 42,
            25, 6, -5, 12, -3, -3, -11, -2, 14, -14, 81, -85, 4, 3, 5, -10, 77, -71, -13, 2, 1, 76, -81, -6, 1, 10, -12,
            0, -5, 85, -84, -3, 17, -1, -3, -15, -1, 4, 3, 24, -20, -13, 7, -10, -7, 14, -14, 81, -69, -2, -12, 0, -5,
            13, 23, -25, -15, -1, 17, -7, 1, 34, -56, 37, -19, -8, 5, -74, -11, 82, -70, -20, 14, -11, -2, 83, -66, -14,
            9, 67, -73, 6, -22, 16, 68, -83, 12, -9, -3, -8, 16, 68, -81, 4, 3, 24, -20, -13, 7, 42, 8, -1, 0, 67, -80,
            2, 7, 67, -81, 14, -3, -9, 9, -7, 1, 68, -69, -2, -12, 0, -5, 13, 68, -71, 4, -9, -4, 6, 0, 55, 11, -78, 11,
            -25, 22, -4, 68, -80, 2, 7, 67, -84, 13, -8, 5, 18, -22, -8, -9, 86, -78, 7, -15, -1, 17, -7, 1, -2, -6, 83,
            -84, -3, 4, -1, 0, -4, -3, 83, -81, -6, 1, 10, 71, -74, -6, 77, -84, 6, 6, -1, -12, 79, -78, -3, 10, -2, -8,
            -17, 2, 13, -4, 0, 1, -19, -2, 83, -81, -6, 1, 10, 35, -30, -20, 18, 14, -34, 2, 34, -25, -15, -1, 17, -7,
            1, 68, -85, 4, 78, 12, -15, 2, 0, 0, -6, 13, 18, -20, -9, -3, -8, 16, 20, -18, -3, -9, 9, -7, 1, 68, -81, 4,
            3, 24, -20, -13, 7, 39, 28, -10, -4, -7, 16, -13, -6, 1, 10, 8, -16, 8, -16, 20, -17, 0, 12, 1, -3, -5, -14,
            16, 0, 67, -81, 4, 3, 20, -20, -9, -3, -8, 16, 68, -66, -3, -18, 10, -7, 0, 65, 11, -67, -20, 0, 83, -81, 4,
            3, 44, -6, 1, 10, 71, -74, -11, 82, -74, -6, 77, -84, 3, 11, -9, 5, -16, 83, -68, -18, 1, 5, 75, -78, -3,
            10, -2, -8, 63, 11, -80, 0, 1, -14, 88, -88, 14, -2, -12, 14, 68, -81, 14, -3, -9, 9, -7, 1, -15, 82, -66,
            -16, -1, 79, -68, 1, -14, 77, -86, 1, 13, 68, -81, -6, 1, 10, 13, -10, 9, 67, -84, 13, -14, -5, 16, -14, 29,
            -28, 45, -39, 1, -10, -7, 38, -39, 11, 20, -34, 2, 79, -70, -14, -1, 2, -4, 55, 13, -10, 9, 67, -84, 13, -8,
            5, 18, -22, -8, -9, 86, -78, 7, -15, -1, 17, -7, 1, -11, 30, -28, 3, 5, -10, 40, -42, 10, -16, -8, 8, -5, 4,
            3, 7, -16, 12, -13, 7, -74, -11, 82, -79, -8, 8, -1, 75, -80, -4, 81, -79, -2, -6, 83, -70, -20, 14, -11,
            -2, 83, -74, -6, 77, -77, -4, 11, 1, -12, -12, -1, 75, -81, 14, -3, -9, 9, -7, 1, -15, 82, -66, -12, -1, -4,
            -9, 86, -85, 4, 78, -86, 1, 13, 68, -81, -6, 1, 10, 59, 11, -84, 13, -10, 9, 67, -68, 1, -3, -6, 2, 0, 67,
            -78, 7, -15, -1, 17, -7, 1, -15, 82, -85, 4, 78, -66, -16, -1, -4, 12, -15, 2, 0, 0, -6, 13, 35, -36, -1,
            19, -18, -3, -9, 9, -7, 1, 68, -81, 4, 3, 24, -20, -13, 7, 39, 28, 8, -16, 46, -50, 16, -10, -7, 50, -35,
            -1, -13, -7, 6, -7, 83, -74, -11, 56, 25, -10, -7, 14, -14, 81, -69, -2, -12, 0, -5, 13, 23, -25, -15, -1,
            17, -7, 1, 34, -56, 37, -19, -8, 5, 69, -75, -10, 3, 0, 26, -34, 1, 81, -74, -11, 82, -79, -8, 8, -1, 74,
            -38, 1, 10, 36, -45, 1, -1, 11, -14, 9, 19, -35, 2, 11, -3, -15, -1, 3, -4, 55, 25, -85, 11, -2, -11, 82,
            -81, 14, -3, -9, 9, -7, 1, 42, -6, 1, 10, 8, -15, -7, 11, 0, 13, 24, -12, 13, -10, 9, 34, -44, -1, 30, -25,
            -15, -1, 17, -7, 1, -16, 4, 27, -19, -14, -5, 16, -14, 81, -73, 6, -22, 16, 68, -79, -2, 78, -68, -6, 6,
            -14, -1, 8, -8, 75, -80, -4, 81, -79, -2, 78, -68, -13, 0, -1, 8, 1, -18, 10, -7, 0, -7, 11, 29, -28, 67,
            -69, -18, 4, 3, 2, 5, 1, -20, 14, 56, 11, -69, -12, 78, -79, -2, -6, 83, -84, 13, -10, -7, 83, -74, -12, 83,
            -85, 4, 78, -80, -6, 11, 2, -14, 81, -66, -16, -1, -4, -5, 3, -14, 9, -15, 2, 5, 4, 53, -60, -6, -7, 14,
            -10, -7, 69, -56, -20, 3, 1, 16, 50, -23, 2, -20, 18, -31, 12, 12, -9, -3, -8, 16, 0, -78, -7, 11, 29, -28,
            38, 12, 1, 66, -83, 12, -3, -3, -11, -2, 14, -14, 81, -85, 4, 3, 5, 68, -83, 12, -13, -5, 15, -15, -2, 83,
            -13, 11, -67, -20, 0, 83, -85, 11, 2, 68, -81, 14, -3, -9, 9, -7, 1, 22, -20, -13, 7, 42, -7, 11, 35, -45,
            0, -7, 14, -10, -7, -10, -4, -7, 16, -13, -6, 1, 10, 8, 27, -45, 0, -1, 8, 1, -18, 32, -34, 18, -20, -2, 1,
            -13, 1, 62, -59, -14, 19, -23, 17, -5, 58, -52, -3, -18, 10, -7, 0, 63, -22, -13, 0, -1, 8, 1, -18, -12, 14,
            -6, 1, 10, -12, 0, -5, -10, 14, -6, 1, 10, -12, 0, -5, -13, 1, 62, -59, -14, 19, -23, 17, -5, 58, -52, -14,
            9, -15, 2, 5, 4, 53, -67, -6, 1, 10, 57, -60, -6, -7, 14, -10, -7, 69, -22, -13, 0, -1, 8, 1, -18, 14, 0,
            -2, -6, 83, -84, -3, 4, -1, 0, -4, -3, 83, -68, -18, 1, 5, -8, 3, 11, -9, 5, -16, 83, -87, 67, 17, 13, -10,
            9, 67, -66, -12, -1, 75, -68, -10, 2, 3, -10, -7, 83, -83, 12, -3, -3, -11, -2, 14, -14, 29, -28, 3, 5, -10,
            77, -78, 7, -15, -1, 17, -7, 1, 68, -68, -13, -7, 6, -7, 83, -85, 4, 78, -52, -19, -18, 16, -14, 81, -74,
            -11, 82, -80, -8, 16, -14, 40, -34, -18, 12, 5, -3, 16, -28, 3, 5, -10, 32, -27, -12, 67, -71, 4, 3, 5, -10,
            32, -21, -16, 65, -70, 9, -18, 20, 42, -13, 1, 62, -59, -14, 19, -23, 17, -5, 58, -52, -14, 9, -15, 2, 5, 4,
            53, -67, -6, 1, 10, 57, -60, -6, -7, 14, -10, -7, 69, -32, -7, 11, -25, 28, -17, 2, 13, -4, -28, 10, 4, -17,
            29, -16, -1, -88, 13, -4, -1, 75, -67, -4, 68, -86, 6, -5, 12, -3, -3, -11, -2, 14, -14, 67, -4, -3, -3, -6,
            77, -85, 4, 78, -72, 1, -16, 83, -85, 4, 3, 5, -10, 77, -71, -13, 2, 1, 76, -81, -6, 1, 10, 20, -32, -5, 73,
            11, -81, 14, -3, -9, 9, -7, 1, -10, 12, -13, 7, 68, -30, 28, -6, -11, 2, 4, 3, 24, -20, -13, 7, 68, -74,
            -11, 82, 8, -1, 0, 67, -68, -19, 2, -1, 12, -10, -7, 83, -81, 14, -3, -9, 9, -7, 1, 68, -4, -8, -4, 0, 6,
            29, -28, 4, 3, 5, -10, 77, -74, -11, 82, -79, -8, 8, -1, 63, 11, -70, -14, -1, 2, -4, 80, 14, -3, -9, 9, -7,
            1, -10, 12, -13, 7, 68, -74, -11, 82, -79, -8, 8, -1, 63, 11, -68, 1, -14, -1, -2, -6, 83, -69, -2, -14, 12,
            -3, -3, -11, -2, 14, -14, -79, 8, -1, 0, 67, -85, 4, 78, -83, 12, -3, -3, -11, -2, 14, -14, 81, -66, -7, 5,
            -9, -6, -13, 1, 62, -59, -14, 19, -23, 17, -5, 58, -52, -14, 9, -15, 2, 5, 4, 53, -67, -6, 1, 10, 57, -60,
            -6, -7, 14, -10, -7, 69, -32, -7, 11, -25, 12, 12, 1, -3, -5, -14, 16, 0, 11, -83, 12, -3, -3, -11, -2, 14,
            -14, 81, -66, -7, 5, -9, -6, 8, -16, -4, 7, -4, 6, 1, -6, 7, -10, 78, -74, -11, 82, -79, -8, 8, -1, 1, -12,
            -1, 75, -36, -38, 6, -14, -1, 8, -8, 30, -27, -12, 67, -58, 1, -16, 35, -38, 1, 10, 36, -38, 6, -14, -1, 8,
            -8, 67, -2, -6, -70, 13, -10, 9, 67, -68, 1, -21, 1, 13, 42, -38, 1, 10, 27, -36, 7, 37, -3, 16, -6, 6, -6,
            4, 3, 5, -10, 77, -74, -11, 82, -79, -8, 8, -1, 63, 11, -68, 1, -14, -1, -2, -6, 83, -69, -2, -14, 12, -3,
            -3, -11, -2, 14, -14, -4, 4, -7, -18, 16, -10, -7, 20, -22, 4, 3, 5, -10, -20, -9, -3, -6, 14, 5, 14, -18,
            -3, -9, 9, -7, 1, 5, 16, -20, -13, 7, -80, -4, 81, -74, -11, 82, -79, -2, -6, 83, -81, -6, 1, 10, 4, -10, 2,
            3, -10, -7, -14, 9, -15, 2, 5, 4, 53, -65, 8, -16, 69, -54, -13, 0, -1, 63, -22, -13, 0, -1, 8, 1, -18, 10,
            -14, 12, -12, -6, -7, 27, -6, 6, -14, 6, 1, 11, 2, 68, -66, -16, -1, 79, -87, 20, -12, -10, 15, 68, -74,
            -11, 82, -79, -2, -6, 83, -18, 15, 0, -74, -12, 83, -74, -11, 82, -13, 1, 62, -59, -14, 19, -23, 17, -5, 58,
            -60, -6, -7, 14, -10, -7, 69, -52, -3, -18, 10, -7, 0, 63, -35, -6, 1, 10, -13, 1, 62, -59, -14, 19, -23,
            17, -5, 58, -52, -14, 9, -15, 2, 5, 4, 53, -67, -6, 1, 10, 57, -60, -6, -7, 14, -10, -7, 69, -23, -2, -14,
            12, -3, -3, -11, -2, 14, -14, 46, 47, 12, -10, 2, 3, -10, -7, 20, -23, 6, 27, -20, -3, -3, -11, -2, 20, -11,
            -6, 7, -10, 15, -24, 67, -10, -4, -7, 16, -13, -6, 1, 10, 8, -16, 8, -16, 20, -17, 8, -1, 13, -10, 9, 67,
            -83, 12, -3, -3, -11, -2, 14, -14, 29, -28, 3, 5, -10, 77, -85, 4, 52, 8, -16, -4, 7, -4, 6, 33, -38, 7,
            -10, -68, -13, 0, -7, 14, -20, 3, 57};

    /**
     * Base for the offset, length and key arguments computed with | and & throughout the class; it
     * is never reassigned here, and any other value would change every one of those decode calls.
     */
    private static int keySeed = 100;
    /**
     * Hex strings of recently seen message tokens, oldest first, capped at ten by addRecentId;
     * read and written only while holding recentLock.
     */
    private static List recentIds = new ArrayList();
    /**
     * Static monitor so instances on different threads agree on the shared recentIds list.
     */
    private static final Object recentLock = new Object();
    /**
     * Messages addressed to another package that arrived while the allow list did not contain that
     * package; flushed through deliverToPackage by the flush action in onReceive.
     */
    private List pendingDirect = new ArrayList();
    /**
     * Messages matched by the local-token branch that were held back because their package was not
     * in the allow list; flushed through handlePushMessage, not deliverToPackage.
     */
    private List pendingDeferred = new ArrayList();
    /**
     * Allow list for incoming messages: null or empty means every message is delivered at once,
     * otherwise only listed packages are and the rest are queued. It stays null if the
     * constructor's verify call fails.
     */
    private String[] allowedPackages;

    // Decodes one entry of the string table.
    private static String decode(int offset, int length, int key) {
        // The output has key + 1 bytes, so key must be zero or more; key -1 gives an empty array
        // that the first write overruns, and a smaller key gives a negative array size.
        int count = key + 1;
        int index = 0;
        byte[] data = encryptedData;
        // Starting point counts down from 3642, so larger offsets read earlier in the table; the
        // first read is at index 3643 - offset.
        int pos = 3642 - offset;
        // The first output byte does not come from the table at all; it is length + 9, truncated
        // to a byte.
        int acc = length + 9;
        // Example of the loop shape: for key 2 the method writes length + 9, then subtracts one
        // table byte plus one for each of the two later bytes, reading two consecutive table
        // entries.
        byte[] out = new byte[count];
        if(data == null) {
            acc = acc + -count - 1;
        }
        // Each pass stores the running value before changing it, so the table byte read in a pass
        // affects only the next output byte and the last read byte is never skipped.
        while(true) {
            pos++;
            index++;
            out[index - 1] = (byte)acc;
            if(index == count) {
                break;
            }
            acc = acc + -data[pos] - 1;
        }
        // The deprecated String(byte[], int hibyte) constructor with hibyte 0 turns each byte into
        // a char whose high byte is zero; intern makes repeated decodes of the same entry return
        // one shared instance, which keeps the many equals checks against actions cheap.
        return new String(out, 0).intern();
    }

    /**
     * Sets up the allow list from the IPC client. If verify fails the method returns at once and
     * allowedPackages stays null, which the message handlers treat like an empty list.
     */
    public PushMessageReceiver(Context context) {
        if(!PushIpcClient.verify()) {
            String tag = decode(298, encryptedData[755], encryptedData[44]);
            int mask = keySeed | 0x293;
            PushLog.debug(tag, decode(mask, mask & 0x16d, encryptedData[725]));
            return;
        }
        // Only a result of exactly 1 loads the list from queryStrings; any other value leaves an
        // empty list so nothing is held back.
        if(1 == PushIpcClient.queryInt()) {
            PushLog.debug(decode(298, encryptedData[755], encryptedData[44]), decode(1409, keySeed + 3, encryptedData[2224]));
            allowedPackages = PushIpcClient.queryStrings();
        }
        else {
            PushLog.debug(decode(298, encryptedData[755], encryptedData[44]), decode(2664, encryptedData[48], encryptedData[161]));
            allowedPackages = new String[0];
        }
    }

    /**
     * Re-sends a TokenPacket for each registered app plus each entry of the preference store at
     * decode(encryptedData[28], …), once the server accepts the connection. It needs both an
     * active network and a connected channel; otherwise it logs and sends nothing.
     */
    private void sendPendingMessages(Context context) {
        // getActiveNetworkType returns -1 for no active network; the same value is reused as the
        // network byte in buildReportInfo.
        if(-1 == PushAgentUtils.getActiveNetworkType(context)) {
            PushLog.error(decode(298, encryptedData[755], encryptedData[44]), decode(2783, 106, encryptedData[2316]));
            return;
        }
        if(!ChannelManager.getInstance().isConnected()) {
            PushLog.error(decode(298, encryptedData[755], encryptedData[44]), decode(1054, 106, -encryptedData[226]));
            return;
        }
        PushLog.info(decode(298, encryptedData[755], encryptedData[44]), decode(2644, 106, encryptedData[213]));
        // The list returned for registered apps is the one packets are added to and sent from, so
        // its size after the loop counts both sources.
        Object pending = PushAppRegistry.getRegisteredApps(context);
        byte prefIndex;
        // Keys of this store are stored encrypted; each key is decrypted back to a package name
        // before it is wrapped in a TokenPacket, and the stored values are not used here.
        for(Map.Entry entry : (Set<Map.Entry>) new PreferenceStore(context, decode(prefIndex = encryptedData[28], prefIndex | 0x21, encryptedData[145])).getAll()
                .entrySet()) {
            String packageName = CryptoUtil.decryptString(context, (String) entry.getKey());
            ((List) pending).add(new TokenPacket(packageName));
        }
        PushLog.debug(decode(298, encryptedData[755], encryptedData[44]), decode(734, 106, encryptedData[1096]) + ((List) pending).size());
        // Each send is tried on its own, so one failed packet is logged and the rest are still
        // sent; the info message below is logged only when nothing was pending.
        if(((List) pending).size() > 0) {
            for(BasePacket packet : (List<BasePacket>)pending) {
                try {
                    ChannelManager.getInstance().send(packet);
                }
                catch(Exception exception) {
                    PushLog.errorThrowable(decode(298, encryptedData[755], encryptedData[44]), decode(341, 90, encryptedData[2233] - 1) + exception.toString(),
                            exception);
                }
            }
            return;
        }
        PushLog.info(decode(298, encryptedData[755], encryptedData[44]), decode(3271, keySeed + 1, encryptedData[1936]));
    }

    /**
     * Handles an incoming push packet: reads the key, target package and message token, drops
     * repeats, routes the payload and always answers the server with a SessionPacket carrying the
     * token. The reply status is 0 for handled, duplicate or queued messages and 2 only when no
     * local or package target exists.
     */
    private void handleReceivedMessage(Context context, EncryptedPacket packet) {
        PushLog.info(decode(298, encryptedData[755], encryptedData[44]), decode(3340, 92, encryptedData[65]));
        // A null key ends the method before any reply is sent, so such a packet is never
        // acknowledged.
        byte[] publicKey = packet.getPublicKey();
        String keyString = "";
        if(null == publicKey) {
            String tag = decode(298, encryptedData[755], encryptedData[44]);
            int mask = keySeed | 0x18b;
            PushLog.error(tag, decode(mask, mask & 0x7b, encryptedData[161]));
            return;
        }
        // The key bytes are decoded with a charset name taken from the table; if that fails
        // keyString stays empty and the local-token comparison below cannot match a non-empty
        // token.
        try {
            keyString = new String(publicKey, decode(1058, encryptedData[559], encryptedData[5]));
        }
        catch(Exception exception) {
            PushLog.errorThrowable(decode(298, encryptedData[755], encryptedData[44]), exception.toString(),
                    exception);
        }
        // pkg starts empty and is filled either from the body or from the registry map, so a later
        // branch may see an empty or null name.
        String pkg = "";
        byte[] tokenBytes = packet.getToken();
        byte[] bodyBytes = packet.getBody();
        // The body supplies the package name only when its array length equals the declared body
        // length; a body of the wrong length leaves pkg empty and skips the registry lookup too.
        if(null != bodyBytes && bodyBytes.length > 0) {
            int bodyLength = packet.getBodyLength();
            if(bodyBytes.length == bodyLength) {
                try {
                    pkg = new String(bodyBytes, decode(1058, encryptedData[559], encryptedData[5]));
                }
                catch(UnsupportedEncodingException exception) {
                    PushLog.error(decode(298, encryptedData[755], encryptedData[44]), decode(3135, encryptedData[559], encryptedData[526]));
                }
                PushLog.debug(decode(298, encryptedData[755], encryptedData[44]), decode(3102, keySeed + 5, encryptedData[2233]) + pkg);
            }
        }
        else if(PushAppRegistry.getInstance(context).tokenToPackage != null) {
            // Without a body the package comes from the registry map keyed by the key string,
            // which can return null when the key is unknown; the routing below checks for null.
            pkg = (String) PushAppRegistry.getInstance(context).tokenToPackage.get(keyString);
        }
        // The hex of the message token is the duplicate-check id, so two packets with the same
        // token bytes count as one message.
        String tokenHex = ByteUtils.bytesToHex(tokenBytes);
        PushLog.debug(decode(298, encryptedData[755], encryptedData[44]), decode(3395, keySeed + 5, encryptedData[1441]) + LogUtil2.mask(keyString) + decode(
                1792, encryptedData[145], encryptedData[34]) + pkg + decode(922, encryptedData[145], encryptedData[37]) + tokenHex);
        // Default reply status 0; only the no-target branch replaces it with status 2.
        SessionPacket reply = new SessionPacket(tokenBytes, (byte) 0);
        // A key equal to this device's local token marks a message for the agent itself, handled
        // by handlePushMessage rather than broadcast to a package.
        if(ByteUtils.getLocalToken(context).equals(keyString)) {
            // A repeated token is logged and dropped, but the status 0 reply is still sent so the
            // server stops resending it.
            if(isRecentId(tokenHex)) {
                PushLog.info(decode(298, encryptedData[755], encryptedData[44]), decode(1822, keySeed, encryptedData[518]));
            }
            else {
                // The id is recorded before delivery, so a message that later fails or is queued
                // is still treated as seen if it arrives again.
                addRecentId(tokenHex);
                if(null != this.allowedPackages && this.allowedPackages.length > 0) {
                    boolean matched = false;
                    // An empty package name never matches the allow list, so in this branch such
                    // messages are always queued while the list is non-empty.
                    if(!TextUtils.isEmpty(pkg)) {
                        String[] allowed = this.allowedPackages;
                        int len = allowed.length;
                        int i = 0;
                        while(true) {
                            if(i >= len) {
                                break;
                            }
                            String name = allowed[i];
                            if(pkg.equals(name)) {
                                matched = true;
                                break;
                            }
                            ++i;
                        }
                    }
                    if(matched) {
                        handlePushMessage(context, publicKey, packet.getPayload());
                    }
                    else {
                        PushLog.debug(decode(298, encryptedData[755], encryptedData[44]), decode(2891, keySeed + 3, encryptedData[1207]));
                        // Queued messages keep package, key and payload; the flush action later
                        // passes key and payload to handlePushMessage and skips entries where
                        // either is null.
                        this.pendingDeferred.add(new DeferredMessage(pkg, publicKey, packet.getPayload()));
                    }
                }
                else {
                    handlePushMessage(context, publicKey, packet.getPayload());
                }
            }
        }
        else if(null != pkg && PushHostSelector.hasPushService(context, pkg)) {
            // Same duplicate rule as the local branch: a repeat is acknowledged with status 0 but
            // not delivered again.
            if(isRecentId(tokenHex)) {
                PushLog.info(decode(298, encryptedData[755], encryptedData[44]), decode(1000, keySeed, encryptedData[2233]));
            }
            else {
                addRecentId(tokenHex);
                // Here pkg is known to be non-null, so the loop compares it directly without the
                // empty check used in the local branch.
                if(null != this.allowedPackages && this.allowedPackages.length > 0) {
                    boolean matched = false;
                    String[] allowed = this.allowedPackages;
                    int len = allowed.length;
                    int i = 0;
                    while(true) {
                        if(i >= len) {
                            break;
                        }
                        String name = allowed[i];
                        if(pkg.equals(name)) {
                            matched = true;
                            break;
                        }
                        ++i;
                    }
                    if(matched) {
                        deliverToPackage(context, pkg, publicKey, packet.getPayload());
                    }
                    else {
                        PushLog.debug(decode(298, encryptedData[755], encryptedData[44]), decode(2891, keySeed + 3, encryptedData[1207]));
                        // Held for deliverToPackage when the flush action runs, keeping the order
                        // in which messages arrived.
                        this.pendingDirect.add(new DeferredMessage(pkg, publicKey, packet.getPayload()));
                    }
                }
                else {
                    deliverToPackage(context, pkg, publicKey, packet.getPayload());
                }
            }
        }
        else {
            // Neither the local token nor an installed push-capable package matched, so the
            // message is dropped and the reply below reports status 2.
            PushLog.error(decode(298, encryptedData[755], encryptedData[44]), decode(1669, keySeed + 3, encryptedData[37]) + pkg + decode(1274,
                    encryptedData[145], encryptedData[337]));
            reply = new SessionPacket(tokenBytes, (byte) 2);
        }
        // The reply is sent for every path that reached here, including duplicates and queued
        // messages; a send failure is only logged.
        try {
            ChannelManager.getInstance().send(reply);
        }
        catch(Exception exception) {
            PushLog.errorThrowable(decode(298, encryptedData[755], encryptedData[44]), decode(341, 90, encryptedData[2233] - 1) + exception.toString(),
                    exception);
        }
        PushLog.info(decode(298, encryptedData[755], encryptedData[44]), decode(3540, keySeed + 5, encryptedData[1235]) + reply);
    }

    /**
     * Handles the server's answer to a token request. The getModel value is used as the package
     * name: it is removed from the pending-request store, then saved with the getImei value as its
     * token and broadcast to that package.
     */
    private void handleRegisterResult(Context context, RegisterPacket loginPacket) {
        if(loginPacket == null) {
            PushLog.error(decode(298, encryptedData[755], encryptedData[44]), decode(3321, 105, encryptedData[2316]));
            return;
        }
        // Same pending-request store that handleTokenQuery writes and handleReceipt clears, opened
        // from the string at offset 2910.
        PreferenceStore prefs = new PreferenceStore(context, decode(2910, keySeed + 3, encryptedData[65]));
        // The pending entry is removed before the status check, so a failed request is not retried
        // on account of this store.
        if(!TextUtils.isEmpty(loginPacket.getModel())) {
            prefs.removeKey(loginPacket.getModel());
        }
        // Status 1 is the only value treated as failure; any other status goes on to save the
        // token.
        if(loginPacket.getStatus() == 1) {
            PushLog.error(decode(298, encryptedData[755], encryptedData[44]), decode(2704, keySeed + 5, encryptedData[1820]) + ((int) loginPacket.getStatus()));
            return;
        }
        String imei = loginPacket.getImei();
        String model = loginPacket.getModel();
        PushLog.debug(decode(298, encryptedData[755], encryptedData[44]), decode(3374, keySeed + 3, encryptedData[863]) + model);
        // Both the package and the token must be non-empty; with either missing nothing is saved
        // or broadcast.
        if(TextUtils.isEmpty(model) || TextUtils.isEmpty(imei)) {
            PushLog.error(decode(298, encryptedData[755], encryptedData[44]), decode(keySeed | 0x799, keySeed + 3, encryptedData[938] - 1));
            return;
        }
        // The package name is passed to the IPC side only when the IPC client verifies.
        if(PushIpcClient.verify()) {
            PushIpcClient.sendText(model);
        }
        PushAppRegistry.saveToken(context, imei, model);
        // Once no requests remain pending, the repeating alarm started by handleTokenQuery is
        // cancelled and the same action is sent to the service, so retries stop only after the
        // last outstanding package is answered.
        if(prefs.getAll().size() == 0) {
            int actionIndex;
            AlarmScheduler.cancelIntentAlarm(context,
                    new Intent(decode(actionIndex = keySeed | 0xd9b, actionIndex & 0x5a, encryptedData[2233] - 1)).setPackage(context.getPackageName()));
            int serviceIndex;
            PushService.sendToService(new Intent(decode(serviceIndex = keySeed | 0xd9b, serviceIndex & 0x5a, encryptedData[2233] - 1)));
        }
        // Sends the new token to its package through the static broadcast helper, with the token
        // as the message.
        sendMessageToPackage(context, model, imei);
    }

    /**
     * Handles the server's answer to an unbind: forgets the token in the app registry and in the
     * credential store, then notifies the service with the same action the retry alarm uses. A
     * null packet is logged and nothing is changed.
     */
    private void handleUnbindResult(Context context, TokenResultPacket unbindPacket) {
        PushLog.info(decode(298, encryptedData[755], encryptedData[44]), decode(1705, keySeed | 8, encryptedData[213]));
        if(unbindPacket == null) {
            PushLog.error(decode(298, encryptedData[755], encryptedData[44]), decode(2608, keySeed + 5, encryptedData[1936]));
            return;
        }
        String token = unbindPacket.getToken();
        PushAppRegistry.removeAppToken(context, token);
        CredentialStore.removeValue(context, token);
        int serviceIndex;
        PushService.sendToService(new Intent(decode(serviceIndex = keySeed | 0xd9b, serviceIndex & 0x5a, encryptedData[2233] - 1)));
    }

    /**
     * Asks the server for a token for one package. The package is first marked pending in the
     * store at offset 2910, so handleRegisterResult can later tell whether other requests remain.
     */
    private void handleTokenQuery(Context context, String packageName) {
        PushLog.debug(decode(298, encryptedData[755], encryptedData[44]), decode(581, encryptedData[48] + 1, encryptedData[1359]) + packageName);
        String deviceId = ByteUtils.getDeviceId(context);
        // The pending mark is written before the connection check, so a package waiting for a
        // connection is still pending and keeps the retry alarm running after other answers
        // arrive.
        Object registry = new PreferenceStore(context, decode(2910, keySeed + 3, encryptedData[65]));
        ((PreferenceStore) registry).putString(packageName, decode(2185, 107, encryptedData[45]));
        // Without a connection the service is asked to connect and the method returns without
        // sending or scheduling a retry.
        if(!ChannelManager.getInstance().isConnected()) {
            PushService.sendToService(new Intent(decode(838, 90, encryptedData[2355])).setPackage(context.getPackageName()));
            return;
        }
        // Request carries the device id and a per-package key from ByteUtils.
        String tokenValue = ByteUtils.getPackageKey(context, packageName);
        RegisterRequestPacket requestPacket = new RegisterRequestPacket(deviceId, tokenValue);
        try {
            ChannelManager.getInstance().send(requestPacket);
        }
        catch(Exception exception) {
            PushLog.errorThrowable(decode(298, encryptedData[755], encryptedData[44]), decode(341, 90, encryptedData[2233] - 1) + exception.toString(),
                    exception);
        }
        int index;
        // The retry interval is read in seconds and scaled to milliseconds, so an interval of 30
        // gives an alarm every 30000 ms; the alarm is set even when the send above failed.
        AlarmScheduler.setRepeatingAlarm(context,
                new Intent(decode(index = keySeed | 0xd9b, index & 0x5a, encryptedData[2233] - 1)).setPackage(context.getPackageName()),
                HeartbeatManager.getInstance(context).getRetryInterval() * 1000L);
    }

    /**
     * Stores a status flag and a timestamp under the caller's key; synchronized on this instance
     * so two calls do not interleave their writes.
     */
    private synchronized void recordStatus(Context context, String key, Boolean status) {
        // Mode 4 is Context.MODE_MULTI_PROCESS, and the same preference file name is used by
        // onReceive and buildReportInfo.
        SharedPreferences.Editor editor = context
                .getSharedPreferences(decode(3433, keySeed + 3, encryptedData[180]), 4).edit();
        // Two separate commits: the flag is saved even if the timestamp write fails afterwards.
        editor.putBoolean(decode(860, 90, encryptedData[1932]), status.booleanValue()).commit();
        editor.putLong(key, System.currentTimeMillis()).commit();
    }

    /**
     * Broadcasts a token or message to one package; with a null package or message it does
     * nothing, and any failure while building or sending is logged and swallowed.
     */
    public static void sendMessageToPackage(Context context, String pkg, String message) {
        if(null != pkg && null != message) {
            try {
                // The message is sent as bytes in the charset from the table, and flag 32 is
                // Intent.FLAG_INCLUDE_STOPPED_PACKAGES so a stopped target package still receives
                // it.
                Intent intent = new Intent(decode(3475, 90, encryptedData[1936])).setPackage(pkg).putExtra(decode(2426,
                        -encryptedData[3], encryptedData[25]), message.getBytes(decode(1058, encryptedData[559], encryptedData[5])))
                        .putExtra(
                                decode(keySeed | 0x192, encryptedData[48] + 1, encryptedData[216]),
                                HeartbeatManager.getInstance(context).getClientFlag()).setFlags(32);
                PushLog.debug(decode(298, encryptedData[755], encryptedData[44]),
                        decode(encryptedData[105], 106, encryptedData[1441]) + pkg + decode(3141, encryptedData[145],
                                encryptedData[37]) + LogUtil2.mask(message));
                context.sendBroadcast(intent);
                return;
            }
            catch(Exception exception) {
                PushLog.errorThrowable(decode(298, encryptedData[755], encryptedData[44]), exception.toString(),
                        exception);
                return;
            }
        }
    }

    /**
     * Broadcasts one push message to a package, then tells the service which package was served.
     * The sendPidPair call goes through the IPC client when it verifies and through ByteUtils
     * otherwise; the arguments 2 and 180 are passed unchanged.
     */
    private void deliverToPackage(Context context, String pkg, byte[] publicKey, byte[] payload) {
        if(PushIpcClient.verify()) {
            PushIpcClient.sendPidPair(2, 180);
        } else {
            ByteUtils.sendPidPair(2, 180);
        }
        // Payload and key travel as extras; flag 32 again lets a stopped package receive the
        // broadcast.
        Object intent = new Intent(decode(3058, 90, encryptedData[1879]));
        ((Intent) intent).setPackage(pkg).putExtra(decode(keySeed | 0xb01, keySeed, encryptedData[216]), payload).putExtra(decode(2426,
                -encryptedData[3], encryptedData[25]), publicKey).setFlags(32);
        context.sendBroadcast(((Intent) intent));
        // The service is notified after the broadcast, with the package name as an extra.
        PushService.sendToService(
                new Intent(decode(646, 90, encryptedData[1359])).putExtra(decode(2051, encryptedData[48], encryptedData[37]), pkg));
        PushLog.debug(decode(298, encryptedData[755], encryptedData[44]),
                decode(keySeed | 0x58b, encryptedData[48] + 1, encryptedData[105]) + pkg + decode(679, encryptedData[145], encryptedData[5]));
    }

    /**
     * Appends one network event to a rolling history string in the shared preferences, kept to a
     * bounded number of entries. The history key is the same one buildReportInfo parses and
     * dispatchMessage resets.
     */
    private static void recordNetworkState(SharedPreferences preferences, NetworkInfo info) {
        SharedPreferences.Editor editor = preferences.edit();
        int keyIndex = keySeed | 0x89b;
        String existing = preferences.getString(decode(keyIndex, keyIndex & 0x15a, encryptedData[1820]), "");
        String prefix = "";
        // With the || test, any non-empty history is extended; an empty history leaves the prefix
        // empty, so the new entry starts the history.
        if(!TextUtils.isEmpty(existing) || existing.equals(decode(2275, keySeed + 1, encryptedData[45]))) {
            // String.split takes a regular expression and drops trailing empty pieces, which
            // affects partCount when the history ends with a separator.
            String[] parts = existing.split(decode(encryptedData[755], encryptedData[385], encryptedData[61]));
            // partCount is the number of separators between pieces, so 17 pieces give 16.
            int partCount = parts.length - 1;
            StringBuffer buffer = new StringBuffer();
            // At exactly 16, pieces 1 through 15 are kept, each followed by the string decoded at
            // 3141, and pieces 0 and 16 are not copied; more than 16 leaves the prefix empty, so
            // the value restarts with the new entry alone.
            if(partCount == 16) {
                int i = 0;
                while(i < 15) {
                    buffer.append(parts[i + 1] + decode(3141, encryptedData[1235], encryptedData[10]));
                    ++i;
                }
                prefix = buffer.toString();
            }
            else if(partCount < 16) {
                // Below the limit the whole history is kept and one separator appended before the
                // new entry.
                prefix = existing + decode(3141, encryptedData[1235], encryptedData[10]);
            }
        }
        // Each entry is the network type number, a marker for the state and the current time in
        // milliseconds.
        String type = Integer.toString(info.getType());
        // The first marker is used only when the network is neither connected nor connecting;
        // connecting counts as the second state.
        String value = prefix + (!info.isConnected() && !info.isConnectedOrConnecting() ?
                type + decode(keySeed | 0x918, encryptedData[213], encryptedData[95]) + Long.toString(System.currentTimeMillis()) :
                type + decode(956, encryptedData[213], encryptedData[95]) + Long.toString(System.currentTimeMillis()));
        int valueIndex = keySeed | 0x89b;
        // Written with commit, so the history is saved before the method returns.
        editor.putString(decode(valueIndex, valueIndex & 0x15a, encryptedData[1820]), value).commit();
    }

    // Keeps the ids of the last ten received messages to drop duplicates.
    private void addRecentId(String id) {
        synchronized(recentLock) {
            // Removing the oldest entry before adding keeps the list at ten: with ten ids stored,
            // the eleventh id removes index 0 and becomes the last entry.
            if(recentIds.size() >= 10) {
                recentIds.remove(0);
            }
            recentIds.add(id);
        }
    }

    /**
     * Unpacks a server packet carried as a serializable extra and routes it by its type byte;
     * types without a case are ignored silently.
     */
    private void dispatchMessage(Context context, Intent intent) {
        Object message = intent.getSerializableExtra(decode(1065, keySeed + 3, encryptedData[216]));
        // An intent without the packet extra is logged and ignored.
        if(null == message) {
            PushLog.info(decode(298, encryptedData[755], encryptedData[44]), decode(3617, keySeed, encryptedData[19]));
            return;
        }
        switch(((BasePacket) message).getType()) {
            // Incoming message: a 10-second wake lock is taken first so the device stays awake
            // while the packet is routed and answered.
            case -96: {
                ByteUtils.acquireWakeLock(context, 10000L);
                handleReceivedMessage(context, (EncryptedPacket) message);
                return;
            }
            // Type -91 goes straight to the config handler.
            case -91: {
                PushConfigHandler.getInstance().dispatch(context, (JsonMessage) message);
                return;
            }
            // Type -90 is acknowledged with a JsonMessage of type -89 before the config handler
            // runs; a failed acknowledgement is logged and the message is still handled.
            case -90: {
                JsonMessage packet = new JsonMessage((byte) -89);
                try {
                    ChannelManager.getInstance().send(packet);
                }
                catch(Exception exception) {
                    PushLog.errorThrowable(decode(298, encryptedData[755], encryptedData[44]),
                            decode(1344, 106, encryptedData[518]) + exception.getMessage(), exception);
                }
                PushConfigHandler.getInstance().dispatch(context, (JsonMessage) message);
                return;
            }
            // Types -45 and -33 carry the same result check, read through ByteMessage and
            // FlagMessage respectively; 0 is success.
            case -45: {
                if(0 == ((ByteMessage) message).getValue()) {
                    PushLog.info(decode(298, encryptedData[755], encryptedData[44]),
                            decode(1997, encryptedData[755], encryptedData[2233] - 1));
                    int keyIdx;
                    // On success the network history entry is cleared to an empty string, so the
                    // history sent in later reports restarts from here.
                    PushConfigCache.saveEntry(context,
                            new ConfigEntry(decode(keyIdx = keySeed | 0x89b, keyIdx & 0x15a, encryptedData[1820]), String.class,
                                    ""));
                    // Channel flags are reset before sendPendingMessages, which checks isConnected
                    // on the shared channel instance.
                    ChannelManager.from(context).setPending(false);
                    ChannelManager.from(context).resetState();
                    sendPendingMessages(context);
                    return;
                }
                // Any non-zero value is only logged; nothing pending is sent.
                PushLog.error(decode(298, encryptedData[755], encryptedData[44]), decode(2745, encryptedData[755], encryptedData[1258]) +
                        ((int) ((ByteMessage) message).getValue()));
                return;
            }
            case -41: {
                handleUnbindResult(context, (TokenResultPacket) message);
                return;
            }
            // Registration results also take a 10-second wake lock before the tokens are saved and
            // broadcast.
            case -35: {
                ByteUtils.acquireWakeLock(context, 10000L);
                handleRegisterResult(context, (RegisterPacket) message);
                return;
            }
            case -33: {
                if(0 == ((FlagMessage) message).getFlag()) {
                    PushLog.info(decode(298, encryptedData[755], encryptedData[44]),
                            decode(1997, encryptedData[755], encryptedData[2233] - 1));
                    int keyIdx2;
                    PushConfigCache.saveEntry(context,
                            new ConfigEntry(decode(keyIdx2 = keySeed | 0x89b, keyIdx2 & 0x15a, encryptedData[1820]), String.class,
                                    ""));
                    ChannelManager.from(context).setPending(false);
                    ChannelManager.from(context).resetState();
                    sendPendingMessages(context);
                    return;
                }
                PushLog.error(decode(298, encryptedData[755], encryptedData[44]), decode(2745, encryptedData[755], encryptedData[1258]) +
                        ((int) ((FlagMessage) message).getFlag()));
                return;
            }
            default: {
                return;
            }
        }
    }

    /**
     * Sends a TokenPacket with the package's current push token to the server; a package without a
     * token sends nothing.
     */
    private void reportMessage(Context context, String pkg) {
        PushLog.debug(decode(298, encryptedData[755], encryptedData[44]), pkg + decode(600, encryptedData[145], encryptedData[65]));
        String token = PushAppRegistry.getPushToken(context, pkg);
        if(!TextUtils.isEmpty(token)) {
            Object tokenPacket = new TokenPacket(token);
            try {
                ChannelManager.getInstance().send(((BasePacket) tokenPacket));
            }
            catch(Exception exception) {
                PushLog.errorThrowable(decode(298, encryptedData[755], encryptedData[44]), decode(341, 90, encryptedData[2233] - 1) + exception.toString(),
                        exception);
            }
        }
    }

    /**
     * Handles a message addressed to the agent itself. A JSON payload whose command field holds
     * exactly 1 is run by PushCommandHandler and stops there; every other payload, including
     * non-JSON text, is passed to forwardMessage.
     */
    private void handlePushMessage(Context context, byte[] publicKey, byte[] payload) {
        try {
            String tag = decode(298, encryptedData[755], encryptedData[44]);
            int idx = keySeed | 0x61b;
            PushLog.info(tag, decode(idx, idx & 0x1dc, encryptedData[1377]));
            // Null or empty payloads are logged and dropped before the sendPidPair call, so they
            // cause no side effects.
            if(null == payload) {
                PushLog.error(decode(298, encryptedData[755], encryptedData[44]), decode(1784, 92, encryptedData[1879]));
                return;
            }
            String payloadString = new String(payload, decode(1058, encryptedData[559], encryptedData[5]));
            if(TextUtils.isEmpty(payloadString)) {
                PushLog.error(decode(298, encryptedData[755], encryptedData[44]), decode(keySeed | 0x410, 92, encryptedData[1258]));
                return;
            }
            // Same IPC-or-ByteUtils choice as in deliverToPackage, made before the payload is
            // parsed.
            if(PushIpcClient.verify()) {
                PushIpcClient.sendPidPair(2, 180);
            }
            else {
                ByteUtils.sendPidPair(2, 180);
            }
            try {
                Object command = new JSONObject(payloadString);
                // The command key is tested with has first, so a payload without it skips getInt
                // and goes straight to forwarding.
                if(((JSONObject) command).has(decode(2262, encryptedData[48], encryptedData[95]))) {
                    PushLog.debug(decode(298, encryptedData[755], encryptedData[44]), decode(2369, keySeed - 3, encryptedData[1820]));
                    try {
                        // getInt throws for values it cannot read as an int; that exception is
                        // caught below and the payload is then forwarded instead of run.
                        int code = ((JSONObject) command).getInt(decode(2262, encryptedData[48], encryptedData[95]));
                        if(1 == code) {
                            PushCommandHandler.handleCommand(context, payloadString);
                            return;
                        }
                        // Command values other than 1 are logged and the payload falls through to
                        // forwarding.
                        PushLog.info(decode(298, encryptedData[755], encryptedData[44]), decode(169, 107, encryptedData[337]) + code);
                    }
                    catch(Exception exception) {
                        PushLog.errorThrowable(decode(298, encryptedData[755], encryptedData[44]), exception.toString(),
                                exception);
                    }
                }
                else {
                    PushLog.debug(decode(298, encryptedData[755], encryptedData[44]), decode(3005, keySeed - 3, encryptedData[1858]));
                }
            }
            catch(JSONException exception) {
                // Text that is not JSON is logged together with the payload and still forwarded
                // below.
                PushLog.debug(decode(298, encryptedData[755], encryptedData[44]), payloadString + decode(1590, encryptedData[145],
                        encryptedData[1258]));
            }
            PushLog.debug(decode(298, encryptedData[755], encryptedData[44]), decode(1314, 106, encryptedData[161]));
            // Reached for every payload that was not run as command 1; any exception here is
            // caught by the outer handler and the message is dropped.
            forwardMessage(context, publicKey, payload);
        }
        catch(Exception exception) {
            PushLog.errorThrowable(decode(298, encryptedData[755], encryptedData[44]), exception.toString(), exception);
        }
    }

    /**
     * Checks the shared window under recentLock; a separate call to addRecentId records the id.
     */
    private boolean isRecentId(String id) {
        boolean contains;
        synchronized(recentLock) {
            contains = recentIds.contains(id);
        }
        return contains;
    }

    /**
     * Builds the status record sent when the report action arrives: agent version, two stored
     * timestamps, current time, network type and up to 16 history items. Any parse failure inside
     * the try returns a record with count 0 and null items instead.
     */
    private RecordMessage buildReportInfo(Context context, String deviceId) {
        // Mode 0 is Context.MODE_PRIVATE; this is the same file recordStatus and onReceive write.
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(decode(3433, keySeed + 3, encryptedData[180]), 0);
        // The version is parsed outside the try, so a non-numeric version throws to the caller;
        // onReceive catches it around the call.
        int parseInt = Integer.parseInt(ByteUtils.getAgentVersion(context));
        // These two keys match the timestamps written by recordStatus in the two report-related
        // branches of onReceive.
        long l1 = sharedPreferences.getLong(decode(3283, 90, encryptedData[44]), 0);
        long l2 = sharedPreferences.getLong(decode(2939, 90, encryptedData[25]), 0);
        long currentTimeMillis = System.currentTimeMillis();
        int count = 0;
        ItemInfo[] items;
        try {
            int keyIndex = keySeed | 0x89b;
            String stored = sharedPreferences.getString(decode(keyIndex, keyIndex & 0x15a, encryptedData[1820]), "");
            // Counts history pieces with the same separator as recordNetworkState; an empty
            // history gives 0.
            if(!TextUtils.isEmpty(stored) || stored.equals(decode(2275, keySeed + 1, encryptedData[45]))) {
                count = stored.split(decode(encryptedData[755], encryptedData[385], encryptedData[61])).length;
            }
            PushLog.debug(decode(298, encryptedData[755], encryptedData[44]),
                    decode(675, keySeed, encryptedData[337]) + PushAppRegistry.getInstance(context).tokenToPackage.size());
            // With no registered tokens one extra slot is reserved for a marker item.
            if(PushAppRegistry.getInstance(context).tokenToPackage.size() == 0) {
                count++;
            }
            // The cap keeps the array at 16 even when the marker pushes it over: 16 pieces plus
            // the marker gives 16, not 17.
            if(count > 16) {
                count = 16;
            }
            PushLog.debug(decode(298, encryptedData[755], encryptedData[44]), decode(1159, keySeed + 1, encryptedData[65]) + count);
            // Slots not filled by the loop stay null unless the marker below fills the last one.
            items = new ItemInfo[count];
            if(!TextUtils.isEmpty(stored) || stored.equals(decode(2275, keySeed + 1, encryptedData[45]))) {
                String[] parts = stored.split(decode(encryptedData[755], encryptedData[385], encryptedData[61]));
                int i = 0;
                // Both bounds apply: when the marker is counted, the last piece may still be
                // parsed here and then overwritten by the marker.
                while(i < parts.length && i < items.length) {
                    // Each piece splits on a second separator into type, flag and timestamp; a
                    // piece with fewer than three fields throws and the catch returns the empty
                    // record.
                    String[] fields = parts[i].split(decode(-encryptedData[1021], encryptedData[385], encryptedData[61]));
                    items[i] = new ItemInfo();
                    items[i].setType((byte) Integer.parseInt(fields[0]));
                    items[i].setFlag((byte) Integer.parseInt(fields[1]));
                    items[i].setTimestamp(Long.parseLong(fields[2]));
                    ++i;
                }
            }
            // Marker item for no registered tokens: type -1, flag 0 and the current time, always
            // in the last slot.
            if(PushAppRegistry.getInstance(context).tokenToPackage.size() == 0) {
                int last = count - 1;
                PushLog.debug(decode(298, encryptedData[755], encryptedData[44]), decode(2928, 106, encryptedData[25]) + last);
                // Example: one history piece and no tokens give count 2; the loop fills slot 0 and
                // slot 1 is created here.
                if(null == items[last]) {
                    items[last] = new ItemInfo();
                }
                items[last].setType((byte) -1);
                items[last].setFlag((byte) 0);
                items[last].setTimestamp(System.currentTimeMillis());
            }
        }
        catch(NumberFormatException exception) {
            // A malformed history number drops all items rather than sending a partial array.
            return new RecordMessage(deviceId, (byte) PushAgentUtils.getActiveNetworkType(context), parseInt, l1, l2,
                    currentTimeMillis, 0, null);
        }
        catch(Exception exception) {
            return new RecordMessage(deviceId, (byte) PushAgentUtils.getActiveNetworkType(context), parseInt, l1, l2, currentTimeMillis, 0,
                    null);
        }
        // Normal result carries the counted items, including any null slots left above.
        return new RecordMessage(deviceId, (byte) PushAgentUtils.getActiveNetworkType(context), parseInt, l1, l2, currentTimeMillis, count,
                items);
    }

    /**
     * Handles an app asking for its push token. The app must be named and able to receive push;
     * then one matching pending entry is removed, and the app either gets its existing token again
     * or a new request is made.
     */
    private void handleAppPush(Context context, Intent intent) {
        // Cancels the alarm whose intent carries this agent's own package name as an extra, before
        // the package extra is checked.
        AlarmScheduler.cancelIntentAlarm(context,
                new Intent(decode(2170, 90, encryptedData[1248])).setPackage(context.getPackageName()).putExtra(
                        decode(242, encryptedData[3092], encryptedData[164]), context.getPackageName()));
        String stringExtra = intent.getStringExtra(decode(1281, keySeed + 3, encryptedData[216]));
        PushLog.debug(decode(298, encryptedData[755], encryptedData[44]), decode(1747, encryptedData[755], encryptedData[1936]) +
                stringExtra);
        // Missing package name: logged and nothing else happens.
        if(TextUtils.isEmpty(stringExtra)) {
            PushLog.error(decode(298, encryptedData[755], encryptedData[44]), decode(2566, encryptedData[755], encryptedData[349]));
            return;
        }
        // A package without a push service is refused before any store is touched.
        if(!PushHostSelector.hasPushService(context, stringExtra)) {
            PushLog.error(decode(298, encryptedData[755], encryptedData[44]),
                    decode(916, keySeed + 5, encryptedData[3572]) + stringExtra + decode(2203, encryptedData[145], encryptedData[164]));
            return;
        }
        byte prefIndex;
        // Same store that sendPendingMessages reads; here values are compared as plain package
        // names.
        Object prefs = new PreferenceStore(context, decode(prefIndex = encryptedData[28], prefIndex | 0x21, encryptedData[145]));
        for(Map.Entry entry : (Set<Map.Entry>) ((PreferenceStore) prefs).getAll().entrySet()) {
            if(stringExtra.equals((String) entry.getValue())) {
                PushLog.debug(decode(298, encryptedData[755], encryptedData[44]),
                        stringExtra + decode(438, encryptedData[145], encryptedData[1932]));
                ((PreferenceStore) prefs).removeKey((String) entry.getKey());
                // Only the first entry with this package name is removed; duplicates stay.
                break;
            }
        }
        // A registered package gets its stored token again without contacting the server.
        if(PushAppRegistry.isRegistered(context, stringExtra)) {
            PushLog.debug(decode(298, encryptedData[755], encryptedData[44]),
                    decode(1099, encryptedData[755], encryptedData[863]) + stringExtra + decode(3607, encryptedData[145],
                            encryptedData[1377]));
            sendMessageToPackage(context, stringExtra, PushAppRegistry.getPushToken(context, stringExtra));
            return;
        }
        // Otherwise a token request is sent and the retry alarm started.
        handleTokenQuery(context, stringExtra);
    }

    /**
     * Handles a receipt from an app returning its token. The token must equal the one stored for
     * that package; then the token is reported to the server and removed locally.
     */
    private void handleReceipt(Context context, Intent intent) {
        // A missing package name ends the method before the pending store is touched.
        String stringExtra = intent.getStringExtra(decode(1281, keySeed + 3, encryptedData[216]));
        if(TextUtils.isEmpty(stringExtra)) {
            PushLog.debug(decode(298, encryptedData[755], encryptedData[44]), decode(475, keySeed + 3, encryptedData[1879]));
            return;
        }
        PushLog.debug(decode(298, encryptedData[755], encryptedData[44]),
                decode(1865, keySeed + 5, encryptedData[2233] - 1) + stringExtra);
        // The pending mark is cleared before the token is checked, so a mismatched receipt still
        // clears it.
        Object prefs = new PreferenceStore(context, decode(2910, keySeed + 3, encryptedData[65]));
        ((PreferenceStore) prefs).removeKey(stringExtra);
        String stringExtra2 = intent.getStringExtra(decode(2426, -encryptedData[3], encryptedData[25]));
        // The token extra is decrypted only when the boolean extra is true; synthetic intents
        // built by the package handlers leave it unset and pass the token plainly.
        if(intent.getBooleanExtra(decode(1294, keySeed - 4, encryptedData[12]), false)) {
            stringExtra2 = CryptoUtil.decryptString(context, stringExtra2);
        }
        if(TextUtils.isEmpty(stringExtra2)) {
            PushLog.debug(decode(298, encryptedData[755], encryptedData[44]), decode(286, 107, encryptedData[105]));
            return;
        }
        String expectedToken = PushAppRegistry.getPushToken(context, stringExtra);
        // On mismatch both tokens are logged masked and nothing is removed.
        if(!stringExtra2.equals(expectedToken)) {
            PushLog.info(decode(298, encryptedData[755], encryptedData[44]),
                    decode(3229, 107, encryptedData[2233]) + LogUtil2.mask(stringExtra2) + decode(1881, encryptedData[1235],
                            encryptedData[39]) + LogUtil2.mask(expectedToken));
            return;
        }
        if(PushIpcClient.verify()) {
            PushIpcClient.deleteString(stringExtra);
        }
        // Token is read again from the registry here rather than reusing the received value; both
        // are equal at this point.
        CredentialStore.checkValue(context, PushAppRegistry.getPushToken(context, stringExtra), stringExtra);
        // reportMessage looks the token up again by package, so it is called before removeToken.
        reportMessage(context, stringExtra);
        PushAppRegistry.removeToken(context, stringExtra);
    }

    /**
     * Handles a package replaced event for a registered package: one that still supports push
     * requests a token again, one that no longer does has its token returned through
     * handleReceipt.
     */
    private void handlePackageReplaced(Context context, Intent intent) {
        String pkg = "";
        // The package name comes from the intent data; for a URI such as package:com.example the
        // scheme-specific part is com.example. Without data pkg stays empty and nothing is done.
        Object data = intent.getData();
        if(data != null) {
            pkg = ((Uri) data).getSchemeSpecificPart();
        }
        PushLog.debug(decode(298, encryptedData[755], encryptedData[44]), decode(1186, keySeed + 5, encryptedData[496]) + pkg);
        if(!TextUtils.isEmpty(pkg)) {
            String tag = decode(298, encryptedData[755], encryptedData[44]);
            int idx = keySeed | 0x90b;
            PushLog.debug(tag, decode(idx, idx & 0xf9, encryptedData[105]) + PushAppRegistry.isRegistered(context, pkg));
            if(PushAppRegistry.isRegistered(context, pkg)) {
                if(ByteUtils.supportsPush(context, pkg)) {
                    handleTokenQuery(context, pkg);
                }
                else {
                    // The synthetic receipt carries the registered token, so the equality check in
                    // handleReceipt passes whenever that token is non-empty.
                    String token = PushAppRegistry.getPushToken(context, pkg);
                    Object extraIntent = new Intent();
                    ((Intent) extraIntent).putExtra(decode(1281, keySeed + 3, encryptedData[216]), pkg);
                    ((Intent) extraIntent).putExtra(decode(2426, -encryptedData[3], encryptedData[25]), token);
                    handleReceipt(context, (Intent) extraIntent);
                }
            }
        }
    }

    /**
     * Handles a package changed event. When the boolean extra is true (its default), a
     * push-capable package that is registered requests a token again, and any other package has
     * its token returned through a synthetic receipt.
     */
    private void handlePackageChanged(Context context, Intent intent) {
        String pkg = "";
        Object data = intent.getData();
        if(data != null) {
            pkg = ((Uri) data).getSchemeSpecificPart();
        }
        // A missing extra counts as true, so events without it are handled.
        boolean booleanExtra = intent.getBooleanExtra(decode(954, encryptedData[48], encryptedData[1248]), true);
        PushLog.debug(decode(298, encryptedData[755], encryptedData[44]),
                decode(keySeed | 0x71a, encryptedData[724], encryptedData[1879]) + booleanExtra + decode(1621, encryptedData[145],
                        encryptedData[744]) + pkg);
        if(booleanExtra) {
            PushLog.debug(decode(298, encryptedData[755], encryptedData[44]),
                    decode(1488, keySeed + 5, encryptedData[518]) + pkg);
            // A push-capable package that is not registered is only logged; nothing is requested.
            if(ByteUtils.supportsPush(context, pkg)) {
                PushLog.debug(decode(298, encryptedData[755], encryptedData[44]),
                        decode(1443, keySeed + 5, encryptedData[863]) + pkg + decode(keySeed | 0x603, encryptedData[145],
                                encryptedData[164]) + decode(3475, 90, encryptedData[1936]) + decode(keySeed | 0x112, encryptedData[1235],
                                encryptedData[744]));
                if(PushAppRegistry.isRegistered(context, pkg)) {
                    handleTokenQuery(context, pkg);
                }
            }
            else {
                // Unlike the replaced handler, this runs without a registration check;
                // handleReceipt then returns early when the package has no token or pkg is empty.
                String token = PushAppRegistry.getPushToken(context, pkg);
                Object extraIntent = new Intent();
                ((Intent) extraIntent).putExtra(decode(1281, keySeed + 3, encryptedData[216]), pkg);
                ((Intent) extraIntent).putExtra(decode(2426, -encryptedData[3], encryptedData[25]), token);
                handleReceipt(context, (Intent) extraIntent);
            }
        }
    }

    /**
     * Entry point: compares the action with a chain of decoded strings and runs the first match;
     * an unknown action does nothing.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        PushLog.debug(decode(298, encryptedData[755], encryptedData[44]),
                decode(2471, 92, encryptedData[2233] - 1) + intent + decode(encryptedData[10], encryptedData[145], encryptedData[34]) +
                        context);
        // A null action matches none of the equals checks and is ignored.
        String action = intent.getAction();
        if(decode(204, encryptedData[48], encryptedData[1235]).equals(action)) {
            SharedPreferences sharedPreferences = context
                    .getSharedPreferences(decode(3433, keySeed + 3, encryptedData[180]), 4);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // This branch needs a NetworkInfo extra; without one it only logs.
            NetworkInfo parcelableExtra = (NetworkInfo) intent
                    .getParcelableExtra(decode(encryptedData[19], keySeed + 1, encryptedData[19]));
            if(null != parcelableExtra) {
                // Connected events store one timestamp and fully disconnected events another; a
                // connecting state stores neither but still goes into the history.
                if(parcelableExtra.isConnected()) {
                    editor.putLong(decode(1458, 90, encryptedData[744]), System.currentTimeMillis()).commit();
                }
                else if(!parcelableExtra.isConnectedOrConnecting()) {
                    editor.putLong(decode(encryptedData[3572], 90, encryptedData[39]), System.currentTimeMillis()).commit();
                }
                // History is appended for every NetworkInfo event.
                recordNetworkState(sharedPreferences, parcelableExtra);
            }
            else {
                String tag = decode(298, encryptedData[755], encryptedData[44]);
                int flagIndex = keySeed | 0x103;
                PushLog.debug(tag, decode(flagIndex, flagIndex & 0xfd, encryptedData[164]));
            }
        }
        else if(decode(798, 90, encryptedData[1858]).equals(action)) {
            // Records a true flag with the time under the second buildReportInfo key, then builds
            // and sends the status record; any failure, including a bad version number, is logged.
            recordStatus(context, decode(2939, 90, encryptedData[25]), Boolean.valueOf(true));
            String deviceId = ByteUtils.getDeviceId(context);
            try {
                Object record = buildReportInfo(context, deviceId);
                ChannelManager.getInstance().send(((BasePacket) record));
            }
            catch(Exception exception) {
                PushLog.errorThrowable(decode(298, encryptedData[755], encryptedData[44]), decode(341, 90, encryptedData[2233] - 1) + exception.toString(),
                        exception);
            }
        }
        else if(decode(3185, 90, encryptedData[2233]).equals(action)) {
            // Records a false flag with the time under the first buildReportInfo key.
            recordStatus(context, decode(3283, 90, encryptedData[44]), Boolean.valueOf(false));
        }
        else if(decode(416, 90, encryptedData[1936]).equals(action)) {
            // Server packets arrive under this action and are routed by type byte.
            dispatchMessage(context, intent);
        }
        else if(decode(2341, 90, encryptedData[2316]).equals(action)) {
            handleAppPush(context, intent);
        }
        else if(decode(112, 90, encryptedData[2355]).equals(action)) {
            handleReceipt(context, intent);
        }
        else if(decode(2260, encryptedData[48], encryptedData[863]).equals(action)) {
            handlePackageReplaced(context, intent);
        }
        else if(decode(1954, encryptedData[48], encryptedData[213]).equals(action)) {
            handlePackageChanged(context, intent);
        }
        else if(decode(3424, encryptedData[48], encryptedData[337]).equals(action)) {
            // Flush action: emptying the allow list first means messages arriving later are
            // delivered at once instead of queued.
            this.allowedPackages = new String[0];
            PushLog.info(decode(298, encryptedData[755], encryptedData[44]),
                    decode(1245, encryptedData[48], encryptedData[428]));
            // Direct-queue entries go to their packages; entries missing a key or payload are
            // dropped silently.
            for(Object deferred : this.pendingDirect) {
                if(null != ((DeferredMessage) deferred).getPublicKey() && null != ((DeferredMessage) deferred).getPayload()) {
                    deliverToPackage(context, ((DeferredMessage) deferred).getPackageName(), ((DeferredMessage) deferred).getPublicKey(),
                            ((DeferredMessage) deferred).getPayload());
                }
            }
            // Both queues are cleared after iterating, so skipped entries are discarded as well.
            this.pendingDirect.clear();
            // Local-queue entries go back through handlePushMessage, which may run a command or
            // forward them.
            for(Object deferred : this.pendingDeferred) {
                if(null != ((DeferredMessage) deferred).getPublicKey() && null != ((DeferredMessage) deferred).getPayload()) {
                    handlePushMessage(context, ((DeferredMessage) deferred).getPublicKey(), ((DeferredMessage) deferred).getPayload());
                }
            }
            this.pendingDeferred.clear();
        }
        else if(decode(2119, encryptedData[48], encryptedData[105]).equals(action)) {
            // Allow-list update: only when the boolean extra is true and the string extra
            // non-empty is the list replaced; true with an empty string leaves the old list
            // unchanged.
            if(intent.getBooleanExtra(decode(3492, 90, encryptedData[67]), false)) {
                String stringExtra = intent.getStringExtra(decode(2384, 90, encryptedData[744]));
                PushLog.info(decode(298, encryptedData[755], encryptedData[44]), decode(2502,
                        keySeed + 2, encryptedData[105]) + stringExtra);
                if(!TextUtils.isEmpty(stringExtra)) {
                    byte sep = encryptedData[10];
                    // The package list is split on the string at offset 3540, with the same table
                    // byte used as both length and key.
                    this.allowedPackages = stringExtra.split(decode(3540, sep, sep));
                }
            }
            else {
                // A false or missing flag turns the list off, so later messages are delivered at
                // once; messages already queued stay queued until the flush action.
                this.allowedPackages = new String[0];
                PushLog.debug(decode(298, encryptedData[755], encryptedData[44]), decode(1549, keySeed + 1, encryptedData[518]));
            }
        }
    }

    /**
     * Routes one push payload to a receiver chosen from the package name inside the JSON. The name
     * comes from a nested object and falls back to a default string; the payload is sent to the
     * agent itself, to a package with a receiver for a given action, back to the agent with a
     * marker extra, or straight to the package.
     */
    public void forwardMessage(Context context, byte[] publicKey, byte[] payload) {
        String pkg = "";
        try {
            // The payload must be JSON; otherwise the JSONException handler logs and the message
            // is dropped.
            String jsonText = new String(payload, decode(1058, encryptedData[559], encryptedData[5]));
            Object json = new JSONObject(jsonText);
            // The package field is read only when the nested object exists and has it; otherwise
            // pkg stays empty and the default below applies.
            if(((JSONObject) json).has(decode(keySeed | 0x301, keySeed, encryptedData[180]))) {
                Object header = ((JSONObject) json).getJSONObject(decode(keySeed | 0x301, keySeed, encryptedData[180]));
                if(null != header && ((JSONObject) header).has(decode(2272, -encryptedData[3], encryptedData[19]))) {
                    pkg = ((JSONObject) header).getString(decode(2272, -encryptedData[3], encryptedData[19]));
                }
            }
            PushLog.debug(decode(298, encryptedData[755], encryptedData[44]),
                    decode(535, -encryptedData[3], encryptedData[12]) + pkg);
            // The default is used only for an empty name; a name of spaces is kept as it is.
            if(TextUtils.isEmpty(pkg)) {
                pkg = decode(2966, 90, encryptedData[496]);
            }
            // Trimming applies only to this comparison, so a padded own package name still counts
            // as the agent's own.
            if(context.getPackageName().equals(pkg.trim())) {
                PushLog.debug(decode(298, encryptedData[755], encryptedData[44]),
                        decode(522, keySeed + 1, encryptedData[161]) + context.getPackageName() + decode(3639, encryptedData[145],
                                encryptedData[1932]));
                // Payload and key go to the agent's own package under one action and pair of extra
                // keys.
                Object intent = new Intent(decode(140, 90, encryptedData[1820]));
                ((Intent) intent).putExtra(decode(keySeed | 0xa10, 106, encryptedData[44]), payload);
                ((Intent) intent).putExtra(decode(3505, 106, encryptedData[12]), publicKey);
                ((Intent) intent).setPackage(context.getPackageName());
                context.sendBroadcast(((Intent) intent));
            }
            else if(ByteUtils.queryReceiverPackages(context, decode(2088, 90, encryptedData[1879])).contains(pkg)) {
                // Packages that register a receiver for the action at 2088 get that action with
                // different extra key names, sent to the package itself.
                PushLog.debug(decode(298, encryptedData[755], encryptedData[44]),
                        decode(1606, keySeed + 1, encryptedData[39]) + pkg + decode(3639, encryptedData[145], encryptedData[1932]));
                Object intent = new Intent(decode(2088, 90, encryptedData[1879]));
                ((Intent) intent).putExtra(decode(2182, encryptedData[48], encryptedData[44]), payload);
                ((Intent) intent).putExtra(decode(keySeed | 0x9b, encryptedData[48], encryptedData[12]), publicKey);
                ((Intent) intent).setPackage(pkg);
                context.sendBroadcast(((Intent) intent));
            }
            else if(!ByteUtils.isInstalled(context, pkg) && !ByteUtils.supportsPush(context, pkg)) {
                // A package that is neither installed nor push-capable is not sent to; the message
                // returns to the agent's own package with an extra marker string added.
                PushLog.debug(decode(298, encryptedData[755], encryptedData[44]),
                        decode(2138, keySeed + 1, encryptedData[65]) + pkg + decode(224, encryptedData[145], encryptedData[161]));
                // Same action and extras as the own-package route, plus the marker extra.
                Object intent = new Intent(decode(140, 90, encryptedData[1820]));
                ((Intent) intent).putExtra(decode(keySeed | 0xa10, 106, encryptedData[44]), payload);
                ((Intent) intent).putExtra(decode(3505, 106, encryptedData[12]), publicKey);
                ((Intent) intent).putExtra(decode(3021, 106, encryptedData[39]), decode(2966, encryptedData[2233], encryptedData[10]));
                ((Intent) intent).setPackage(context.getPackageName());
                context.sendBroadcast(((Intent) intent));
            }
            else {
                PushLog.debug(decode(298, encryptedData[755], encryptedData[44]),
                        decode(2831, 107, encryptedData[938] - 1) + pkg + decode(3639, encryptedData[145], encryptedData[1932]));
                // Last route: the package gets the standard action directly, with flag 32 so it is
                // received even while stopped.
                Object intent = new Intent(decode(140, 90, encryptedData[1820]));
                ((Intent) intent).putExtra(decode(keySeed | 0xa10, 106, encryptedData[44]), payload);
                ((Intent) intent).putExtra(decode(3505, 106, encryptedData[12]), publicKey);
                ((Intent) intent).setFlags(32);
                ((Intent) intent).setPackage(pkg);
                context.sendBroadcast(((Intent) intent));
            }
        }
        catch(JSONException exception) {
            // All three handlers log the same prefix with the exception text; the message is then
            // lost, with no retry or queueing.
            PushLog.error(decode(298, encryptedData[755], encryptedData[44]),
                    decode(2226, -encryptedData[3], encryptedData[145]) + exception.toString());
        }
        catch(IOException exception) {
            PushLog.error(decode(298, encryptedData[755], encryptedData[44]),
                    decode(2226, -encryptedData[3], encryptedData[145]) + exception.toString());
        }
        catch(Exception exception) {
            PushLog.error(decode(298, encryptedData[755], encryptedData[44]),
                    decode(2226, -encryptedData[3], encryptedData[145]) + exception.toString());
        }
    }
}
