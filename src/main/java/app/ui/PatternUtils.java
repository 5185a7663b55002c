/*
 * Static helpers that test text against a regular expression, strip the matches of a second
 * expression, and open the stripped text as a URI through an activity intent after a permission
 * check. Each expression, permission name, URI prefix and intent action is built at run time by
 * decodeString from the shared byte table.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PatternUtils {

    private static final byte[] encodedBytes = {16, 79, -111, -6, 15, -7, 50, 9, -51, -1, -8, 7, -30, 74, 1, -77, 84, -83, 84,
            0, -52, 49, -48, 43, 3, -12, -36, -30, 73, 6, -8, -73, 84, -22, -29, 52, -23, -28, 43, 3, -12, -36, 50, -49,
            51, -22, 18, -18, 22, -22, -28, 43, 3, -12, -36, -30, 68, 11, -12, -69, -13, 10, -14, 3, 6, 5, 54, -59, -5,
            -6, 15, -9, -6, 70, -51, -2, -17, 11, -6, 1, 64, -21, 2, -11, 0, -3, 46, 3, -12, -36, -13, 10, -14, 3, 6, 5,
            54, -66, 11, -13, 5, 4, -10, 0, 10, -6, 1, 64, -21, 2, -11, 0, -19, 15, 8, -7, 1, 9};

    private static int seed = 151;

    /**
     * Rejects null or empty text, then requires the whole string to fit the decoded expression
     * (matches, not find); the pattern is compiled again on every call.
     */
    public static boolean matchesPattern(String text) {
        if(text==null||text.length()<1){
            return false;
        }

        byte temp_c=encodedBytes[19];
        String expression = decodeString(temp_c, temp_c | 67, -encodedBytes[17]);
        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(text);
        return matcher.matches();


    }

    public static boolean startUriActivity(Context context, String text) {
        // Text must have at least 8 chars both before and after stripping, and the calling process
        // must hold the decoded permission. Otherwise it returns false without starting anything.
        if(context==null||text==null||text.length()<8){
            return false;
        }

        String stripped = stripPattern(text);
        if (stripped==null||stripped.length() < 8) {
            return false;
        }

        if (!hasPermission(context,decodeString(25, -encodedBytes[112], encodedBytes[19]))) {
            return false;
        }

        int temp_c=encodedBytes[19]|86;

        Uri uri = Uri.parse(decodeString(encodedBytes[6], encodedBytes[19], temp_c)
                + stripped);
        Intent intent = new Intent(decodeString(-encodedBytes[37],-encodedBytes[112],-encodedBytes[12]), uri);
        context.startActivity(intent);
        return true;
    }

    public static String stripPattern(String text) {
        if(text==null||text.length()<0){
            return null;
        }
        String expression = decodeString(-encodedBytes[100-78], 25, encodedBytes[95-30]);
        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(text);
        // Removes every match of the decoded expression, then trims the surrounding whitespace.
        return matcher.replaceAll("").trim();

    }

    private static boolean hasPermission(Context context, String permission) {
        if(context==null){
            return false;
        }
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Produces 54 - start bytes. The first is 116 - offset1, and each following one subtracts the
     * table entry at 90 - offset2 and onward. new String(bytes, 0) maps each byte to a char with a
     * zero high byte, so negative bytes become chars 128 to 255.
     */
    private static String decodeString(int start,int offset1,int offset2){
        byte[] bytes=new byte[54-start];
        int temp=116-offset1;
        int temp2=89-offset2;
        if(encodedBytes==null){
            temp=bytes.length-temp;
        }
        for(int i=0;i<bytes.length;i++){
            bytes[i]=(byte)temp;
            if(i==bytes.length-1){
                break;
            }
            temp2++;
            temp+=-encodedBytes[temp2];
        }
        return new String(bytes,0).intern();
    }
}
