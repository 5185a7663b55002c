/*
 * Builds dialog fragments that report a ThrowableResult. createFragment copies the caller's bundle
 * and fills in only the arguments that are missing. Two of these are strings read from host
 * resources, one from codeResId and one chosen by host.resolve from the throwable. The others are
 * the unregister flag, host.reporterClass when it is non-null, and host.mode when it is non-zero.
 * The keys come from decodeString. A subclass then builds either a framework dialog or a
 * support-library dialog and hands it the finished bundle.
 */
package app.ui;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;

public abstract class FragmentFactory<T> {

	protected final ErrorMessageResolver host;

	protected FragmentFactory(ErrorMessageResolver resolver) {
		this.host = resolver;
	}

	protected abstract T newFragment(ThrowableResult result, Bundle bundle);

	protected T createFragment(ThrowableResult result, boolean unregister, Bundle bundle) {
		// A flagged result produces no fragment, so callers must handle a null return.
		if (result.isFlag()) return null;

		Bundle arguments;
		if (bundle != null) {
			// Cloning leaves the caller's bundle untouched when the defaults are added.
			arguments = (Bundle) bundle.clone();
		} else {
			arguments = new Bundle();
		}
		
		// Each argument is written only when absent, so values the caller supplies take precedence
		// over the defaults.
		if (!arguments.containsKey(decodeString(174, encodedTable[9], encodedTable[9]))) {
			String name = getNameArgument(result, arguments);
			arguments.putString(decodeString(174, encodedTable[9], encodedTable[9]), name);
		}

		if (!arguments.containsKey(decodeString(82, encodedTable[174], encodedTable[9]))) {
			String id = getIdArgument(result, arguments);
			arguments.putString(decodeString(82, encodedTable[174], encodedTable[9]), id);
		}

		if (!arguments.containsKey(decodeString(135, encodedTable[42], encodedTable[9]))) {
			arguments.putBoolean(decodeString(135, encodedTable[42], encodedTable[9]), unregister);
		}

		if (!arguments.containsKey(decodeString(encodedTable[9], encodedTable[42], encodedTable[9])) && host.reporterClass != null) {
			arguments.putSerializable(decodeString(encodedTable[9], encodedTable[42], encodedTable[9]), host.reporterClass);
		}

		// A mode of 0 is treated as unset and is not stored.
		if (!arguments.containsKey(decodeString(41, encodedTable[174], encodedTable[9])) && host.mode != 0) {
			arguments.putInt(decodeString(41, encodedTable[174], encodedTable[9]), host.mode);
		}

		return newFragment(result, arguments);
	}

	/**
	 * Overridable; the default ignores both parameters and reads the string at host.codeResId.
	 */
	protected String getNameArgument(ThrowableResult result, Bundle arguments) {
		int resId = host.codeResId;
		return host.resources.getString(resId);
	}

	/**
	 * host.resolve maps the result's throwable to a string resource id, which is then looked up in
	 * host resources.
	 */
	protected String getIdArgument(ThrowableResult result, Bundle arguments) {
		int resId = host.resolve(result.throwable);
		return host.resources.getString(resId);
	}

