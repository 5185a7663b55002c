/*
 * Game-user event: holds a clone of the supplied StatGameUser taken at construction. appendToJson
 * writes its world name, account and level next to the common fields.
 */
package com.tencent.stat.event;

import android.content.Context;

import com.tencent.stat.StatGameUser;
import com.tencent.stat.common.CommonUtil;

import org.json.JSONObject;

public class GameUserEvent extends BaseEvent {
    private StatGameUser gameUser = null;

    public GameUserEvent(Context cxt, int eventId, StatGameUser gameUser) {
        super(cxt, eventId);
        // Calling clone on a null gameUser throws NullPointerException here, so construction needs
        // a non-null user.
        this.gameUser = gameUser.clone();
    }

    @Override
    public EventType getType() {
        return EventType.GAME_USER;
    }

    @Override
    public boolean appendToJson(JSONObject jsonObject) {
        if (gameUser == null) {
            // Returning false makes fillCommonInfo report failure even though the common fields
            // were already written.
            return false;
        }

        CommonUtil.jsonPut(jsonObject, decode(-1 + keyBytes[4], -1 + keyBytes[4], 2 + (-1 + keyBytes[4])).intern(), gameUser.getWorldName());
        CommonUtil.jsonPut(jsonObject, decode(-1 + keyBytes[4], 16 | (-1 + keyBytes[4]), -1 + keyBytes[4]).intern(), gameUser.getAccount());
        CommonUtil.jsonPut(jsonObject, decode(-1 + keyBytes[4], keyBytes[8], keyBytes[4]).intern(), gameUser.getLevel());
        return true;
    }

    private static int          seed = 124;

    private static final byte[] keyBytes = { 82, 79, -11, 110, 1, 8, 10, -14, 11, 14 };

    /**
     * Produces lengthFactor * 3 + 3 bytes, starting at 119 - base. keys are read from index offset
     * * 2 + 4 upward, and each later value is the previous one minus the key byte plus 3.
     */
    private static String decode(int lengthFactor, int base, int offset) {
        int keyIndex = offset * 2 + 4;
        byte[] key = keyBytes;
        int length = lengthFactor * 3 + 3;
        int value = 119 - base;
        int i = 0;
        byte[] bytes = new byte[length];
        int last = length - 1;
        if (key == null) {
            value = keyIndex + -value + 3;
            keyIndex++;
        }
        while (true) {
            bytes[i] = (byte) value;
            if (i == last) {
                return new String(bytes, 0);
            }
            byte b = key[keyIndex];
            i++;
            value = value + -b + 3;
            keyIndex++;
        }
    }
}
