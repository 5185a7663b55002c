/*
 * Bottom-anchored dialog that shows a content view holding take-photo, choose-photo and cancel
 * rows, and hands those rows to the caller through getters so it can attach its own click
 * handlers. The constructors that take content set it and look up the rows at construction, before
 * onCreate widens the window. Show and dismiss also switch the content view's visibility on and
 * off.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import lhzy.com.bluebee.R;

public class AvatarPickerDialog extends Dialog {

	private View contentView;
	
	private LinearLayout takePhotoView;
	
	private LinearLayout choicePhotoView;
	
	private LinearLayout cancelView;
	
	private boolean canceledOnTouchOutside;

	public AvatarPickerDialog(Context context, int theme, int layoutId) {
		// The theme argument is not passed on; the dialog is built with
		// R.style.account_bottom_dialog as its theme.
		this(context, R.style.account_bottom_dialog);
		setContentFromLayout(context,layoutId);
	}

	public AvatarPickerDialog(Context context, int theme, View contentView) {
		this(context, R.style.account_bottom_dialog);
		bindContent(context, contentView);
	}
	
	/**
	 * This constructor leaves contentView null, so show() and dismiss() skip it.
	 */
	public AvatarPickerDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Runs when the dialog is first created, so the window is already full width, as tall as its
	 * content and pinned to the bottom edge before it appears.
	 */
	protected void onCreate(Bundle savedInstanceState ) {
		super.onCreate(savedInstanceState);
		Window window =getWindow();
		WindowManager.LayoutParams layout = window.getAttributes();
		layout.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		layout.width = WindowManager.LayoutParams.MATCH_PARENT;
		layout.gravity = Gravity.BOTTOM;
		window.setAttributes(layout);
	}
	
	private void setContentFromLayout(Context context,int layoutId){
		bindContent(context,View.inflate(context, layoutId, null));
	}
	
	/**
	 * The three lookups are cast to LinearLayout. An id missing from the layout leaves its getter
	 * returning null, and an id bound to another view type throws ClassCastException here.
	 */
	private void bindContent(Context context,View contentView){
		this.contentView = contentView;
		setContentView(this.contentView);
		takePhotoView = (LinearLayout) this.contentView.findViewById(R.id.account_userinfo_take_photo);
		choicePhotoView = (LinearLayout) this.contentView.findViewById(R.id.account_userinfo_choice_photo);
		cancelView = (LinearLayout) this.contentView.findViewById(R.id.account_userinfo_camera_cancle);
	}
	
	public LinearLayout getTakePhotoView(){
		return takePhotoView;
	}
	
	public LinearLayout getChoicePhotoView(){
		return choicePhotoView;
	}
	
	public LinearLayout getCancelView(){
		return cancelView;
	}
	
	/**
	 * Keeps the flag in a field as well as applying it to the dialog.
	 */
	public void setCancelOnTouch(boolean isTouch){
		canceledOnTouchOutside = isTouch;
		setCanceledOnTouchOutside(isTouch);
	}

	@Override
	public void show() {
		super.show();
		if (contentView != null) {
			contentView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void dismiss() {
		// The content is marked GONE after dismissal and made VISIBLE again by show, so repeated
		// show and dismiss calls on one instance switch it back and forth.
		super.dismiss();
		if (contentView != null) {
			contentView.setVisibility(View.GONE);
		}
	}

}
