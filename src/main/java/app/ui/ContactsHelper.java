package app.ui;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactsHelper {

	private ContentResolver resolver;

	public ContactsHelper(Context context) {
		if (context == null) {
			return;
		}
		resolver = context.getContentResolver();
	}

	public List<Contact> getContacts() {
		return queryPhoneContacts();
	}

	private List<Contact> queryPhoneContacts() {

		if (resolver == null)
			return null;

		List<Contact> contactList = new ArrayList<>();

		// 获取手机通讯录联系人的基本信息
		Cursor cursor;
		try {
			cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {

					// 获取联系人姓名
					String name = cursor.getString(cursor.getColumnIndex(decode(72, 20, 18)));

					// 获取联系人电话号码
					String phoneNo = cursor.getString(cursor.getColumnIndex(decode(0, 27, 18)));
					if (TextUtils.isEmpty(phoneNo)) {
						continue;
					}

					phoneNo = phoneNo.trim();
					phoneNo = phoneNo.replace(decode(0, 31, 86), "");

					Contact contact = new Contact();
					contact.setName(name);
					contact.setPhoneNumber(phoneNo);
					contactList.add(contact);
				}
			}
			try {
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		return contactList;
	}

	private List<Contact> queryContactsFromUri() {

		if (resolver == null)
			return null;

		List<Contact> contactList = new ArrayList<Contact>();
		Cursor cursor;

		try {
			Uri uri = Uri.parse(decode(176, 15, 19));
			cursor = resolver.query(uri, null, null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {

					// 获取联系人姓名
					String name = cursor.getString(cursor.getColumnIndex(decode(42, 28, 8)));

					// 获取联系人电话号码
					String phoneNo = cursor.getString(cursor.getColumnIndex(decode(8, 26, 8)));
					if (TextUtils.isEmpty(phoneNo)) {
						continue;
					}

					phoneNo = phoneNo.trim();
					phoneNo = phoneNo.replace(decode(0, 31, 86), "");

					Contact contact = new Contact();
					contact.setName(name);
					contact.setPhoneNumber(phoneNo);
					contactList.add(contact);
				}
			}
			try {
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		return contactList;
	}


	public static void saveContact(Context context, String frdName, List<String> frdPhones) {
		if (context == null || TextUtils.isEmpty(frdName) || frdPhones == null || frdPhones.size() <= 0) {
			return;
		}
		long id = findContactId(context, frdName);
		if (id == -1) {
			addContact(context, frdName, frdPhones);
		} else {
			addPhonesToContact(context, id, frdPhones);
		}
	}

	public static void addContact(Context context, String frdName, List<String> frdPhones){
		try {
			if (context == null || TextUtils.isEmpty(frdName) || frdPhones == null || frdPhones.size() <= 0) {
				throw new Exception(decode(103, 21, 6));
			}
			ContentValues values = new ContentValues();
			Uri contactUri = context.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, values);
			long contactId = ContentUris.parseId(contactUri);
			values.clear();
			values.put(decode(29, 18, 4), contactId);
			values.put(decode(96, 24, 9), decode(45, 4, 0));
			values.put(decode(4, 27, 18), frdName);
			context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
			for (int i = 0; i < frdPhones.size(); i++) {
				values.clear();
				values.put(decode(29, 18, 4), contactId);
				values.put(decode(96, 24, 9), decode(key, 0, 0));
				values.put(decode(0, 27, 18), frdPhones.get(i));

				values.put(decode(4, 27, 18), ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
				context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void addPhonesToContact(Context context, long contactId, List<String> frdPhones) {
		try {
			ContentValues values = new ContentValues();
			for (int i = 0; i < frdPhones.size(); i++) {
				Cursor cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null, decode(13, 25, 18) + frdPhones.get(i) + decode(0, 31, 79), null, null);
				if (cursor.getCount() <= 0) {
					cursor.close();
					values.clear();
					values.put(decode(29, 18, 4), contactId);
					values.put(decode(96, 24, 9), decode(key, 0, 0));
					values.put(decode(0, 27, 18), frdPhones.get(i));
					values.put(decode(4, 27, 18), ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
					context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static long findContactId(Context context, String frdName) {

		long id = -1;
		try {
			if (context == null || TextUtils.isEmpty(frdName)) {
				throw new Exception(decode(103, 21, 6));
			}
			ContentResolver contentResolver = context.getContentResolver();
			Cursor cursor = contentResolver.query(ContactsContract.Data.CONTENT_URI, null, decode(83, 18, 18) + frdName.replace("'", "''") + decode(0, 31, 79), null, null);
			if (cursor == null || cursor.getCount() <= 0) {
				throw new Exception(decode(21, 23, 8));
			}
			cursor.moveToFirst();
			id = cursor.getLong(cursor.getColumnIndex(decode(29, 18, 4)));
			cursor.close();
		} catch (Exception e) {
		}
		return id;
	}

	public static void deleteContact(Context context, String frdName) {
		try {
			Uri uri = ContactsContract.RawContacts.CONTENT_URI;
			ContentResolver resolver = context.getContentResolver();
			Cursor cursor = resolver.query(uri, new String[]{decode(19, 29, 23)}, decode(113, 16, 18), new String[]{frdName}, null);
			if (cursor.moveToFirst()) {
				int id = cursor.getInt(0);
				resolver.delete(uri, decode(113, 16, 18), new String[]{frdName});
				Uri dataUri = ContactsContract.Data.CONTENT_URI;
				resolver.delete(dataUri, decode(128, 14, 4), new String[]{id+""});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static String decode(int indexSeed, int lengthSeed, int valueSeed) {
		byte[] data = ENCODED_BYTES;
		int length = 32 - lengthSeed;
		int index = indexSeed + 4;
		int pos = 0;
		int value = 118 - valueSeed;
		byte[] result = new byte[length];
		if (data == null) {
			value = length + value - 5;
			index++;
		}
		while (true) {
			result[pos] = (byte) value;
			pos++;
			if (pos == length) {
				return new String(result, 0).intern();
			}
			value = value + data[index] - 5;
			index++;
		}
	}

	private static final byte[] ENCODED_BYTES = {105, -16, -114, 96, 2, 24, -14, -43, 2, 24, -14, -42, 12, -3, -6, 8, 18, 2, 24, -14, -43, 17, -17, 15, 0, 6, -74, 72, 23, 2, 6, 1, 8, -12, 27, -19, 9, 17, 4, 11, -14, 7, 22, -16, 15,
    0, -8, 17, -3, -3, -5, -49, 56, 18, -5, 19, 2, -1, 0, -49, 58, 23, 2, 6, 1, 8, -63, 64, 16, -10, 13, -57, 68, -8, 17, -3, 10, 15, 2, 1, -6, 29, -21, 20, -8, 17, -3, 10, 15, 2, 1, -6, 29, -21, 20, -8, 17, -3, -35, -17, 1, 9, -3, 20,
    10, -4, -6, -10, 22, -12, 17, -72, 74, 18, 5, 2, 8, 10, 15, 2, 1, -6, 29, -21, 20, -8, 17, -3, -64, 34, -24, 36, -12, 27, -19, 9, 17, 4, 11, -14, 7, 22, -16, 15, 0, -63, 34, -24, 36, -3, -5, -49, 56, 18, -5, 19, 2,
    -1,0, -49, 58, 23, 2, 6, 1, 8, -63, 64, 16, -10, 13, -57, 70, -3, 12, 4, -4, -1, 28, -63, 17, 4, 11, -10, 14, 11, -53, -6, 5, 63, -1, 5, -47, 55, 8, 15
};
    
	private static int key = 145;

}
