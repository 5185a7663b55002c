/*
 * Shows the call-back contact screen: a scrolling list of contacts with a header holding a second
 * list of favorite contacts, plus a letter bar that jumps the main list. Tapping a contact in
 * either list stores its index in selectedPos and which list it came from in listMode, then opens
 * callDialog; the dialog's confirm button reads those two fields back to pick the contact and asks
 * the shared CBPProxy to dial. init builds the views and listeners once, and refresh rebuilds both
 * adapters and the favorites header. The favorites list sits inside a header, so its height is set
 * by hand from its rows after every change.
 */
package app.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.callbackphone.CBPProxy;

/**
 * 联系人回拨界面。（联系人 和 收藏联系人）
 */
public class CallbackContactsView extends BaseHelperLayout {
    // 当前是列出 常用联系人
    private static final int LISTMODE_CONTACTS = 0;
    // 当前是列出 常用联系人（收藏）
    private static final int LISTMODE_FAVORITES = 1;

    private Context context;
    private ListView contactsList;
    private ContactsAdapter contactAdapter;
    private View rightBtn;
    private LetterIndexBar letterIndex;
    private TextView floatLetterTip;
    private TextView contactsEmptyTip;
    private TextView favoritesEmptyTip;
    private LayoutInflater inflater;
    /**
     * One dialog serves both lists; its listener is dialogListener, set at the end of init.
     */
    private CallbackPhoneDialog callDialog;
    /**
     * Stays null until the first refresh; refresh uses a non-null value to tell that an earlier
     * header must be removed first.
     */
    private ListView favoritesList;
    private FavoriteContactsAdapter favoritesAdapter;
    private CBPProxy phoneProxy;

    private CallbackPhoneDialog.ButtonClickListener dialogListener;

    private WaitingDialog waitingDialog;
    /**
     * -1 means no contact is waiting for the dial button. Otherwise it is an index into the list
     * chosen by listMode.
     */
    private int selectedPos = -1;
    /* 当前选中的联系人，属于哪个列表模式 */
    private int listMode;

    public CallbackContactsView(Context context) {
        super(context);
    }

    public CallbackContactsView(Context context, AttributeSet set) {
        super(context, set);
    }

