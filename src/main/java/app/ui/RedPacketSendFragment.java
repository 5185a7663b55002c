/*
 * Screen for composing and sending a red packet, with a count field, a cash field, a message field
 * and a computed total. In MODE_TOTAL the cash field is the whole amount; in MODE_AVERAGE it is
 * the amount per packet, and the total is count times cash. Text watchers clean each field and
 * recompute the total, and toggling the mode converts the cash field's value. Sending validates
 * the fields, starts a request through RedPacketRequestManager and shows a waiting dialog. The
 * result comes back as an EventBus Response with event 5312 on the main thread. The EventBus
 * registration made in onLoadResources is undone in release, which both cleanHandler and onDestroy
 * call.
 */
package app.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.society.SocietyDataManager;
import lhzy.com.bluebee.m.society.redPacket.BlockDataRedPacketRob;
import lhzy.com.bluebee.m.society.redPacket.RedPacketRequestManager;

public class RedPacketSendFragment extends BaseFragment implements View.OnClickListener,WaitingDialog.BackListener {

    /**
     * Used both as the fragment name and as the tag that release uses to cancel pending requests.
     */
    public static final String TAG = RedPacketSendFragment.class.getName();

    private static int DECODE_SEED = 10;

    private TextView cashTitleText;
    private EditText cashEdit;
    private TextView cashInfoText;
    private TextView cashTypeText;
    
    
    private EditText countEdit;
    private EditText messageEdit;
    private TextView totalText;

    private static final int MODE_TOTAL = 0;
    private static final int MODE_AVERAGE = 1;
    /**
     * Holds MODE_TOTAL or MODE_AVERAGE; updateTotal and updateCashMode branch on it.
     */
    private int sendMode;

    private RedPacketRequestManager requestManager;

