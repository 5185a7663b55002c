/*
 * An ImageView that carries a caller-set string id and can load its picture straight from a file
 * path.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * @ClassName: LocalImageView.java
 * @Description:自定义ImageView组件
 */
public class LocalImageView extends ImageView {
	public LocalImageView(Context context) {
		super(context);
	}
	public LocalImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public LocalImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	private String mImageId;
	public String getImageId() {
		return mImageId;
	}
	public void setImageId(String mImageId) {
		this.mImageId = mImageId;
	}
	
	/**
	 * Null or empty paths are ignored. A file that decodes to null leaves the current image
	 * unchanged, and decode errors are caught and printed.
	 */
	public void setMyImagePath(String imgPath)
	{
		if(imgPath == null || imgPath.length() < 1)
		{
			return;
		}
		Bitmap bmp = null;
		try
		{
			bmp = imgPath == null ? bmp : BitmapFactory.decodeFile(imgPath);

			if(bmp != null)
			{
				setImageBitmap(bmp);
			}
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
