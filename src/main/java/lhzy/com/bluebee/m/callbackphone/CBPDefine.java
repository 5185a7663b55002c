/*
 * Constants shared by the call-back phone code: a record cap, handler event codes in the 1000
 * range and an activity result code in the 2000 range.
 */
package lhzy.com.bluebee.m.callbackphone;

/**
 * define and constance values
 *
 */
public class CBPDefine {
    
    public static final int RECORDS_MAXCOUNT = 100;
    
    // address book
    public static final int HANDLER_EVENT_INITCONTACTS_FINISHED = 1000;
    public static final int HANDLER_EVENT_ADDCONTACT = 1001;
    public static final int HANDLER_EVENT_PROXY_RELOAD_FINISHED = 1002;
    // query record's call druation
    public static final int HANDLER_EVENT_QUERYCALLDURATION_FINISHED = 1003;
    
    public static final int ACTIVITYRESULT_CODE_ADDCONTACTED = 2000;
}
