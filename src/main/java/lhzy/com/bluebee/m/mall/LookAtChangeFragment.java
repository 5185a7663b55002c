/*
 * Maps an incoming string to a FragmentTags.Tag by comparing it with names that decodeString
 * builds from encodedTags. It returns NOFRAGMENT when the context is null, the string is null or
 * empty, or nothing matches. One match also sets the JobWantedDataManager audition view tag to 1
 * before returning.
 */
package lhzy.com.bluebee.m.mall;

import android.content.Context;

import lhzy.com.bluebee.m.jobwanted.JobWantedDataManager;

import fragment.FragmentTags;

public class LookAtChangeFragment {

	private static final byte[] encodedTags = {15,92,-58,105,17,-20,6,10,-12,-7,-8,13,-15,-6,11,2,-20,22,-8,
		-19,19,-13,-11,18,-21,13,10,-13,-2,11,-16,2,-12,-2,8,-8,
		-1,17,-20,6,10,-19,9,-15,10,-1,0,-19,19,-12,-7,6,-11,17,
		-20,6,10,-19,-4,11,-3,-1,0,-19,19,-21,11,-16,-4,6,6,10,
		-13,-2,11,-16,10,-10,-7,-5,6,-4,-7,17,-20,6,10,-22,9,5,
		-19,11,4,-13,-7,11,17,-20,6,10,-5,-9,-7,8,3,-16,-4,11,-9,
		-5,5};
	private static int tagSeed = 168;

	public static FragmentTags.Tag getChangeFragmentTag(Context context, String change) {
		// The checks run in order, the first equal string wins, and equals is case-sensitive.
		if(context != null && change != null && change.length() > 0) {
			if(change.equals(decodeString(encodedTags[34], encodedTags[46], -encodedTags[9]))) {
				return FragmentTags.Tag.BINDPHONEFIRSTFRAGMENT;
			} else if (change.equals(decodeString(encodedTags[34], encodedTags[34] | 0x33, encodedTags[6]))) {
                return FragmentTags.Tag.USERINFO;
            } else if (change.equals(decodeString(encodedTags[34], encodedTags[34] | 0x23, encodedTags[92]))) {
                return FragmentTags.Tag.RESUMEEDIT;
            } else if (change.equals(decodeString(encodedTags[34], encodedTags[11], encodedTags[42]))) {
				return FragmentTags.Tag.SHARE_JOB_MAIN;
			} else if (change.equals(decodeString(encodedTags[34], encodedTags[1], encodedTags[46]))) {
				// This side effect on shared manager state happens only on this branch, before the
				// audition tag is returned.
				JobWantedDataManager.getInstance(context).setJobWantedAuditionViewTag(1);
				return FragmentTags.Tag.JOB_WANTED_AUDITION_MAIN_FRAGMENT;
			} else if (change.equals(decodeString(-encodedTags[36], -encodedTags[36] | 0x18, encodedTags[0]-1))) {
				return FragmentTags.Tag.MALL_MAIN_FRAGMENT;
			} else if (change.equals(decodeString(-encodedTags[36], 70, encodedTags[14]))) {
				return FragmentTags.Tag.MALL_MISSION_FRAGMENT;
			} else if (change.equals(decodeString(encodedTags[46], encodedTags[4], encodedTags[23]))) {
				return FragmentTags.Tag.LOGIN;
			}
		}
		return FragmentTags.Tag.NOFRAGMENT;
	}

	// 从 encodedTags 中解码出页面标识字符串
	private static String decodeString(int start, int position, int endposition) {
		byte[] keyBytes = encodedTags;
		// The first byte is start + 108, and each next byte is the previous one minus an entry
		// minus 2, reading from index 96 - position upward. The string has 23 - endposition
		// characters, so endposition must be below 23 and the read indexes must stay inside
		// encodedTags. For example, endposition 20 gives 3 characters and reads entries 96 -
		// position and 97 - position.
		int n = start + 108;
		int m = 0;
		int keyIndex = 95 - position;
		byte[] string = new byte[23 - endposition];
		int length = string.length;
		if (keyBytes == null)
			n = n + -length - 2;
		for(;;){
			string[m++] = (byte) n;
			if (m == length)
				break;
			keyIndex++;
			n = n + -keyBytes[keyIndex] - 2;
		}
		return new String(string, 0).intern();
	}
}
