/*
 * A Switcher that can be inflated from layout XML.
 */
package app.ui;

import android.content.Context;
import android.util.AttributeSet;

import lhzy.com.bluebee.widget.Switcher;

/**
 * 消息提醒设置中的开关，即 Switcher
 */
public class ToggleSwitchView extends Switcher {

	public ToggleSwitchView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	/**
	 * Returns isOpen under another name.
	 */
	public boolean getOpen() {
		return isOpen();
	}
}
