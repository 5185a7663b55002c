/*
 * Custom RelativeLayout that inflates a sign-in panel with a sign image, a hand image, a count
 * text and a god image. Tapping the sign image logs an entry, attaches a one-shot listener to the
 * shared rotate animation and starts it. When the animation ends, the listener calls
 * OnSignClickListener and then detaches itself. The setters update images and the count text,
 * skipping null views and zero resource ids. Log text and the count's surrounding markup come from
 * decode over the short table ENCODED.
 */
package app.ui;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lhzy.com.bluebee.R;

public class SignInGodView extends RelativeLayout {
    /**
     * A short[] lets decode produce 16-bit chars rather than single bytes.
     */
    private static final short[] ENCODED = {14, -55, -50, -113, 4610, 4647, 4576, 4614, 4608, 4626, 4589, 4608, 4599,
            4567, 4600, 4610, 4603, 4693, 4542, 4597, 4612, 4606, 4606, 4662, 4635, 4542, 4609, 4658, 4614, 4604, 4614,
            4595, 4622, 4554, 4600, 4610, 4603, 4663, -15483, -11005, 15482, 4400, 8562, 4610, 4636, 4588, 4602, 4601,
            4644, 4589, 4608, 4599, 4609, 4609};
    private static int seed = 251;

    private Context context;

    private ImageView signImage;
    private ImageView handImage;
    private TextView signedCountText;
    private ImageView godImage;

    private LayoutInflater inflater;

    /**
     * One animation instance serves every tap. Its listener is replaced on each click and cleared
     * when the animation ends.
     */
    private Animation rotateAnimation;

    public interface OnSignClickListener {
        void onSignClicked(View view);
    }
    private OnSignClickListener signClickListener;

    public SignInGodView(Context context) {
        super(context);

        initViews(context);
    }

