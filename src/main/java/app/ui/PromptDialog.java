/*
 * Two-button prompt dialog whose views come from one layout set in the constructor, so the getters
 * return live views as soon as the dialog exists. Callers fill the title, content and buttons
 * through those getters. showTitle and hideRightButton toggle a view together with its divider
 * line, and onCreate makes the window full-width with a light dim.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import lhzy.com.bluebee.R;

/**
 * 提示对话框，分为标题和内容
 */
public class PromptDialog extends Dialog {
	private TextView titleText;
	private TextView titleContent;

	private Button leftButton;
	private Button rightButton;
	
	private View titleLine;
	private View bottomLine;
	
	private String pendingTitle = null;
	private String pendingContent = null;

	private boolean canceledOnTouchOutside;

	public PromptDialog(Context context, int theme) {
		// The theme argument is not passed on; the dialog always uses R.style.prompt_dialog.
		super(context, R.style.prompt_dialog);

		initViews();
	}
	
	public void initViews(){
		// Runs from the constructor, before onCreate, so all fields are bound before the dialog is
		// shown; a second call would set the content again and rebind every field.
		setContentView(R.layout.prompt_dialog);

		titleText = (TextView) findViewById(R.id.prompt_dialog_title);
		titleContent = (TextView) findViewById(R.id.prompt_dialog_title_content);
		leftButton = (Button) findViewById(R.id.prompt_dialog_left);
		rightButton = (Button) findViewById(R.id.prompt_dialog_right);
		titleLine = findViewById(R.id.prompt_dialog_title_line);
		bottomLine = findViewById(R.id.prompt_dialog_bottom_line);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		// Attributes are set in onCreate, which Dialog runs the first time it is shown or created,
		// so they apply before the window is drawn.
		attrs.height = WindowManager.LayoutParams.WRAP_CONTENT;
		attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
		attrs.dimAmount = 0.3f;
		getWindow().setAttributes(attrs);
	}

	public TextView getTitleText() {
		return titleText;
	}
	
	public TextView getContentText() {
		return titleContent;
	}

	public Button getLeftButton() {
		return leftButton;
	}

	public Button getRightButton() {
		return rightButton;
	}



	public void showTitle(){
		// The title and its line are shown together; no method here hides them again.
		titleText.setVisibility(View.VISIBLE);
		titleLine.setVisibility(View.VISIBLE);
	}
	
	public void hideRightButton(){
		// GONE removes the button and its line from layout, so the remaining button can take the
		// space.
		rightButton.setVisibility(View.GONE);
		bottomLine.setVisibility(View.GONE);
	}
	
	/**
	 * 设置是否触摸屏幕其他地方会消失
	 * @param cancelable
	 */
	public void setCancelableOnTouchOutside(boolean cancelable){
		canceledOnTouchOutside = cancelable;
		setCanceledOnTouchOutside(cancelable);
	}
}
