/*
 * Parses a JSON command string into a PushCommand with package name, type, key and value, then
 * applies it to per-package data. Type 1 writes the key and value into the PreferenceStore named
 * by the package. Type 2 removes the key from that store, but only after checking that a file
 * built from the package name exists inside a fixed directory under the parent of the cache
 * directory. Type 3 runs the same check and deletes that file. The JSON keys, log tag, messages,
 * directory name and file suffix all come from decodeString.
 */
package com.huawei.android.pushagent.cache;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.android.pushagent.log.PreferenceStore;
import com.huawei.android.pushagent.log.PushLog;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

public class PushCommandHandler {
    /**
     * Delta table for decodeString. Single entries are also reused as its numeric arguments, so
     * changing one byte may alter JSON keys, log text and the file path at once.
     */
    private static final byte[] encodedData = new byte[]{(byte) 23, (byte) -19, (byte) 117, (byte) 5, (byte) -36, (byte) 9, (byte) -7, (byte) 1, (byte) -21, (byte) 36, (byte) -35, (byte) 0, (byte) -5, (byte) 16, (byte) -19, (byte) 82, (byte) -79, (byte) 21, (byte) -13, (byte) -13, (byte) 74, (byte) -75, (byte) -12, (byte) 81, (byte) -36, (byte) 9, (byte) -7, (byte) 1, (byte) -21, (byte) 36, (byte) -35, (byte) 0, (byte) -5, (byte) 16, (byte) -19, (byte) 82, (byte) -79, (byte) 30, (byte) -36, (byte) 9, (byte) -7, (byte) 1, (byte) -21, (byte) 35, (byte) -39, (byte) 7, (byte) 9, (byte) 67, (byte) -75, (byte) -12, (byte) 81, (byte) -5, (byte) -5, (byte) 5, (byte) 9, (byte) 5, (byte) -19, (byte) 11, (byte) -1, (byte) 3, (byte) -19, (byte) -4, (byte) 11, (byte) -3, (byte) -15, (byte) -11, (byte) -8, (byte) 13, (byte) -15, (byte) 80, (byte) -47, (byte) -36, (byte) 9, (byte) -7, (byte) 1, (byte) -21, (byte) 52, (byte) -46, (byte) -1, (byte) 6, (byte) -5, (byte) 0, (byte) -14, (byte) 81, (byte) -85, (byte) 16, (byte) -23, (byte) 15, (byte) 16, (byte) -35, (byte) 0, (byte) 7, (byte) -7, (byte) 5, (byte) 69, (byte) -85, (byte) -4, (byte) 16, (byte) -4, (byte) -16, (byte) -2, (byte) 11, (byte) -17, (byte) 7, (byte) -2, (byte) -15, (byte) 86, (byte) -1, (byte) -72, (byte) -5, (byte) -5, (byte) 5, (byte) -11, (byte) 11, (byte) -14, (byte) 6, (byte) 67, (byte) -75, (byte) -12, (byte) 81, (byte) 10, (byte) 1, (byte) 67, (byte) -79, (byte) -4, (byte) 9, (byte) -7, (byte) 1, (byte) -21, (byte) 35, (byte) -39, (byte) 7, (byte) 9, (byte) 41, (byte) -36, (byte) 9, (byte) -7, (byte) 1, (byte) -21, (byte) 36, (byte) -35, (byte) 0, (byte) -5, (byte) 16, (byte) -19, (byte) 82, (byte) -79, (byte) 37, (byte) -37, (byte) -5, (byte) 5, (byte) 21, (byte) -21, (byte) -14, (byte) 6, (byte) 67, (byte) -75, (byte) -12, (byte) 81, (byte) -11, (byte) -8, (byte) 13, (byte) -15, (byte) 80, (byte) -47, (byte) -36, (byte) 9, (byte) -7, (byte) 1, (byte) -21, (byte) 52, (byte) -46, (byte) -1, (byte) 6, (byte) -5, (byte) 0, (byte) -14, (byte) 81, (byte) -85, (byte) 16, (byte) -23, (byte) 15, (byte) 16, (byte) -35, (byte) 0, (byte) 7, (byte) -7, (byte) 5, (byte) 69, (byte) -72, (byte) 3, (byte) -10, (byte) -5, (byte) 5, (byte) -1, (byte) 65, (byte) -63, (byte) -13, (byte) 13, (byte) -10, (byte) 29, (byte) -21, (byte) -14, (byte) 6, (byte) 67, (byte) -75, (byte) -12, (byte) 81, (byte) -3, (byte) -9, (byte) 5, (byte) -17, (byte) 13, (byte) 67, (byte) -72, (byte) 3, (byte) -10, (byte) -5, (byte) 5, (byte) -1, (byte) 65, (byte) -1, (byte) -72, (byte) -5, (byte) -5, (byte) 5, (byte) 67, (byte) -82, (byte) 13, (byte) -21, (byte) 10, (byte) 70, (byte) -75, (byte) -12, (byte) 81, (byte) -74, (byte) 10, (byte) 1, (byte) 67, (byte) -77, (byte) 4, (byte) -22, (byte) 87, (byte) -75, (byte) -12, (byte) 81, (byte) -11, (byte) -8, (byte) 13, (byte) -15, (byte) 80, (byte) -47, (byte) -36, (byte) 9, (byte) -7, (byte) 1, (byte) -21, (byte) 52, (byte) -46, (byte) -1, (byte) 6, (byte) -5, (byte) 0, (byte) -14, (byte) 81, (byte) -85, (byte) 16, (byte) -23, (byte) 15, (byte) 16, (byte) -35, (byte) 0, (byte) 7, (byte) -7, (byte) 5, (byte) 69, (byte) -72, (byte) 3, (byte) -10, (byte) -5, (byte) 5, (byte) -1, (byte) 65, (byte) -1, (byte) -79, (byte) 29, (byte) -21, (byte) -14, (byte) 6, (byte) 67, (byte) -81, (byte) -5, (byte) 80, (byte) -79, (byte) 21, (byte) -13, (byte) -13, (byte) 74, (byte) -75, (byte) -12, (byte) 81, (byte) -80, (byte) -9, (byte) 7, (byte) -2, (byte) -11, (byte) -8, (byte) 13, (byte) -15, (byte) 80, (byte) -47, (byte) -36, (byte) 9, (byte) -7, (byte) 1, (byte) -21, (byte) 52, (byte) -46, (byte) -1, (byte) 6, (byte) -5, (byte) 0, (byte) -14, (byte) 81, (byte) -79, (byte) -4, (byte) 9, (byte) -7, (byte) 1, (byte) -21, (byte) 87, (byte) -76, (byte) -11, (byte) 2, (byte) -1, (byte) 25, (byte) -35, (byte) 0, (byte) 80, (byte) -75, (byte) -12, (byte) 81, (byte) -28, (byte) 24, (byte) -63, (byte) -13, (byte) 13, (byte) -10, (byte) 21, (byte) -13, (byte) -13, (byte) -11, (byte) 14, (byte) 67, (byte) -75, (byte) -12, (byte) 81, (byte) -11, (byte) -8, (byte) 13, (byte) -15, (byte) 80, (byte) -47, (byte) -36, (byte) 9, (byte) -7, (byte) 1, (byte) -21, (byte) 52, (byte) -46, (byte) -1, (byte) 6, (byte) -5, (byte) 0, (byte) -14, (byte) 81, (byte) -84, (byte) 11, (byte) -10, (byte) -4, (byte) -9, (byte) 15, (byte) 24, (byte) -28, (byte) -22, (byte) 87, (byte) -85, (byte) -4, (byte) 16, (byte) -4, (byte) -16, (byte) -2, (byte) 11, (byte) -17, (byte) 7, (byte) -2, (byte) -15, (byte) 86, (byte) -1, (byte) -86, (byte) 10, (byte) 1, (byte) 67, (byte) -72, (byte) -5, (byte) -5, (byte) 5, (byte) 21, (byte) -21, (byte) -14, (byte) 6, (byte) 67, (byte) -75, (byte) -12, (byte) 81, (byte) -7, (byte) 7, (byte) 9, (byte) -75, (byte) -12, (byte) 81, (byte) -80, (byte) -3, (byte) -7, (byte) 82, (byte) -85, (byte) -4, (byte) 3, (byte) -2, (byte) -1, (byte) -5, (byte) -4, (byte) 13, (byte) -1, (byte) 65, (byte) -1, (byte) -11, (byte) -8, (byte) 13, (byte) -15, (byte) 80, (byte) -47, (byte) -36, (byte) 9, (byte) -7, (byte) 1, (byte) -21, (byte) 52, (byte) -46, (byte) -1, (byte) 6, (byte) -5, (byte) 0, (byte) -14, (byte) 81, (byte) -84, (byte) 11, (byte) -10, (byte) -4, (byte) -9, (byte) 15, (byte) 24, (byte) -28, (byte) -22, (byte) 87, (byte) -72, (byte) 3, (byte) -10, (byte) -5, (byte) 5, (byte) -1, (byte) 54, (byte) 10, (byte) -79, (byte) 10, (byte) -26, (byte) 21, (byte) -5, (byte) 67, (byte) -86, (byte) 10, (byte) 1, (byte) 67, (byte) -77, (byte) 4, (byte) -22, (byte) 87, (byte) -75, (byte) -12, (byte) 81, (byte) -80, (byte) -3, (byte) -7, (byte) 82, (byte) -71, (byte) -21, (byte) 13, (byte) -12, (byte) -3, (byte) 81, (byte) -11, (byte) -8, (byte) 13, (byte) -15, (byte) 80, (byte) -47, (byte) -36, (byte) 9, (byte) -7, (byte) 1, (byte) -21, (byte) 52, (byte) -46, (byte) -1, (byte) 6, (byte) -5, (byte) 0, (byte) -14, (byte) 81, (byte) -85, (byte) -3, (byte) 0, (byte) -5, (byte) 16, (byte) -19, (byte) 82, (byte) -75, (byte) -12, (byte) 81, (byte) -80, (byte) -9, (byte) 7, (byte) -2, (byte) 74, (byte) -3, (byte) -11, (byte) -8, (byte) 13, (byte) -15, (byte) 80, (byte) -47, (byte) -36, (byte) 9, (byte) -7, (byte) 1, (byte) -21, (byte) 52, (byte) -46, (byte) -1, (byte) 6, (byte) -5, (byte) 0, (byte) -14, (byte) 81, (byte) -84, (byte) 11, (byte) -10, (byte) -4, (byte) -9, (byte) 15, (byte) 24, (byte) -28, (byte) -22, (byte) 87, (byte) -72, (byte) 3, (byte) -10, (byte) -5, (byte) 5, (byte) -1, (byte) 65, (byte) -1, (byte) -79, (byte) 29, (byte) -21, (byte) -14, (byte) 6, (byte) 67, (byte) -75, (byte) -12, (byte) 81, (byte) -80, (byte) -9, (byte) 7, (byte) -2, (byte) -76, (byte) 9, (byte) -1, (byte) 19, (byte) -13, (byte) -3, (byte) -9, (byte) 5, (byte) -17, (byte) 13, (byte) 67, (byte) -85, (byte) -4, (byte) 16, (byte) -2, (byte) -4, (byte) -16, (byte) -2, (byte) 80, (byte) -1, (byte) -72, (byte) -5, (byte) -5, (byte) 5, (byte) 67, (byte) -82, (byte) 13, (byte) -21, (byte) 10, (byte) 70, (byte) -75, (byte) -12, (byte) 81, (byte) 11, (byte) -14, (byte) 6, (byte) -11, (byte) -8, (byte) 13, (byte) -15, (byte) 80, (byte) -47, (byte) -36, (byte) 9, (byte) -7, (byte) 1, (byte) -21, (byte) 52, (byte) -46, (byte) -1, (byte) 6, (byte) -5, (byte) 0, (byte) -14, (byte) 81, (byte) -85, (byte) -3, (byte) 0, (byte) -5, (byte) 16, (byte) -19, (byte) 82, (byte) -72, (byte) 3, (byte) -10, (byte) -5, (byte) 5, (byte) -1, (byte) 66, (byte) -86, (byte) 3, (byte) 77, (byte) -69, (byte) -17, (byte) 11, (byte) 2, (byte) -21, (byte) 13, (byte) 67, (byte) -85, (byte) 9, (byte) 5, (byte) -19, (byte) 11, (byte) -13, (byte) -4, (byte) 11, (byte) -3, (byte) -1, (byte) -15, (byte) 11, (byte) -11, (byte) 9, (byte) -4, (byte) 67, (byte) -72, (byte) -5, (byte) -5, (byte) 5, (byte) 66, (byte) -39, (byte) 0, (byte) 9, (byte) 26, (byte) -37, (byte) 6, (byte) 36, (byte) -4, (byte) 15, (byte) -7, (byte) 5, (byte) -7, (byte) 10, (byte) 1, (byte) 67, (byte) -72, (byte) -5, (byte) -5, (byte) 5, (byte) 67, (byte) -75, (byte) -12, (byte) 81, (byte) -80, (byte) -3, (byte) -7, (byte) 82, (byte) -71, (byte) -21, (byte) 13, (byte) -12, (byte) -3, (byte) 81, (byte) -1, (byte) -72, (byte) -5, (byte) -5, (byte) 5, (byte) 67, (byte) -82, (byte) 13, (byte) -21, (byte) 10, (byte) 70, (byte) -75, (byte) -12, (byte) -36, (byte) 9, (byte) -7, (byte) 1, (byte) -21, (byte) 36, (byte) -35, (byte) 0, (byte) -5, (byte) 16, (byte) -19, (byte) 82, (byte) -79, (byte) 29, (byte) -21, (byte) -14, (byte) 6, (byte) 67, (byte) -75, (byte) -12, (byte) 81};
    /**
     * Only read in this class: decodeKey & 1012 is 196 and decodeKey & 957 is 141, the key offsets
     * those expressions pass in handleCommand.
     */
    private static int decodeKey = 207;