	private static final byte[] encodedTable = new byte[]{113, -63, -124, -33, -1, 55, -57, -11, 13, 0, -9, -4, 3, 13, -13, -5, 70, -55, -17, 17, -9, -6, 18, -19, 2, 69, -55, -13, 0, 3, -3, 14, -5, 8, -11, -3, 8, 57, -70, 11, -11, 8, 7, -1, 55, -57, -11, 13, 0, -9, -4, 3, 13, -13, -5, 70, -55, -17, 17, -9, -6, 18, -19, 2, 69, -55, -13, 0, 3, -3, 14, -5, 8, -11, -3, 8, 57, -56, -3, -5, 5, -10, 11, 9, -2, -5, -14, 15, -13, 19, -5, -5, 8, -11, -3, 8, -1, 55, -57, -11, 13, 0, -9, -4, 3, 13, -13, -5, 70, -55, -17, 17, -9, -6, 18, -19, 2, 69, -55, -13, 0, 3, -3, 14, -5, 8, -11, -3, 8, 57, -63, 8, -14, 0, 18, -6, 2, -1, 55, -57, -11, 13, 0, -9, -4, 3, 13, -13, -5, 70, -55, -17, 17, -9, -6, 18, -19, 2, 69, -55, -13, 0, 3, -3, 14, -5, 8, -11, -3, 8, 57, -59, 6, -12, 1, 15, -10, 5, -1, 55, -57, -11, 13, 0, -9, -4, 3, 13, -13, -5, 70, -55, -17, 17, -9, -6, 18, -19, 2, 69, -55, -13, 0, 3, -3, 14, -5, 8, -11, -3, 8, 57, -55, -17, 17, -9, -6, 21, -21, -5, 9, 11, 6, -16, 1, 15, -4, -9, -3, -4, 14};
    private static int seed = 208;
    // The argument keys createFragment writes, for the dialogs that read them back.
    static final String KEY_TITLE = decodeString(174, encodedTable[9], encodedTable[9]);
    static final String KEY_MESSAGE = decodeString(82, encodedTable[174], encodedTable[9]);
    static final String KEY_FINISH = decodeString(135, encodedTable[42], encodedTable[9]);
    static final String KEY_EVENT_CLASS = decodeString(encodedTable[9], encodedTable[42], encodedTable[9]);
    static final String KEY_ICON = decodeString(41, encodedTable[174], encodedTable[9]);
    /**
     * Builds 2*n1 + 40 bytes as a running difference over encodedTable, starting at 3*n2 + 100.
     * The result is interned, so each key call yields the same String instance.
     */
    private static String decodeString(int seed1, int n1, int n2) {
		int seed2 = 177 - seed1;
		byte[] byArray = FragmentFactory.encodedTable;
		int n3 = n1 * 2 + 40;
		int n4 = n2 * 3 + 100;
		byte[] byArray2 = new byte[n3];
		int n5 = n3 - 1;
		if (byArray == null) {
			n4 = n5 + -seed2;
		}
		int n6 = 0;
		while (true) {
			byArray2[n6] = (byte) n4;
			if (n6 == n5) {
				return new String(byArray2, 0).intern();
			}
			++n6;
			++seed2;
			n4 = n4 + -byArray[seed2];
		}
	}

	/**
	 * Hands the bundle unchanged to a new FrameworkConfirmDialog; needs the framework Fragment
	 * API.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static class NativeFragmentFactory extends FragmentFactory<Fragment> {

		public NativeFragmentFactory(ErrorMessageResolver host) {
			super(host);
		}

		@Override
		protected Fragment newFragment(ThrowableResult result, Bundle bundle) {
			return buildNativeFragment(result, bundle);
		}

		protected Fragment buildNativeFragment(ThrowableResult result, Bundle bundle) {
			FrameworkConfirmDialog dialog = new FrameworkConfirmDialog();
			dialog.setArguments(bundle);
			return dialog;
		}

	}

	/**
	 * Same as the native factory, but builds a SupportConfirmDialog for support-library fragment
	 * managers.
	 */
	public static class SupportFragmentFactory extends FragmentFactory<android.support.v4.app.Fragment> {

		public SupportFragmentFactory(ErrorMessageResolver host) {
			super(host);
		}

		@Override
		protected android.support.v4.app.Fragment newFragment(ThrowableResult result, Bundle bundle) {
			return buildSupportFragment(result, bundle);
		}

		protected android.support.v4.app.Fragment buildSupportFragment(ThrowableResult result, Bundle bundle) {
			SupportConfirmDialog dialog = new SupportConfirmDialog();
			dialog.setArguments(bundle);
			return dialog;
		}

	}

}
