/*
 * Abstract response listener that can save itself and be handed a Handler, with two shared error
 * codes.
 */
package app.ui;

import android.os.Handler;

public abstract class BaseSaveable implements ResponseListener {
	
	public static final int ERROR_REPEAT_LOGIN = 58;
	public static final int ERROR_FREEZE = 13; 
	
	public abstract void save();
	
	public abstract void setHandler(Handler handler);
}
