/*
 * Shows the result of a finished order: the thumbnail and name of the goods at MallManager's
 * current index, and the order number and balance from MallManager's last submit result. The back
 * button is hidden, so the only action on this screen is the confirm listener attached to the tv5
 * text. Each field falls back to a default image, placeholder text or the layout's own text when
 * its data is null.
 */
package lhzy.com.bluebee.mainui.mall;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.mall.MallDataGoods;
import lhzy.com.bluebee.m.mall.MallManager;
import lhzy.com.bluebee.mainui.BaseFragment;
import lhzy.com.bluebee.network.NetworkHelper;

public class MallOrederForGoodsFinishedFragment extends BaseFragment {

    private MallManager mallManager;
    @Override
    public void createView(ViewGroup container) {
        pageName="MallOrederForGoodsFinishedFragment";
        mallManager=MallManager.getInstance(activity);
        MallDataGoods data=mallManager.getCurrentGoodsInfo(mallManager.mCurrentGoodsListIndex);
        rootView = layoutInflater.inflate(R.layout.mall_order_finished, container,false);

        TextView titleTv=(TextView)rootView.findViewById(R.id.titlebar_title);
        if(titleTv!=null)titleTv.setText(activity.getResources().getString(R.string.mall_main_title_txt8));

        LinearLayout backBtn=(LinearLayout)rootView.findViewById(R.id.titlebar_left_btn);
        // With the back button hidden, the screen is left through the confirm text below.
        backBtn.setVisibility(View.GONE);

        //设置商品缩略图片
        NetworkImageView iamgeView=(NetworkImageView)rootView.findViewById(R.id.mall_order_finished_img_2);
        iamgeView.setDefaultImageResId(R.mipmap.ic_launcher);
        if(data!=null){
            iamgeView.setImageUrl(data.getPhoto(),
                    NetworkHelper.getInstance().getImageLoader());
        }
        TextView tv2=(TextView)rootView.findViewById(R.id.mall_order_finished_tex_2);
        if(data!=null&&data.getName()!=null){
            tv2.setText(data.getName());
        }else tv2.setText("商品名");

        TextView tv4=(TextView)rootView.findViewById(R.id.mall_order_finished_tex_4);
        // Appending to an empty string turns the value into text before it is set on the view.
        if(mallManager.mGoodsSubmitResult!=null)tv4.setText(""+mallManager.mGoodsSubmitResult.getOrder());

        TextView tv6=(TextView)rootView.findViewById(R.id.mall_order_finished_txt_7);
        if(mallManager.mGoodsSubmitResult!=null)tv6.setText(""+mallManager.mGoodsSubmitResult.getBalance());

        TextView tv7=(TextView)rootView.findViewById(R.id.mall_order_finished_txt_7);
        if(mallManager.mGoodsSubmitResult!=null)tv6.setText(""+mallManager.mGoodsSubmitResult.getBalance());

        TextView tv5=(TextView)rootView.findViewById(R.id.mall_order_finished_txt_5);
        tv5.setOnClickListener(new OrderFinishedConfirmListener(this));
    }

    @Override
    public void onLowMemoryLevel(int level) {

    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
