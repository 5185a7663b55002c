/*
 * Base for fragments in this package. When the view is created it runs the subclass's
 * onLoadResources, builds a MyHandler and gives it to mMgr, so the manager can post results back.
 * Each posted message then reaches the subclass's handleMessages.
 */
package lhzy.com.bluebee.m.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

import app.ui.BaseFragment;

public abstract class MyBaseFragment extends BaseFragment{
	public static String TAG;
	/**
	 * 初始化控件 、 Hander
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mFragmentName = getClass().getSimpleName();
		// TAG is static, so it holds the simple name of whichever subclass most recently created
		// its view.
		TAG = getClass().getSimpleName();
		onLoadResources(container);
		// mMgr is read only after onLoadResources returns, so it must be set by then to receive
		// this handler.
		mHandler = new MyHandler(this);
		if (null != mMgr) {
		    mMgr.setHandler(mHandler);
		}
		return mContentView;
	}
	
	public class MyHandler extends Handler {
	    private WeakReference<MyBaseFragment> mOuterRef;
	    
        public MyHandler(MyBaseFragment mb) {
            mOuterRef = new WeakReference<MyBaseFragment>(mb);
        }
        
        @Override
        public void handleMessage(Message msg) {
            // The fragment is held only weakly here; once it has been collected, pending messages
            // are dropped instead of delivered.
            MyBaseFragment mb = mOuterRef.get();
            if (null == mb) return;
            
            mb.handleMessages(mb, msg);
        }
	    
	}
	
	/**
	 * Runs for each message posted to mHandler, on the thread that created the view; mb is the
	 * fragment the handler was built for.
	 */
	public abstract void handleMessages(MyBaseFragment mb, Message msg);
	
    @Override
    public abstract boolean goBack();


}
