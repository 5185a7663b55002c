/*
 * Shows an order form for the goods that MallManager marks as current through
 * mCurrentGoodsListIndex: its image, name, price and stock, plus phone and password fields and a
 * row for binding a phone number. The handler is created in the constructor and registered with
 * MallManager in createView, so order results come back to this fragment. validateForm checks the
 * phone field and then the password field, and only the first problem is reported, with a shake on
 * that field and a toast. The contact icon starts the system contact picker, and onActivityResult
 * puts the picked contact's number into the phone field.
 */
package lhzy.com.bluebee.mainui.mall;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.m.mall.MallDataGoods;
import lhzy.com.bluebee.m.mall.MallManager;
import lhzy.com.bluebee.mainui.BaseFragment;
import lhzy.com.bluebee.network.NetworkHelper;
import lhzy.com.bluebee.utils.ContactUtils;
import lhzy.com.bluebee.utils.ShakeEffecthelper;
import lhzy.com.bluebee.utils.StringUtils;
import lhzy.com.bluebee.widget.CleanEditView;
import lhzy.com.bluebee.widget.WaitingDialog.LoadingDialog;

public class MallOrderForGoodsFragment extends BaseFragment{

    MallManager mallManager;
    private Button submitButton;//确认买买买
    CleanEditView phoneEdit;//手机
    CleanEditView passwordEdit;//密码
    private ImageView contactIcon;
    private Button bindButton;

    private Toast toast;

    /**
     * Public message codes for order success and failure.
     */
    public final static int MSG_ORDER_SUCCESS=2001;
    public final static int MSG_ORDER_FAILED=2002;

    public MallOrderForGoodsFragment() {
        // Created in the constructor so the handler already exists when createView registers it
        // with MallManager.
        handler = new OrderForGoodsHandler(this);
    }

