/*
 * A dialog whose content view is set to the full screen width and shows one phone number. Each of
 * its three rows dismisses the dialog and reports its CallChoice to the listener.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import lhzy.com.bluebee.R;

/* 拨打职位电话时选择拨号方式的对话框：直接拨打、回拨拨打、取消 */
public class CallChoiceDialog extends Dialog implements View.OnClickListener {

	public enum CallChoice {
		ITEM1, ITEM2, ITEM3
	}

	public interface CallChoiceListener {
		void onChoiceSelected(CallChoice choice);
	}

	private TextView numText;
	private CallChoiceListener listener;

	public CallChoiceDialog(Context ctx) {
		super(ctx, R.style.XiNiaoWidgetDialog);
		View contentView = LayoutInflater.from(ctx).inflate(R.layout.call_prompt_dialog_view, null);
		// The content width is taken from the display metrics, so the dialog spans the whole
		// screen width.
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(SavedPhoneStore.getDisplayMetrics(ctx).widthPixels,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		setContentView(contentView, lp);
		numText = (TextView) contentView.findViewById(R.id.tv_id_call_prompt_dialog_view_num);
		contentView.findViewById(R.id.tv_id_call_prompt_dialog_view_itme1).setOnClickListener(this);
		contentView.findViewById(R.id.tv_id_call_prompt_dialog_view_itme2).setOnClickListener(this);
		contentView.findViewById(R.id.tv_id_call_prompt_dialog_view_itme3).setOnClickListener(this);
	}

	public void setPhone(String phone) {
		numText.setText(phone);
	}

	public void setChoiceListener(CallChoiceListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// The dialog closes on any click, even when no listener has been set.
		dismiss();
		if (listener == null) {
			return;
		}
		if (v.getId() == R.id.tv_id_call_prompt_dialog_view_itme1) {
			listener.onChoiceSelected(CallChoice.ITEM1);
		} else if (v.getId() == R.id.tv_id_call_prompt_dialog_view_itme2) {
			listener.onChoiceSelected(CallChoice.ITEM2);
		} else {
			listener.onChoiceSelected(CallChoice.ITEM3);
		}
	}
}
