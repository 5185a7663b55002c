/*
 * Decides whether the job-choice prompt should be shown, and stores a flag that feeds that
 * decision. isDisplay first checks the login status from AccountManager: a logged-in user sees the
 * prompt only when isCategory() is false. Otherwise it reads a boolean from a private
 * SharedPreferences file. When that flag is false, the prompt shows only if JobChoiceSetting holds
 * no history. changeIsDisplay writes the same key in the same file, so both methods rely on
 * decodeString giving the same name for the same arguments.
 */
package lhzy.com.bluebee.m.JobChoice;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

import lhzy.com.bluebee.m.account.AccountManager;

/**
 * 判断是否显示选择作业选框
 */

public class IsDisplayChoiceWork {

    private static final String BASENAME = "isdisplay";

    private static final byte []encodedBytes=new byte[]{70,-8,38,-51,-15,10,-10,-15,-2,-1,6,-29,-15,40,-40,-14,-6,-6};
    private static int decodeSeed=109;

    public static boolean isDisplay(Context context){
        JobChoiceSetting setting=JobChoiceSetting.getInstance(context);
        if (AccountManager.getInstance(context).getLoginStatus() != AccountManager.LoginStatus.LOGIN_SUCCESS){
            SharedPreferences sp=context.getSharedPreferences(decodeString(1,0,1).intern(),Context.MODE_PRIVATE);
            if(sp!=null){
                // The default of true means the prompt keeps showing until changeIsDisplay(false)
                // has stored the flag.
                if(sp.getBoolean(decodeString(0,0,0).intern(),true)){
                    return true;
                }
                List<JobChoiceData> dataList=setting.getHistoricalList();
                // Shows the prompt when history is null or empty, and hides it once at least one
                // entry exists.
                return !(dataList!=null&&dataList.size()>0);
            }
            return true;
        }else{
            return !AccountManager.getInstance(context).isCategory();
        }
    }

    public static void changeIsDisplay(boolean isDisplay,Context context){
        SharedPreferences sp=context.getSharedPreferences(decodeString(1,0,1).intern(),Context.MODE_PRIVATE);
        if(sp!=null){
            SharedPreferences.Editor editor=sp.edit();
            editor.putBoolean(decodeString(0,0,0).intern(),isDisplay);
            // commit() writes synchronously, so the next isDisplay call sees the new value.
            editor.commit();
        }
    }

    /**
     * 解码内置的字符串
     */
    private static String decodeString(int offsetArg, int startArg, int lengthArg) {
        // Builds lengthArg*2+7 bytes, so lengthArg 1 gives 9. The first byte comes from startArg.
        // Each later byte is the previous one minus a table entry minus 5. The table is read from
        // index 12-offsetArg*8, so offsetArg 1 starts at index 4. new String(bytes, 0) puts each
        // byte in the low half of a char whose high byte is zero.
        byte[] source = encodedBytes;
        int index = 0;
        int length = lengthArg * 2 + 7;
        int pos = 11 - offsetArg * 8;
        int value = startArg * 4 + 105;
        byte[] out = new byte[length];
        int last = length - 1;
        if (source == null) {
            value = value + -last - 5;
        }
        while (true) {
            pos++;
            out[index] = (byte) value;
            if (index == last) {
                return new String(out, 0);
            }
            index++;
            value = value + -source[pos] - 5;
        }
    }
}
