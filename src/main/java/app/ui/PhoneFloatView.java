/*
 * Floating caller-info window, added straight to the WindowManager, that shows a phone number and
 * company name with a close button. The constructor stores the FloatInfo before initView, which
 * sets non-focusable, top-left, full-display-width layout parameters, inflates the layout, adds it
 * to the window and then fills the two text views. dismiss removes the window at most once.
 */
package app.ui;

import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lhzy.com.bluebee.R;

/**
 * 作用描述:来电显示弹出窗口样式
 */
@SuppressWarnings("deprecation")
public class PhoneFloatView extends RelativeLayout
{
    /**
     * Delta table read by decodeString for the system service name.
     */
    private static final byte[] encodedBytes = new byte[]{96, 114, -116, 99, 13, -6, 9, -12, -9};

    private static int decodeSeed = 247;

    private Context context;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    private int dragStartX = 0;
    private int touchOffsetX;
    private int anchorY;

    private LinearLayout rootView;

    private boolean dismissed = false;


    private Application application;

    /**
     * Plain holder for the two texts shown; either field may be null, and a null one leaves the
     * layout's default text.
     */
    public static class FloatInfo
    {
        public String company;
        public String phone;
    }

    private FloatInfo info;

    public PhoneFloatView(Context context, Application application, FloatInfo info)
    {
        super(context);
        this.info = info;
        initView(context, application);
    }

    /***
     * 初始化view
     */
    private void initView(Context context, Application application)
    {
        this.application = application;
        this.context = context;
        layoutParams = new WindowManager.LayoutParams();
        // The service is looked up on the application context with a decoded name, and the result
        // is cast to WindowManager.
        windowManager = (WindowManager) application.getSystemService(decodeString(0, 0, 0).intern());
        //设置window type
        layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        //设置窗口的像素格式
        layoutParams.format = PixelFormat.RGBA_8888;
        //设置浮动窗口不可聚焦
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        //设置window的显示位置
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.x = 0;
        layoutParams.y = 0;
        //设置窗口的长宽
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        // Overrides the WRAP_CONTENT width set just above with the display width; the height stays
        // WRAP_CONTENT.
        layoutParams.width = windowManager.getDefaultDisplay().getWidth();
        //加载view
        rootView = (LinearLayout) LayoutInflater.from(application).inflate(R.layout.phone_float_view, null);
        // The view is added before its texts are set, so it appears at once and the phone and
        // company texts are filled in afterwards.
        windowManager.addView(rootView, layoutParams);
        rootView.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        //叉叉关闭按钮
        ImageView closeBtn = (ImageView) rootView.findViewById(R.id.iv_id_phone_float_view_close);
        closeBtn.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });
        //电话
        TextView phoneView = (TextView) rootView.findViewById(R.id.tv_id_phone_float_view_phone);
        // Each text is set only when its view, info and the value are all non-null.
        if (null != phoneView && null != info && null != info.phone)
        {
            phoneView.setText(info.phone);
        }
        //公司名称
        TextView companyView = (TextView) rootView.findViewById(R.id.tv_id_phone_float_view_company);
        if (null != companyView && null != info && null != info.company)
        {
            companyView.setText(info.company);
        }
    }

    /**
     * Synchronized with the dismissed flag, so repeated or concurrent calls remove the view only
     * once; the flag is set only when rootView exists.
     */
    public synchronized void dismiss()
    {
        if (dismissed) return;
        if (null != rootView)
        {
            dismissed = true;
            windowManager.removeView(rootView);
        }
    }


    /**
     * Builds 6 - 4 * length bytes. The first byte is 4 * offset + 119, and each later byte
     * subtracts the next entry plus one, starting at index 3 * startIndex + 4.
     */
    private static String decodeString(int startIndex, int length, int offset)
    {
        int count = 6 - length * 4;
        final byte[] encoded = encodedBytes;
        int k = offset * 4 + 119;
        int j = 0;
        int i = startIndex * 3 + 4;
        final byte[] result = new byte[count];
        int last = count - 1;
        if (encoded == null)
        {
            k = k + -i++ - 1;
        }
        while (true)
        {
            result[j] = (byte) k;
            if (j == last)
            {
                break;
            }
            j++;
            k += -encoded[i++] - 1;
        }
        return new String(result, 0);
    }
}
