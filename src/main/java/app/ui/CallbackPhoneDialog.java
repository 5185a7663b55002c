/*
 * Builds a confirmation dialog from a layout holding a title, a message and three clickable text
 * buttons, sized to the full display width. The constructor inflates and wires the views once.
 * Callers then fill in text with setTexts, adjust the buttons with hideButton or showButtons, and
 * receive clicks through a ButtonClickListener as indices 0, 1 or 2.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import lhzy.com.bluebee.R;

/* 回拨号码确认使用的对话框 */
public class CallbackPhoneDialog extends Dialog {
	private View contentView;
	private Context context;
	private TextView titleText;
	private TextView messageText;
	private TextView btnFirst;
	private TextView btnSecond;
	private TextView btnThird;
	private ButtonClickListener listener;
	
	public CallbackPhoneDialog(Context ctx) {
		super(ctx, R.style.XiNiaoWidgetDialog);
		this.context = ctx;
		
		// clickListener is a field initializer, so it is already assigned by the time initViews
		// runs here and attaches it to the buttons.
		initViews();
	}

	private void initViews() {
		if (context == null) return;
		contentView = LayoutInflater.from(context).inflate(R.layout.callbackphone_confirm_dlg, null);
		if (contentView == null) return;
		contentView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
		DisplayMetrics dm = SavedPhoneStore.getDisplayMetrics(context);
		// Replaces MATCH_PARENT with the pixel width from SavedPhoneStore.getDisplayMetrics, so
		// the dialog spans that width.
		lp.width = dm.widthPixels;
		setContentView(contentView, lp);
		
		titleText = (TextView) contentView.findViewById(R.id.tv_id_text1);
		messageText = (TextView) contentView.findViewById(R.id.tv_id_text2);
		btnFirst = (TextView) contentView.findViewById(R.id.tv_id_btn1);
		btnSecond = (TextView) contentView.findViewById(R.id.tv_id_btn2);
		btnThird = (TextView) contentView.findViewById(R.id.tv_id_btn3);
		// A button missing from the layout is skipped here and gets no click handler.
		if (btnFirst != null) 
			btnFirst.setOnClickListener(this.clickListener);
		if (btnSecond != null) 
			btnSecond.setOnClickListener(this.clickListener);
		if (btnThird != null)
			btnThird.setOnClickListener(this.clickListener);
	}
	
	public interface ButtonClickListener {
		public void onButtonClicked(int index);
	}
	
	public void setOnButtonClickListener(ButtonClickListener listener) {
		this.listener = listener;
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The listener is read at click time, so it can be set or replaced after construction.
			// Clicks that arrive while no listener is set do nothing.
			if (listener != null) {
				if (v == btnFirst) 
					listener.onButtonClicked(0);
				else if (v == btnSecond)
					listener.onButtonClicked(1);
				else if (v == btnThird)
					listener.onButtonClicked(2);
			}
		}
		
	};
	
	/**
	 * With a non-empty title, both views are used, but an empty text leaves the message view's
	 * visibility as it was. With only text, for example a null title and text "OK", the text goes
	 * into the title view and the message view is hidden. If both are empty, nothing changes.
	 */
	public void setTexts(String title, String text) {
		if (titleText != null && messageText != null) {
			if (title != null && title.length() > 0) {
				titleText.setVisibility(View.VISIBLE);
				titleText.setText(title);
				if (text != null && text.length() > 0) {
					messageText.setText(text);
					messageText.setVisibility(View.VISIBLE);
				}
			} else if (text != null && text.length() > 0) {
				titleText.setText(text);
				titleText.setVisibility(View.VISIBLE);
				messageText.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Indices outside 0 to 2 are ignored.
	 */
	public void hideButton(int idx) {
		switch (idx) {
		case 0:
			btnFirst.setVisibility(View.GONE);
			break;
		case 1:
			btnSecond.setVisibility(View.GONE);
			break;
		case 2:
			btnThird.setVisibility(View.GONE);
			break;
		}
	}
	
	/**
	 * Makes visible again any button that hideButton removed.
	 */
	public void showButtons() {
		btnFirst.setVisibility(View.VISIBLE);
		btnSecond.setVisibility(View.VISIBLE);
		btnThird.setVisibility(View.VISIBLE);
	}
}
