/*
 * Delivers a finished image load to an ImageCallback target. complete passes a non-null bitmap
 * with its LoadListener origin to the target. error passes a drawable taken from a resource id or
 * from a preset drawable. Both fetch the target through getTarget on each call and skip it when it
 * is null. Exception messages are rebuilt from the static byte table by encodedString.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

final class BitmapRequest extends LoadAction<ImageCallback>
{
	BitmapRequest(ImageLoader3 manager, ImageCallback target, ImageRequest data, int memCacheStrategy,
			int loadStrategy, Drawable errorDrawable, String requestKey, Object tag, int errorResId)
	{
		// Passes errorResId ahead of errorDrawable to match the LoadAction constructor order, and
		// passes false as its last argument.
		super(manager, target, data, memCacheStrategy, loadStrategy, errorResId, errorDrawable, requestKey, tag, false);

	}

	@Override
	void complete(Bitmap result, ImageLoader3.LoadListener loadedFrom)
	{
		// A null bitmap is rejected with an AssertionError whose format text is filled in with
		// this request.
		if (result == null)
		{
			byte key;
			throw new AssertionError(
					String.format(encodedString(key = encodedBytes[38], key, key).intern(), this));
		}

		ImageCallback target = getTarget();
		if (target != null)
		{
			target.onBitmapReady(result, loadedFrom);
			// Checked after the callback returns: if the target left the bitmap recycled, an
			// IllegalStateException is raised.
			if (result.isRecycled())
			{
				byte key;
				throw new IllegalStateException(encodedString(key = encodedBytes[5], key, key).intern());
			}
		}
	}

	@Override
	void error()
	{
		ImageCallback target = getTarget();
		if (target != null)
		{
			// A nonzero resource id takes precedence; errorDrawable, which may be null, is used
			// only when the id is 0.
			if (errorResId != 0)
			{
				target.onDrawableError(dispatcher.context.getResources().getDrawable(errorResId));
			}
			else
			{
				target.onDrawableError(errorDrawable);
			}
		}
	}
	
	private static final byte encodedBytes[] = {37, 103, -119, -113, -50, 1, 16, -7, -2, -3, 16, 2, 69, -83, 6, 80,
	                                            -66, -11, 3, -2, 5, 8, -14, 16, 70, -64, -1, -16, 12, -5, 2, 79, -86, 15, -10, 13,
	                                            73, -77, 0, 80, -81, 14, -13, -1, 10, -7, 84, 24, -26, -77, -12, -16, 12, 3, -14,
	                                            85, -66, 3, -10, 1, 11, 2, -1, -7, 76, -76, -7, 3, 0, 85, -77, 0, -4, 85, -81, 14,
	                                            3, -21, 23, -8, 8, 70, -65, -6, -10, 8, 13, -14, 80};
	
	private static int seed = 207;
	
	// 解码内置字符串
	private static String encodedString(int key1, int key2, int key3)
	{
		// Builds length bytes. The first is key2*19+65, and each later byte is the previous one
		// minus the table entry at index (starting at key1*46+4) plus 1. new String(bytes, 0) maps
		// each byte to one char with a zero high byte.
		int length = 47 - key3 * 7;
		
		byte encodedBytes[] = BitmapRequest.encodedBytes;
		
		int i = -1;
		int index = key1 * 46 + 4;
		int key = key2 * 19 + 65;
		
		byte bytes[] = new byte[length];
		int j = length - 1;
		
		if (encodedBytes == null)
		{
			index++;
			key = j + -key + 1;
		}
		
		while (true)
		{
			i++;
			bytes[i] = (byte)key;
			
			if (i == j)
			{
				return new String (bytes, 0);
			}
			
			byte shift = encodedBytes[index];
			index++;
			key = key + -shift + 1;
		}
	}
}
