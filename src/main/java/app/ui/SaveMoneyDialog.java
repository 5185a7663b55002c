/*
 * A dialog, as wide as the screen, with two action buttons: one opens the mall mission fragment,
 * the other calls CBPProxy.share, and each logs a MobclickAgent event first. The views are built
 * in the constructor, so setMessage can be called right after construction.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.callbackphone.CBPProxy;

public class SaveMoneyDialog extends Dialog
{

	
	private Context context = null;
	
	private TextView goMissionButton = null;
	private TextView shareButton = null;
	private TextView messageText = null;
	
	private View contentView = null;
	
	public SaveMoneyDialog(Context context)
	{
		super(context, R.style.XiNiaoWidgetDialog);
		this.context = context;
		initViews();
		
	}
	
	private void initViews(){
		if(context == null){
			return;
		}
		// Inflated without a parent, so explicit layout params are passed to setContentView below.
		contentView = LayoutInflater.from(context).inflate(R.layout.callbackphone_savemoney_dlg,null);
		if(contentView == null){
			return;
		}
		contentView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		DisplayMetrics metrics = SavedPhoneStore.getDisplayMetrics(context);
		// Screen width in pixels from SavedPhoneStore replaces the FILL_PARENT width.
		params.width = metrics.widthPixels;
		setContentView(contentView, params);
		
		goMissionButton = (TextView) contentView.findViewById(R.id.tv_btn_gomission);
		shareButton = (TextView) contentView.findViewById(R.id.tv_btn_share);
		messageText = (TextView) contentView.findViewById(R.id.tv_text);
		
		if(goMissionButton != null){
			goMissionButton.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					FragmentRegistry fragmentRegistry = FragmentRegistry.getInstance();
					// If no registry instance exists, the dialog stays open and nothing is logged.
					if(fragmentRegistry != null){
						SaveMoneyDialog.this.dismiss();
						MobclickAgent.onEvent(context, AnalyticsEvents.EVENT_SAVE_MONEY_MISSION);
						fragmentRegistry.showFragment(
								FragmentRegistry.FragmentId.MALL_MISSION_FRAGMENT, false, null, true);
					}
				}
				
			});
		}
		if(shareButton != null){
			shareButton.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					if(CBPProxy.getInstance(context) != null){
						MobclickAgent.onEvent(context, AnalyticsEvents.EVENT_SAVE_MONEY_SHARE);
						CBPProxy.getInstance(context).share();
					}
					// Dismisses even when no CBPProxy instance is available.
					SaveMoneyDialog.this.dismiss();
				}
				
			});
		}
	}
	
	public void setMessage(String messages){
		// Does nothing if initViews returned early and messageText was never found.
		if(messageText != null){
			messageText.setText(messages);
		}
	}

	
	

}