    // Rebuilds a string from encodedData by subtracting successive deltas.
    private static String decodeString(int length, int offset, int keyOffset) {
        // Builds length + 3 chars. The first code is 118 - offset, and each next one is the
        // previous minus (encodedData[keyIndex] + 2), read from index 731 - keyOffset onward with
        // nothing skipped. For example, keyOffset 680 starts at encodedData[51], and a delta of -5
        // raises the code by 3.
        int i = -1;
        int current = 118 - offset;
        int keyIndex = 731 - keyOffset;
        int charsLength = length + 3;
        byte[] keyBytes = encodedData;
        byte[] encodedChars = new byte[charsLength];
        int last = charsLength - 1;
        if (keyBytes == null) {
            int previous = keyIndex;
            keyIndex++;
            current = previous + -last - 2;
        }
        while (true) {
            i++;
            // Only the low eight bits of the running int are kept per char.
            encodedChars[i] = (byte) current;
            if (i == last) {
                // The hibyte-0 String constructor maps each byte to a char from 0 to 255, and
                // intern makes equal results share one instance.
                return new String(encodedChars, 0).intern();
            }
            byte key = keyBytes[keyIndex];
            keyIndex++;
            current = current + -key - 2;
        }
    }

    /**
     * Canonical paths resolve '.', '..' and symbolic links before the comparison, so a path that
     * leaves folder by any of these fails. The appended separator stops a sibling named folder
     * plus extra letters from matching, and folder itself does not count as inside. If either path
     * cannot be resolved, the result is false.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            return file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns a PushCommand whose fields keep their defaults (empty string, -1, empty string,
     * null) unless the JSON has the matching key. Any exception, such as malformed JSON or a
     * getter meeting a value it cannot convert, is logged and yields null. A half-filled command
     * is never returned, because the only return of the command is at the end of the try.
     */
    private static PushCommand parseCommand(String cmdJsonData) {
        PushCommand command = new PushCommand();
        try {
            JSONObject commandJson = new JSONObject(cmdJsonData);
            // Each key is decoded twice, once for has and once for the getter, with identical
            // arguments, so both calls look up the same name.
            if (commandJson.has(decodeString(encodedData[7], encodedData[13], 680))) {
                command.packageName = commandJson.getString(decodeString(encodedData[7], encodedData[13], 680));
                PushLog.debug(decodeString(encodedData[120], encodedData[147] + 1, -encodedData[77]), decodeString(encodedData[0], encodedData[133], 597) + command.packageName);
            }
            if (commandJson.has(decodeString(encodedData[7], encodedData[333], 316))) {
                // A missing type leaves -1, which falls to the default branch of handleCommand.
                command.commandType = commandJson.getInt(decodeString(encodedData[7], encodedData[333], 316));
                PushLog.debug(decodeString(encodedData[120], encodedData[147] + 1, -encodedData[77]), decodeString(encodedData[335], encodedData[133], 707) + command.commandType);
            }
            if (commandJson.has(decodeString(encodedData[7], -encodedData[66], 113))) {
                command.key = commandJson.getString(decodeString(encodedData[7], -encodedData[66], 113));
                PushLog.debug(decodeString(encodedData[120], encodedData[147] + 1, -encodedData[77]), decodeString(encodedData[588], encodedData[133], encodedData[11]) + command.key);
            }
            if (commandJson.has(decodeString(encodedData[11], encodedData[11], 143))) {
                // get keeps whatever JSON type the value has (string, number, boolean, nested
                // object or array, or JSONObject.NULL). That object is passed to
                // PreferenceStore.putValue unchanged.
                command.value = commandJson.get(decodeString(encodedData[11], encodedData[11], 143));
                PushLog.debug(decodeString(encodedData[120], encodedData[147] + 1, -encodedData[77]), decodeString(encodedData[588] - 1, encodedData[133], 727) + command.value);
            }
            return command;
        } catch (Exception exp) {
            PushLog.errorThrowable(decodeString(encodedData[120], encodedData[147] + 1, -encodedData[77]), exp.toString(), exp);
            return null;
        }
    }

