/*
 * Abstract base for objects that receive network reply events over the default EventBus and turn
 * them into Response objects for subclasses. The constructor registers with the default bus, so
 * cleanEventBus must be called once the listener is finished or it stays subscribed.
 * volleyEventBus filters out repeated events and forwards each new one to the subclass's
 * volleyEvent.
 */
package app.ui;

import android.content.Context;
import android.content.res.Resources;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.ResultBean;

public abstract class BaseVolleyListener {

    public Context mContext;
    public EventBus mEventBus;
    // Every live listener hears every reply; one listener of each class handles it.
    private static final Map<Class<?>, ResultEvent> lastEvents = new HashMap<>();

    public BaseVolleyListener(Context mContext, EventBus bus) {
        super();
        this.mContext = mContext;
        this.mEventBus = bus;
        // Registers with the default bus, not the bus argument, which is only stored in mEventBus.
        EventBus.getDefault().register(this);
    }

    public void cleanEventBus() {
        EventBus.getDefault().unregister(this);
        this.mEventBus = null;
    }

    public void cancelRequestByTag(Object o) {
        RequestManager.getInstance(mContext).cancelByTag(o);
    }

    public Response<String> changeEmptyMessageEvent(ResultEvent event) {
        if (event == null) {
            return null;
        }
        Response<String> response = Response.emptyMessageEvent(event.getEvent());
        // A nonzero network status wins over the result bean; with status 0 and a bean whose code
        // is 200, isSuccess becomes 200; with neither, it becomes -1 with the network error text.
        if (event.getNetSuccess() != 0) {
            response.setIsSuccess(event.getNetSuccess());
            response.setErrorMsg(event.getErrorMsg());
        } else {
            if (event.getResultBean() != null) {
                ResultBean<?> resultBean = event.getResultBean();
                response.setIsSuccess(resultBean.getCode());
                response.setErrorMsg(resultBean.getCodemsg());
            } else {
                response.setIsSuccess(-1L);
                Resources res = mContext.getResources();
                response.setErrorMsg(res.getString(R.string.network_error_string));
            }
        }
        return response;
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void volleyEventBus(ResultEvent event) {
        // put returns the event previously stored for this class; if that is the same instance,
        // another listener of the same class already handled it, so this one returns. A new event
        // replaces the stored one before volleyEvent runs.
        if (event == null || lastEvents.put(getClass(), event) == event) {
            return;
        }
        volleyEvent(event);
    }

    public abstract void volleyEvent(ResultEvent event);
}
