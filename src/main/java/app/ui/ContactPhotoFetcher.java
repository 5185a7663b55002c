/*
 * Serves image requests for contact photo URIs. A static UriMatcher maps one decoded authority and
 * several decoded paths to four match codes. canHandle accepts a request only when the scheme, the
 * contacts host and the matcher all agree, and load wraps the stream from openPhotoStream in a
 * Result marked as coming from disk. Lookup URIs are first resolved to a contact URI. Raw-photo
 * and photo-id URIs are opened directly. Display URIs and resolved lookups go through the contacts
 * photo API, using a different call depending on the platform version.
 */
package app.ui;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.content.UriMatcher;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * 附录联系人获得到本地来取头像
 */
class ContactPhotoFetcher extends RequestHandler {
	/**
	 * Source bytes for decode. Decoded characters are running sums over consecutive entries.
	 */
	private static final byte[] STRING_TABLE = {67, -57, -51, -41, -4, 9, 2, 27, 6, -9, 9, 76, 20, -4, 9, 2, 27, 6,
			-9, 9, 76, -53, 5, 8, 12, -2, 13, 73, 13, -4, 9, 2, 23, -1, 2, 3, -2, 11, 12, 19, -16, 34, -9, 16, 1, 3,
			13, 72, 20, -4, 10, 71, -43, -5, 18, -6, 11, 14, 13, 62, -45, -4, 9, 2, 27, 6, -9, 9, -29, 0, 29, -3, 11,
			13, 76, -77, 11, 17, 55, 34, -4, 9, 2, 27, 6, -9, 9, 76, -53, 5, 8, 12, -2, 13, 73, 13, 3, 20, -4, 9, 2,
			27, 6, -9, 9, 76, 20, -4, -57, 16, 1, 3, 13};
	private static int tableSeed = 36;
	private static final UriMatcher uriMatcher; /**主要用于匹配一个将要查询的URI*/
	private static final int MATCH_LOOKUP = 1;		/**类型为查询*/
	private static final int MATCH_PHOTO_RAW = 2;
	private static final int MATCH_PHOTO_DISPLAY = 3;
	private static final int MATCH_PHOTO_ID = 4;
	private final Context context;

	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		// All five patterns share the same decoded authority. Two different paths both map to
		// MATCH_LOOKUP.
		uriMatcher.addURI(decode(-STRING_TABLE[60], STRING_TABLE[26], STRING_TABLE[44]),
				decode(STRING_TABLE[11], STRING_TABLE[24], STRING_TABLE[44]), MATCH_LOOKUP);
		uriMatcher.addURI(decode(-STRING_TABLE[60], STRING_TABLE[26], STRING_TABLE[44]),
				decode(STRING_TABLE[5], STRING_TABLE[50], STRING_TABLE[44]), MATCH_LOOKUP);
		uriMatcher.addURI(decode(-STRING_TABLE[60], STRING_TABLE[26], STRING_TABLE[44]),
				decode(94, STRING_TABLE[5], STRING_TABLE[44]), MATCH_PHOTO_RAW);
		uriMatcher.addURI(decode(-STRING_TABLE[60], STRING_TABLE[26], STRING_TABLE[44]),
				decode(STRING_TABLE[69], STRING_TABLE[35], STRING_TABLE[44]), MATCH_PHOTO_DISPLAY);
		uriMatcher.addURI(decode(-STRING_TABLE[60], STRING_TABLE[26], STRING_TABLE[44]),
				decode(tableSeed - 5, STRING_TABLE[23], STRING_TABLE[69]), MATCH_PHOTO_ID);
	}

	ContactPhotoFetcher(Context context) {
		this.context = context;
	}

	@Override
	public boolean canHandle(ImageRequest data) {
		Uri uri = data.uri;
		// A missing scheme or host makes equals return false, so such URIs are rejected rather
		// than throwing.
		return decode(25, STRING_TABLE[69], STRING_TABLE[44]).equals(uri.getScheme()) && ContactsContract.Contacts.CONTENT_URI.getHost().equals(uri.getHost()) && uriMatcher.match(data.uri) != UriMatcher.NO_MATCH;	/**检查是否是符合要求*/
	}

	@Override
	public Result load(ImageRequest data, int networkPolicy) throws FileNotFoundException {
		InputStream is = openPhotoStream(data);
		// A missing photo yields a null result instead of an exception.
		return is != null ? new Result(is, ImageLoader3.LoadListener.DISK) : null;	/**构造结果并返回*/
	}

	/** 打开头像的数据流 */
	private InputStream openPhotoStream(ImageRequest data) throws FileNotFoundException {
		ContentResolver contentResolver = context.getContentResolver();		/**用于读取联系人和联系人信息*/
		Uri uri = data.uri;
		switch (uriMatcher.match(uri)) {
		case MATCH_LOOKUP:
			// This resolves a lookup URI to the contact's current URI. A null result means the
			// contact no longer exists.
			uri = ContactsContract.Contacts.lookupContact(contentResolver, uri);	/**获得查询地址*/
			if (uri == null) {
				return null;
			}
			break;
		case MATCH_PHOTO_RAW:
		case MATCH_PHOTO_ID:
			return contentResolver.openInputStream(uri);		/**提供了文件流 */
		case MATCH_PHOTO_DISPLAY:
			break;
		default:
			// canHandle already filters out unmatched URIs, so this is reached only if load is
			// called without that check. The message is decoded text followed by the URI.
			throw new IllegalStateException(decode(64, STRING_TABLE[8], STRING_TABLE[7]) + uri);
		}
		// On API 14 and above, the call goes through ContactPhotoApi, which asks for the
		// high-resolution photo. Keeping that call in its own class means it is referenced only on
		// devices that have it.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			return ContactsContract.Contacts.openContactPhotoInputStream(contentResolver, uri);
		} else {
			return ContactPhotoApi.openPhoto(contentResolver, uri);
		}
	}

	/** 从 STRING_TABLE 还原字符串 */
	private static String decode(int offset, int lengthKey, int seed) {
		// The length is lengthKey + 7, and the first byte is 100 - seed. Each later byte subtracts
		// table[offset + 4], table[offset + 5] and so on, then adds 8. Unlike the other decoders
		// in this package, the result is interned here.
		int length = lengthKey + 7;
		int index = offset + 4;
		int value = 100 - seed;
		int pos = 0;
		byte[] table = STRING_TABLE;
		byte[] out = new byte[length];
		if (table == null) {
			value = value + -index + 8;
			index++;
		}
		while (true) {
			out[pos++] = (byte) value;
			if (pos == length) {
				return new String(out, 0).intern();
			}
			value = value + -table[index] + 8;
			index++;
		}
	}

	/**
	 * API 14 及以上读取联系人头像
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	static class ContactPhotoApi {
		private ContactPhotoApi() {
		}

		static InputStream openPhoto(ContentResolver contentResolver, Uri uri) {
			return ContactsContract.Contacts.openContactPhotoInputStream(contentResolver, uri, true);
		}
	}
}
