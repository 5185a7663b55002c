/*
 * Holds one self-show push message and converts it between bytes, JSON text and public fields. The
 * byte constructor turns two arrays into rawJson and rawPayload. parse() then reads rawJson into
 * the fields, handing the nested extras object to parseExtras and the nested action object to
 * parseActionJson, whose result becomes parse's result. toJsonBytes() and getPayloadBytes() turn
 * the fields back into bytes. Every JSON key, charset name and log text comes from decode at run
 * time, and many decode arguments are read from the same ENCODED table.
 */
package com.huawei.android.pushselfshow.message;

import android.text.TextUtils;

import com.huawei.android.pushagent.log.PushLog;

import com.huawei.android.pushselfshow.notification.NotifyStyle;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelfShowMessage implements Serializable {
    /**
     * Delta table read by decode; its entries are also passed as the small integer arguments of
     * many decode calls, so changing any byte can change both string contents and the arguments
     * other calls depend on.
     */
    private static final byte[] ENCODED = {66, 30, 48, 97, -2, 4, -2, 15, -39, 38, -12, -35, 29, 19, -19, -65, 70, -5, 8, 3,
            -7, -1, -68, 53, 25, 5, 2, -5, 0, -1, 3, 2, -15, -1, -31, 41, -11, 12, -11, 5, 5, -7, -34, 51, -21, 2, 11,
            4, -11, 6, -1, -52, 6, -12, -71, 73, 10, -83, 78, 7, -9, 0, 8, -12, 8, 3, -43, 35, 0, 14, -82, 79, 3, -82,
            69, 8, -12, 8, 3, -25, 34, -19, 8, -5, -2, 17, -84, 73, 10, -83, 78, 7, -9, 0, 6, -12, -30, 27, -68, 29, 0,
            -29, 78, 7, -9, 0, 7, -2, -4, -5, -4, -6, 9, -78, 73, 10, -83, 78, 7, -9, 0, -6, 6, -37, 39, -8, -9, 0, -1,
            -15, 30, -14, 13, -41, 27, 5, 6, -15, 9, 6, -31, 29, -9, 3, -48, 44, -1, 6, -15, 9, 6, 19, -4, -2, -17, 18,
            9, 6, -15, 13, -82, 80, -15, 17, 1, -14, -23, 33, 5, -11, -3, 19, -41, 17, 17, -17, 12, 12, -1, 6, -15, 9,
            6, 6, -12, -30, 27, -68, 29, 10, -9, -2, 15, -84, 77, 6, -12, -71, 66, 23, -5, -15, -69, 65, 17, 0, -82, 69,
            13, 0, -3, 3, 5, -44, 48, -3, 8, -4, -14, 13, -2, 15, -32, 27, -4, -6, 9, -78, 71, -2, 15, -50, 55, -5, -15,
            -69, 70, -5, 8, 3, -7, -1, -68, 7, -2, -23, 25, -6, 15, 0, -32, 17, 2, 8, -10, 6, -2, -23, 19, 12, -8, -69,
            73, 10, -83, 78, 7, -9, 0, -15, 17, -17, 12, 1, 5, -11, -3, 19, -48, 26, 12, -1, 15, 0, -32, 17, 2, 8, -10,
            6, -2, -23, 19, 12, -8, -6, 12, -1, -43, 44, 6, -7, 6, 18, -6, 1, -19, 19, 1, -2, -42, 26, 12, -1, 36, -12,
            6, -2, -6, 6, -48, 6, -12, -30, 27, 5, 10, -3, -32, 27, -4, -25, 19, 12, -8, 15, 0, -13, 11, -4, 13, -37,
            27, -28, 26, 6, -3, -6, -76, 73, 10, -83, 78, 7, -9, 0, 1, 5, -13, -7, -43, 20, -1, -5, -44, 41, -7, -4, 17,
            17, 17, 1, -14, -21, 17, 17, -17, 12, -77, 69, 13, 0, -3, 3, -82, -2, -13, 17, -8, 7, -1, -9, -23, 39, -8,
            -77, 73, 10, -83, 78, 7, -9, 0, 6, -12, -24, 19, 8, -74, 29, 0, -29, 78, 7, -9, 0, -8, 7, -1, -9, 8, -12, 8,
            3, -43, 35, 0, 14, 2, -19, -14, 21, 11, -8, -7, -8, 7, -1, -9, -23, 39, -8, 0, 6, -30, 29, -6, 1, 5, -11,
            -3, 19, -37, 21, 11, -8, -7, -1, -14, -25, 11, 2, -6, 49, -17, 9, 6, 1, 5, -84, 65, -65, 83, -14, 7, -7, 1,
            -19, 21, 7, 8, -42, 38, -12, -3, -6, -10, -2, 7, 18, -6, -43, 44, 6, -7, 6, -58, 8, -12, 8, 3, 6, -12, -36,
            44, -1, 6, -15, 9, 6, 6, -12, -19, 37, -9, -11, -2, -2, 15, -39, 38, -12, -35, 29, 19, -19, -65, 70, -5, 8,
            3, -7, -1, -68, 42, 9, -4, -1, -9, 51, -21, 2, 11, 4, -11, 6, -1, -52, 1, 5, -11, -3, 19, -41, 17, 17, -17,
            12, 7, -2, -23, 25, -6, -14, 29, -6, -50, -6, 12, -1, -43, 44, 6, -7, 6, -58, 2, -19, -14, 21, 11, -8, -7,
            -43, 8, -12, 8, 3, -25, 34, -19, 8, -5, -2, 17, 37, -2, -11, -21, 18, 7, -6, -19, 21, 7, 8, -43, 35, -8, -2,
            -4, -76, 79, 3, -82, 82, -2, 4, -84, 73, 10, -83, 78, 7, -9, 0, 1, 5, -13, -7, 12, 4, -18, -6, 12, -1, 2,
            11, 17, 19, -4, 18, -6, -43, 44, 6, -7, 6, 15, 8, -12, 8, 3, -41, 44, -1, 6, -15, 9, 6};
    /**
     * Used as a length or index offset by several decode calls; it is not final, and changing it
     * changes which strings those calls produce.
     */
    private static int seed = 39;
    public int actionType;
    public String appId;
    public String appName;
    public String appPackage;
    public String appVersion;
    public String buttonIcons[];
    /**
     * Stays 0 unless the extras object supplies a count; parseExtras clamps positive values to at
     * most 3.
     */
    public int buttonCount;
    public String buttonTitles[];
    public String buttonUrls[];
    /**
     * Holds the body's array re-serialized as text; toJsonBytes parses it back into a JSONArray.
     */
    public String buttonsJson;
    public String ctaLabel;
    public String displayText;
    public int displayFlag;
    public int displayMode;
    public String rawJson;
    public String extraM;
    public String extraU;
    public String extraT;
    public String extraW;
    public String extraX;
    /**
     * Defaults to empty and is only overwritten when the action object carries its optional key.
     */
    public String extraY = "";
    public String extraZ;
    /**
     * Clamped to at most 6 by parseExtras; it sizes feedbackTexts.
     */
    public int feedbackCount;
    public String[] feedbackTexts;
    public String iconUrl;
    public String linkExtra = "";
    public String linkType;
    public String linkValue;
    public String msgAction;
    /**
     * Set only when the id is non-empty: shorter ids are left-padded and longer ids are cut to
     * their first 48 characters.
     */
    public String msgId;
    /**
     * Stays empty when the body's text value is neither a String nor an Integer.
     */
    public String messageText = "";
    public int msgStatus;
    public int msgType;
    public String pageDesc;
    public String pageSubtitle = "";
    public String pageImage;
    public String pageTag;
    public String title;
    public String pageTitle;
    public int repeatCount;
    public String subActionText;
    public String subActionValue;
    /**
     * rawPayload is the decoded input, and payload is the copy that parse makes once rawPayload is
     * non-empty; getPayloadBytes reads only payload.
     */
    public String rawPayload;
    /**
     * parse rejects every message whose code is not 1, so toJsonBytes output only parses again
     * when this is 1.
     */
    public int resultCode;
    public String payload;

    // Rebuilds a string from the encoded byte table: each byte is the difference to the previous character.
    private static String decode(int start, int lengthOffset, int indexOffset) {
        // Builds length = 47 - lengthOffset characters: the first is start + 48, and each later
        // one adds the next delta from ENCODED, starting at index 649 - indexOffset. For example,
        // lengthOffset 44 and indexOffset 600 give 3 characters and read the deltas at indexes 49
        // and 50.
        byte[] data = ENCODED;
        int length = 47 - lengthOffset;
        int value = start + 48;
        int pos = 0;
        int index = 649 - indexOffset;
        byte[] out = new byte[length];
        if (data == null) {
            value = length + index;
            index++;
        }
        while (true) {
            // The running value is cast to a byte, so it wraps modulo 256 rather than overflowing.
            out[pos++] = (byte) value;
            if (pos == length) {
                // The String(byte[], int hibyte) constructor with hibyte 0 maps each byte to the
                // character with that unsigned value; intern() returns the pooled instance for
                // equal strings.
                return new String(out, 0).intern();
            }
            value += data[index];
            index++;
        }
    }

    /**
     * Sets defaults that parse relies on when optional keys are absent: display flag 1, mode 0,
     * the default notification style, no buttons or feedback texts, and empty sub-action strings.
     */
    public SelfShowMessage() {
        this.displayFlag = 1;
        this.displayMode = 0;
        this.actionType = NotifyStyle.DEFAULT_STYLE.ordinal();
        this.buttonCount = 0;
        this.buttonTitles = null;
        this.buttonUrls = null;
        this.buttonIcons = null;
        this.feedbackCount = 0;
        this.feedbackTexts = null;
        this.subActionText = "";
        this.subActionValue = "";
    }

    /**
     * Use this constructor before parse(). If either array cannot be decoded (for example a null
     * array), the error is logged and the field stays null; a null rawPayload then makes parse
     * return false.
     */
    public SelfShowMessage(byte[] rawJsonBytes, byte[] rawPayloadBytes) {
        this();
        try {
            // Both arrays are decoded with the same charset name, and toJsonBytes and
            // getPayloadBytes encode with it too.
            String charset = decode(ENCODED[513], ENCODED[534], 192);
            this.rawJson = new String(rawJsonBytes, charset);
            this.rawPayload = new String(rawPayloadBytes, charset);
        } catch (Exception e) {
            // Every log call in the class rebuilds the same tag from this key.
            int tagKey = -ENCODED[222];
            PushLog.error(decode(tagKey, tagKey, tagKey | 0x16), decode(ENCODED[232], ENCODED[24], 458));
        }
    }

    // 解析action
    private boolean parseActionJson(JSONObject content) {
        try {
            // Looked up under the same decoded key that parse checks with has(), so the object
            // exists when this runs from parse.
            JSONObject action = content.getJSONObject(decode(ENCODED[203] - 1, ENCODED[534], 380));
            if (action.has(decode(ENCODED[463], ENCODED[9], 288))) {
                this.msgStatus = action.getInt(decode(ENCODED[463], ENCODED[9], 288));
            } else {
                // A missing status defaults to 0; this is set before any branch check, so it stays
                // set even when a branch later returns false.
                this.msgStatus = 0;
            }
            // Selects one of five branches by comparing msgAction with decoded constants. An
            // action matching none of them skips all branches and returns true with only msgStatus
            // set.
            if (decode(ENCODED[463], ENCODED[145], 314).equals(this.msgAction)
                    || decode(ENCODED[43], -ENCODED[66], ENCODED[13]).equals(this.msgAction)) {
                if (action.has(decode(ENCODED[463], ENCODED[145], ENCODED[132]))) {
                    // The title is also copied into displayText as a fallback; a dedicated text
                    // key read next overrides it.
                    this.title = action.getString(decode(ENCODED[463], ENCODED[145], ENCODED[132]));
                    this.displayText = this.title;
                }
                if (action.has(decode(57, ENCODED[9], 514))) {
                    this.displayText = action.getString(decode(57, ENCODED[9], 514));
                }
                // The key for extraZ is required; without it the method returns false, but title
                // and displayText keep the values already read.
                if (!action.has(decode(ENCODED[463], ENCODED[167], ENCODED[167] | 0x14e))) {
                    int tagKey = -ENCODED[222];
                    PushLog.debug(decode(tagKey, tagKey, tagKey | 0x16), decode(ENCODED[463], ENCODED[24], 401));
                    return false;
                }
                this.extraZ = action.getString(decode(ENCODED[463], ENCODED[167], ENCODED[167] | 0x14e));
            } else if (decode(ENCODED[23], ENCODED[534], 152).equals(this.msgAction)) {
                // Both keys for extraW and extraX must be present; only the key for extraY is
                // optional.
                if (!action.has(decode(ENCODED[23], ENCODED[9], 229))
                        || !action.has(decode(ENCODED[23], ENCODED[67], ENCODED[203]))) {
                    int tagKey = -ENCODED[222];
                    PushLog.debug(decode(tagKey, tagKey, tagKey | 0x16), decode(ENCODED[23], ENCODED[69], 587));
                    return false;
                }
                this.extraW = action.getString(decode(ENCODED[23], ENCODED[9], 229));
                this.extraX = action.getString(decode(ENCODED[23], ENCODED[67], ENCODED[203]));
                if (action.has(decode(ENCODED[23], ENCODED[67], ENCODED[28]))) {
                    this.extraY = action.getString(decode(ENCODED[23], ENCODED[67], ENCODED[28]));
                }
            } else if (decode(ENCODED[203] - 1, ENCODED[534], 233).equals(this.msgAction)) {
                if (!action.has(decode(ENCODED[203] - 1, seed, 214))) {
                    int tagKey = -ENCODED[222];
                    PushLog.debug(decode(tagKey, tagKey, tagKey | 0x16), decode(ENCODED[203] - 1, -ENCODED[34], 261));
                    return false;
                }
                this.ctaLabel = action.getString(decode(ENCODED[203] - 1, seed, 214));
            } else if (decode(ENCODED[74], ENCODED[145], 165).equals(this.msgAction)) {
                // The key tested here is decoded with the same arguments as the action name just
                // compared, and its value becomes pageTag; it is required for this branch.
                if (!action.has(decode(ENCODED[74], ENCODED[145], 165))) {
                    int tagKey = -ENCODED[222];
                    PushLog.debug(decode(tagKey, tagKey, tagKey | 0x16),
                            decode(ENCODED[74], ENCODED[314], ENCODED[314] | 0x10b));
                    return false;
                }
                this.pageTag = action.getString(decode(ENCODED[74], ENCODED[145], 165));
                if (action.has(decode(57, ENCODED[9], 437))) {
                    this.displayFlag = action.getInt(decode(57, ENCODED[9], 437));
                }
                if (action.has(decode(62, ENCODED[513], 523))) {
                    this.displayMode = action.getInt(decode(62, ENCODED[513], 523));
                }
                if (action.has(decode(ENCODED[0] + 1, -ENCODED[66], 163))) {
                    this.iconUrl = action.getString(decode(ENCODED[0] + 1, -ENCODED[66], 163));
                }
                // The link type and link value are read only as a pair, and linkExtra only when
                // the pair is present; this branch still succeeds when the pair is missing.
                if (action.has(decode(ENCODED[0], ENCODED[145], 645)) && action.has(decode(ENCODED[0], ENCODED[145], 542))) {
                    this.linkType = action.getString(decode(ENCODED[0], ENCODED[145], 542));
                    this.linkValue = action.getString(decode(ENCODED[0], ENCODED[145], 645));
                    if (action.has(decode(ENCODED[0], -ENCODED[66], 264))) {
                        this.linkExtra = action.getString(decode(ENCODED[0], -ENCODED[66], 264));
                    }
                }
            } else if (decode(ENCODED[0], ENCODED[145] + 1, 133).equals(this.msgAction)) {
                // Unlike the previous branch, this one requires both link keys and fails without
                // them.
                if (!action.has(decode(ENCODED[0], ENCODED[145], 645)) || !action.has(decode(ENCODED[0], ENCODED[145], 542))) {
                    int tagKey = -ENCODED[222];
                    PushLog.debug(decode(tagKey, tagKey, tagKey | 0x16), decode(ENCODED[0], ENCODED[12], seed + 1));
                    return false;
                }
                this.linkType = action.getString(decode(ENCODED[0], ENCODED[145], 542));
                this.linkValue = action.getString(decode(ENCODED[0], ENCODED[145], 645));
                if (action.has(decode(ENCODED[0], -ENCODED[66], 264))) {
                    this.linkExtra = action.getString(decode(ENCODED[0], -ENCODED[66], 264));
                }
                if (action.has(decode(62, ENCODED[513], 523))) {
                    this.displayMode = action.getInt(decode(62, ENCODED[513], 523));
                }
            }
            return true;
        } catch (Exception e) {
            // Any exception, including a missing action object or a wrong value type, is logged
            // and treated as a parse failure.
            int tagKey = -ENCODED[222];
            PushLog.errorThrowable(decode(tagKey, tagKey, tagKey | 0x16), decode(-ENCODED[222], ENCODED[1], 280), e);
            return false;
        }
    }

    private boolean parseExtras(JSONObject content) {
        int tagKey = -ENCODED[222];
        PushLog.debug(decode(tagKey, tagKey, tagKey | 0x16), decode(ENCODED[23], ENCODED[24], 493));
        try {
            // getJSONObject throws JSONException when the extras key is missing or not an object;
            // the catch below turns that into false.
            JSONObject extras = content.getJSONObject(decode(62, ENCODED[314], ENCODED[314] | 0x41));
            // Nothing in extras is read unless the style key is present; otherwise the method
            // returns false and every field keeps its default.
            if (extras.has(decode(ENCODED[0] + 1, ENCODED[534], ENCODED[199]))) {
                this.actionType = extras.getInt(decode(ENCODED[0] + 1, ENCODED[534], ENCODED[199]));
                PushLog.debug(decode(tagKey, tagKey, tagKey | 0x16), decode(ENCODED[0] + 1, ENCODED[35], 293) + this.actionType);
                if (extras.has(decode(-ENCODED[231], seed, ENCODED[18]))) {
                    this.buttonCount = extras.getInt(decode(-ENCODED[231], seed, ENCODED[18]));
                }
                // A zero or negative count leaves the button arrays null. For example, a count of
                // 5 is clamped to 3, creating three-slot arrays.
                if (this.buttonCount > 0) {
                    if (this.buttonCount > 3) {
                        this.buttonCount = 3;
                    }
                    PushLog.debug(decode(tagKey, tagKey, tagKey | 0x16), decode(-ENCODED[231], ENCODED[9], 160) + this.buttonCount);
                    this.buttonTitles = new String[this.buttonCount];
                    this.buttonUrls = new String[this.buttonCount];
                    this.buttonIcons = new String[this.buttonCount];
                    for (int index = 0; index < this.buttonCount; ++index) {
                        // Each button's keys are a decoded prefix, the 1-based button number and a
                        // decoded suffix, so index 0 uses number 1. Slots whose key is absent stay
                        // null.
                        String titleKey = decode(-ENCODED[231], ENCODED[145], 346) + (index + 1)
                                + decode(ENCODED[314], -ENCODED[66], ENCODED[46]);
                        String urlKey = decode(-ENCODED[231], ENCODED[145], 346) + (index + 1)
                                + decode(ENCODED[24], ENCODED[534], 335);
                        String iconKey = decode(-ENCODED[231], ENCODED[145], 346) + (index + 1)
                                + decode(ENCODED[431], ENCODED[534], ENCODED[534] | 0x90);
                        if (extras.has(titleKey)) {
                            this.buttonTitles[index] = extras.getString(titleKey);
                        }

                        if (extras.has(urlKey)) {
                            this.buttonUrls[index] = extras.getString(urlKey);
                        }

                        if (extras.has(iconKey)) {
                            this.buttonIcons[index] = extras.getString(iconKey);
                        }
                    }
                }

                NotifyStyle style = NotifyStyle.DEFAULT_STYLE;
                // An out-of-range or negative actionType falls back to the default style for the
                // switch below; the field itself keeps the raw value.
                if (this.actionType >= 0 && this.actionType < NotifyStyle.values().length) {
                    style = NotifyStyle.values()[this.actionType];
                }

                switch (style) {
                    case TEXT_LIST_STYLE: {
                        if (extras.has(decode(57, ENCODED[9], 354))) {
                            this.feedbackCount = extras.getInt(decode(57, ENCODED[9], 354));
                        }
                        if (this.feedbackCount > 0) {
                            // For example, a feedback count of 10 is clamped to 6, and keys with
                            // the numbers 1 through 6 are read; missing texts stay null.
                            if (this.feedbackCount > 6) {
                                this.feedbackCount = 6;
                            }
                            PushLog.debug(decode(tagKey, tagKey, tagKey | 0x16),
                                    decode(57, ENCODED[513], ENCODED[615]) + this.feedbackCount);
                            this.feedbackTexts = new String[this.feedbackCount];
                            for (int index = 0; index < this.feedbackCount; ++index) {
                                String textKey = decode(57, -ENCODED[66], ENCODED[85] - 1) + (index + 1);
                                if (extras.has(textKey)) {
                                    this.feedbackTexts[index] = extras.getString(textKey);
                                }
                            }
                        }
                        break;
                    }
                    case TEXT_STYLE: {
                        if (extras.has(decode(ENCODED[0] + 1, seed, 221))) {
                            this.subActionText = extras.getString(decode(ENCODED[0] + 1, seed, 221));
                            PushLog.debug(decode(tagKey, tagKey, tagKey | 0x16),
                                    decode(ENCODED[0] + 1, ENCODED[9], ENCODED[55]) + this.subActionText);
                        }
                        break;
                    }
                    case VALUE_STYLE:
                    case SECOND_VALUE_STYLE: {
                        if (extras.has(decode(-ENCODED[231], ENCODED[35], 406))) {
                            this.subActionValue = extras.getString(decode(-ENCODED[231], ENCODED[35], 406));
                            PushLog.debug(decode(tagKey, tagKey, tagKey | 0x16),
                                    decode(-ENCODED[231], ENCODED[513], 91) + this.subActionValue);
                        }
                        break;
                    }
                    default:
                        break;
                }

                return true;
            }
            return false;
        }
        catch(JSONException e) {
            PushLog.info(decode(tagKey, tagKey, tagKey | 0x16), e.toString());
            return false;
        }
    }

    public String getMessageText() {
        int tagKey = -ENCODED[222];
        PushLog.debug(decode(tagKey, tagKey, tagKey | 0x16), decode(61, 40, 466) + this.messageText);
        return this.messageText;
    }

    /**
     * Checks run in this order: payload, JSON text, result code, body, message text. Any failure
     * returns false and keeps the fields already set. Success requires a content object whose
     * action object parseActionJson accepts.
     */
    public boolean parse() {
        int tagKey = -ENCODED[222];
        try {
            if(this.rawPayload == null || this.rawPayload.length() == 0) {
                PushLog.debug(decode(tagKey, tagKey, tagKey | 0x16), decode(-ENCODED[22], ENCODED[80], 540));
                return false;
            }
            // payload is copied before rawJson is checked, so it is set even when the JSON part
            // later fails.
            this.payload = this.rawPayload;
            if(this.rawJson == null || this.rawJson.length() == 0) {
                PushLog.debug(decode(tagKey, tagKey, tagKey | 0x16), decode(61, ENCODED[314], 597));
                return false;
            }
            JSONObject root = new JSONObject(this.rawJson);
            // getInt throws when the code key is missing, and the outer catch returns false.
            this.resultCode = root.getInt(decode(61, 40, 139));
            if(this.resultCode != 1) {
                PushLog.debug(decode(tagKey, tagKey, tagKey | 0x16), decode(62, ENCODED[12], 182));
                return false;
            }
            JSONObject body = root.getJSONObject(decode(61, ENCODED[513], ENCODED[513] << 2));
            if(null == body) {
                PushLog.info(decode(tagKey, tagKey, tagKey | 0x16), decode(61, ENCODED[167], 246));
                return false;
            }
            if(!body.has(decode(61, ENCODED[534], 328))) {
                PushLog.info(decode(tagKey, tagKey, tagKey | 0x16), decode(61, ENCODED[80], ENCODED[80] | 0x209));
                return false;
            }

            // Only String and Integer values are taken; for other types messageText keeps its
            // previous value.
            Object text = body.get(decode(61, ENCODED[534], 328));
            if(text instanceof String) {
                this.messageText = ((String)text);
            }
            else if(text instanceof Integer) {
                this.messageText = String.valueOf(((Integer)text).intValue());
            }

            if(body.has(decode(-ENCODED[51], ENCODED[314], 324))) {
                this.extraM = body.getString(decode(-ENCODED[51], ENCODED[314], 324));
            }

            // A missing type defaults to 1, and a missing repeat count below also defaults to 1.
            if(body.has(decode(ENCODED[0], ENCODED[145], ENCODED[145] | 0x90))) {
                this.msgType = body.getInt(decode(ENCODED[0], ENCODED[145], ENCODED[145] | 0x90));
            }
            else {
                this.msgType = 1;
            }

            if(body.has(decode(ENCODED[232] - 1, ENCODED[145] + 1, 543))) {
                this.repeatCount = body.getInt(decode(ENCODED[232] - 1, ENCODED[145] + 1, 543));
            }
            else {
                this.repeatCount = 1;
            }

            if(body.has(decode(ENCODED[463], ENCODED[463] - 4, ENCODED[164]))) {
                String id = body.getString(decode(ENCODED[463], ENCODED[463] - 4, ENCODED[164]));
                StringBuilder builder = new StringBuilder();
                // For example, a 40-character id appends the decoded pad string 8 times before the
                // id. An empty id matches neither branch and leaves msgId unchanged.
                if(!TextUtils.isEmpty(id) && id.length() < 48) {
                    // left-pad the id to 48 characters
                    for(int index = 0; index < 48 - id.length(); ++index) {
                        builder.append(decode(ENCODED[28], ENCODED[28] | 0x2e, 458));
                    }

                    this.msgId = builder.append(id).toString();
                }
                else if(id.length() >= 48) {
                    this.msgId = id.substring(0, 48);
                }
            }

            if(body.has(decode(ENCODED[23], ENCODED[35], 498))) {
                this.buttonsJson = body.getJSONArray(decode(ENCODED[23], ENCODED[35], 498)).toString();
            }

            if(body.has(decode(ENCODED[203] - 1, ENCODED[9], 506))) {
                JSONObject content = body.getJSONObject(decode(ENCODED[203] - 1, ENCODED[9], 506));
                if(content == null) {
                    return false;
                }

                // getString throws when the action name is missing, so parse fails through the
                // outer catch.
                this.msgAction = content.getString(decode(ENCODED[43], ENCODED[145], 460));
                if(content.has(decode(ENCODED[43], seed + 1, 472))) {
                    this.pageTitle = content.getString(decode(ENCODED[43], seed + 1, 472));
                }
                else {
                    this.pageTitle = "";
                }

                if(content.has(decode(62, ENCODED[513], 376))) {
                    this.pageSubtitle = content.getString(decode(62, ENCODED[513], 376));
                }
                else {
                    // Without its own key, the subtitle falls back to the message text.
                    this.pageSubtitle = "" + this.messageText;
                }

                if(content.has(decode(ENCODED[0] + 1, ENCODED[513], 344))) {
                    this.pageImage = content.getString(decode(ENCODED[0] + 1, ENCODED[513], 344));
                }

                if(content.has(decode(62, ENCODED[314], 202))) {
                    this.pageDesc = content.getString(decode(62, ENCODED[314], 202));
                }

                if(content.has(decode(62, ENCODED[314], ENCODED[314] | 0x41))) {
                    // The result of parseExtras is ignored: a malformed extras object does not
                    // stop the message from parsing, but the button and feedback fields keep their
                    // defaults.
                    this.parseExtras(content);
                }

                if(content.has(decode(ENCODED[203] - 1, ENCODED[534], 380))) {
                    return this.parseActionJson(content);
                }

                // A content object without an action object is rejected even when everything else
                // was read.
                return false;
            }

            return false;
        }
        catch(Exception e) {
            PushLog.debugThrowable(decode(tagKey, tagKey, tagKey | 0x16), e.toString(), e);
            return false;
        }
    }

    /**
     * Writes the fields under the same decoded keys that parse reads, nested as root, body,
     * content and action. JSONObject.put with a null value removes the key, so null fields are
     * omitted. No extras object is written, so the button, feedback and sub-action fields are not
     * carried. Returns an empty array on JSON or encoding failure.
     */
    public byte[] toJsonBytes() {
        int tagKey = -ENCODED[222];
        try {
            JSONObject root = new JSONObject();
            JSONObject body = new JSONObject();
            JSONObject content = new JSONObject();
            JSONObject action = new JSONObject();
            action.put(decode(ENCODED[463], ENCODED[9], 288), this.msgStatus);
            // The app fields and extraU and extraT are written here, but parse never reads them
            // back.
            action.put(decode(ENCODED[0] + 1, 46, 261), this.appId);
            action.put(decode(ENCODED[0], 46, 261), this.appName);
            action.put(decode(ENCODED[0] + 1, -ENCODED[66], 331), this.appPackage);
            action.put(decode(61, ENCODED[35], 207), this.appVersion);
            action.put(decode(ENCODED[74], ENCODED[145], 165), this.pageTag);
            action.put(decode(57, ENCODED[9], 437), this.displayFlag);
            action.put(decode(62, ENCODED[513], 523), this.displayMode);
            action.put(decode(ENCODED[0] + 1, -ENCODED[66], 163), this.iconUrl);
            action.put(decode(ENCODED[0], ENCODED[145], 542), this.linkType);
            action.put(decode(ENCODED[0], ENCODED[145], 645), this.linkValue);
            action.put(decode(ENCODED[0], -ENCODED[66], 264), this.linkExtra);
            action.put(decode(ENCODED[463], ENCODED[167], ENCODED[167] | 0x14e), this.extraZ);
            action.put(decode(ENCODED[463], ENCODED[145], ENCODED[132]), this.title);
            action.put(decode(57, ENCODED[9], 514), this.displayText);
            action.put(decode(ENCODED[23], ENCODED[9], 229), this.extraW);
            action.put(decode(ENCODED[23], ENCODED[67], ENCODED[203]), this.extraX);
            action.put(decode(ENCODED[23], ENCODED[67], ENCODED[28]), this.extraY);
            action.put(decode(ENCODED[203] - 1, seed, 214), this.ctaLabel);
            action.put(decode(ENCODED[0], ENCODED[513], 312), this.extraU);
            action.put(decode(ENCODED[0] + 1, ENCODED[35], 528), this.extraT);
            content.put(decode(ENCODED[43], ENCODED[145], 460), this.msgAction);
            content.put(decode(ENCODED[43], seed + 1, 472), this.pageTitle);
            content.put(decode(62, ENCODED[513], 376), this.pageSubtitle);
            content.put(decode(62, ENCODED[314], 202), this.pageDesc);
            content.put(decode(ENCODED[0] + 1, ENCODED[513], 344), this.pageImage);
            content.put(decode(ENCODED[203] - 1, ENCODED[534], 380), action);
            body.put(decode(-ENCODED[51], ENCODED[314], 324), this.extraM);
            body.put(decode(61, ENCODED[534], 328), this.messageText);
            body.put(decode(ENCODED[232] - 1, ENCODED[145] + 1, 543), this.repeatCount);
            body.put(decode(ENCODED[463], ENCODED[463] - 4, ENCODED[164]), this.msgId);
            body.put(decode(ENCODED[0], ENCODED[145], ENCODED[145] | 0x90), this.msgType);
            body.put(decode(ENCODED[203] - 1, ENCODED[9], 506), content);
            // The array is rebuilt from its stored text; malformed text throws JSONException,
            // which makes the method return an empty array.
            if(null != this.buttonsJson && this.buttonsJson.length() > 0) {
                body.put(decode(ENCODED[23], ENCODED[35], 498), new JSONArray(this.buttonsJson));
            }

            root.put(decode(61, 40, 139), this.resultCode);
            root.put(decode(61, ENCODED[513], ENCODED[513] << 2), body);
            return root.toString().getBytes(decode(ENCODED[513], ENCODED[534], 192));
        }
        catch(JSONException e) {
            PushLog.debugThrowable(decode(tagKey, tagKey, tagKey | 0x16), decode(ENCODED[232], ENCODED[7], 132), e);
        }
        catch(UnsupportedEncodingException e) {
            PushLog.debugThrowable(decode(tagKey, tagKey, tagKey | 0x16),
                    decode(ENCODED[232], ENCODED[28], ENCODED[28] | 0x283), e);
        }

        return new byte[0];
    }

    /**
     * Returns an empty array when payload is null or empty, or when encoding with the decoded
     * charset name fails.
     */
    public byte[] getPayloadBytes() {
        try {
            if(this.payload != null && this.payload.length() > 0) {
                return this.payload.getBytes(decode(ENCODED[513], ENCODED[534], 192));
            }
        }
        catch(Exception e) {
            int tagKey = -ENCODED[222];
            PushLog.debugThrowable(decode(tagKey, tagKey, tagKey | 0x16), decode(ENCODED[232], ENCODED[199], 429), e);
        }

        return new byte[0];
    }
}
