/*
 * Shows the recruitment "not passed" screen. onLoadResources inflates the layout and sets the
 * title. When the recruitment manager's main status carries a reason, it also shows that reason as
 * the message. It then wires the title-bar back button to pop the fragment manager and the page
 * button to open the certification fragment. It also sets the fragment name and AppStorage.rootDir
 * from decodeString; the other lifecycle hooks do nothing and goBack returns false.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.recruitment.RecruitmentManager;

public class RecruitmentCertificationFragment extends BaseFragment
{

	private static final byte[] encodedBytes = {31, 26, -76, 101, -19, 2, -15, -3, 12, -11, 7, 8, -9, -6, 38, -33, -5, 36, -17,
			-18, 0, 45, -44, 17, -6, -6, 8, -9, -6};
	private static int salt = 187;

	private RecruitmentManager mRecruitManager;

	@Override
	public void onLoadResources(ViewGroup container)
	{
		// Both decodeString calls get the same seed, so mFragmentName and AppStorage.rootDir
		// receive equal strings, and interning makes them the same object.
		byte seed = encodedBytes[20];
		mFragmentName = decodeString(seed, seed, seed - 1).intern();
		byte seed1 = encodedBytes[20];
		AppStorage.rootDir = decodeString(seed1, seed1, seed1 - 1).intern();
		mRecruitManager = RecruitmentManager.getInstance(mActivity);
		mContentView = mInflater.inflate(R.layout.recruitment_certification_notpass, container,
										 false);
		TextView title = (TextView)mContentView.findViewById(R.id.titlebar_title);
		if(null != title)
		{
			title.setText(mActivity.getResources().getString(R.string.recruitment_manger));
		}
		TextView msg = (TextView)mContentView.findViewById(R.id.recruitment_notpass_msg);
		// The status object or its reason may be null; in that case the message keeps the text the
		// layout gave it.
		if(null != mRecruitManager.mDataMainStatus && null != mRecruitManager.mDataMainStatus.getNopassReason())
		{
			msg.setText(mRecruitManager.mDataMainStatus.getNopassReason());
		}
		LinearLayout sysMsgLeftBtn = (LinearLayout)mContentView
									 .findViewById(R.id.titlebar_left_btn);
		sysMsgLeftBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mFragmentManager.back();
			}
		});

		Button btn = (Button)mContentView.findViewById(R.id.recruitment_notpass_btn);
		btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mFragmentManager.showFragment(FragmentRegistry.FragmentId.RECURITMENT_CERTIFICATION_FRAGMENT,
										  false, null, true);
			}
		});
	}

	@Override
	public void onAnimationFinished()
	{
	}

	@Override
	public void onFragmentShow()
	{

	}

	@Override
	public void onFragmentHide()
	{

	}

	@Override
	public boolean goBack()
	{
		return false;
	}

	@Override
	public void doCleanMemory(int level)
	{
	}

	// Builds an obfuscated string from encodedBytes
	private static String decodeString(int a, int b, int c)
	{
		// The output has 26 - 2a bytes and starts at 82 - 3b. Each later byte is the previous one
		// minus encodedBytes at index c+5, then c+6, and so on. String(byte[], int) uses its
		// second argument as the high byte of every char, so each byte becomes one char from 0 to
		// 255.
		int index = c + 4;
		int value = 82 - b * 3;
		int i = 0;
		int length = 26 - a * 2;
		byte[] encodedData = encodedBytes;
		byte[] buff = new byte[length];
		if(null == encodedData)
		{
			value = length + -value;
		}
		while(true)
		{
			index++;
			buff[i] = (byte)value;
			if(++i == length)
			{
				return new String(buff, 0);
			}
			value += -encodedData[index];
		}
	}

}
