/*
 * Keeps an in-memory copy of the system contacts and a favourites list backed by a JSON file.
 * readContacts loads contacts through ContactsHelper and sorts them by the first pinyin letter of
 * each name. It also records in mAlphabet where each letter's block starts, and the lookup and
 * filter methods read the loaded list. readContactsFavorite reads favourites from a file under
 * mCachePath; add and delete change them in memory, and each change queues a full rewrite on one
 * shared background thread. readContactsFavorite must run before the first addition if saved
 * favourites are to be kept, since a null list is replaced by an empty one.
 */
package lhzy.com.bluebee.m.callbackphone.cache;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lhzy.com.bluebee.m.callbackphone.CBPDefine;
import lhzy.com.bluebee.m.callbackphone.data.CBPRecordData;

import app.ui.FileUtils;
import app.ui.JsonUtils;
import app.ui.Contact;
import app.ui.ContactsHelper;
import app.ui.AppStorage;
import app.ui.PinyinHelper;

/**
 * contacts cache in memory
 */
public class CBPCacheContacts {
    private Context mContext;
    /**
     * Sorted system contacts; null until readContacts runs, and again after release.
     */
    private List<Contact> mContacts;
    /**
     * Maps an upper-cased initial, or '#' for digits, to the index of the first contact in
     * mContacts having it; rebuilt by each readContacts.
     */
    private Map<String, Integer> mAlphabet = new HashMap<String, Integer>();
    private ContactsHelper mContactsApi;

    /**
     * Directory holding the favourites file; stays null when the app data directory is empty.
     */
    private String mCachePath;

    // save in desk
    private List<Contact> mContactsFavorite;

    // runs favourites writes one at a time, in call order, for every cache instance
    private static final ExecutorService mSaveExecutor = Executors.newSingleThreadExecutor();

    public CBPCacheContacts(Context context) {
        mContext = context;
        // Without a context mContactsApi stays null, so readContacts needs a non-null context
        // here.
        if (mContext != null)
            mContactsApi = new ContactsHelper(mContext);

        String appDataDir = FileUtils.getAppDataDir(mContext);
        if (TextUtils.isEmpty(appDataDir))
            return;
        // The path is the app data directory followed by four pieces from decryptString; the first
        // and third use the same arguments.
        mCachePath = appDataDir
                + decryptString(0, 0, 0xFFFFFFFF ) + decryptString(3, 0x35, 0x55) + decryptString(0, 0, 0xFFFFFFFF )
                + decryptString(10, 0x34, 0x58);
    }

    // destruction
    public void release() {
        // Clears and drops the contacts and empties the alphabet index; the favourites stay in
        // memory.
        if (mContacts != null) {
            mContacts.clear();
            mContacts = null;
        }
        if (mAlphabet != null) {
            mAlphabet.clear();
        }
    }

    // favorite part........................deal part: operations on contacts
    public void readContactsFavorite() {
        // The file content is logged before it is checked. Empty content leaves mContactsFavorite
        // as it was, and any exception is only printed.
        try {
            String strJson = FileUtils
                    .readFileContent(mCachePath,
                            decryptString(23, 0x34, 0x64));
            AppStorage.logError(decryptString(
                    stringSeed & 0xF, 0x49,
                    (stringSeed & 0x1EF)),
                    decryptString(22, 0x43,
                            0xFFFFFFFF )
                            + strJson);
            if (TextUtils.isEmpty(strJson))
                return;
            mContactsFavorite = JsonUtils.parseArray(strJson,
                    Contact.class);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
        }
    }