    /**
     * Synchronized on the class, so commands run one after another. A command that fails to parse
     * or has an empty package name is only logged. Otherwise commandType picks the action: 1
     * stores the key and value, 2 removes the key, 3 deletes the file, and any other value is
     * logged. Every case ends in break, so there is no fall-through.
     */
    public static synchronized void handleCommand(Context context, String cmd) {
        PushLog.debug(decodeString(encodedData[120], encodedData[147] + 1, -encodedData[77]), decodeString(encodedData[147], -encodedData[102], 426) + cmd);
        PushCommand command = parseCommand(cmd);
        if (null == command) {
            PushLog.error(decodeString(encodedData[120], encodedData[147] + 1, -encodedData[77]), decodeString(33, -encodedData[102], 231));
        } else if (TextUtils.isEmpty(command.packageName)) {
            PushLog.error(decodeString(encodedData[120], encodedData[147] + 1, -encodedData[77]), decodeString(62, -encodedData[102], 110));
        } else {
            File cacheFile;
            String cacheFilePath;
            switch (command.commandType) {
                case 1:
                    // Type 1 needs a non-empty key but does not check the file on disk. The
                    // boolean that putValue returns chooses between the success and failure logs.
                    if (TextUtils.isEmpty(command.key)) {
                        PushLog.error(decodeString(encodedData[120], encodedData[147] + 1, -encodedData[77]), decodeString(57, -encodedData[102], 485));
                        break;
                    } else if (new PreferenceStore(context, command.packageName).putValue(command.key, command.value)) {
                        PushLog.debug(decodeString(encodedData[120], encodedData[147] + 1, -encodedData[77]), decodeString(encodedData[471] - 1, -encodedData[102], 666) + command.packageName + decodeString(encodedData[120], encodedData[20], 535) + command.key + decodeString(encodedData[57], encodedData[20], 387) + command.value);
                        break;
                    } else {
                        PushLog.error(decodeString(encodedData[120], encodedData[147] + 1, -encodedData[77]), decodeString(encodedData[43], -encodedData[102], 572));
                        break;
                    }
                case 2:
                    // Type 2 checks the key first, then the file, and removes the key only if both
                    // checks pass.
                    if (TextUtils.isEmpty(command.key)) {
                        PushLog.error(decodeString(encodedData[120], encodedData[147] + 1, -encodedData[77]), decodeString(48, -encodedData[102], decodeKey & 1012));
                        break;
                    } else {
                        // The path joins the parent of the cache directory, a fixed decoded
                        // directory name, the package name and a decoded suffix, so package p
                        // gives parent/dir/p followed by the suffix.
                        cacheFilePath = context.getCacheDir().getParent() + File.separator + decodeString(encodedData[5], encodedData[59], 677) + File.separator + command.packageName + decodeString(encodedData[7], -encodedData[108], 146);
                        cacheFile = new File(cacheFilePath);
                        // Passes only for an existing regular file whose canonical path lies under
                        // the fixed directory, so a package name with separators or '..' that
                        // leads outside is rejected. isFile already implies exists.
                        if (!cacheFile.isFile() || !cacheFile.exists() || !isInsideFolder(new File(context.getCacheDir().getParent() + File.separator + decodeString(encodedData[5], encodedData[59], 677)), cacheFile)) {
                            PushLog.error(decodeString(encodedData[120], encodedData[147] + 1, -encodedData[77]), decodeString(32, encodedData[333], encodedData[333] | 32) + cacheFile);
                            break;
                        } else if (new PreferenceStore(context, command.packageName).remove(command.key)) {
                            PushLog.debug(decodeString(encodedData[120], encodedData[147] + 1, -encodedData[77]), decodeString(56, -encodedData[102], 374) + command.packageName + decodeString(encodedData[5], encodedData[20], 496) + command.key);
                            break;
                        } else {
                            PushLog.error(decodeString(encodedData[120], encodedData[147] + 1, -encodedData[77]), decodeString(62, -encodedData[102], 295));
                            break;
                        }
                    }
                // Type 3 ignores key and value, rebuilds the same path as type 2 and deletes the
                // whole file after the same containment check.
                case 3:
                    cacheFilePath = context.getCacheDir().getParent() + File.separator + decodeString(encodedData[5], encodedData[59], 677) + File.separator + command.packageName + decodeString(encodedData[7], -encodedData[108], 146);
                    cacheFile = new File(cacheFilePath);
                    if (!cacheFile.isFile() || !cacheFile.exists() || !isInsideFolder(new File(context.getCacheDir().getParent() + File.separator + decodeString(encodedData[5], encodedData[59], 677)), cacheFile)) {
                        PushLog.error(decodeString(encodedData[120], encodedData[147] + 1, -encodedData[77]), decodeString(32, encodedData[333], encodedData[333] | 32) + cacheFilePath);
                        break;
                    } else if (cacheFile.delete()) {
                        PushLog.debug(decodeString(encodedData[120], encodedData[147] + 1, -encodedData[77]), decodeString(encodedData[688], encodedData[688] & 119, decodeKey & 957) + cacheFilePath);
                        break;
                    } else {
                        PushLog.error(decodeString(encodedData[120], encodedData[147] + 1, -encodedData[77]), decodeString(encodedData[335], encodedData[588] - 1, 523) + cacheFilePath);
                        break;
                    }
                default:
                    // Unknown types, including the -1 default for a missing type field, are logged
                    // with their number.
                    PushLog.error(decodeString(encodedData[120], encodedData[147] + 1, -encodedData[77]), decodeString(-encodedData[22], encodedData[333], encodedData[333] | 609) + command.commandType + decodeString(encodedData[13], encodedData[106], 313));
                    break;
            }
        }
    }

    /**
     * Holder filled by parseCommand. Its fields are package-private so handleCommand reads them
     * directly.
     */
    static class PushCommand {
        String packageName = "";
        /**
         * -1 marks an absent type and matches no case.
         */
        int commandType = -1;
        String key = "";
        /**
         * Stays null unless the JSON has the value key; type 1 passes it to putValue even when it
         * is null.
         */
        Object value = null;

        /**
         * Private, so only code inside PushCommandHandler can create one.
         */
        private PushCommand() {
        }
    }
}
