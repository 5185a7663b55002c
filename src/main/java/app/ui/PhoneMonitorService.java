/*
 * Call-state watching lasts as long as the service: onCreate registers the listener and onDestroy
 * removes it. A ringing call looks its number up in ContactDatabase and opens a PhoneFloatView
 * only when at least one company matches. The idle state closes the window. The view is held in
 * one field, so at most one window is open at a time.
 */
package app.ui;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.List;

/**
 * 作用描述:来电监听服务。来电号码在本地号码库里有公司时弹出来电显示窗口，挂断后关闭
 */
public class PhoneMonitorService extends Service
{
    /**
     * A plain Binder with no added methods, so a bound client gets a handle but nothing to call.
     */
    private final IBinder binder = new Binder();
    private TelephonyManager telephonyManager;
    private PhoneFloatView floatView;

    private final PhoneStateListener listener = new PhoneStateListener()
    {
        @Override
        public void onCallStateChanged(int state, String incomingNumber)
        {
            if (state == TelephonyManager.CALL_STATE_RINGING)
            {
                showFloatView(incomingNumber);
            }
            else if (state == TelephonyManager.CALL_STATE_IDLE)
            {
                dismissFloatView();
            }
        }
    };

    @Override
    public void onCreate()
    {
        super.onCreate();
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return binder;
    }

    @Override
    public void onDestroy()
    {
        // Unregistering comes before the dismiss, so no late callback can open a new window after
        // it is closed.
        telephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE);
        dismissFloatView();
        super.onDestroy();
    }

    private void showFloatView(String phone)
    {
        // A second ringing event replaces any open window instead of stacking another one.
        dismissFloatView();
        ContactDatabase database = new ContactDatabase(this);
        List<PhoneCompany> companies = database.findByPhone(phone);
        database.close();
        if (companies == null || companies.isEmpty())
            return;
        PhoneFloatView.FloatInfo info = new PhoneFloatView.FloatInfo();
        info.phone = phone;
        // When several companies match, only the first one is shown.
        info.company = companies.get(0).getCompany();
        floatView = new PhoneFloatView(this, getApplication(), info);
    }

    private void dismissFloatView()
    {
        if (floatView != null)
        {
            floatView.dismiss();
            floatView = null;
        }
    }
}
