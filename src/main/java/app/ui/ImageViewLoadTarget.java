/*
 * Delivers the result of an image load to an ImageView held by the base load action, then tells an
 * optional callback. On success, complete passes the bitmap to FadeInBitmapDrawable with the
 * dispatcher's context and debug flag. On error, error shows the error resource if one is set,
 * otherwise the error drawable. Both paths return quietly once the view reference is empty.
 * clearCallback drops the callback so later results notify no one.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

class ImageViewLoadTarget extends LoadAction<ImageView> {
	private static final byte[] keyBytes = new byte[] { 52, -42, -6, -45, 49,
			-2, -17, 6, 1, 2, -17, -3, -70, 82, -7, -81, 65, 10, -4, 1, -6, -9,
			13, -17, -71, 63, 0, 15, -13, 4, -3, -80, 85, -16, 9, -14, -74, 76,
			-1, -81, 80, -15, 12, 0, -11, 6, -85, -25, 25, 76 };
	private static int decodeSeed = 162 - 8;
	Callback callback;

	ImageViewLoadTarget(ImageLoader3 picasso, ImageView target,
			ImageRequest data, int memoryPolicy, int networkPolicy,
			int errorResId, Drawable errorDrawable, String key, Object tag,
			Callback callback, boolean noFade) {
		super(picasso, target, data, memoryPolicy, networkPolicy, errorResId,
				errorDrawable, key, tag, noFade);
		this.callback = callback;

	}

	@Override
	public void complete(Bitmap result, ImageLoader3.LoadListener from) {
		if (result == null) {
			// A null bitmap breaks complete's contract; the message pattern comes from
			// decodeString and is formatted with this action.
			throw new AssertionError(String.format(decodeString(keyBytes[26],
					keyBytes[38], keyBytes[26]).intern(), this));
		}
		ImageView target = this.target.get();
		if (target == null) {
			return;
		}
		Context context = dispatcher.context;
		boolean debugging = dispatcher.debugEnabled;

		FadeInBitmapDrawable.setImageWithFade(target, context, result, from,
				noFade, debugging);

		if (callback != null) {
			callback.onSuccess();
		}
	}

	@Override
	public void error() {
		ImageView target = this.target.get();
		if (target == null) {
			return;
		}
		// A resource id of 0 means none is set, and the resource wins over errorDrawable; with
		// neither, the view stays as it is but onError still runs.
		if (errorResId != 0) {
			target.setImageResource(errorResId);
		} else if (errorDrawable != null) {
			target.setImageDrawable(errorDrawable);
		}

		if (callback != null) {
			callback.onError();
		}
	}

	@Override
	void clearCallback() {
		super.clearCallback();
		if (this.callback != null) {
			this.callback = null;
		}
	}

	// Decodes an obfuscated string from keyBytes.
	private static String decodeString(int seed1, int seed2, int seed3) {
		int out = 0;
		// The first output byte is seed3*2+65, and each later byte adds the next keyBytes entry
		// plus 2; the length is seed1*4+47.
		int index = seed2 + 4;
		byte[] data = keyBytes;
		int length = seed1 * 4 + 47;
		int value = seed3 * 2 + 65;
		byte[] result = new byte[length];
		int last = length - 1;
		if (data == null) {
			value = value + index + 2;
		}
		while (true) {
			index++;
			result[out] = (byte) value;
			if (out == last) {
				// This String constructor takes each byte as a char with high byte 0.
				return new String(result, 0);
			}
			out++;
			value = value + data[index] + 2;
		}
	}
}
