/*
 * The picker reads and writes the shared BlockDataPicChoice held by OtherNewDataManager.
 * onLoadResources takes the limit and the current choice from it, and onAnimationFinished fills
 * the grid with ImageScanner's image list. The right title button writes the new choice back and
 * then reshows the screen below. The left button only pops, so the stored choice stays as it was.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.other.BlockDataPicChoice;
import lhzy.com.bluebee.m.other.OtherNewDataManager;

/**
 * 图片选择：从手机图片中最多选 BlockDataPicChoice.getPicMax() 张，确定后存入 BlockDataPicChoice，
 * 并重建上一个界面，让它在加载时读取所选图片。
 */
public class PicChoiceFragment extends BaseFragment implements View.OnClickListener {
    private PicChoiceView choiceView;
    private BlockDataPicChoice picChoiceData;

    @Override
    public void onLoadResources(ViewGroup root) {
        picChoiceData = OtherNewDataManager.getInstance(mActivity).getBlockDataPicChoice();
        mContentView = mInflater.inflate(R.layout.pic_choice_fragment_view, root, false);
        // A colour of 0 means none was set, so the title bar keeps its layout colour.
        if (picChoiceData.getBgColor() != 0) {
            mContentView.findViewById(R.id.titlebar_main).setBackgroundColor(picChoiceData.getBgColor());
        }
        ((TextView) mContentView.findViewById(R.id.titlebar_title)).setText(R.string.account_userinfo_choice_photo);
        ((TextView) mContentView.findViewById(R.id.titlebar_right_textview)).setText(R.string.string_ok);
        mContentView.findViewById(R.id.titlebar_left_btn).setOnClickListener(this);
        mContentView.findViewById(R.id.titlebar_right_btn).setOnClickListener(this);
        choiceView = (PicChoiceView) mContentView.findViewById(R.id.pcv_id_pic_choice_fragment_view_choice);
        choiceView.setChoiceMax(picChoiceData.getPicMax());
        choiceView.setCur(picChoiceData.getCurPicChoice());
    }

    @Override
    public void onAnimationFinished() {
        // The grid is filled here rather than in onLoadResources, which only sets the limit and
        // the current choice.
        choiceView.setData(ImageScanner.getImages(mActivity));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_left_btn:
                mFragmentManager.popFragment();
                break;
            case R.id.titlebar_right_btn:
                // The choice is stored before popping, so the screen below can find it when it is
                // shown again.
                picChoiceData.setCurPicChoice(choiceView.getChoices());
                mFragmentManager.popFragment();
                // After the pop, getCurrentFragment returns the screen below, which is then shown
                // again through showFragmentFromMain.
                mFragmentManager.showFragmentFromMain(mFragmentManager.getCurrentFragment(), true, null, true, true);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean goBack() {
        return false;
    }

    @Override
    public void doCleanMemory(int from) {
    }

    @Override
    public void onFragmentShow() {
    }

    @Override
    public void onFragmentHide() {
    }
}
