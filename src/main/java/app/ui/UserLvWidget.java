/*
 * Custom view that inflates a layout with three icons and sets them from numbers. Every
 * constructor calls initViews, which keeps the context and looks up the icons. setUserLv asks
 * ResourceIdPrefixes for an image id: the first two icons use the level and the third uses
 * countryCode. Each icon is resolved on its own and hidden when the id is below 1.
 */
package app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import lhzy.com.bluebee.R;

/**
 * 用户等级显示控件
 */
public class UserLvWidget extends RelativeLayout {

	private static final byte[] encodedBytes = {81, -48, -105, -28, 12, -23, 11, -5, 2, 22, -9, -4, 9, -5, 12, -18, 16, -12};
	private static int decodeKey = 55;
	private ImageView levelIcon1;
	private ImageView levelIcon2;
	private ImageView levelIcon3;
	private Context context;

	public UserLvWidget(Context context) {
		super(context);
		initViews(context);
	}

	public UserLvWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public UserLvWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	/**
	 * 设置用户等级
	 * @param level 用户等级
	 * @param countryCode 第三个图标使用的id
	 */
	public void setUserLv(int level, int countryCode) {
		// An id of 0 or less hides the icon instead of setting an image; otherwise the image is
		// set and the icon made visible again.
		if (levelIcon1 != null) {
			int nRes = ResourceIdPrefixes.getFirstIdRange(context, level);
			if(nRes<1){
				levelIcon1.setVisibility(View.GONE);
			}
			else{
				levelIcon1.setImageResource(nRes);
				levelIcon1.setVisibility(View.VISIBLE);
			}
		}
		if (levelIcon2 != null) {
			int nRes = ResourceIdPrefixes.getSecondIdRange(context, level);
			if (nRes<1){
				levelIcon2.setVisibility(View.GONE);
			}
			else{
				levelIcon2.setImageResource(nRes);
				levelIcon2.setVisibility(View.VISIBLE);
			}
		}
		if (levelIcon3 != null) {
			int nRes = ResourceIdPrefixes.getThirdIdRange(context, countryCode);
			if (nRes<1){
				levelIcon3.setVisibility(View.GONE);
			}
			else{
				levelIcon3.setImageResource(nRes);
				levelIcon3.setVisibility(View.VISIBLE);
			}
		}
	}

	private void initViews(Context context) {
		// 初始化View
		this.context = context;
		// The service name comes from decodeText(0, 0, 0), and the result is cast to
		// LayoutInflater. Inflating with attachToRoot false and then calling addView puts the
		// layout inside this view, so the findViewById calls below find the icons.
		addView(((LayoutInflater) context.getSystemService(decodeText(0, 0, 0).intern())).inflate(R.layout.user_lv_widget_view, this, false));

		levelIcon1 = (ImageView) findViewById(R.id.iv_id_pic1);
		levelIcon2 = (ImageView) findViewById(R.id.iv_id_pic2);
		levelIcon3 = (ImageView) findViewById(R.id.iv_id_pic3);
	}

	/**
	 * Builds 15 + 3*n2 bytes. The first is 108 + 3n, and each later one adds 1 - encodedBytes[k],
	 * with k starting at 4 - 4*n3.
	 */
	private static String decodeText(int n, int n2, int n3) {
		int length = 15 + n2 * 3;
		byte[] arrayOfByte = encodedBytes;
		int k = 3 - n3 * 4;
		int m = 0;
		int i = 108 + n * 3;
		byte[] arrayOfByte2 = new byte[length];
		if (arrayOfByte == null) {
			i = -k + i + 1;
		}
		while (true) {
			arrayOfByte2[m] = ((byte) i);
			if (++m == length) {
				return new String(arrayOfByte2, 0);
			}
			k += 1;
			i = i + -arrayOfByte[k] + 1;
		}
	}
}