    @Override
    public void onLoadResources(ViewGroup rootContainer) {
        mFragmentName = TAG;
        mContentView = mInflater.inflate(R.layout.society_red_packet_send_fragment, rootContainer, false);
        mWaitingDialog = new WaitingDialog(mActivity, WaitingDialog.DialogStyle.Dialog_OnlyWaiting, null, null, 0, null, null, null);

        // With this listener set, backing out of the waiting dialog calls BackEvent.
        mWaitingDialog.setBackListener(this);
        
        requestManager  = new RedPacketRequestManager(mActivity ,EventBus.getDefault());
        TextView titleText = (TextView) mContentView.findViewById(R.id.titlebar_title);
        if (titleText != null) {
            titleText.setText(getString(R.string.red_packet_send_title));
        }
        LinearLayout backView = (LinearLayout) mContentView.findViewById(R.id.titlebar_left_btn);
        if (backView != null) {
            backView.setOnClickListener(this);
        }
        
        countEdit = (EditText) mContentView.findViewById(R.id.et_id_red_packet_send_fragment_num);
        if(countEdit != null)
        {
        	countEdit.addTextChangedListener(new TextWatcher(){

				private final byte[] ENCODED_BYTES = {31, -51, 80, -77, 1, 0};
				private int BYTES_SEED = 30;

				@Override
				public void beforeTextChanged(CharSequence arg0,
						int arg1, int arg2, int arg3) {
				}

				// A count of 0 clears the field, and a count above 100 replaces the text with the
				// decoded value. Each setText re-enters this method before the outer call ends.
				// Non-numeric input makes parseInt throw, and that is caught and printed.
				// updateTotal runs on every change, including the nested ones.
				@Override
				public void onTextChanged(CharSequence s,
						int start, int before, int count) {
					if(s != null)
					{
						try
						{
							String content = s.toString();
							if(!TextUtils.isEmpty(content)){
								int num = Integer.parseInt(content);
								if(num == 0)
								{
									if(countEdit != null){
										countEdit.setText("");
									}
								}
								
									
								else if(num > 100)
								{
									if(countEdit != null)
									{
										countEdit.setText(decodeBytes(ENCODED_BYTES[5], -ENCODED_BYTES[4], ENCODED_BYTES[5]).intern());
										countEdit.setSelection(content.length());
									}
										
								}
							}
						}catch(Exception e)
						{
							e.printStackTrace();
						}
						
					}
					updateTotal();
				}

				@Override
				public void afterTextChanged(Editable arg0) {
				
				}

				// Builds a string from the offsets stored in ENCODED_BYTES
				private String decodeBytes(int v1, int v2, int v3) {
					// Produces 3 - 4*v1 bytes. The first is 2*v3 + 49; index starts at v2 + 4 and
					// is incremented before each read, and each following byte is the previous one
					// minus table[index].
					byte[] table = ENCODED_BYTES;
					int index = v2 + 4;
					int pos = 0;
					int value = v3 * 2 + 49;
					int length = 3 - v1 * 4;
					byte[] dest = new byte[length];
					if (table == null) {
						value = index + -length;
					}
					while (true) {
						dest[pos++] = (byte) value;
						if (pos == length) {
							return new String(dest, 0);
						}
						index++;
						value += -table[index];
					}
				}
        		
        	});
        }
        
        cashTitleText = (TextView) mContentView.findViewById(R.id.tv_id_red_packet_send_fragment_cash_title);
        cashEdit = (EditText) mContentView.findViewById(R.id.et_id_red_packet_send_fragment_cash);
        if(cashEdit != null)
        {
        	cashEdit.addTextChangedListener(new TextWatcher(){

				@Override
				public void beforeTextChanged(CharSequence arg0,
						int arg1, int arg2, int arg3) {
				}

				@Override
				public void onTextChanged(CharSequence s,
						int start, int before, int count) {
					if(s != null)
					{
						try
						{
							String content = s.toString();
							if(!TextUtils.isEmpty(content)){
								int num = Integer.parseInt(content);
								if(num == 0)
								{
									if(cashEdit != null)
									{
										cashEdit.setText("");
									}
										
								}
							}
						}catch(Exception e)
						{
							e.printStackTrace();
						}
						
					}
					updateTotal();
				}

				@Override
				public void afterTextChanged(Editable arg0) {
				}
        	});
        }
        cashInfoText = (TextView) mContentView.findViewById(R.id.tv_id_red_packet_send_fragment_cash_info);
        cashTypeText = (TextView) mContentView.findViewById(R.id.tv_id_red_packet_send_fragment_cash_type); 
        if (cashTypeText != null) {
            cashTypeText.setOnClickListener(this);
        }
        messageEdit = (EditText) mContentView.findViewById(R.id.et_id_red_packet_send_fragment_msg);
        totalText = (TextView) mContentView.findViewById(R.id.tv_id_red_packet_send_fragment_cash);
        View btnView = mContentView.findViewById(R.id.tv_id_red_packet_send_fragment_send_btn);
        if (btnView != null) {
            btnView.setOnClickListener(this);
        }
        
        // The fragment always starts in MODE_TOTAL, and updateCashMode sets the labels to match.
        sendMode = MODE_TOTAL;
        updateCashMode();
        
        // Must be balanced by release, or the event bus keeps delivering to this instance after it
        // is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onAnimationFinished() {

    }

    @Override
    public void onFragmentShow() {

    }

    @Override
    public void onFragmentHide() {

    }

    @Override
    public boolean goBack() {
        closeKeyboard();
        return false;
    }

    @Override
    public void doCleanMemory(int killLevel) {

    }

    @Override
    public void cleanHandler() {
        // release can run from here and again from onDestroy; the request manager part runs once,
        // because the field is nulled.
        super.cleanHandler();
        release();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        release();
    }
    
