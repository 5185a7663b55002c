/*
 * Adapts the app.ui.BaseFragment lifecycle to a smaller set of abstract hooks that each screen
 * implements. onAttach caches the hosting MainActivity, a layout inflater and the FragmentRegistry
 * singleton. The base class then calls onLoadResources, where the subclass builds rootView through
 * createView and that view becomes the content view. When an enter animation ends on a visible
 * fragment, onRefresh runs. Hide and show changes become onHide and onShow. onResume and onPause
 * report the page to Umeng analytics when pageName is set.
 */
package lhzy.com.bluebee.mainui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import com.umeng.analytics.MobclickAgent;

import app.ui.BaseSaveable;
import app.ui.FragmentRegistry;
import lhzy.com.bluebee.main.MainActivity;
import app.ui.WaitingDialog;

public abstract class BaseFragment extends app.ui.BaseFragment {

    protected LayoutInflater layoutInflater;

    public View rootView;

    public MainActivity activity;

    public WaitingDialog waitingDialog;
    public Handler handler;
    public FragmentRegistry navigator;

	/** 统计时用到 */
	protected String pageName;

	protected boolean hidden;
	protected BaseSaveable handlerHolder;
	
	/**
	 * Detaches the handler from its holder only when both are set. The handler field itself is
	 * kept, so the holder simply stops delivering messages to it.
	 */
	public void clearHandler() {
		if (handler != null) {
			if (handlerHolder != null) {
				handlerHolder.setHandler(null);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (pageName != null) {
			MobclickAgent.onPageEnd(pageName);
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		onLowMemoryLevel(1);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		dismissWaitingDialog();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (pageName != null) {
			MobclickAgent.onPageStart(pageName);
		}
	}

	@Override
	public View getView() {
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		
		// The inflater argument is unused. createView relies on layoutInflater from onAttach, so
		// onAttach must have run first. app.ui.BaseFragment calls onLoadResources below.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	// app.ui.BaseFragment 的界面流程转到本类的方法(MainActivity 经由它们处理返回键等)
	@Override
	public void onLoadResources(ViewGroup root) {
		createView(root);
		// The base class shows mContentView, so it has to point at the view that createView just
		// built.
		mContentView = rootView;
	}

	@Override
	public boolean goBack() {
		return onBackPressed();
	}

	@Override
	public void doCleanMemory(int from) {
	}

	@Override
	public void cleanHandler() {
		clearHandler();
	}

	@Override
	public void onFragmentShow() {
	}

	@Override
	public void onFragmentHide() {
	}

	// 进入动画结束后加载数据
	@Override
	public void onAnimationFinished() {
		onRefresh();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the fragment is hosted by any activity other than
		// MainActivity.
		this.activity = (MainActivity) activity;
		layoutInflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		navigator = FragmentRegistry.getInstance();
	}

	@Override
	public void onHiddenChanged(boolean isHidden) {
		// hidden becomes true before onHide and false only after onShow, so it reads true while
		// either hook runs. The animation listener below relies on this flag.
		if (isHidden) {
			hidden = true;
			onHide();
		} else {
			onShow();
			hidden = false;
		}

	}

	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		Animation anim = null;
		// A nextAnim of 0 means there is no animation resource. Returning null means no listener
		// is attached, so onRefresh is not triggered from this path.
		if (nextAnim == 0) {
			return anim;
		}
		anim = AnimationUtils.loadAnimation(getActivity(), nextAnim);
		anim.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Skips the refresh when the fragment was hidden before its animation finished.
				if (!hidden) {
					onAnimationFinished();
				}
			}
		});
		return anim;
	}

	
	private void dismissWaitingDialog() {
		if (waitingDialog != null)
			waitingDialog.dismiss();
	}

	public abstract void onLowMemoryLevel(int level);

	public abstract void onRefresh();
	public abstract void createView(ViewGroup container);
	public abstract boolean onBackPressed();
	public abstract void onShow();

	public abstract void onHide();

	public void hideKeyboard() {
		if (activity != null) {
			// peekDecorView returns null when the window has no decor yet, and in that case
			// nothing is hidden.
			View view = activity.getWindow().peekDecorView();
			if (view != null) {
				InputMethodManager inputmanger = (InputMethodManager) activity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}
	}

}
