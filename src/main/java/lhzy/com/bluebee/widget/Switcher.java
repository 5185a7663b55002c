package lhzy.com.bluebee.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

import lhzy.com.bluebee.R;

/**
 * Two-state toggle drawn as a rounded track with a white knob. A click flips the state and moves
 * the knob on a timer thread, and redraws are posted back through the handler.
 */
public class Switcher extends View implements View.OnClickListener {
	Integer knobLeft = 0;
	Integer closedKnobX = 2;
	Integer openKnobX = 0;
	Integer knobTop = 2;
	Integer knobRight = 0;
	Integer knobBottom = 0;

	Boolean wasOpen;
	Boolean open = false;

	int onColor = 0;
	int offColor = 0;
	int currentColor = 0;

	int spare = 0;

	Boolean animating = false;
	private OnToggleListener toggleListener;

	/**
	 * The handler is bound to the thread that builds the view, so invalidate runs there and not on
	 * the timer thread.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message m) {
			invalidate();
		}
	};

	public Switcher(Context context) {
		super(context);
	}

	public Switcher(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		onColor = context.getResources().getColor(R.color.Search_line_blue);
		offColor = context.getResources().getColor(R.color.color_line_gray);
		currentColor = onColor;
		this.setOnClickListener(this);
	}

	public Boolean isOpen() {
		return open;
	}

	public void setIsOpen(Boolean val) {
		open = val;
		invalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Integer myHeight = this.getHeight();
		Integer myWidth = this.getWidth();

		// The open knob sits flush right, e.g. a 100x40 view gives 60.
		openKnobX = myWidth - myHeight;

		// During the animation the timer thread owns the knob position and colour, and onDraw only
		// paints them.
		if (!animating) {
			if (open == true) {
				knobLeft = openKnobX;
				currentColor = onColor;
			} else {
				knobLeft = closedKnobX;
				currentColor = offColor;
			}
			// The knob is a square inset by knobTop on each side, e.g. a 40 px height gives a knob
			// from 2 to 38.
			knobRight = (knobLeft + myHeight - knobTop * 2);
			knobBottom = knobTop + myHeight - knobTop * 2;
		}

		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setDither(true);

		// draw background
		RectF background = new RectF(0f, 0f, myWidth, myHeight);
		p.setColor(currentColor);
		canvas.drawRoundRect(background, background.height() / 2,
				background.height() / 2, p);

		// draw knob
		p.setStyle(Paint.Style.FILL);
		p.setColor(Color.WHITE);
		RectF knob = new RectF(knobLeft, knobTop, knobRight, knobBottom);
		canvas.drawRoundRect(knob, knob.height() / 2, knob.height() / 2, p);
	}

	@Override
	public void onClick(View v) {
		wasOpen = open;
		if (wasOpen) {
			open = false;
		} else {
			open = true;
		}
		if(toggleListener != null){
			// The listener gets the new state at once, before the knob starts moving.
			toggleListener.onToggle(open);
		}
		Timer t = new Timer();
		RedrawTask redrawTask = new RedrawTask();
		t.schedule(redrawTask, 0);
	}

	class RedrawTask extends TimerTask {
		@Override
		public void run() {
			animating = true;
			if (wasOpen) {
				// Moves in 50 px steps about 1 ms apart, e.g. from 60 down to 2 the frames are 60
				// and 10.
				for (int i = openKnobX; i >= closedKnobX; i -= 50) {
					knobLeft = i;
					knobRight = (knobLeft + getHeight() - knobTop * 2);
					spare = knobRight - getWidth() + 1;
					// Near the left end, trims knobRight so the knob stays inside the view width.
					if (spare > 0 && i < 20) {
						knobRight -= spare;
					}
					if (i < 20) {
						currentColor = offColor;
					}
					handler.sendMessage(new Message());
					try {
						Thread.sleep(1);
					} catch (InterruptedException e) {
					}
				}
			} else {
				for (int i = closedKnobX; i <= openKnobX; i += 50) {
					knobLeft = i;
					knobRight = (knobLeft + getHeight() - knobTop * 2);
					spare = knobRight - getWidth() + 1;
					if (spare > 0 && i < 20) {
						knobRight -= spare;
					}
					if ((knobRight > (closedKnobX + 25) && !open)
							|| (knobRight > (openKnobX + 25) && open)) {
						currentColor = onColor;
					}
					handler.sendMessage(new Message());
					try {
						Thread.sleep(1);
					} catch (InterruptedException e) {
					}
				}
			}
			animating = false;
		}
	};
	
	public void setOnToggleListener(OnToggleListener toggleListener){
		this.toggleListener = toggleListener;
	}
	
	public interface OnToggleListener{
		void onToggle(boolean on);
	}
}
