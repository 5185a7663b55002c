/*
 * Shows the details of the goods item that the shared MallManager marks as current, and lets the
 * user submit an order for it. createView finds the item in the manager's main goods list at
 * mCurrentGoodsListIndex. It then sizes the big photo from the screen width and fills in the name,
 * price and description. The submit button looks up the same item again at click time and asks the
 * manager to submit the order. It toasts the outcome and, on success, returns to the navigator's
 * control fragment. All lifecycle callbacks other than createView are empty.
 */
package lhzy.com.bluebee.mainui.mall;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.mall.MallDataGoods;
import lhzy.com.bluebee.m.mall.MallManager;
import lhzy.com.bluebee.mainui.BaseFragment;
import lhzy.com.bluebee.network.NetworkHelper;

public class MallGoodsDetailsFragment extends BaseFragment  {
    /**
     * Shared manager that holds the goods list, the current index and the order request; fetched
     * in createView, so the click handler relies on createView having run.
     */
    MallManager mallManager;
    private   Button submitButton;
    @Override
    public void onLowMemoryLevel(int level) {

    }

    @Override
    public void onStart() {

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

    @Override
    public void createView(ViewGroup container) {
        pageName = "MallGoodsDetailsFragment";
        mallManager = MallManager.getInstance(activity);
        rootView = layoutInflater.inflate(R.layout.mall_goods_details, container, false);
        // Stays null when the manager has no main list. In that case the image, price and
        // description keep their layout defaults and the name shows the placeholder.
        MallDataGoods mallGoods=null;
        if (mallManager.getMainGoodsList()!=null)
            mallGoods= mallManager.getMainGoodsList().get(mallManager.mCurrentGoodsListIndex);


        TextView titlebar = (TextView) rootView.findViewById(R.id.titlebar_title);
        if (titlebar != null)
            titlebar.setText(activity.getResources().getString(R.string.mall_main_title_txt4));

        LinearLayout titleLeftButton = (LinearLayout) rootView.findViewById(R.id.titlebar_left_btn);
        titleLeftButton.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick(View v) {
                navigator.goBack();
            }
        });

        NetworkImageView goodsIcon = (NetworkImageView) rootView.findViewById(R.id.goods_details_icon);
        // The screen width drives the icon size, so the photo scales with the device rather than
        // using a fixed size.
        WindowManager wm = (WindowManager)activity .getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();//获取屏幕的宽度
        ViewGroup.LayoutParams layoutParams=goodsIcon.getLayoutParams();
        // The icon takes 320/400 of the screen width and keeps a 400:260 aspect. On a 1080-pixel
        // screen that gives 864 by 561 after integer division.
        layoutParams.width=width*320/400;
        layoutParams.height=layoutParams.width*260/400;
        int  iconWidth=layoutParams.width;
        int  iconHeight=layoutParams.height;

        goodsIcon.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams  ll = (LinearLayout.LayoutParams) goodsIcon.getLayoutParams();
        // The margins scale with the icon. For 864 by 561, the top margin is 864*20/260 = 66 and
        // the bottom margin is 561*33/260 = 71.
        ll.topMargin =iconWidth*20/260;
        ll.bottomMargin = iconHeight*33/260;

        goodsIcon.setLayoutParams(ll);
        if(mallGoods!=null && mallGoods.getBigphoto()!=null)
            goodsIcon.setImageUrl(mallGoods.getBigphoto(), NetworkHelper.getInstance().getImageLoader());

        TextView goodsName = (TextView) rootView.findViewById(R.id.goods_details_name);
        if (mallGoods!=null && mallGoods.getName()!=null)
            goodsName.setText(mallGoods.getName());
        else   goodsName.setText("商品名称");


        TextView goodsPrice = (TextView) rootView.findViewById(R.id.goods_details_price);
        // Concatenating with an empty string turns the price into display text.
        if (mallGoods!=null)
            goodsPrice.setText("" + mallGoods.getPrice());

        TextView goodsDescription = (TextView) rootView.findViewById(R.id.goods_details_info);
        if (mallGoods!=null && mallGoods.getDescription()!=null)
            goodsDescription.setText(mallGoods.getDescription());
        else if (mallGoods!=null)   goodsDescription.setText(mallGoods.getDescription());


        submitButton = (Button) rootView.findViewById(R.id.mall_details_submit);

        submitButton.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                // The item is read again here instead of reusing the one from createView, so the
                // order uses whatever index the manager holds at click time.
                MallDataGoods mallGoods=null;
                if (mallManager.getMainGoodsList()!=null)
                    mallGoods= mallManager.getMainGoodsList().get(mallManager.mCurrentGoodsListIndex);
                // The details index is reset to -1 before the order request is made.
                mallManager.mCurrentDetailsIndex=-1;
               boolean isSuccess= mallManager.requestSubmitMallGoodsOrder( mallGoods,null);
                if (isSuccess) {
                if (mallManager.getMainGoodsList() != null)
                    mallGoods = mallManager.getMainGoodsList().get(mallManager.mCurrentGoodsListIndex);
                // The toast shows -1 when no item could be found.
                int goodsId=-1;
                if (mallGoods!=null)
                    goodsId=mallGoods.getId();
                Toast.makeText(activity, "请求提交成功 id:" + goodsId, Toast.LENGTH_SHORT).show();
                // Posting with zero delay runs the navigation on a later pass of the UI loop,
                // after this click handler and the toast call have returned.
                rootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                                    if(navigator!=null && navigator.getControlFragment()!=null){
                                        navigator.backToFragment(navigator.getControlFragment());
                                    }
                        navigator.backToFragment(navigator.getControlFragment());
                    }
                },0);


               }
                else{
                    // On failure the page stays open, so the user can press submit again.
                    Toast.makeText(activity, "请求提交失败！！", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }


}
