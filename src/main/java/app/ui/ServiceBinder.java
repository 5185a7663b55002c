/*
 * Process-wide singleton that binds to PhoneMonitorService and keeps the IBinder it receives. bind
 * and unbind share one ServiceConnection, which Android needs in order to match the unbind to the
 * bind. The binder field holds the service from connect until disconnect, when it is cleared to
 * null.
 */
package app.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * 作用描述:服务绑定类，绑定服务并保存其IBinder对象
 */
public class ServiceBinder
{

    private static ServiceBinder instance;
    private IBinder binder;

    /**
     * Synchronized lazy creation, so concurrent first calls still create only one instance.
     */
    public synchronized static ServiceBinder getInstance()
    {
        if (null == instance)
        {
            instance = new ServiceBinder();
        }
        return instance;
    }

    private ServiceBinder()
    {

    }

    public void bind(Context context)
    {
        Intent intent = new Intent(context, PhoneMonitorService.class);
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    public void unbind(Context context)
    {
        context.unbindService(connection);
    }


    /**
     * The single connection passed to both bindService and unbindService.
     */
    private ServiceConnection connection = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service)
        {
            binder = service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name)
        {
            binder = null;
        }
    };
}