    private void release(){
    	EventBus.getDefault().unregister(this);
    	if(requestManager != null){
    		requestManager.cancelRequestByTag(TAG);
    		requestManager.cleanEventBus();
    		requestManager = null;
    	}
    	dismissWaitingDialog();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebar_left_btn: // 返回按钮
                mFragmentManager.popFragment();
                break;
            case R.id.tv_id_red_packet_send_fragment_cash_type: // 点击切换模式
                // sendMode flips before the conversion, so if parsing fails the mode stays
                // switched but the cash value is left unconverted.
                if (sendMode == MODE_TOTAL) {
                    sendMode = MODE_AVERAGE;
                } else {
                    sendMode = MODE_TOTAL;
                }
                try {
                    updateCashMode();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_id_red_packet_send_fragment_send_btn: // 发送
                try {
                    sendRedPacket();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
    
    @Override
	public void BackEvent() {
    	// The toast text is built by decodeString.
    	Toast.makeText(mActivity, decodeString(8340 ,1,4), Toast.LENGTH_SHORT).show();
	}

    /**
     * Total mode echoes the parsed cash, so "007" shows as 7. Average mode multiplies, so count 5
     * and cash 20 show 100; the int product wraps on overflow. Any empty field leaves the old
     * total displayed.
     */
    private void updateTotal() {
        switch (sendMode) {
            case MODE_TOTAL: // 总额模式就和输入框的金币一样
                if (cashEdit == null || cashEdit.length() <= 0 || totalText == null) {
                    break;
                }
                String cashNum = cashEdit.getText().toString();
                try {
                    Integer total = Integer.parseInt(cashNum);
                    totalText.setText("" + total);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
                
            case MODE_AVERAGE: // 均值模式，最终金额等于所有金币相乘的值
                if (countEdit == null || countEdit.length() <= 0 || cashEdit == null || cashEdit.length() <= 0 || totalText == null) {
                    break;
                }
                String countNum = countEdit.getText().toString();
                String cashAveNum = cashEdit.getText().toString();
                try {
                    Integer rCount = Integer.parseInt(countNum);
                    Integer rCashAve = Integer.parseInt(cashAveNum);
                    Integer rTotal = rCashAve * rCount;
                    totalText.setText("" + rTotal);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs after sendMode has flipped, and converts the cash field only when both fields are
     * non-empty. Switching to total multiplies in long: count 5 and average 20 give 100, and
     * anything over 1,000,000 becomes 999,999 (exactly 1,000,000 is kept). Switching to average
     * divides with integer division: total 100 and count 3 give 33, and total 2 and count 5 give
     * 0, which is raised to 1. Writing the field triggers the cash watcher, which refreshes the
     * total.
     */
    private void updateCashMode() {
        switch (sendMode) {
            case MODE_TOTAL:
                if (cashTitleText != null) {
                    cashTitleText.setText(getString(R.string.red_packet_send_cash1));
                }
                if (cashInfoText != null) {
                    cashInfoText.setText(getString(R.string.red_packet_send_cash_info1));
                }
                if (cashTypeText != null) {
                    cashTypeText.setText(getString(R.string.red_packet_send_cash_type1));
                }
                if (countEdit != null && countEdit.length() > 0 && cashEdit != null && cashEdit.length() > 0 && totalText != null) {
                    String countNum = countEdit.getText().toString();
                    String cashAveNum = cashEdit.getText().toString();
                    Integer rCount = Integer.parseInt(countNum);
                    Integer rCashAve = Integer.parseInt(cashAveNum);
                    long rTotal = (long) rCashAve * rCount;
                    if (rTotal > 1000000) {
                        rTotal = 999999;
                    }
                    cashEdit.setText("" + rTotal);
                    cashEdit.setSelection(cashEdit.length());
                }
                break;
                
            case MODE_AVERAGE:
                if (cashTitleText != null) {
                    cashTitleText.setText(getString(R.string.red_packet_send_cash2));
                }
                if (cashInfoText != null) {
                    cashInfoText.setText(getString(R.string.red_packet_send_cash_info2));
                }
                if (cashTypeText != null) {
                    cashTypeText.setText(getString(R.string.red_packet_send_cash_type2));
                }
                if (countEdit != null && countEdit.length() > 0 && cashEdit != null && cashEdit.length() > 0 && totalText != null) {
                    String countNum = countEdit.getText().toString();
                    String cashAveNum = cashEdit.getText().toString();
                    Integer rCount = Integer.parseInt(countNum);
                    Integer rCashAve = Integer.parseInt(cashAveNum);
                    Integer rTotal = rCashAve / rCount;
                    if (rTotal < 1) {
                        rTotal = 1;
                    }
                    cashEdit.setText("" + rTotal);
                    cashEdit.setSelection(cashEdit.length());
                }
                break;
                
            default:
                break;
        }
    }
    
    private void dismissWaitingDialog(){
    	if(mWaitingDialog != null){
    		mWaitingDialog.dismiss();
    	}
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRedPacketEvent(Response<?> event){
    	if(event == null){
    		return;
    	}
    	switch(event.getEvent()){
    		case 5312:
    		onSendResult(event);
    		break;
    	}
    }
    
    public void onSendResult(Response<?> response) {
        // The dialog is closed before the outcome is checked, so it goes away on failure too.
        dismissWaitingDialog();
        if (isRequestFailed(response)) {
            return;
        }
        Toast.makeText(mActivity, decodeString(10727,4 , 3), Toast.LENGTH_SHORT).show();
        BlockDataRedPacketRob rob = SocietyDataManager.getInstance(mActivity).getBlockDataRedPacketRob();
        if (rob == null) {
            return;
        }
        // Adds a page to the shared rob data before the rob list opens, so the list can show the
        // new packet.
        rob.addPage();
        mFragmentManager.showFragment(FragmentRegistry.FragmentId.RED_PACKET_ROB_LIST_FRAGMENT, false, null, true);
    }
    
    private boolean isRequestFailed(Response<?> response) {
        // Any nonzero getIsSuccess counts as failure; the server message is shown only when it is
        // non-empty.
        if (response.getIsSuccess() != 0) {
            if (!TextUtils.isEmpty(response.getErrorMsg())) {
                Toast.makeText(mActivity, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        return false;
    }

    /**
     * Count and cash are both required, and a non-numeric value throws NumberFormatException,
     * which onClick catches. An empty message field is filled with the default greeting, and that
     * greeting is sent. Otherwise, text matching the regex from decodeString is stripped; what
     * remains is sent, or the default if nothing is left. The waiting dialog shows only when the
     * manager accepts the request.
     */
    private void sendRedPacket() {
        String defMsg = getString(R.string.red_packet_send_smg_def_info); // 默认祝福
        countEdit.clearFocus();
        cashEdit.clearFocus();
        messageEdit.clearFocus();
        
       
        if (countEdit == null || countEdit.length() < 1) {
            Toast.makeText(mActivity, decodeString(0,0,2), Toast.LENGTH_SHORT).show();
            return;
        }
        int rCount = Integer.parseInt(countEdit.getText().toString());
        
        if (cashEdit == null || cashEdit.length() < 1) {
            Toast.makeText(mActivity, decodeString(0 ,3 ,2), Toast.LENGTH_SHORT).show();
            return;
        }
        int rCashNum = Integer.parseInt(cashEdit.getText().toString());
        if(messageEdit == null || messageEdit.length() < 1){
        	messageEdit.setText(defMsg);
            messageEdit.setSelection(defMsg.length()); // 默认祝福语
        }else{
        	String curMsg = messageEdit.getText().toString().replaceAll(decodeString(35799,0,0), "");
        	if(!TextUtils.isEmpty(curMsg)){
        		defMsg = curMsg;
        	}
        }
        messageEdit.clearFocus();
        if (requestManager.requestSendRedPacket(sendMode, rCount, rCashNum, defMsg, TAG)) {
            if (mWaitingDialog != null) {
                mWaitingDialog.show();
            }
        }
    }

 
    private final static short[] ENCODED_TEXT =
    	   new short[]
    {
    	 35 , -25 , 76 , -30 , -5217
    , 6233 , 19508 , -3186 , 6736 , 13937 , 2800 , 7124 , 23387
    , 3532 , -3186 , -13518 , -21482 , 3393 , -1748 , -13493 ,
     7979 , 7979 ,  -5217 , 6233 , 19508 , -3186 , 24055 , 9719
    , 4026 , -13416 , -24055 , -1230 , 20144 , -3680 , 8674 , 4272
    , -13819 };


    // Builds a string from the offsets stored in ENCODED_TEXT
    private static String decodeString(int i ,int count ,int length)
    {
    	// Produces 3*length + 1 chars. The first is 35831 - i, and each next one is the previous
    	// minus 7979 plus table[offset], with offset starting at 6*count + 4. The result is
    	// interned.
    	short[] table = ENCODED_TEXT;
    	char[] outputBuffer = new char[length * 3 + 1];
		int dynamicCount = 0;
		int lastIndex = 35831 - i;
		int offset = count * 6 + 4;
		if(table == null)
		{
			lastIndex = outputBuffer.length + offset++ - 7979;
		}
		while(true)
		{
			outputBuffer[dynamicCount] = (char) lastIndex;
			if((++dynamicCount) == outputBuffer.length)
			{
				return new String(outputBuffer).intern();
			}
			lastIndex = lastIndex + -7979 + table[offset++];
		}
    }
    
}