    @Override
    public void createView(ViewGroup parent) {
        pageName="MallOrderForGoodsFragment";
        // Pan mode moves the window instead of resizing it, so the focused field stays visible
        // above the keyboard.
        activity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mallManager=MallManager.getInstance(activity);
        mallManager.setHandler(handler);
        handlerHolder=mallManager;

        rootView = layoutInflater.inflate(R.layout.mall_orderfor_goods, parent,false);
        TextView titleTv=(TextView)rootView.findViewById(R.id.titlebar_title);
        if(titleTv!=null)titleTv.setText(activity.getResources().getString(R.string.mall_main_title_txt5));

        LinearLayout backBtn=(LinearLayout)rootView.findViewById(R.id.titlebar_left_btn);
        backBtn.setOnClickListener(new OrderForGoodsBackListener(this));

        RelativeLayout bindLayout=(RelativeLayout)rootView.findViewById(R.id.mall_goods_details_photo_layout);
        // The bind-phone row is hidden only when the account already has a non-empty phone number.
        if(AccountManager.getInstance(activity).getPhoneNumber()!=null&&!AccountManager.getInstance(activity).getPhoneNumber().isEmpty()){
            bindLayout.setVisibility(View.GONE);
        }

        bindButton=(Button)rootView.findViewById(R.id.mall_bind_phone);
        bindButton.setOnClickListener(new OrderForGoodsBindPhoneListener(this));

        // The goods are looked up by the index MallManager keeps as current, and data may be null,
        // so every use below is guarded.
        MallDataGoods data=mallManager.getCurrentGoodsInfo(mallManager.mCurrentGoodsListIndex);
        //设置商品图片
        NetworkImageView iamgeView=(NetworkImageView)rootView.findViewById(R.id.mall_goods_details_icon);
        iamgeView.setDefaultImageResId(R.mipmap.bluebee);
        if(data!=null&&data.getBigphoto()!=null){
            iamgeView.setImageUrl(data.getBigphoto(),
                    NetworkHelper.getInstance().getImageLoader());
        }
        TextView tv1=(TextView)rootView.findViewById(R.id.mall_goods_details_txt1);
        if(data!=null&&data.getName()!=null){
            tv1.setText(data.getName());
        }else tv1.setText("商品名");
        TextView tv2=(TextView)rootView.findViewById(R.id.mall_goods_details_txt2);
        // Price and stock are also gated on a non-null name; without one, the layout's own text
        // stays.
        if(data!=null&&data.getName()!=null){
            tv2.setText(data.getPrice()+"金币");
        }
        TextView tv3=(TextView)rootView.findViewById(R.id.mall_goods_details_txt3);
        if(data!=null&&data.getName()!=null){
            tv3.setText("库存: "+data.getStock()+"件");
        }

        //初始化用户信息编辑框
        phoneEdit=(CleanEditView)rootView.findViewById(R.id.mall_goods_details_edwin1);
        if(phoneEdit!=null){
            EditText tempEdit=phoneEdit.getEdit();
            tempEdit.setHint(activity.getResources().getString(R.string.mall_main_title_txt6));//设置提示语
            if(AccountManager.getInstance(activity).getPhoneNumber()!=null){
                tempEdit.setText(AccountManager.getInstance(activity).getPhoneNumber());//设置默认手机号
            }
            tempEdit.setInputType(InputType.TYPE_CLASS_NUMBER);//设置输入键盘
            // The field takes up to 15 digits, but validateForm accepts only exactly 11.
            tempEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});//设置输入字符串长度限制
        }
        passwordEdit=(CleanEditView)rootView.findViewById(R.id.mall_goods_details_edwin2);
        if(passwordEdit!=null){
            EditText tempEdit=passwordEdit.getEdit();
            tempEdit.setHint(activity.getResources().getString(R.string.mall_main_title_txt7));//设置提示语
            tempEdit.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);         //设置成密码输入模式
            // The 16-character limit here and the 6-character minimum in validateForm together
            // give the 6 to 16 range named in the error message.
            tempEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});       //设置输入长度限制
        }

        //确认买买买按钮初始化
        submitButton=(Button)rootView.findViewById(R.id.mall_goods_details_btn);
        /*布局监听函数构造*/
        submitButton.setOnClickListener(new OrderForGoodsSubmitListener(this));

        contactIcon=(ImageView)rootView.findViewById(R.id.mall_goods_details_edwin1_btn);
        contactIcon.setOnClickListener(new OrderForGoodsContactListener(this));

        waitingDialog = new LoadingDialog(activity, LoadingDialog.DialogStyle.Dialog_OnlyWaiting, null, null, 0, null,
                null, null);                                //初始化等待对话框

    }

    @Override
    public void onLowMemoryLevel(int level) {

    }

    @Override
    public void onRetry() {
        
    }

    /**
     * The phone is checked first: an empty field gives (0,1), and a length other than 11 or a
     * failed StringUtils.isPhoneNumber check gives (0,2). Then the password: empty gives (1,1),
     * and fewer than 6 characters gives (1,2). A field whose view is missing is skipped. For
     * example, a 10-digit phone returns false after (0,2), before the password is checked.
     */
    final boolean validateForm() {
        String phoneString;
        String passwordString;
        boolean isValid = false;
        if (phoneEdit != null) {
            phoneString = phoneEdit.getEdit().getText().toString();
            if (phoneString == null || phoneString.isEmpty()) {
                showFormError(0, 1);
                return isValid;
            } else if (phoneString.length() != 11 || !StringUtils.isPhoneNumber(phoneString)) {
                showFormError(0, 2);
                return isValid;
            }
        }

        if (passwordEdit != null) {
            passwordString = passwordEdit.getEdit().getText().toString();
            if (passwordString == null || passwordString.isEmpty()) {
                showFormError(1, 1);
                return isValid;
            } else if (passwordString.length() < 6) {
                showFormError(1, 2);
                return isValid;
            }
        }

        isValid = true;
        return isValid;
    }

    // errorType: 1 为空, 其他为格式错误
    private void showFormError(int editType, int errorType) {
        String str=null;
        switch (editType) {
            case 0://手机号
                str = errorType == 1 ? "手机号不能为空!" : "请填写正确的手机号！";
                break;
            case 1://密码
                str = errorType == 1 ? "密码不能为空!" : "密码为6-16位字符!";
                break;
            default:
                break;
        }
        EditText phone = phoneEdit.getEdit();
        EditText et;
        // Any editType other than 1 shakes the phone field.
        et = editType == 1 ? passwordEdit.getEdit() : phone;
        (new ShakeEffecthelper(activity)).shake(et);

        // The previous toast is cancelled so that quick repeated failures do not queue up
        // messages.
        if (toast != null) toast.cancel();
        toast = Toast.makeText(activity, str, Toast.LENGTH_SHORT);
        toast.show();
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
    public void clearHandler() {
        super.clearHandler();
        hideKeyboard();
    }

    final void dismissLoading() {                         //隐藏等待界面
        if (waitingDialog != null) waitingDialog.dismiss();
    }

    public void pickContact()
    {
        Intent intent = new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);
        // Request code 1 must match case 1 in onActivityResult.
        startActivityForResult(intent,1);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            case 1:
                if (resultCode == activity.RESULT_OK)
                {
                    Uri contectData = data.getData();
                    // Queries the picked contact's row and moves to its first row, which
                    // getContactPhone then reads.
                    Cursor cursor = activity.managedQuery(contectData, null, null, null, null);
                    cursor.moveToFirst();
                    String phone=getContactPhone(cursor);
                    // The field is overwritten only when a number can be extracted; a contact with
                    // no number gives "" from getContactPhone.
                    if(ContactUtils.extractPhoneNumber(phone)!=null)
                    phoneEdit.getEdit().setText(ContactUtils.extractPhoneNumber(phone));
                }
                break;
        }
    }
    /**
     * Reads phone rows only when HAS_PHONE_NUMBER is positive, then queries the Phone rows with
     * that contact's ID. The loop overwrites phoneNumber on each row, so with numbers A then B in
     * cursor order it returns B. It returns "" when there is no number or no row.
     */
    private String getContactPhone(Cursor cursor) {
        // 取得电话号码(可能存在多个号码, 返回最后一个)
        int phoneCount = cursor
                .getInt(cursor
                        .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
        if (phoneCount > 0) {
            // 取得联系人ID
            String contactId = cursor.getString(cursor
                    .getColumnIndex(ContactsContract.Contacts._ID));
            Cursor phones = activity.getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "="
                            + contactId, null, null);
            if (phones.moveToFirst()) {
                String phoneNumber = "";
                while (phones.isAfterLast() == false) {
                    // 取得关联人的电话号码
                    phoneNumber = phones
                            .getString(phones
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    // 取得关联人联系的电话类型
                    phones.getInt(phones
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                    phones.moveToNext();
                }
                if (!phones.isClosed()) {
                    phones.close();
                    phones = null;
                }
                return phoneNumber;

            }
        }
        return "";
    }

}
