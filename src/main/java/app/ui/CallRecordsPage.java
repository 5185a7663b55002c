/*
 * Lists the stored callback-phone records with a running savings total, and acts on a tapped
 * record through a three-button dialog. init builds the views and both listeners. A click stores
 * the record in selectedRecord, and the button handler acts on it and then clears it. onResume
 * reloads every record and asks the proxy for a new savings total; the callback repaints the label
 * when the request succeeds. Deleting a record reloads the list. Adding a contact is passed to the
 * host through helperHandler.
 */
package app.ui;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.callbackphone.CBPDefine;
import lhzy.com.bluebee.m.callbackphone.CBPProxy;
import lhzy.com.bluebee.m.callbackphone.data.CBPRecordData;

/**
 * 回拨电话的通话记录页：列出本地记录和累计节省的话费。点一条记录弹出确认框：
 * 按钮0回拨，按钮1把不在通讯录里的号码存为联系人（已有名字的记录则删除这条记录），按钮2取消
 */
public class CallRecordsPage extends BaseHelperLayout {
    private Context context;
    private CBPProxy proxy;
    private CallRecordAdapter adapter;
    private TextView allSavemoneyText;
    private CallbackPhoneDialog confirmDialog;
    /**
     * Set by an item click and cleared after any dialog button. The button handler returns early
     * while it is null.
     */
    private CBPRecordData selectedRecord;

    public CallRecordsPage(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context) {
        this.context = context;
        proxy = CBPProxy.getInstance(context);
        addView(LayoutInflater.from(context).inflate(R.layout.callbackphone_records_view, this, false));
        allSavemoneyText = (TextView) findViewById(R.id.tv_allsavemoney);
        ListView listView = (ListView) findViewById(R.id.lv_id_records);
        adapter = new CallRecordAdapter(context, R.layout.callbackphone_records_lv_item);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem gives null for a position out of range, and then no dialog opens.
                selectedRecord = (CBPRecordData) adapter.getItem(position);
                if (selectedRecord != null) {
                    confirmDialog.setTexts(selectedRecord.getDisplayname(), selectedRecord.getPhonenumber());
                    confirmDialog.show();
                }
            }
        });
        // The item listener above reads confirmDialog only when a click arrives, so it must be
        // created before init returns.
        confirmDialog = new CallbackPhoneDialog(context);
        confirmDialog.setOnButtonClickListener(new CallbackPhoneDialog.ButtonClickListener() {
            @Override
            public void onButtonClicked(int index) {
                // Dismissed first, so every button closes the dialog, including cancel (index 2),
                // which takes no other branch.
                confirmDialog.dismiss();
                if (selectedRecord == null)
                    return;
                if (index == 0) {
                    proxy.mPagerNum = 0;
                    // Dials through the dial fragment id from FragmentRegistry and passes the
                    // record's name, number and company id.
                    proxy.dial(CallRecordsPage.this.context, FragmentRegistry.getDialId(), selectedRecord.getDisplayname(),
                            selectedRecord.getPhonenumber(), selectedRecord.getCompanyid(), true);
                } else if (index == 1 && TextUtils.isEmpty(selectedRecord.getDisplayname())) {
                    // 号码不在通讯录里：交给主界面打开新建联系人，返回后按 mTmpContact 的号码更新记录的名字
                    proxy.mTmpContact = selectedRecord;
                    // The message carries only the event id and the number in its data Bundle.
                    // helperHandler comes from BaseHelperLayout.
                    Message msg = helperHandler.obtainMessage(CBPDefine.HANDLER_EVENT_ADDCONTACT);
                    // 主界面 messageHandler 由 handlerKeyData[8] 得出的参数解出号码的键
                    msg.getData().putString(CallbackPhoneFragment2.decodeHandlerString(0, -1, 0).intern(), selectedRecord.getPhonenumber());
                    msg.sendToTarget();
                } else if (index == 1) {
                    // deleteRecords takes a list, so the single record is wrapped in one.
                    List<CBPRecordData> deleted = new ArrayList<CBPRecordData>();
                    deleted.add(selectedRecord);
                    proxy.deleteRecords(deleted);
                    // Reloading updates both the list and the savings label.
                    refresh();
                }
                // Cleared after handling, so a repeated button callback finds null and returns
                // early.
                selectedRecord = null;
            }
        });
    }

    @Override
    public void setRightBtn(View rightBtn) {
        // This page does not use the shared right button.
        if (rightBtn != null)
            rightBtn.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        // Local records appear right away. The network total replaces the label only if the
        // request succeeds.
        refresh();
        proxy.httpRequestAllSavemoney(new HistoryRpcHelper.RpcCallback() {
            @Override
            public void onSuccess(String tag) {
                showAllSavemoney();
            }

            // Failures are ignored, and the last total shown stays visible.
            @Override
            public void onFailure(int code, int errorCode, String message) {
            }
        });
    }

    @Override
    public void onPause() {
        // Closes the dialog so it does not stay on screen over a paused page.
        confirmDialog.dismiss();
    }

    @Override
    public void onDestroy() {
        // The host calls this to re-query durations of the newest calls.
        proxy.queryRecordsCallDruation(context, null);
    }

    @Override
    public void refresh() {
        // Asks for every stored record, from offset 0 up to the count. The long count is cast to
        // int.
        List<CBPRecordData> records = proxy.queryRecords(0, (int) proxy.getRecordsCount());
        adapter.setRecords(records);
        showAllSavemoney();
    }

    private void showAllSavemoney() {
        // A null total leaves the label's current text in place.
        if (proxy.mAllSavemoney != null)
            allSavemoneyText.setText(proxy.mAllSavemoney);
    }
}