    /**
     * The button is kept but hidden; this screen never shows it.
     */
    @Override
    public void setRightBtn(View btn) {
        rightBtn = btn;
        if (rightBtn != null) {
            rightBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Stops early when context or inflater is null, leaving every view field null. The dialog's
     * buttons and list clicks only work after the full setup below.
     */
    @Override
    protected void init(Context context) {
        // Every log call in this class passes a tag and a message built from byte tables. The tag
        // arguments (83, 21, 0) are shared by all the lifecycle methods.
        AppStorage.logError(decodeString(83, 21, 0), decodeString(85, 4, 53));
        this.context = context;
        if (this.context == null) return;
        phoneProxy = CBPProxy.getInstance(context);
        inflater = LayoutInflater.from(this.context);
        if (inflater == null) return;

        // Inflated with attachToRoot false and then added by hand.
        View v = inflater.inflate(R.layout.callbackphone_contacts_view, this
                , false);
        if (v != null)
            addView(v);
        dialogListener = new CallbackPhoneDialog.ButtonClickListener() {
            private final byte[] codes = {60, 78, -49, 71, 3, 18, -6, 7, 12, 13, -74, 73, 10, -3, 16, 5, 5};

            @Override
            public void onButtonClicked(int buttonId) {
                // Button 2 cancels and button 0 dials. Button 1 is hidden at setup and falls
                // through with no effect.
                switch (buttonId) {
                    case 2:
                        AppStorage.logError(decode(21, 4, 11).intern()
                                , decode(0, 1, 0).intern());
                        // 取消拨号
                        selectedPos = -1;
                        if (callDialog != null)
                            callDialog.dismiss();
                        break;
                    case 0:
                        AppStorage.logError(decode(21, 4, 11).intern()
                                , decode(4, 0, 5).intern());
                        if (phoneProxy == null) break;
                        // Without a pending selection there is nothing to dial.
                        if (selectedPos == -1) break;
                        Contact contact = null;
                        // listMode decides whether selectedPos indexes the full contact list or
                        // the favorites list.
                        if (listMode == LISTMODE_CONTACTS) {
                            contact = phoneProxy.getContacts().get(selectedPos);
                        } else if (listMode == LISTMODE_FAVORITES) {
                            contact = phoneProxy.getContactsOfFavorite().get(selectedPos);
                        }
                        if (contact == null) return;
                        AppStorage.logError(decode(21, 4, 11).intern()
                                , contact.getName() + contact.getPhoneNumber());
                        if (callDialog != null)
                            callDialog.dismiss();
                        // 开始拨号
                        // 重置PageNum
                        phoneProxy.mPagerNum = 1;
                        // Dials with the current fragment id, a zero long and true, after
                        // mPagerNum was set to 1. refreshContacts sets mPagerNum back to 0.
                        phoneProxy.dial(CallbackContactsView.this.context, FragmentRegistry.getFragmentId()
                                , contact.getName(), contact.getPhoneNumber()
                                , 0L, true);

                        // Cleared so a second press of the dial button does nothing until a new
                        // contact is picked.
                        selectedPos = -1;
                        break;
                }
            }

            // Builds a string of 7 - b bytes. The first byte is a + 99, and each later byte adds
            // the next codes entry minus 5, starting at index c + 4. For example, decode(21, 4,
            // 11) gives three characters and reads codes[15] and codes[16].
            private String decode(int a, int b, int c) {
                int len = 7 - b;
                int i = 0;
                int val = a + 99;
                int src = c + 4;
                byte[] table = codes;
                byte[] dst = new byte[len];
                if (table == null) {
                    val = len + src++ - 5;
                }
                while (true) {
                    dst[i++] = (byte) val;
                    if (i == len) {
                        // This String constructor takes each byte's low 8 bits as a character with
                        // a zero high byte.
                        return new String(dst, 0);
                    }
                    byte d = table[src];
                    src++;
                    val = val + d - 5;
                }
            }
        };

        contactsEmptyTip = (TextView) v.findViewById(R.id.tv_tipnull_lv);
        letterIndex = (LetterIndexBar) v.findViewById(R.id.nnb_id_navigation);
        contactsList = (ListView) v.findViewById(R.id.lv_id_contacts);
        if (contactsList != null) {
            contactsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                private final byte[] codes = {110, 48, -53, 89, 1, 37, -43, 15, -8, 42, -41, 3, 6, -8, 0, 0};

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    AppStorage.logError(decode(0, 1, 0).intern()
                            , decode(1, 0, 1).intern());
                    try {
                        // The favorites header occupies row 0, so positions are shifted by the
                        // header count. With one header, row 3 maps to contact 2.
                        selectedPos = position - contactsList.getHeaderViewsCount();
                        Contact contact = (Contact) contactAdapter.getItem(selectedPos);
                        // 修改当前列表模式
                        listMode = LISTMODE_CONTACTS;
                        callDialog.setTexts(contact.getName(), contact.getPhoneNumber());
                        callDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Here the length is a * 8 + 3, the start value is 120 - c * 9 and reading starts
                // at b * 10 + 4. Each later byte subtracts the next codes entry.
                private String decode(int a, int b, int c) {
                    int src = b * 10 + 4;
                    int len = a * 8 + 3;
                    int i = 0;
                    int val = 120 - c * 9;
                    byte[] table = codes;
                    byte[] dst = new byte[len];
                    int last = len - 1;
                    if (table == null) {
                        val = src + -last;
                        src++;
                    }
                    while (true) {
                        dst[i] = (byte) val;
                        if (i == last) {
                            return new String(dst, 0);
                        }
                        i++;
                        val += -table[src];
                        src++;
                    }
                }
            });
        }

        floatLetterTip = (TextView) v.findViewById(R.id.tv_id_navigation_float);
        // Each name call passes b = 23, which gives a one-character result set by c alone, and no
        // table entry is read. With seed at 89, seed >>> 1 is 44, continuing the run 45, 44, 43.
        if (letterIndex != null) {
            // 为侧边栏设置字母导航名称
            letterIndex.setNavNames((new String[]{
                    decodeString(-1, 23, 85), decodeString(-1, 23, 55)
                    , decodeString(-1, 23, 54), decodeString(-1, 23, 53), decodeString(-1, 23, 52)
                    , decodeString(-1, 23, 51), decodeString(-1, 23, 50), decodeString(-1, 23, 49)
                    , decodeString(-1, 23, 48), decodeString(-1, 23, 47)
                    , decodeString(-1, 23, 46)
                    , decodeString(-1, 23, 45), decodeString(-1, 23, seed >>> 1)
                    , decodeString(-1, 23, 43), decodeString(-1, 23, 42)
                    , decodeString(-1, 23, 41), decodeString(-1, 23, 40), decodeString(-1, 23, 39)
                    , decodeString(-1, 23, 38), decodeString(-1, 23, 37)
                    , decodeString(-1, 23, 36), decodeString(-1, 23, 35), decodeString(-1, 23, 34)
                    , decodeString(-1, 23, 33), decodeString(-1, 23, 32), decodeString(-1, 23, 31)
                    , decodeString(-1, 23, 30)
            }));
            if (floatLetterTip != null)
                letterIndex.setTextView(floatLetterTip);

            letterIndex.setOnTouchingLetterChangedListener(new LetterIndexBar.OnLetterChangedListener() {
                @Override
                public void onLetterChanged(String s) {
                    if (phoneProxy == null) return;

                    if (s == null || s.length() <= 0)
                        return;

                    // A null result means no contact is filed under that letter, so the list does
                    // not move. The + 1 steps past the favorites header row.
                    Integer idx = phoneProxy.awordToIdxOfContacts(s);
                    if (idx != null) {
                        contactsList.setSelection(idx + 1);
                        if (floatLetterTip != null) {
                            floatLetterTip.setText(s);
                            floatLetterTip.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }

        // Created after the listeners that refer to callDialog. That works because they only read
        // the field when a tap happens.
        callDialog = new CallbackPhoneDialog(this.context);
        if (callDialog != null) {
            callDialog.hideButton(1);
            callDialog.setOnButtonClickListener(dialogListener);
        }

        // 初始化 waitDlg
        waitingDialog = new WaitingDialog(this.context
                , WaitingDialog.DialogType.Dialog_OnlyWaiting, null
                , null, 0, null, null, null);
    }

    /**
     * Runs each time the screen is shown. It replaces the contacts adapter, rebuilds the favorites
     * header and its adapter, and sets the contacts adapter last, after the header is in place.
     */
    @Override
    public void refresh() {
        AppStorage.logError(decodeString(83, 21, 0), decodeString(43, 6, 21));
        contactAdapter = new ContactsAdapter(context, contactsList);
        contactAdapter.setOnContactClickListener(new ContactsAdapter.OnContactClickListener() {
            private final byte[] codes = {110, 48, -53, 89, 0, -42, 42, -2, -5, 9, -41, 36, 1, -29, 28, 22, -6, 4,
                    -8, 12, -14, 15, 1, 1};

            // The position is used directly as an index into getContacts(), with no header shift.
            // The contact is added to the favorites list, and the favorites view is refilled,
            // redrawn and resized.
            @Override
            public void onFavoriteClick(int position) {
                AppStorage.logError(decode(0, 17, 0).intern(),
                        decode(1, -1, 1).intern());
                try {
                    if (phoneProxy == null) return;

                    if (favoritesAdapter == null) return;

                    Contact contact = phoneProxy.getContacts().get(position);
                    phoneProxy.addContactOfFavorite(contact);
                    favoritesAdapter.setContacts(phoneProxy.getContactsOfFavorite());
                    favoritesList.invalidateViews();
                    setListViewHeightByChildren(favoritesAdapter, favoritesList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Here the length is c * 16 + 3, the start value is 120 - a * 9 and reading starts at
            // b + 4. Each later byte adds the next codes entry minus 1.
            private String decode(int a, int b, int c) {
                byte[] table = codes;
                int i = 0;
                int src = b + 4;
                int len = c * 16 + 3;
                int val = 120 - a * 9;
                byte[] dst = new byte[len];
                int last = len - 1;
                if (table == null) {
                    val = src + val - 1;
                }
                while (true) {
                    dst[i] = (byte) val;
                    if (i == last) {
                        return new String(dst, 0);
                    }
                    src++;
                    i++;
                    val = val + table[src] - 1;
                }
            }
        });

        // Without the proxy or the contacts list, refresh only makes a new adapter and attaches
        // nothing.
        if (phoneProxy != null) {
            if (contactsList != null) {
                // 1、常用联系人
                List<Contact> contacts = phoneProxy.getContacts();
                // A null or empty list is never handed to the adapter.
                if (contacts != null
                        && contacts.size() > 0)
                    contactAdapter.setContacts(contacts);

                View v = inflater.inflate(R.layout.callbackphone_contacts_header_favorites, null, false);
                // The header is added before contactsList.setAdapter; older Android versions
                // reject addHeaderView after an adapter is set. The host refreshes again each time
                // the screen is shown, so the header and the adapter of the last refresh are
                // taken out first.
                if (favoritesList != null) {
                    // Removing the parent of the old favoritesList assumes that list is a direct
                    // child of the header's root view.
                    contactsList.removeHeaderView((View) favoritesList.getParent());
                    contactsList.setAdapter(null);
                }
                contactsList.addHeaderView(v);
                // The fields now point at the new header's views, so later taps, deletions and
                // height updates act on the list on screen.
                favoritesList = (ListView) v.findViewById(R.id.lv_contactsfavorites);
                favoritesEmptyTip = (TextView) v.findViewById(R.id.tv_tipnull_favorite);
                favoritesAdapter = new FavoriteContactsAdapter(context, favoritesList);
                // Taps on a favorite open the dial dialog, and the delete control opens a
                // confirmation popup.
                favoritesAdapter.setListener(new FavoriteContactsAdapter.ContactActionListener() {
                    private final byte[] codes = {87, -101, 23, -77, -6, 20, -8, 2, -10, 10, -16, -70, 78, -2, -44,
                            40, -4, -7, 7, -7, -2, -33, 32, 6, -8, 14, -16, -70, -1, -1, -6, 20, -8, 2, -10, 10, -16,
                            -70, 78, -2, -44, 40, -4, -7, 7, -7, -2, -28, 42, -16, 7, -78};

                    @Override
                    public void onItemSelected(int position) {
                        AppStorage.logError(decode(23, 0, 1).intern(), decode(25, 10, 0).intern() + position);
                        if (phoneProxy == null) return;

                        selectedPos = position;
                        // The favorites list has no headers, so its position is the favorites
                        // index itself.
                        Contact contact = (Contact) favoritesAdapter.getItem(position);
                        // 修改当前列表模式
                        listMode = LISTMODE_FAVORITES;
                        if (callDialog != null) {
                            callDialog.setTexts(contact.getName(), contact.getPhoneNumber());
                            callDialog.show();
                        }
                    }

                    @Override
                    public void onDeleteClicked(int position) {
                        AppStorage.logError(decode(23, 0, 1).intern(), decode(-1, 11, 0).intern() + position);
                        showDelFavoritePopup(CallbackContactsView.this, position);
                    }

                    // Here the length is b * 2 + 3, the start value is c * 18 + 102 and the
                    // reading index begins at a + 4 and is raised before each byte. Each later
                    // byte adds the next codes entry plus 1.
                    private String decode(int a, int b, int c) {
                        int val = c * 18 + 102;
                        int i = 0;
                        int len = b * 2 + 3;
                        byte[] table = codes;
                        int src = a + 4;
                        byte[] dst = new byte[len];
                        int last = len - 1;
                        if (table == null) {
                            val = val + src + 1;
                        }
                        while (true) {
                            src++;
                            dst[i] = (byte) val;
                            if (i == last) {
                                return new String(dst, 0);
                            }
                            i++;
                            val = val + table[src] + 1;
                        }
                    }
                });
                // Contacts are set before the height is measured, because the measurement inflates
                // each adapter row.
                favoritesAdapter.setEmptyView(favoritesEmptyTip);
                favoritesList.setAdapter(favoritesAdapter);
                favoritesAdapter.setContacts(phoneProxy.getContactsOfFavorite());
                setListViewHeightByChildren(favoritesAdapter, favoritesList);

                contactsList.setAdapter(contactAdapter);
                contactAdapter.setEmptyView(contactsEmptyTip);
            }
        }
    }

    /**
     * Resets mPagerNum to 0 and reloads the contact list into the current adapter. It does nothing
     * before the proxy exists.
     */
    private void refreshContacts() {
        AppStorage.logError(decodeString(83, 21, 0), decodeString(-1, 1, 21));
        if (phoneProxy == null) return;

        phoneProxy.mPagerNum = 0;
        if (contactAdapter != null)
            contactAdapter.setContacts(phoneProxy.getContacts());
    }

    @Override
    public void onResume() {
        refreshContacts();
    }

    @Override
    public void onPause() {
        AppStorage.logError(decodeString(83, 21, 0), decodeString(21, 1, 21));
        // Dismissing here keeps the waiting dialog from staying on screen while the view is
        // paused. The floating letter tip is hidden as well.
        if (waitingDialog != null) {
            waitingDialog.dismiss();
        }

        if (floatLetterTip != null)
            floatLetterTip.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        // Asks the proxy to query call durations with a null second argument, then reloads the
        // contact list.
        AppStorage.logError(decodeString(83, 21, 0), decodeString(60, 0, 7));

        phoneProxy.queryRecordsCallDruation(context, null);

        refreshContacts();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // After the view is detached the field is nulled, so a later onPause skips the dismiss.
        if (waitingDialog != null) {
            waitingDialog.dismiss();
            waitingDialog = null;
        }

        super.onDetachedFromWindow();
    }

    /**
     * 重新计算list高度
     *
     * @param listAdapter
     * @param listView
     */
    private void setListViewHeightByChildren(Adapter listAdapter
            , ListView listView) {
        // Needed because the favorites list lives inside a header of the scrolling contacts list
        // and is given its full height instead of scrolling itself.
        if (listAdapter == null || listView == null) return;

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // A measure spec of 0 is UNSPECIFIED for both width and height, so each row reports
            // its natural height whatever the list's width.
            listItem.measure(0, 0); // 测量子项View的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers fall only between rows. For example, three rows of 60 px with a 2 px divider
        // give 180 + 2 * 2 = 184 px.
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * 显示删除收藏的popwindow
     */
    private void showDelFavoritePopup(View anchor, final int position) {
        if (inflater == null) return;

        View v = inflater.inflate(R.layout.callbackphone_delfavorite_popwindow, null);
        // 设置按钮的点击事件
        TextView btnOk = (TextView) v
                .findViewById(R.id.tv_btn_ok);

        TextView btnCancel = (TextView) v
                .findViewById(R.id.tv_btn_cancel);

        // The popup fills the screen and is focusable, so it takes touches and key events until
        // one of its buttons dismisses it.
        final PopupWindow popup = new PopupWindow(v,
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT,
                true);
        popup.setTouchable(true);
        if (btnOk != null)
            btnOk.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (phoneProxy == null) return;
                    // 数据源中 删除
                    phoneProxy.delContactOfFavorite(position);

                    // 界面上 刷新
                    if (favoritesAdapter == null) return;

                    favoritesAdapter.setContacts(phoneProxy.getContactsOfFavorite());
                    setListViewHeightByChildren(favoritesAdapter, favoritesList);

                    popup.dismiss();
                }
            });

        if (btnCancel != null)
            btnCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    popup.dismiss();
                }
            });

        // Color 0 gives a fully transparent background. The popup is centered over the whole
        // screen with no offset.
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.showAtLocation(anchor,
                Gravity.CENTER, 0, 0);
    }


    /**
     * Shared by every decodeString call; the inner listeners keep their own smaller tables.
     */
    private static final byte[] encodedTable = new byte[]{
            66, 30, 48, 97, -14, -1, -8, 17
            , -4, -19, -1, -5, 11, 2, -20, 85
            , -84, 11, -9, -5, 12, -5, 14, -22
            , -3, -12, -14, -1, -8, 17, -4, -19
            , -1, -5, 11, 2, -20, 85, -81, -1
            , 36, -35, 3, -3, -17, 10, -3, -12
            , -14, -1, -8, 17, -4, -19, 82, -78
            , -5, 12, -5, -19, 10, 3, 1, -21
            , 17, -6, 14, -15, -9, 37, -21, 0
            , -14, -5, 12, -17, 46, -32, -13, -2
            , 38, -48, -5, 18, -21, 9, -8, -1
            , -2, -2, -46, -1, -8, 17, -4, -19
            , -1, -5, 11, 2, -20, 85, -75, -7
            , 3, -13, 9, 6, -13};

    /**
     * Only read once, as seed >>> 1 in the letter names.
     */
    private static int seed = 89;

    /**
     * Builds a string of 24 - b bytes. The first byte is 120 - c, and each later byte subtracts
     * the next table entry plus 2, reading from index a + 5 onward. The result is interned, so
     * repeated calls return the same instance.
     */
    private static String decodeString(int a, int b, int c) {
        byte[] table = encodedTable;
        int val = 120 - c;
        int src = a + 4;
        int len = 24 - b;
        int i = 0;
        byte[] dst = new byte[len];
        int last = len - 1;
        if (table == null) {
            val = src + -val - 2;
        }
        while (true) {
            dst[i] = (byte) val;
            if (i == last) {
                return new String(dst, 0).intern();
            }
            src++;
            i++;
            val = val + -table[src] - 2;
        }
    }

}