    // adding a new contact. return - added successfully
    public boolean addContactOfFavorite(Contact contact) {
        try {
            // The log call reads contact.getName() before the null check below, so a null contact
            // throws here and the catch returns false.
            AppStorage.logError(decryptString(
                    stringSeed & 0xF, 0x49,
                    (stringSeed & 0x1EF)),
                    decryptString(22, stringSeed & 0xBF,
                            ((stringSeed & 0xBF) | 0xD))
                            + contact.getName());
            if (contact == null)
                return false;
            if (mContactsFavorite == null) {
                mContactsFavorite = new ArrayList<Contact>();
            }
            // Duplicates are matched by phone number. An existing favourite with an equal,
            // non-empty number shows a toast and makes the add return false. A new contact whose
            // number is null never matches.
            for (int i = 0; i < mContactsFavorite.size(); i++) {
                Contact c = mContactsFavorite.get(i);
                if (c != null && !TextUtils.isEmpty(c.getPhoneNumber())) {
                    if (c.getPhoneNumber().equals(
                            contact.getPhoneNumber())) {
                        Toast.makeText(
                                mContext,
                                decryptString(0x7, 0x8BB6,
                                        (stringSeed | 0x9)),
                                Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }
            }
            // The contact is appended and the whole list is queued for saving; true is returned
            // without waiting for the write.
            mContactsFavorite.add(contact);

            // save on disk
            asyncSaveContactOfFavorite();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
        }
        return true;
    }

    // delete a contact, by index
    public void delContactOfFavorite(int index) {
        try {
            if (mContactsFavorite == null)
                return;
            // An index out of range throws, and the exception is swallowed with nothing saved.
            mContactsFavorite.remove(index);

            // save on disk
            asyncSaveContactOfFavorite();
        } catch (Exception e) {
        } finally {
        }
    }

    // get a contact, by index
    public Contact getContactOfFavorite(int index) {
        try {
            // A null list or a bad index throws inside the log call, and null is returned.
            AppStorage.logError(decryptString(
                    stringSeed & 0xF, 0x49,
                    (stringSeed & 0x1EF)),
                    decryptString(22, 0x38,
                            0x15)
                            + mContactsFavorite.get(index).getName());
            return mContactsFavorite.get(index);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
        }
        return null;
    }

    // get my favorites list
    public List<Contact> getContactsOfFavorite() {
        try {
            AppStorage.logError(decryptString(
                    stringSeed & 0xF, 0x49,
                    (stringSeed & 0x1EF)),
                    decryptString(20, 0x38,
                            0x2B));
            // This is the live list, so changes made by callers alter the cache but are not
            // written to disk.
            return mContactsFavorite;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
        }
        return null;
    }

    // store favorites on disk
    public void asyncSaveContactOfFavorite() {
        // Each call queues a rewrite of the whole list on one background thread. Errors are
        // dropped, so callers get no signal of a failed write.
        final List<Contact> snapshot = mContactsFavorite == null ? null
                : new ArrayList<Contact>(mContactsFavorite);
        // The snapshot is taken on the calling thread, so later edits don't change what this task
        // writes. Tasks run in queue order, so the last queued snapshot is written last.
        mSaveExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AppStorage
                            .logError(
                                    decryptSaveString(
                                            (saveStringSeed >>> 1), 0,
                                            0x17).intern(),
                                    decryptSaveString(
                                            0, 0x17,
                                            0).intern());
                    // A null list writes nothing and leaves the file as it was.
                    if (snapshot == null)
                        return;
                    String json = JsonUtils
                            .toJson(snapshot);
                    FileUtils
                            .writeTextFile(
                                    mCachePath,
                                    decryptSaveString(
                                            31, 21,
                                            2).intern(),
                                    json,
                                    decryptSaveString(
                                            25, 3,
                                            21).intern(),
                                    false);
                } catch (Exception e) {
                } finally {
                }
            }
        });
    }

    /**
     * Signed byte steps read by decryptSaveString; one step is consumed for each character after
     * the first.
     */
    private static final byte[] SAVE_STRING_DATA = new byte[] { (byte) 0x24,
            (byte) 0x2A, (byte) 0x9B, (byte) 0x2A, (byte) 0xEF,
            (byte) 0xFB, (byte) 0x0C, (byte) 0x0C, (byte) 0x11,
            (byte) 0xF3, (byte) 0xEC, (byte) 0x12, (byte) 0x23,
            (byte) 0xD5, (byte) 0x02, (byte) 0xFB, (byte) 0x14,
            (byte) 0xFF, (byte) 0xF0, (byte) 0x26, (byte) 0xEA,
            (byte) 0x21, (byte) 0xE6, (byte) 0xEC, (byte) 0x08,
            (byte) 0xFE, (byte) 0x0A, (byte) 0xF6, (byte) 0x10,
            (byte) 0x02, (byte) 0x0F, (byte) 0x3A, (byte) 0xF6,
            (byte) 0x01, (byte) 0x01, (byte) 0x02, (byte) 0xF3,
            (byte) 0x0E, (byte) 0xF5, (byte) 0x02, (byte) 0xFB,
            (byte) 0x14, (byte) 0xFF, (byte) 0xF0, (byte) 0x02,
            (byte) 0x0E, (byte) 0x06, (byte) 0xEC, (byte) 0x08,
            (byte) 0xFE, (byte) 0x0A, (byte) 0xF6, (byte) 0x10,
            (byte) 0x38, (byte) 0xC5, (byte) 0xF8, (byte) 0x05,
            (byte) 0x02, };

    /**
     * Used shifted right by one, so the first log call passes offsetCode 58 >>> 1 = 29.
     */
    private static int saveStringSeed = 58;

    // builds a string from running differences stored in SAVE_STRING_DATA
    private static String decryptSaveString(int offsetCode, int valueCode, int lengthCode) {
        // The first byte is 120 - valueCode and the length is 26 - lengthCode, so lengthCode must
        // be at most 25. Each later byte is the previous one minus the step plus 1. Since pos is
        // advanced after each read, the first step is data[offsetCode + 4].
        int pos = offsetCode + 4;
        int value = 120 - valueCode;
        int size = 26 - lengthCode;
        int index = 0;
        byte[] data = SAVE_STRING_DATA;
        byte[] out = new byte[size];
        if (data == null) {
            int previous = pos;
            pos++;
            value = previous - value + 1;
        }
        while (true) {
            out[index] = (byte) value;
            if (++index == size) {
                return new String(out, 0);
            }
            byte step = data[pos];
            pos++;
            value = value - step + 1;
        }
    }

    public void asyncReadContacts(final Handler handler) {
        // Loads contacts on a new thread and then posts the finished event, even when readContacts
        // returned null. If readContacts throws, no message is sent.
        new Thread(new Runnable() {
            @Override
            public void run() {
                readContacts();
                if (handler != null) {
                    handler.sendEmptyMessage(CBPDefine.HANDLER_EVENT_INITCONTACTS_FINISHED);
                }
            }
        }).start();
    }

    // contact part.........................deal part:contacts of system book
    public synchronized List<Contact> readContacts() {
        // Orders contacts only by the first upper-cased pinyin letter, so 'L…' sorts before 'Z…'
        // and two 'L…' names compare equal. A null contact, an empty name or empty pinyin compares
        // equal to anything.
        Comparator<Contact> comparator = new Comparator<Contact>() {
            @Override
            public int compare(Contact left, Contact right) {
                if (left == right) {
                    return 0;
                }
                if (left == null || right == null)
                    return 0;
                String leftName = left.getName();
                String rightName = right.getName();
                if (leftName == null || leftName.length() <= 0)
                    return 0;
                if (rightName == null || rightName.length() <= 0)
                    return 0;
                String leftPinyin = PinyinHelper.getInstance().toPinyin(
                        leftName);
                String rightPinyin = PinyinHelper.getInstance().toPinyin(
                        rightName);
                if (leftPinyin == null || leftPinyin.length() <= 0)
                    return 0;
                if (rightPinyin == null || rightPinyin.length() <= 0)
                    return 0;
                leftPinyin = leftPinyin.toUpperCase();
                rightPinyin = rightPinyin.toUpperCase();
                if (leftPinyin == null || leftPinyin.length() <= 0)
                    return 0;
                if (rightPinyin == null || rightPinyin.length() <= 0)
                    return 0;
                char leftInitial = leftPinyin.charAt(0);
                char rightInitial = rightPinyin.charAt(0);
                if (leftInitial < rightInitial) {
                    return -1;
                } else if (leftInitial == rightInitial) {
                    return 0;
                } else if (leftInitial > rightInitial) {
                    return 1;
                }
                return 0;
            }
        };

        // Every call replaces mContacts with a fresh list from ContactsHelper.
        mContacts = mContactsApi.getContacts();
        // sort by pinyin
        if (mContacts != null) {
            // A sorting exception is only printed, and the list keeps whatever order the sort left
            // it in.
            try {
                Collections.sort(mContacts, comparator);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
            }
        }

        char A = ' ';
        if (mAlphabet != null) {
            // The index is rebuilt from scratch so that it matches the newly sorted list.
            mAlphabet.clear();
        }
        if (mContacts != null) {
            int length = mContacts.size();
            for (int i = 0; i < length; i++) {
                Contact ctmp = mContacts.get(i);
                String chr = PinyinHelper.getInstance().toPinyin(
                        ctmp.getName()).toUpperCase();
                // Empty pinyin is indexed under ' ', and any leading digit under '#'; a name whose
                // pinyin starts with '3' goes to '#'.
                A = ' ';
                if (chr.length() > 0) {
                    A = chr.charAt(0);
                }
                if (Character.isDigit(A)) {
                    A = '#';
                }
                // Only the first index per initial is kept, so sorted initials A, A, B give A→0
                // and B→2.
                if (mAlphabet != null && !mAlphabet.containsKey(String.valueOf(A))) {
                    mAlphabet.put(String.valueOf(A), i);
                }
            }
        }
        return mContacts;
    }

    // get contacts list
    public List<Contact> getContacts() {
        return mContacts;
    }

    // get the contact name based on phone number. return - the contact name
    public String getNameOfPn(String pn) {
        // Returns the name of the first contact whose number equals pn exactly. It returns null
        // when nothing matches or before contacts are loaded.
        if (pn == null)
            return null;
        String name = null;
        if (mContacts != null) {
            int length = mContacts.size();
            for (int i = 0; i < length; i++) {
                Contact ctmp = mContacts.get(i);
                if (ctmp == null)
                    continue;
                if (pn.equals(ctmp.getPhoneNumber())) {
                    name = ctmp.getName();
                    break;
                }
            }
        }
        return name;
    }

    public Integer getIndexOfAlphabet(String A) {
        Integer index = null;
        if (mAlphabet != null) {
            // An initial with no contacts gives null, not an index.
            index = mAlphabet.get(A);
        }
        return index;
    }

    // key in phone number and filter contacts
    public List<CBPRecordData> inputFilter(String pn) {
        if (pn == null || pn.length() <= 0)
            return null;

        List<Contact> contacts = null;
        // If contacts have not been loaded yet, readContacts runs on the calling thread.
        if (mContacts == null) {
            contacts = readContacts();
        } else {
            contacts = mContacts;
        }

        List<CBPRecordData> records = null;
        if (contacts != null) {
            records = new ArrayList<CBPRecordData>();
            int size = contacts.size();
            for (int i = 0; i < size; i++) {
                Contact c = contacts.get(i);
                if (c == null)
                    continue;
                String pn_filter = c.getPhoneNumber();
                if (pn_filter == null || pn_filter.length() <= 0)
                    continue;
                // Substring match: input "138" matches any number containing it anywhere. The
                // result is empty when nothing matches and null for empty input or when no
                // contacts load.
                if (pn_filter.contains(pn)) {
                    CBPRecordData data = new CBPRecordData();
                    data.setDisplayname(c.getName());
                    data.setPhonenumber(c.getPhoneNumber());
                    records.add(data);
                }
            }
        }
        return records;
    }

    /**
     * Step table read by this class's decryptString; 1714 is subtracted from each step.
     */
    private static final short[] STRING_DATA = new short[] { 39, -12, 16, -66, 1701, 1710, 1717, 1681, 1758, 1713,
            1720, 1695, 1716, 1731, 1713, 1669, 1741, 1735, 1707, 1717, 1705, 1725, 1699, 1645, 1740, 1688, 1712,
            1729, 1665, 1758, 1713, 1720, 1695, 1716, 1731, 1677, 1737, 1682, 1741, 1735, 1707, 1717, 1705, 1725,
            1699, 1645, 1740, 1688, 1712, 1729, 1665, 1758, 1713, 1720, 1695, 1716, 1731, 1713, 1678, 1737, 1682,
            1741, 1735, 1707, 1717, 1705, 1725, 1699, 1717, 1714, 1681, 1758, 1713, 1720, 1695, 1716, 1731, 1677,
            1737, 1682, 1741, 1735, 1707, 1717, 1705, 1725, 1699, 1645, 1740, 1688, 1711, 1733, 1695, 1713, 1728,
            1701, 1726, 1713, 1720, 1695, 1716, 1731, 1713, 1714, 1714, 1713, 1728, 1701, 1726, 1713, 1720, 1695,
            1716, 1731, 1713, 1701, 1709, 1735, 1707, 1717, 1705, 1725, 1699, 1659, 1774, 1723, 1710, 1713, -1247,
            857, -10127, 5610, 10127, -2594, -5289, };

    /**
     * The callers use it masked. For example 114 & 0xF = 2, 114 & 0x1EF = 98, 114 & 0xBF = 50 with
     * (50 | 0xD) = 63, and 114 | 9 = 123.
     */
    private static int stringSeed = 114;

    // builds a string from running differences stored in STRING_DATA
    private static String decryptString(int lengthCode, int valueCode, int offsetCode) {
        int index = 0;
        short[] data = STRING_DATA;
        int pos = offsetCode + 4;
        // The first char is valueCode + 47 and the length is lengthCode + 1. Each later char is
        // the previous plus data[pos] - 1714, starting at data[offsetCode + 5]. A call with
        // lengthCode 0 reads no step at all.
        int value = valueCode + 47;
        int size = lengthCode + 1;
        char[] out = new char[size];
        int last = size - 1;
        if (data == null) {
            value = pos + last - 1714;
        }
        while (true) {
            pos++;
            // Casting to char keeps the low 16 bits, so large valueCode arguments such as 0x8BB6
            // give chars above 0xFF.
            out[index] = (char) value;
            if (index++ == last) {
                // Interned, so repeated calls with the same arguments return one shared instance.
                return new String(out).intern();
            }
            value = value + data[pos] - 1714;
        }
    }

}