    public SignInGodView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
    }

    /**
     * Both constructors run this. With a null context or a null inflated layout every view field
     * stays null, so each setter does nothing.
     */
    private void initViews(Context context) {
        this.context = context;
        if (this.context == null) {
            return;
        }

        inflater = LayoutInflater.from(this.context);

        View layout = inflater.inflate(
                R.layout.signinnew_god_view,
                this,
                false
        );
        if (layout == null) {
            return;
        }

        addView(layout);

        signImage = (ImageView) layout.findViewById(R.id.iv_sign);
        handImage = (ImageView) layout.findViewById(R.id.iv_hand);
        signedCountText = (TextView) layout.findViewById(R.id.tv_signinedcount);
        godImage = (ImageView) layout.findViewById(R.id.iv_god);

        // Swings from -45° to 45° about the view's centre. At 100 ms with 3 repeats in REVERSE
        // mode, it plays 4 passes back and forth, about 400 ms in total.
        rotateAnimation = new RotateAnimation(
                -45.0f,
                45.0f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
        );
        rotateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        rotateAnimation.setDuration(100);
        rotateAnimation.setRepeatCount(3);
        rotateAnimation.setRepeatMode(Animation.REVERSE);

        if (signImage != null) {
            signImage.setOnClickListener(new View.OnClickListener() {
                private final byte[] CLICK_ENCODED = {77, 41, -14, -52, -10, -2, 7, -78, 79, -1, -78, 67, 9,
                        -3, -6, 8, -6, -1, 0, 0};
                private int clickSeed = 104;

                @Override
                public void onClick(View v) {
                    AppStorage.logError(
                            decodeClick(-CLICK_ENCODED[9], CLICK_ENCODED[18], -CLICK_ENCODED[9]).intern(),
                            decodeClick(CLICK_ENCODED[18], -CLICK_ENCODED[9], CLICK_ENCODED[18]).intern()
                    );

                    // The listener is set before startSignAnimation. It is removed in
                    // onAnimationEnd, so a later startSignAnimation call from elsewhere fires no
                    // callback.
                    rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                        private final byte[] END_ENCODED = {22, -60, -49, 71, 6, -2, -11, 9, -17, 1, -8, 73,
                                -73, -13, 6, -4, -4};
                        private int endSeed = 44;

                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            int shifted = END_ENCODED[9] - 1;
                            String tag = decodeEnd(shifted, shifted, shifted).intern();
                            byte key = END_ENCODED[9];
                            AppStorage.logError(tag, decodeEnd(key, key, key).intern());

                            if (signClickListener != null) {
                                // The callback receives the whole SignInGodView, not the tapped
                                // image.
                                signClickListener.onSignClicked(SignInGodView.this);
                            }

                            if (rotateAnimation != null) {
                                rotateAnimation.setAnimationListener(null);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        // Builds lengthSeed*9+3 chars, for example 3 for 0. The first char is
                        // 120-valueSeed*5, and each next char subtracts data[pos]+4, reading from
                        // 15-posSeed*11 upward.
                        private String decodeEnd(int valueSeed, int posSeed, int lengthSeed) {
                            int length = lengthSeed * 9 + 3;
                            int pos = 15 - posSeed * 11;
                            int value = 120 - valueSeed * 5;
                            byte[] data = END_ENCODED;
                            int index = 0;
                            byte[] out = new byte[length];
                            if (data == null) {
                                value = length + -pos - 4;
                                pos++;
                            }
                            while (true) {
                                out[index] = (byte) value;
                                if (++index == length) {
                                    return new String(out, 0);
                                }
                                value = value + -data[pos] - 4;
                                pos++;
                            }
                        }
                    });

                    startSignAnimation();
                }

                // The parameter order is (posSeed, lengthSeed, valueSeed). The result has
                // lengthSeed*12+3 bytes, for example 3 for 0 or 15 for 1. The first byte is
                // valueSeed*5+115, and each next byte adds data[pos], reading from posSeed*14+4
                // upward.
                private String decodeClick(int posSeed, int lengthSeed, int valueSeed) {
                    int value = valueSeed * 5 + 115;
                    int pos = posSeed * 14 + 4;
                    byte[] data = CLICK_ENCODED;
                    int length = lengthSeed * 12 + 3;
                    int index = 0;
                    byte[] out = new byte[length];
                    if (data == null) {
                        pos++;
                        value = length + value;
                    }
                    while (true) {
                        out[index++] = (byte) value;
                        if (index == length) {
                            return new String(out, 0);
                        }
                        byte step = data[pos];
                        pos++;
                        value += step;
                    }
                }
            });
        }
    }

    /**
     * logState and logOtherState log under the same tag and differ only in the message.
     */
    public void logState() {
        AppStorage.logError(
                decode(seed & 0x15, 47, 20),
                decode(seed & 0xe, -1, 17)
        );
    }

    public void logOtherState() {
        AppStorage.logError(
                decode(seed & 0x15, 47, 20),
                decode(seed & 0xe, 38, seed & 0x15)
        );
    }

    /**
     * 启动签到动画
     */
    public void startSignAnimation() {
        // Plays the swing only. No end listener is attached here, so the sign callback fires only
        // for taps.
        if (signImage != null && rotateAnimation != null) {
            signImage.startAnimation(rotateAnimation);
        }
    }

    /**
     * 设置神像
     */
    public void setGodImage(int resId) {
        // A resId of 0 is ignored, keeping the current image.
        if (godImage != null && resId != 0) {
            godImage.setImageResource(resId);
        }
    }

    /**
     * 设置签到图像
     */
    public void setSigninImage(int resId) {
        if (signImage != null && resId != 0) {
            signImage.setImageResource(resId);
        }
    }

    /**
     * 显示手部图像
     */
    public void setHand() {
        // Nothing in this class hides the hand image again.
        if (handImage != null) {
            handImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置已签到的个数
     */
    public void setSignedCount(int count) {
        if (signedCountText != null) {
            // The count is placed between a decoded prefix and suffix, then passed through
            // Html.fromHtml, so markup in them is rendered. For example, count 5 becomes prefix +
            // "5" + suffix.
            String prefix = decode(0, 8, 0);
            int mask = seed & 0xc;
            Spanned counts = Html.fromHtml(prefix + count + decode(mask, mask | 0x13, 0));

            signedCountText.setText(counts);
        }
    }

    /**
     * 设置签到点击监听器
     */
    public void setOnSignClicked(OnSignClickListener listener) {
        signClickListener = listener;
    }

    /**
     * Builds 20-lengthSeed chars, for example 20 for 0. The first char is valueSeed*3+60, and each
     * next char subtracts data[pos] and adds 4609, reading from posSeed+5 upward. The char cast
     * keeps the low 16 bits, and the result is interned.
     */
    private static String decode(int lengthSeed, int posSeed, int valueSeed) {
        int pos = posSeed + 4;
        int length = 20 - lengthSeed;
        int index = 0;
        int value = valueSeed * 3 + 60;
        short[] data = ENCODED;
        char[] out = new char[length];
        if (data == null) {
            value = pos + -length + 4609;
        }
        while (true) {
            pos++;
            out[index++] = (char) value;
            if (index == length) {
                return new String(out).intern();
            }
            value = value + -data[pos] + 4609;
        }
    }
}
