/*
 * Defines a call service whose progress comes back through the listener given to init: callers
 * dial a number or connect with a token and call id, hang up, and finally uninit. Interface fields
 * are implicitly public static final, so the hang-up reasons 1001 to 1005 are shared constants.
 */
package lhzy.com.bluebee.m.voip;

public interface IVoipCall {

    void init(IVoipCallListener listener);


    void uninit();

    void call(String number);

    void breakoff();


    void connect(String token, String callid);

    // 通话挂断原因定义开始
    public int VOIP_CALL_HANGUPREASON_CALLING =     1001;
    public int VOIP_CALL_HANGUPREASON_CALLED =      1002;
    public int VOIP_CALL_HANGUPREASON_CALLEDCANCEL =1003;   // 被叫拒接
    public int VOIP_CALL_HANGUPREASON_CALLEDNULL =  1004;   // 被叫无人接听
    public int VOIP_CALL_HANGUPREASON_NOMONEY =     1005;   // 余额不足




    interface IVoipCallListener {
        void onConnection(boolean status);
        void onDialFailed();
        void onAlerting();
        void onAnswer();
        void onBreakOff(final int reason);
    }
}
