/*
 * Acts as the single shared entry point for the callback-phone feature. It owns a call-record
 * cache, a contacts cache and a network manager, and routes dialing, balance, call-duration and
 * savings requests through them. The constructor registers the instance as an account observer and
 * asks for the balance. Most cache-backed methods return early or return null until load or reload
 * has created their cache. Dialing runs dial, then dialLogicInsideCaller for the login, binding
 * and balance checks, then httpRequestDial, whose listener writes a new record once the server
 * returns a call id. Network listeners write their results into public fields (mBalance,
 * mAllSavemoney, mDurationResults) that other methods read later. Log texts, date and time
 * patterns and response map keys are built at run time by small decode routines that walk numeric
 * tables.
 */
package lhzy.com.bluebee.m.callbackphone;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Pair;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.DataCompnent.DataCompnentManager;
import lhzy.com.bluebee.m.DataCompnent.PublicData;
import lhzy.com.bluebee.m.DataCompnent.PublicDataSetting;
import lhzy.com.bluebee.m.ResultBean;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.m.account.AccountManager.LoginStatus;
import lhzy.com.bluebee.m.account.AccountManager.UserStatusChanged;
import lhzy.com.bluebee.m.account.UserInfo;
import lhzy.com.bluebee.m.callbackphone.cache.CBPCacheContacts;
import lhzy.com.bluebee.m.callbackphone.cache.CBPCacheRecords;
import lhzy.com.bluebee.m.callbackphone.data.CBPDurationResultData;
import lhzy.com.bluebee.m.callbackphone.data.CBPRecordData;

import app.ui.AdvertDialog;
import app.ui.AdvertDialog.AdvertActionListener;
import app.ui.AnalyticsEvents;
import app.ui.AppStorage;
import app.ui.Contact;
import app.ui.DeepLinkRouter;
import app.ui.FragmentRegistry;
import app.ui.FragmentRegistry.FragmentId;
import app.ui.HistoryRpcHelper.ResultListener;
import app.ui.HistoryRpcHelper.RpcCallback;
import app.ui.JsonUtils;
import app.ui.NetworkUtils;
import app.ui.SaveMoneyDialog;
import app.ui.ShareDialog;

/**
 * Implements UserStatusChanged so that AccountManager can call userStatusChanged after the
 * constructor registers this object as an observer.
 */
public class CBPProxy implements UserStatusChanged {
    /**
     * Holds the single shared instance. getInstance creates it lazily under the class lock, and
     * nothing in this class resets it afterwards.
     */
    private static CBPProxy mInstance;
    /**
     * Holds the context passed on first creation. Later getInstance calls with other contexts keep
     * this one, and every toast and dialog built here uses it.
     */
    private Context mContext;
    /**
     * Call-record cache for the current user id. It is null until load or reload runs, and every
     * record method returns early or returns null while it is.
     */
    private CBPCacheRecords mCacheRecords;
    /**
     * Contacts cache. load creates it and reads contacts and favorites into it; reload creates a
     * fresh one without reading.
     */
    private CBPCacheContacts mCacheContacts;
    /**
     * Created in the constructor, so it is set for every instance. The request methods still check
     * it before sending.
     */
    private CBPNetworkMgr mNetworkMgr;
    public int mPagerNum = 0;
    /**
     * Balance taken from the last successful balance response, and 0 before any arrives.
     * checkBalance refuses to dial while it is under 60.
     */
    public long mBalance = 0;
    /**
     * Name and number of the call being placed. Each dial call that passes its checks overwrites
     * it.
     */
    public CBPRecordData mCurrDialInfo = new CBPRecordData(); //{display name, pn}

    /**
     * Public field. updateRecords(String) sets it back to null after a contact name was found and
     * written for a number.
     */
    public CBPRecordData mTmpContact;

    /**
     * Last list parsed from a call-duration response. Each successful response replaces it, even
     * with null. The onSuccess callback in queryRecordsCallDruation reads it.
     */
    public List<CBPDurationResultData> mDurationResults;

    /**
     * Total savings string read from the savings response map. It stays null until such a response
     * is parsed.
     */
    public String mAllSavemoney;

    /**
     * Registers as an account observer before asking for the balance, so later login changes also
     * refresh it. Both caches stay null until load or reload.
     */
    private CBPProxy(Context context) {
        this.mContext = context;

        mNetworkMgr = new CBPNetworkMgr(mContext);

        AccountManager.addUserOB(this);

        httpRequestBalance(null);
    }

    /**
     * A null context returns null even when an instance already exists. The method is synchronized
     * so that two threads cannot each build an instance.
     */
    public synchronized static CBPProxy getInstance(Context context) {
        if (context == null) {
            return null;
        }

        if (mInstance == null) {
            mInstance = new CBPProxy(context);
        }
        return mInstance;
    }

    @Override
    protected void finalize() throws Throwable {
        // Releases both caches when the instance is collected. releaseCache skips any cache that
        // is still null.
        releaseCache();

        super.finalize();
    }

    /**
     * Runs reload on a new background thread, then posts callback to the UI thread of activity. If
     * either argument is null, reload still runs but nothing is posted.
     */
    public void asyncReload(final Activity activity, final Runnable callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                reload();

                if (callback != null && activity != null) {
                    activity.runOnUiThread(callback);
                }
            }
        }).start();

    }

    public void load() {
        // Logs through AppStorage.logError with a tag and a message built by decodeString. The tag
        // arguments (126, 88, encodedBytes[63]) recur in every log call that goes through
        // decodeString in this class.
        AppStorage.logError(decodeString(126, 88, encodedBytes[63]), decodeString(82, 80, encodedBytes[24] - 1));
        httpRequestBalance(null);

        // Creates each cache only if it is missing, so a second load keeps the existing caches and
        // does not read contacts again.
        if (mCacheRecords == null) {
            mCacheRecords = new CBPCacheRecords(mContext, AccountManager.getUserId());
        }
        if (mCacheContacts == null) {
            mCacheContacts = new CBPCacheContacts(mContext);
            // Contacts are read before favorites, once, when the cache is created.
            mCacheContacts.readContacts();
            mCacheContacts.readContactsFavorite();
        }
    }

    /**
     * Unlike load, always replaces both caches with new objects, then renames the stored records
     * from the device contacts.
     */
    public void reload() {
        AppStorage.logError(decodeString(126, 88, encodedBytes[63]), decodeString(encodedBytes[19], encodedBytes[92] + 1, -encodedBytes[5]));
        httpRequestBalance(null);

        mCacheRecords = new CBPCacheRecords(mContext, AccountManager.getUserId());

        mCacheContacts = new CBPCacheContacts(mContext);

        // updateRecords reads contacts through the new contacts cache, so it needs both caches
        // set; the two assignments above ensure that.
        updateRecords();
    }

    //联系人相关
    public void asyncReadContacts(Handler handler) {
        // Hands the read to the contacts cache, which reports through handler. Nothing happens
        // before load or reload.
        if (mCacheContacts != null) {
            mCacheContacts.asyncReadContacts(handler);
        }
    }

    /**
     * Returns null, not an empty list, while the contacts cache is unset.
     */
    public List<Contact> getContacts() {
        if (mCacheContacts != null) {
            return mCacheContacts.getContacts();
        }
        return null;
    }

    /**
     * Releases each cache that exists. The fields keep their references afterwards, and load only
     * creates caches when the fields are null.
     */
    public void releaseCache() {

        AppStorage.logError(decodeString(126, 88, encodedBytes[63]), decodeString(71, 82, -encodedBytes[5]));
        if (mCacheContacts != null) {
            mCacheContacts.release();
        }
        if (mCacheRecords != null) {
            mCacheRecords.release();
        }
    }

    /**
     * Looks up a list position for a letter key through the contacts cache. Returns null while the
     * cache is unset.
     */
    public Integer awordToIdxOfContacts(String aword) {
        if (mCacheContacts != null) {
            return mCacheContacts.getIndexOfAlphabet(aword);
        }
        return null;
    }

    //拨打电话相关
    public void dial(Context activityContext, FragmentRegistry fragmentIds, String name, String pn, long comMentId, boolean isCustomPN) {
        // Guards run in order: registry, context, number, network, the login, binding and balance
        // checks, then the account and its user info. The network guard shows a toast, and
        // dialLogicInsideCaller shows its own messages; the other guards return without a message
        // and without sending a request.
        if (fragmentIds == null) {
            return;
        }

        if (activityContext == null) {
            return;
        }

        if (pn == null || pn.length() <= 0) {
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(activityContext)) {
            Toast.makeText(activityContext, R.string.network_connection_error_string, Toast.LENGTH_SHORT).show();

            return;
        }
        // dialLogicInsideCaller already shows a dialog or a toast on every false path, so this
        // return adds no message.
        if (!dialLogicInsideCaller()) {
            return;
        }

        AccountManager accountManager = AccountManager.getInstance(mContext);
        if (accountManager == null) {
            return;
        }
        UserInfo userInfo = accountManager.getUserInfo();
        if (userInfo == null) {
            return;
        }

        // The user's own mobile number is sent as the from-number. The listener built inside
        // httpRequestDial stores the call record; this callback only reacts to failure.
        httpRequestDial(name, userInfo.getMobile(), pn, comMentId, new RpcCallback() {
            @Override
            public void onFailure(int reqCode, int resCode, String msg) {
                // On failure, the server message is shown. The call screen is popped if it is the
                // current fragment, which undoes the showFragment call at the end of dial.
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();

                if (FragmentRegistry.getInstance().getCurrentId() == FragmentId.VOIP_CALL_FRAGMENT) {
                    FragmentRegistry.getInstance().popCurrent();
                }
            }

            @Override
            public void onSuccess(String msg) {

            }
        });

        // Recorded after the request is issued, for the call screen to display. The stored call
        // record is written only when the server returns a call id.
        mCurrDialInfo.setDisplayname(name);
        mCurrDialInfo.setPhonenumber(pn);

        MobclickAgent.onEvent(activityContext, AnalyticsEvents.EVENT_DIAL);

        // The call screen opens at once, without waiting for the dial response.
        fragmentIds.showFragment(FragmentId.VOIP_CALL_FRAGMENT, false, null, false);
    }

    /**
     * Returns true only when the user is logged in, has a bound mobile number and passes
     * checkBalance. Every other path shows a dialog or a toast and returns false.
     */
    private boolean dialLogicInsideCaller() {
        boolean result = false;

        DataCompnentManager dataComptMgr = DataCompnentManager.getInstance(mContext);
        String bindingPrompt = "", exchangePrompt = "", loginPrompt = "";
        if (dataComptMgr != null) {
            PublicData publicData = dataComptMgr.getPublicData();
            if (publicData != null) {
                bindingPrompt = publicData.getBindingPrompt();
                exchangePrompt = publicData.getExchangePrompt();
                loginPrompt = publicData.getLoginPrompt();
            }

            // If any prompt text is missing, public data is requested again. This call still
            // continues with the empty values; the branches below show a toast instead of a dialog
            // when the text they test is empty.
            if (bindingPrompt == null
                    || bindingPrompt.length() <= 0
                    || exchangePrompt == null
                    || exchangePrompt.length() <= 0
                    || loginPrompt == null
                    || loginPrompt.length() <= 0) {
                dataComptMgr.sendPublicData();
            }
        }

        // first holds the login state and second whether a mobile number is bound. second is false
        // whenever first is false.
        Pair<Boolean, Boolean> logined = checkUserLoginStatus();
        boolean loginSuccess = logined.first;
        boolean isBindPn = logined.second;

        final FragmentRegistry fragmentIds = FragmentRegistry.getInstance();
        AppStorage.logError(decodeString(126, 88, encodedBytes[63]),
                decodeString(encodedBytes[71], 94, encodedBytes[85]) + loginSuccess + decodeString(encodedBytes[74] + 1, encodedBytes[18], encodedBytes[4]) + isBindPn);
        if (!loginSuccess) { //未登陆成功，提示用户去登陆
            if (bindingPrompt == null || bindingPrompt.length() <= 0) {
                Toast.makeText(mContext, R.string.network_connection_error_string, Toast.LENGTH_SHORT).show();
            } else {
                // Shows the login prompt. Only app-page links are acted on, through
                // DeepLinkRouter; web links are ignored.
                AdvertDialog dl = new AdvertDialog(mContext, loginPrompt);
                dl.setCallback(new AdvertActionListener() {

                    @Override
                    public void onWebPage(String title, String link) {

                    }

                    @Override
                    public void onAppPage(String appPage, String relevantData) {
                        // Ignores an empty or null app page, so the dialog simply closes without
                        // navigating.
                        if (appPage != null && appPage.length() >= 1) {
                            DeepLinkRouter.navigate(mContext, appPage, fragmentIds, relevantData);
                        }
                    }
                });
                dl.show();
            }
        } else { //登陆成功，判断是否绑定了手机号
            if (!isBindPn) { //未绑定，去绑定手机号
                if (bindingPrompt == null || bindingPrompt.length() <= 0) {
                    Toast.makeText(mContext, R.string.network_connection_error_string, Toast.LENGTH_SHORT).show();
                } else {
                    // Shows the binding prompt with the same app-page-only navigation as the login
                    // dialog.
                    AdvertDialog dl = new AdvertDialog(mContext, bindingPrompt);
                    dl.setCallback(new AdvertActionListener() {

                        @Override
                        public void onWebPage(String title, String link) {

                        }

                        @Override
                        public void onAppPage(String appPage, String relevantData) {
                            if (appPage != null && appPage.length() >= 1) {
                                DeepLinkRouter.navigate(mContext, appPage, fragmentIds, relevantData);
                            }
                        }
                    });
                    dl.show();
                }
            } else { //已绑定手机号， 检查余额
                // The user is logged in and bound here, so only the balance check decides the
                // result.
                if (checkBalance(exchangePrompt)) {
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * Returns true when the balance is at least 60. Otherwise it opens the prompt dialog, or shows
     * a toast when prompt is empty, and returns false. It returns false with no message when
     * FragmentRegistry.getInstance() gives null.
     */
    public boolean checkBalance(String prompt) {
        boolean result = false;

        final FragmentRegistry fragmentIds = FragmentRegistry.getInstance();
        if (fragmentIds != null) {
            //余额小于1分钟，不能拨打电话
            httpRequestBalance(null);
            AppStorage.logError(decodeString(126, 88, encodedBytes[63]), decodeString(encodedBytes[4], 77, 9) + mBalance);
            // Compares mBalance as it stands now. Only a balance listener's onResult changes it,
            // and this line does not wait for one. A balance of 59 opens the dialog; 60 lets the
            // call proceed.
            if (mBalance < 60) {
                if (prompt == null || prompt.length() <= 0) {
                    Toast.makeText(mContext, R.string.network_connection_error_string, Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog text is the prompt, then a decoded piece, then the current time
                    // in milliseconds.
                    AdvertDialog dl = new AdvertDialog(mContext, prompt + decodeString(encodedBytes[79], encodedBytes[79] & 0x1f, encodedBytes[18]) + (new Date()).getTime());
                    dl.setCallback(new AdvertActionListener() {

                        @Override
                        public void onWebPage(String title, String link) {

                        }

                        @Override
                        public void onAppPage(String appPage, String relevantData) {
                            if (appPage != null && appPage.length() >= 1) {
                                DeepLinkRouter.navigate(mContext, appPage, fragmentIds, relevantData);
                            }
                        }
                    });
                    dl.show();
                }
            } else {
                result = true;
            }
        }

        return result;
    }

    public Pair<Boolean, Boolean> checkUserLoginStatus() {
        //当前登陆状态
        AccountManager accountManager = AccountManager.getInstance(mContext);
        // Only LoginStatus.LOGIN_SUCCESS counts as logged in. Any other status leaves both flags
        // false.
        boolean loginSuccess = (accountManager.getLoginStatus() == LoginStatus.LOGIN_SUCCESS ? true : false);

        //未绑定手机号
        boolean isBindPn = false;
        UserInfo userInfo = null;
        // Binding is checked only after a successful login, so a logged-out user always gets
        // (false, false). A logged-in user with a null or empty mobile gets (true, false).
        if (loginSuccess) {
            userInfo = AccountManager.getInstance(mContext).getUserInfo();
            String userMobile = userInfo.getMobile();
            if (userMobile != null && userMobile.length() > 0) {
                isBindPn = true;
            } else {
                isBindPn = false;
            }
        }

        // Boxed into a Pair for the caller. The next two log lines write the same two flags from
        // the locals and from the pair.
        Pair<Boolean, Boolean> pair = new Pair<Boolean, Boolean>(loginSuccess, isBindPn);
        AppStorage.logError(decodeString(126, 88, encodedBytes[63]),
                decodeString(92, encodedBytes[10] - 1, encodedBytes[80]) + loginSuccess + decodeString(encodedBytes[74] + 1, encodedBytes[18], encodedBytes[4]) + isBindPn);
        AppStorage.logError(decodeString(126, 88, encodedBytes[63]),
                decodeString(-encodedBytes[16], -encodedBytes[5], encodedBytes[19]) + pair.first + decodeString(encodedBytes[74] + 1, encodedBytes[18], encodedBytes[4]) + pair.second);

        return pair;
    }

    /**
     * The record writers below all pass their work to the records cache. They do nothing before
     * load or reload, or when given a null argument.
     */
    public void addRecord(CBPRecordData tbRecord) {
        if (mCacheRecords == null || tbRecord == null) {
            return;
        }

        mCacheRecords.addRecord(tbRecord);
    }

    public void updateRecord(CBPRecordData tbRecord) {
        if (mCacheRecords == null || tbRecord == null) {
            return;
        }

        mCacheRecords.updateRecord(tbRecord);
    }

    /**
     * Sets the stored duration of the record that has this server call id.
     */
    public void updateDurationOfCallid(long callid, long duration) {
        if (mCacheRecords == null) {
            return;
        }

        mCacheRecords.updateDurationOfCallid(callid, duration);
    }

    /**
     * The duration listener calls this for every returned item, storing its length and mark by
     * call id.
     */
    public void updateDurationAndSavemoneyOfCallid(long callid, long duration, String savemoney) {
        if (mCacheRecords == null) {
            return;
        }

        mCacheRecords.updateDurationAndSavemoneyOfCallid(callid, duration, savemoney);
    }

    /**
     * Deletes by record ids. A null list or a missing cache does nothing.
     */
    public void deleteRecordsOfId(List<Long> ids) {
        if (mCacheRecords == null || ids == null) {
            return;
        }

        mCacheRecords.deleteRecordsOfId(ids);
    }

    public void deleteRecords(List<CBPRecordData> records) {
        if (mCacheRecords == null || records == null) {
            return;
        }

        mCacheRecords.deleteRecords(records);
    }

    /**
     * Returns the newest records as the cache selects them. queryRecordsCallDruation treats
     * element 0 as the latest call.
     */
    public List<CBPRecordData> getTopRecords() {
        if (mCacheRecords == null) {
            return null;
        }
        return mCacheRecords.getTopDatas();
    }

    /**
     * Paged read. offset and size go to the cache unchanged.
     */
    public List<CBPRecordData> queryRecords(int offset, int size) {
        if (mCacheRecords == null) {
            return null;
        }
        return mCacheRecords.queryRecords(offset, size);
    }

    /**
     * Returns the single record for a server call id, or null before load.
     */
    public CBPRecordData queryRecord(long callid) {
        if (mCacheRecords == null) {
            return null;
        }
        return mCacheRecords.query(callid);
    }

    /**
     * Searches contacts and recent records for input and merges the matches by phone number. A
     * null or empty input returns null. When both caches are unset, the result is an empty list
     * instead.
     */
    public List<CBPRecordData> inputFilter(String input) {
        List<CBPRecordData> result = null;

        if (input == null || input.length() <= 0) {
            return result;
        }

        List<CBPRecordData> contacts = null;
        //查找联系人表
        if (mCacheContacts != null) {
            contacts = mCacheContacts.inputFilter(input);
        }

        List<CBPRecordData> recentlys = null;
        //查找recently表
        if (mCacheRecords != null) {
            recentlys = mCacheRecords.inputFilter(input);
        }

        /**************开始合并(以phone number为key)*************/
        //1, new mp很重要的原因是去重
        HashMap<String, CBPRecordData> mp = new HashMap<String, CBPRecordData>();

        //2，contacts
        if (contacts != null) {
            // Contacts go in first. Two contacts with the same number leave the later one in the
            // map, because put overwrites.
            for (int i = 0; i < contacts.size(); ++i) {
                CBPRecordData tb = contacts.get(i);
                if (tb != null) {
                    mp.put(tb.getPhonenumber(), tb);
                }
            }
        }

        //3，add recents, dupcont
        if (recentlys != null) {
            for (int i = 0; i < recentlys.size(); ++i) {
                CBPRecordData tb = recentlys.get(i);
                if (tb == null) {
                    continue;
                }
                // Recent entries only add numbers not yet present, so a contact wins over a call
                // record. With a contact named Ann and a recent call both on the same number, only
                // Ann's entry is returned.
                if (!mp.containsKey(tb.getPhonenumber())) {
                    mp.put(tb.getPhonenumber(), tb);
                }
            }
        }

        //4, 赋给result
        result = new ArrayList<CBPRecordData>(mp.values());

        // The order follows HashMap iteration, so the result has no ranking by name or by call
        // time.
        return result;
    }

    /**
     * Copies each readable contact's name onto stored records with the same number. It is
     * synchronized, so overlapping asyncReload threads run these renames one at a time. It returns
     * early without a records cache and expects the contacts cache to be set, as reload arranges.
     */
    public synchronized void updateRecords() {
        if (mCacheRecords == null) {
            return;
        }

        List<Contact> contacts = mCacheContacts.readContacts();
        if (contacts != null && contacts.size() > 0) {
            // Works on a copy of the returned list and skips null entries.
            List<Contact> result = new ArrayList<>();
            result.addAll(contacts);

            for (int i = 0; i < result.size(); i++) {
                Contact tmp = result.get(i);
                if (tmp == null) {
                    continue;
                }

                String pn = tmp.getPhoneNumber();
                String name = tmp.getName();
                mCacheRecords.updateNameOfPn(pn, name);
            }
        }
    }

    /**
     * Renames the stored records for one number after reading contacts again. When no contact name
     * exists, it returns before clearing mTmpContact, so that field is cleared only on a match.
     */
    public void updateRecords(String pn) {
        if (pn == null || pn.length() <= 0) {
            return;
        }

        if (mCacheContacts == null || mCacheRecords == null) {
            return;
        }

        mCacheContacts.readContacts();
        String name = mCacheContacts.getNameOfPn(pn);

        if (name == null) {
            return;
        }

        mCacheRecords.updateNameOfPn(pn, name);

        mTmpContact = null;
    }

    //format
    public static String datetimeToStr(Date datetime) {
        // Formats a record time relative to now, and returns null for null input. Times within ten
        // minutes get a fixed decoded text, times on the same calendar day get one decoded
        // pattern, and older times get another.
        if (datetime == null) {
            return null;
        }

        SimpleDateFormat df = null;
        String datetimeDF = null;//要转换的时间格式

        Date today = new Date();

        // 1000*60*10 is 600000 ms, ten minutes. A time 9 minutes old returns here and one 11
        // minutes old goes on. A future time gives a negative difference, so it also returns here.
        if (today.getTime() - datetime.getTime() < 1000*60*10) {
            return decodeString(91, 20986, encodedBytes[48]);
        }

        // Compares year, month and day of month through the deprecated Date getters, which use the
        // default time zone.
        if (datetime.getYear() == today.getYear()
                && datetime.getMonth() == today.getMonth()
                && datetime.getDate() == today.getDate() ) {
            datetimeDF = decodeString(encodedBytes[79], encodedBytes[58], encodedBytes[0]);
            // Builds a new SimpleDateFormat on each call, using the default locale.
            df = new SimpleDateFormat(datetimeDF);
            return df.format(datetime);
        }

        datetimeDF = decodeString(62, 89, 9);
        df = new SimpleDateFormat(datetimeDF);

        return df.format(datetime);
    }

    public static String timeToStr(long timeSecond) {
        // Splits seconds into hours, minutes and seconds. 3725 gives 3725 / 3600 = 1, (3725 %
        // 3600) / 60 = 125 / 60 = 2 and 3725 % 60 = 5. Hours are not capped at 24. The format
        // pattern comes from decodeString with arguments derived from encodedBytes[14].
        long hours = timeSecond / 3600;
        long minutes = (timeSecond % 3600) / 60;
        long seconds = timeSecond % 60;

        byte key = encodedBytes[14];
        return String.format(decodeString(113, key, key | 8), hours, minutes, seconds);
    }

    @Override
    public void userStatusChanged(LoginStatus loginStatus) {
        // Runs on any login-state change. It refreshes the balance and points the records cache at
        // the current user id; before load, only the balance is refreshed.
        AppStorage.logError(decodeString(126, 88, encodedBytes[63]), decodeString(43, encodedBytes[22], encodedBytes[3]));
        httpRequestBalance(null);

        if (mCacheRecords != null) {
            mCacheRecords.reload(mContext, AccountManager.getUserId());
        }
    }

    /**
     * Returns 0 before load or reload, the same as for an empty cache.
     */
    public long getRecordsCount() {
        if (mCacheRecords != null) {
            return mCacheRecords.getCount();
        }
        return 0;
    }

    /**
     * When a records cache exists, its answer is returned as is, even null, and contacts are not
     * consulted. Contacts supply a name-only record only while the records cache is unset.
     */
    public CBPRecordData queryItemOfPn(String pn) {
        CBPRecordData result = null;

        if (pn == null || pn.length() <= 0) {
            return result;
        }

        if (mCacheRecords != null) {
            return mCacheRecords.queryOfPn(pn);
        } else if (mCacheContacts != null) {
            String name = mCacheContacts.getNameOfPn(pn);
            if (name != null) {
                result = new CBPRecordData();
                result.setDisplayname(name);
                result.setPhonenumber(pn);
            }
        }

        return result;
    }

    /**
     * Asks the server for the durations of top records that have a call id but no duration yet.
     * Its onSuccess then may offer a savings dialog for the newest call. Returns false for a null
     * context or no top records, and true once the request is handed off.
     */
    public boolean queryRecordsCallDruation(Context context, final Handler handler) {
        boolean result = false;

        if (context == null) {
            return result;
        }

        List<CBPRecordData> recordDatas = getTopRecords();
        if (recordDatas == null || recordDatas.size() <= 0) {
            return result;
        }

        List<Long> ids = new ArrayList<Long>();
        for (int i = 0; i < recordDatas.size(); ++i) {
            CBPRecordData data = recordDatas.get(i);
            // A call id of 0 means the record has no server id. A duration of 0 means the length
            // is not yet filled. The request is sent even when no record qualifies and the list
            // stays empty.
            if (data.getCallid() != 0 && data.getDuration() == 0) {
                ids.add(data.getCallid());
            }
        }

        httpRequestCallDruation(ids, new RpcCallback() {

            // The follow-up runs from onSuccess, and onFailure is empty. It reads mDurationResults
            // as last stored by the duration listener and looks only at the newest top record.
            @Override
            public void onSuccess(String msg) {
                // Logs with a tag and text built by decodeShortString from encodedShorts.
                AppStorage.logError(decodeShortString(75, shortsKey & 0x38, shortsKey & 0x38 & 0xe8), decodeShortString(shortsKey & 0x14f, 14, 0));

                CBPDurationResultData dataDrt = null;
                if (mDurationResults != null) {
                    List<CBPRecordData> recordDatas = getTopRecords();
                    if (recordDatas != null && recordDatas.size() > 0) {
                        // Only the newest top record is matched against the results, by comparing
                        // its call id with each result id.
                        CBPRecordData data = recordDatas.get(0);

                        for (int i = 0; i < mDurationResults.size(); ++i) {
                            CBPDurationResultData dataTmp = mDurationResults.get(i);
                            if (dataTmp != null && dataTmp.getId() == data.getCallid()) {
                                dataDrt = dataTmp;
                                AppStorage.logError(decodeShortString(75, shortsKey & 0x38, shortsKey & 0x38 & 0xe8),
                                        data.getPhonenumber() + decodeShortString(0, -1, 34) + data.getCallid() + decodeShortString(0, -1, 34) + dataDrt.getLength());
                                break;
                            }
                        }
                    }

                }

                if (handler != null) {
                    // Sends message 1003 to the handler whether or not a match was found, before
                    // any dialog is shown.
                    handler.sendEmptyMessage(1003);
                }

                if (dataDrt != null) {
                    final long len = dataDrt.getLength();
                    final String mark = dataDrt.getMark();
                    if (len > 0) {
                        final SaveMoneyDialog dateDrtMarkShow = new SaveMoneyDialog(mContext);
                        // Rounds minutes up. A length of 61 gives 61 / 60 = 1, plus 1 for the
                        // remainder of 1, so 2. A length of 120 gives exactly 2. The int cast
                        // applies to len before dividing.
                        int lenMinutes = (int)len / 60;
                        if (len % 60 > 0) {
                            lenMinutes += 1;
                        }
                        // The message joins decoded fixed text with the rounded minutes and the
                        // mark returned by the server.
                        dateDrtMarkShow.setMessage(decodeShortString(27447, 8, 31) + lenMinutes + decodeShortString(20953, -1, 25) + mark + decodeShortString(20758, -1, 34));

                        PublicDataSetting dataSetting = PublicDataSetting.getInstance(mContext);
                        if (dataSetting != null) {
                            // The dialog and its analytics event appear only when the isPopOffDlg
                            // setting equals a decoded constant.
                            String isPopOffDlg = dataSetting.getData().getIsPopOffDlg();
                            if (isPopOffDlg.equals(decodeShortString(71, encodedShorts[0], encodedShorts[0] | 0x14))) {
                                MobclickAgent.onEvent(mContext, AnalyticsEvents.EVENT_SAVE_MONEY_DIALOG);
                                dateDrtMarkShow.show();
                            }
                        }
                    }
                }
            }

            // Step table walked by decodeShortString. Changing any entry changes every string
            // decoded from that point on.
            private final short[] encodedShorts = {11, 107, -12, 80, 19066, 29516, -29516, 2592, 1991, -12519, 6735,
                    10683, -928, 1950, -88, 1868, 2015, 2020, 2001, 2021, 2001, 2030, 2024, 1978, 2036, 2015,
                    2029, 2020, 2003, 2032, 1969, 2047, 2028, 2017, 1977, 2063, 2020, 1997, 2036, 2006, 2023,
                    2016, 1939, 2102, 2005, 2020, 2014, 2027, 2018, 2002, 2026, 2008, 2030, 2017, 2017};
            // Masked with constants at the call sites above to form decodeShortString arguments.
            private int shortsKey = 244;

            @Override
            public void onFailure(int reqCode, int resCode, String msg) {

            }

            // 解码字符串
            private String decodeShortString(int ai, int bi, int ci) {
                // Builds a string of 35 - ci chars. The first char is ai + 45, and each later one
                // adds encodedShorts[lo] - 2017, with lo starting at bi + 5 and rising by one per
                // char. The result is interned.
                short[] table = encodedShorts;
                int lo = bi + 4;
                int n = 0;
                int len = 35 - ci;
                int hi = ai + 45;
                char[] buf = new char[len];
                int last = len - 1;
                if (table == null) {
                    hi = hi + last - 2017;
                }
                while (true) {
                    lo++;
                    buf[n] = (char) hi;
                    if (n == last) {
                        return new String(buf).intern();
                    }
                    short step = table[lo];
                    n++;
                    hi = hi + step - 2017;
                }
            }

        });

        result = true;
        return result;
    }

    /**
     * Sends the dial request through the network manager, passing rpcCallback on unchanged. The
     * local listener turns a successful response into a new call record. Nothing is sent when the
     * network manager is null.
     */
    public void httpRequestDial(final String name, String fromPn, final String pn, long comMentId, RpcCallback rpcCallback) {

        if (mNetworkMgr != null) {
            ResultListener resultListener = new ResultListener() {
                // Step table for decodeDialString, which builds the response map key and the log
                // strings of this listener.
                private final byte[] dialBytes = {118, 64, -95, -98, -15, 2, 2, 21, -28, 74, 14, 2, -2, -28, 21, 14, 6,
                        -14, 16, 3, -46, 39, -6, 13, -74, 70, -1, 21, -17, -63, 70, 13, -26, 36, -16, 2, 4, 16, 2, -69,
                        -10, 70, -1, 21, -17, -37, -24, -3, 2, 2};
                private int dialKey = 235;

                @Override
                public void onProgress(int arg1, int arg2) {

                }

                @Override
                public void onResult(ResultBean<?> resultBean) {

                    if (resultBean == null) {
                        return;
                    }

                    // A non-zero result code writes no record.
                    if (resultBean.getCode() != 0) {
                        return;
                    }

                    long callid = 0;
                    // Serializes the response data back to JSON and reads it as a map to get the
                    // call id.
                    String data = JsonUtils.toJson(resultBean.getData());
                    if (data != null) {
                        Map<String, Object> mp = JsonUtils.parseMap(data);
                        if (mp.size() > 0) {
                            // The call id arrives in the map as an Integer and is widened to long.
                            callid = (Integer)mp.get(decodeDialString(-dialBytes[26], dialBytes[19], dialBytes[19] - 3).intern());
                        }

                        AppStorage.logError(decodeDialString(dialBytes[26] + 1, dialBytes[36], -dialBytes[26]).intern(),
                                decodeDialString(44, dialBytes[26] + 1, dialBytes[26] + 1 | 42).intern() + data);
                    }

                    // Without a call id no record is saved, so a later duration lookup has nothing
                    // to match.
                    if (callid == 0) {
                        return;
                    }
                    //save 1 记录
                    if (mCacheRecords == null) {
                        return;
                    }
                    CBPRecordData recordData = new CBPRecordData();
                    String saveName = name;
                    // A null name is replaced by the contact name for the number, which may itself
                    // be null.
                    if (saveName == null) {
                        if (mCacheContacts != null) {
                            saveName = mCacheContacts.getNameOfPn(pn);
                        }
                    }
                    recordData.setDisplayname(saveName);
                    recordData.setPhonenumber(pn);
                    recordData.setCallid(callid);
                    // A company id of 0 means none, so the field is left unset.
                    if (comMentId != 0) {
                        recordData.setCompanyid(comMentId);
                    }
                    // A duration of 0 marks the record as waiting; queryRecordsCallDruation
                    // selects records in exactly that state.
                    recordData.setDuration(0);
                    recordData.setCalltime((new Date()).getTime());
                    mCacheRecords.addRecord(recordData);
                }

                // 解码字符串
                private String decodeDialString(int ai, int bi, int ci) {
                    // Builds ci + 2 bytes. The first is bi * 15 + 60, and each later one adds
                    // dialBytes[lo] - 2, with lo starting at 48 - ai. new String(buf, 0) uses a
                    // high byte of 0, so a negative byte becomes a char from 128 to 255.
                    int lo = 48 - ai;
                    int n = 0;
                    int len = ci + 2;
                    byte[] table = dialBytes;
                    int hi = bi * 15 + 60;
                    byte[] buf = new byte[len];
                    if (table == null) {
                        lo++;
                        hi = hi + len - 2;
                    }
                    while (true) {
                        buf[n++] = (byte) hi;
                        if (n == len) {
                            return new String(buf, 0);
                        }
                        byte step = table[lo];
                        lo++;
                        hi = hi + step - 2;
                    }
                }
            };
            mNetworkMgr.requestDial(fromPn, pn, comMentId, rpcCallback, resultListener);
        }
    }

    /**
     * Requests durations for callIds. The listener writes each returned length and mark into the
     * records cache, then stores the whole list in mDurationResults.
     */
    public void httpRequestCallDruation(List<Long> callIds, RpcCallback rpcCallback) {
        if (mNetworkMgr != null) {
            ResultListener resultListener = new ResultListener() {
                // Step table for decodeDurationString, which builds the log tag and text of this
                // listener.
                private final byte[] durationBytes = {35, -25, 76, -30, -14, 3, 3, 22, -27, 75, 15, 3, -1, -27, 22, 15, 7,
                        -13, 17, 4, -46, 33, 14, 3, -37, 49, 6, -17, 22, -8, 9, 2, -75, 71, 0, 22, -16, -62, 71, 14,
                        -25, 37, -15, 3, 5, 17, 3, -68, -9, 71, 0, 22, -16, -36, -23, 3, 3};
                private int durationKey = 146;

                @Override
                public void onProgress(int arg1, int arg2) {

                }

                @Override
                public void onResult(ResultBean<?> resultBean) {
                    if (resultBean == null) {
                        return;
                    }

                    if (resultBean.getCode() != 0) {
                        return;
                    }

                    String data = JsonUtils.toJson(resultBean.getData());
                    if (data != null) {
                        // Parses the data as a list of CBPDurationResultData. Null entries are
                        // skipped when the records are updated.
                        List<CBPDurationResultData> results = JsonUtils.parseArray(data, CBPDurationResultData.class);
                        if (results != null) {
                            for (int i = 0; i < results.size(); ++i) { //对电话时长进行缓存
                                CBPDurationResultData resultData = results.get(i);
                                if (resultData != null) {
                                    updateDurationAndSavemoneyOfCallid(resultData.getId(), resultData.getLength(), resultData.getMark());
                                }
                            }
                        }
                        AppStorage.logError(decodeDurationString(durationBytes[34], durationBytes[34], -durationBytes[12]).intern(),
                                decodeDurationString(-durationBytes[12], -durationBytes[12], durationBytes[34]).intern() + data);
                        // Stored after the cache writes. It is replaced even when parsing gave
                        // null.
                        mDurationResults = results;
                    }
                }

                // 解码字符串
                private String decodeDurationString(int ai, int bi, int ci) {
                    // Builds 52 - ci * 49 bytes, so ci 0 gives 52 and ci 1 gives 3. The first byte
                    // is 120 - bi * 60, and each later one adds durationBytes[lo] - 3, with lo
                    // starting at 55 - ai * 51.
                    int lo = 54 - ai * 51;
                    byte[] table = durationBytes;
                    int hi = 120 - bi * 60;
                    int n = -1;
                    int len = 52 - ci * 49;
                    byte[] buf = new byte[len];
                    int last = len - 1;
                    if (table == null) {
                        hi = hi + lo - 3;
                    }
                    while (true) {
                        n++;
                        lo++;
                        buf[n] = (byte) hi;
                        if (n == last) {
                            return new String(buf, 0);
                        }
                        hi = hi + table[lo] - 3;
                    }
                }
            };
            mNetworkMgr.requestCallDruation(callIds, rpcCallback, resultListener);
        }
    }

    /**
     * Requests the balance. On code 0 it copies the map value under a decoded key into mBalance.
     * Any exception while parsing, including a failed cast, is printed and leaves mBalance as it
     * was.
     */
    public void httpRequestBalance(RpcCallback rpcCallback) {
        if (mNetworkMgr != null) {
            ResultListener resultListener = new ResultListener() {
                // Step table for decodeBalanceString, which builds the map key and the log strings
                // of this listener.
                private final byte[] balanceBytes = {60, 78, -49, 71, 17, 0, 0, -19, 30, -72, -12, 0, 4, 30, -19, -12, -4,
                        16, -14, -1, 50, -31, -11, 11, -13, 11, -2, 69, -68, 3, -19, 19, 65, -68, -11, 28, -34, 18, 0,
                        -2, -14, 0, 71, 12, -68, 3, -19, 19, 39, 26, -17, 3, 17, -19, 11, -6, 1, 0, 0};
                private int balanceKey = 47;

                @Override
                public void onProgress(int arg1, int arg2) {

                }

                @Override
                public void onResult(ResultBean<?> resultBean) {
                    if (resultBean == null) {
                        return;
                    }

                    try {
                        if (resultBean.getCode() != 0) {
                            return;
                        }

                        String data = JsonUtils.toJson(resultBean.getData());
                        if (data != null) {
                            Map<String, Object> mp = JsonUtils.parseMap(data);
                            if (mp.size() > 0) {
                                mBalance = (Integer)mp.get(decodeBalanceString(balanceKey & 0x17, balanceBytes[56], balanceBytes[48]).intern());
                            }
                            AppStorage.logError(decodeBalanceString(balanceBytes[5], balanceBytes[5], balanceBytes[5] | 44).intern(),
                                    decodeBalanceString(53, balanceBytes[29], balanceBytes[5]).intern() + data);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // 解码字符串
                private String decodeBalanceString(int ai, int bi, int ci) {
                    // Builds 47 - ci bytes, starting at 120 - bi * 20. Each later byte subtracts
                    // balanceBytes[lo], with lo starting at 57 - ai and rising by one per byte.
                    int len = 47 - ci;
                    int lo = 57 - ai;
                    byte[] table = balanceBytes;
                    int hi = 120 - bi * 20;
                    int n = 0;
                    byte[] buf = new byte[len];
                    if (table == null) {
                        hi = lo + -hi;
                        lo++;
                    }
                    while (true) {
                        buf[n++] = (byte) hi;
                        if (n == len) {
                            return new String(buf, 0);
                        }
                        hi += -table[lo];
                        lo++;
                    }
                }
            };
            mNetworkMgr.requestBalance(rpcCallback, resultListener);
        }
    }

    /**
     * Follows the same pattern for total savings: the value under a decoded key is cast to String
     * and stored in mAllSavemoney. Any exception is printed and leaves the field as it was.
     */
    public void httpRequestAllSavemoney(RpcCallback rpcCallback) {
        if (mNetworkMgr != null) {
            ResultListener resultListener = new ResultListener() {
                // Step table for decodeSavemoneyString, which builds the map key and the log
                // strings of this listener.
                private final byte[] savemoneyBytes = {0, -128, -126, -78, 118, 4, -25, -1, 4, -10, -19, -8, 9, -8, -8, -27,
                        22, -80, -20, -8, -4, 22, -27, -20, -12, 8, -22, -9, 43, -51, -8, 17, -22, -29, 9, -16, -10, -7,
                        1, -28, 81, -76, -5, -27, 11, 57, -76, -19, 20, -42, 10, -8, -10, -22, -8, 63, 4, -76, -5, -27,
                        11, 31, 18, -8, -8};
                private int savemoneyKey = 133;

                @Override
                public void onProgress(int arg1, int arg2) {

                }

                @Override
                public void onResult(ResultBean<?> resultBean) {
                    if (resultBean == null) {
                        return;
                    }

                    try {
                        if (resultBean.getCode() != 0) {
                            return;
                        }

                        String data = JsonUtils.toJson(resultBean.getData());
                        if (data != null) {
                            Map<String, Object> mp = JsonUtils.parseMap(data);
                            if (mp.size() > 0) {
                                mAllSavemoney = (String)mp.get(decodeSavemoneyString(49, savemoneyBytes[45] + 1, -savemoneyBytes[42]).intern());
                            }
                            AppStorage.logError(decodeSavemoneyString(60, savemoneyBytes[0], savemoneyBytes[0]).intern(),
                                    decodeSavemoneyString(savemoneyBytes[0], -savemoneyBytes[29], -savemoneyBytes[29] - 2).intern() + data);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // 解码字符串
                private String decodeSavemoneyString(int ai, int bi, int ci) {
                    // Builds ci + 3 bytes, starting at ai + 60. Each later byte is the previous
                    // one minus savemoneyBytes[lo] minus 8, with lo starting at 63 - bi.
                    int hi = ai + 60;
                    int lo = 63 - bi;
                    int n = 0;
                    byte[] table = savemoneyBytes;
                    int len = ci + 3;
                    byte[] buf = new byte[len];
                    int last = len - 1;
                    if (table == null) {
                        int prev = lo;
                        lo++;
                        hi = prev + -last - 8;
                    }
                    while (true) {
                        buf[n] = (byte) hi;
                        if (n == last) {
                            return new String(buf, 0);
                        }
                        n++;
                        byte step = table[lo];
                        lo++;
                        hi = hi + -step - 8;
                    }
                }
            };
            mNetworkMgr.requestAllSavemoney(rpcCallback, resultListener);
        }
    }

    /**
     * Shows a share dialog with the default title, content and URL string resources, passing null
     * as the fourth argument. Does nothing without a context.
     */
    public void share() {
        if (mContext == null) {
            return;
        }

        //callbackphone_share_default_title
        //callbackphone_share_default_content
        //callbackphone_share_default_url
        String title = mContext.getString(R.string.callbackphone_share_default_title);
        String content = mContext.getString(R.string.callbackphone_share_default_content);
        String url = mContext.getString(R.string.callbackphone_share_default_url);

        final ShareDialog sharePopup = new ShareDialog(mContext, title,
                content, null, url);

        sharePopup.show();
    }

    /**
     * Sends the SMS request only when the cache accepts the favorite, so a rejected add sends
     * nothing. The callback and listener are both null, so the outcome of the request is not
     * observed.
     */
    public void addContactOfFavorite(Contact favorite) {
        if (mCacheContacts == null || favorite == null) {
            return;
        }

        if (!mCacheContacts.addContactOfFavorite(favorite)) {
            return;
        }

        //send sms
        if (mNetworkMgr != null) {
            mNetworkMgr.requestSendsms(favorite.getPhoneNumber(), null, null);
        }
    }

    /**
     * Passes the index straight to the cache. Any range check is left to the cache.
     */
    public void delContactOfFavorite(int idx) {
        if (mCacheContacts == null) {
            return;
        }

        mCacheContacts.delContactOfFavorite(idx);
    }

    /**
     * Returns null before load. Otherwise the cache decides the result for the given index.
     */
    public Contact getContactOfFavorite(int idx) {
        if (mCacheContacts == null) {
            return null;
        }

        return mCacheContacts.getContactOfFavorite(idx);
    }

    public List<Contact> getContactsOfFavorite() {
        if (mCacheContacts == null) {
            return null;
        }

        return mCacheContacts.getContactsOfFavorite();
    }

    //编码字符串表
    private static final byte[] encodedBytes = {4, 68, 102, 16, 3, -11, 54, 3, -40, 34, 14, -8, 16, -8, 5, -40, -23, 5, 0, 12, 4,
            -86, 85, -10, 10, 6, -11, 6, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, -27, 1, -11, 16, -28,
            36, -16, 22, 4, 1, -45, 40, -4, 16, -4, 1, 2, 3, 3, 3, 3, 3, 3, -73, 35, 3, -29, 58, 3, -10, 10, -4, -1, 21,
            -11, 1, 1, 5, 8, 0, 5, 0, 12, 4, -86, 79, 6, -11, 6, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3,
            3, 3, 3, 3, 14, 5, 53, -39, -18, 14, 5, 53, -39, -18, 14, 5, 53, 3, 3};
    private static int encodedKey = 204;

    // 解码字符串
    private static String decodeString(int ai, int bi, int ci) {
        // Builds ci + 1 chars. The first is bi + 32, and each later one adds encodedBytes[lo] - 3,
        // with lo starting at ai + 5. It is shared by the log calls and date and time patterns
        // above. Results are interned, so equal results are the same String object.
        byte[] table = encodedBytes;
        int n = 0;
        int hi = bi + 32, lo = ai + 4;
        int len = ci + 1;
        char[] buf = new char[len];
        if (table == null) {
            hi = len + lo - 3;
        }
        while (true) {
            lo++;
            buf[n++] = (char) hi;
            if (n == len) {
                return new String(buf).intern();
            }
            hi += table[lo] - 3;
        }
    }

}
