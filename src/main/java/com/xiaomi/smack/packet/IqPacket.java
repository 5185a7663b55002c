/*
 * Models a packet that adds a type and a string attribute map to Packet, and renders them as XML
 * or stores them in a Bundle. toXml assembles the output from decoded literals around each
 * optional field, then appends the attributes, the type, subclass child XML, extensions and any
 * push packet. The type travels through a Bundle under one decoded key, which the Bundle
 * constructor reads back. IqType is a closed set of five instances that fromString picks from by
 * text.
 */
package com.xiaomi.smack.packet;

import android.os.Bundle;

import com.xiaomi.smack.util.TextCodec;

import java.util.HashMap;
import java.util.Map;

/**
 * IQ stanza on top of Packet. It adds a type and a map of extra attributes that are written into
 * the start tag.
 */
public class IqPacket extends Packet{
	private static final byte[] keyBytes = new byte[]{90, -43, 86, 108, -34, -4, 7, -64, -14, 45, -18, -3, -4, 42, 21, -11, 3, 5, 34, 21, -25, -2, 15, -16, -14, 12, -27, -11, 3, 5, -11, -7, -1, 33, 21, -11, 3, 5, 34, 21, -75, -4, -21, 76, -34, -1, 44, 21, -1, 33, 21, -51, -14, 75, 21};
	private static int keySeed = 88;

	private IqType type = IqType.DEFAULT;
	private final Map<String, String> attributes = new HashMap<>();

	// Decodes an obfuscated string from the keyBytes table.
	private static String decode(int offset, int i, int seek) {
		// Builds i+2 bytes: the first is seek+34, and each next one is the previous minus
		// keyBytes[keyIdx] minus 6, with keyIdx starting at 54-offset; for i=9 that is 11 bytes
		// from 10 table entries.
		byte[] buffer = new byte[i+2];
		int limit = buffer.length -1;
		int key = seek + 34;
		int index = 0;
		
		int keyIdx = 54 - offset;
		if(keyBytes == null) {
			key = key + (-limit) -6;
			keyIdx++;
		}
		while(true) {
			buffer[index] = (byte)key;
			if (index == limit) {
				// The hibyte-0 String constructor turns each byte into one char, and intern lets
				// repeated decodes share one instance.
				return new String(buffer,0).intern();
			}
			index++;
			key = key + (-keyBytes[keyIdx]) - 6;
			keyIdx++;
		}
	}

	public IqPacket() {}

	public IqPacket(Bundle bundle) {
		super(bundle);
		// A stored type text that matches no constant makes fromString return null, so type can be
		// null after this constructor.
		if (bundle.containsKey(decode(keyBytes[18], 9, 67))) {
			this.type = IqType.fromString(bundle.getString(decode(keyBytes[18], 9, 67)));
		}
	}

	@Override
	public String toXml() {
		StringBuilder builder = new StringBuilder();
		builder.append(decode(keyBytes[16], (-keyBytes[21]), (-keyBytes[21])|0x18));
		if (getPacketId() != null)
			builder.append(decode((keyBytes[6] - 1), (-keyBytes[21]), 0x45 | -keyBytes[21])).append(getPacketId()).append(decode(49, (keyBytes[32] + 1), (keyBytes[32] + 1)));
		if (getTo() != null) {
			builder.append(decode(9, -keyBytes[21], 0x50|-keyBytes[21])).append(TextCodec.escape(getTo())).append(decode(49, (keyBytes[32] + 1), (keyBytes[32] + 1)));
		}
		if(getFrom()!=null) {
			builder.append(decode(keyBytes[46], -keyBytes[5], 0x40|-keyBytes[5])).append(TextCodec.escape(getFrom())).append(decode(49, (keyBytes[32] + 1), (keyBytes[32] + 1)));
		}
		if(getChannelId()!=null) {
			builder.append(decode(keySeed&0x3e, -keyBytes[5], 65)).append(TextCodec.escape(getChannelId())).append(decode(49, (keyBytes[32] + 1), (keyBytes[32] + 1)));
		}
		// Each entry is written as escaped key, separator literal, escaped value and closing
		// literal; the order follows HashMap iteration.
		for(Map.Entry<String, String> entry : attributes.entrySet()) {
			builder.append(TextCodec.escape(entry.getKey())).append(decode((keyBytes[32] + 1), (keyBytes[32] + 1), (-keyBytes[26]))).append(TextCodec.escape(entry.getValue())).append(decode(49, (keyBytes[32] + 1), (keyBytes[32] + 1)));
		}
		// Only the Bundle constructor can leave type null, because setType replaces null with
		// DEFAULT.
		if(this.type==null) {
			builder.append(decode(19, 9, 82));
		} else {
			builder.append(decode(39, -keyBytes[5], 82)).append(getType()).append(decode(50, (keyBytes[32] + 1), (keyBytes[32] + 1)));
		}
		// Body order is subclass child XML, extensions, then push packet, before the closing
		// literal below.
		String childXml = getChildXml();
		if (childXml != null) {
			builder.append(childXml);
		}
		builder.append(getExtensionsXml());
		PushPacket pushPacket = getPushPacket();
		if (pushPacket != null) {
			builder.append(pushPacket.toXml());
		}
		builder.append(decode(48, keyBytes[16], 26));
		return builder.toString();
	}

	public synchronized String getAttribute(String key) {
		return this.attributes.get(key);
	}

	public void setType(IqType type) {
		if (type == null) {
			this.type = IqType.DEFAULT;
			return;
		}
		this.type = type;
	}

	public synchronized void putAttribute(String key, String value) {
		this.attributes.put(key, value);
	}

	/**
	 * Keys already present are overwritten; a null map makes HashMap.putAll throw
	 * NullPointerException.
	 */
	public synchronized void putAttributes(Map<String, String> attributes) {
		this.attributes.putAll(attributes);
	}

	public IqType getType() {
		return this.type;
	}

	@Override
	public Bundle toBundle() {
		Bundle bundle = super.toBundle();
		// Uses the same key the Bundle constructor checks, so the type survives a round trip; a
		// null type leaves the key out.
		if (this.type != null)
			bundle.putString(decode(keyBytes[18], 9, 67), this.type.toString());
		return bundle;
	}

	/**
	 * Subclasses override this to supply inner XML; null adds nothing.
	 */
	public String getChildXml() {
		return null;
	}

	/**
	 * The constructor is private, so the five constants are the only instances and fromString
	 * returns them by identity.
	 */
	public static class IqType {
		private static final byte[] keyBytes = new byte[]{98, -39, -11, -45, -2, 15, -14, 15, -13, 14, 2, -9, 8, 12, -2, 0, -12, 13, -10, 13, 0, -3, 3};
		private static int keySeed = 137;
		/**
		 * These initializers call decode, which reads keyBytes, so the table must be declared
		 * above them to be set first.
		 */
		public static final IqType DEFAULT = new IqType(decode(keyBytes[15], keyBytes[5], keyBytes[13]));
		public static final IqType SECOND = new IqType(decode(keyBytes[15], keyBytes[17], keyBytes[15]));
		public static final IqType THIRD = new IqType(decode(keyBytes[22], -keyBytes[2], -keyBytes[2]&5));
		public static final IqType FOURTH = new IqType(decode(keyBytes[10], keyBytes[15], keyBytes[9]));
		public static final IqType FIFTH = new IqType(decode((keyBytes[22] + 1), (keyBytes[22] + 1) + 2, keyBytes[5] + 1));
		private String value;

		// Decodes an obfuscated string from the keyBytes table.
		private static String decode(int i, int offset, int key) {
			int index = 0;
			byte[] table = keyBytes;
			int seed = i + 3;
			byte[] buffer = new byte[seed];
			int limit = buffer.length - 1;
			int keyIndex = 19 - offset;
			int mKey = 115 - key;
			if (table == null) {
				mKey = limit + keyIndex++;
			}
			while (true) {
				buffer[index] = (byte)mKey;
				if (index == limit) {
					break;
				}
				++index;
				mKey += table[keyIndex];
				++keyIndex;
			}

			return new String(buffer,0).intern();
		}

		private IqType(String value) {
			this.value = value;
		}

		public static IqType fromString(String value) {
			if (value == null) {
				return null;
			}
			// Input is lowercased with the default locale before the exact comparisons; null or
			// unmatched text yields null.
			value = value.toLowerCase();
			if (DEFAULT.toString().equals(value)) {
				return DEFAULT;
			}
			if (SECOND.toString().equals(value)) {
				return SECOND;
			}
			if (FOURTH.toString().equals(value)) {
				return FOURTH;
			}
			if (THIRD.toString().equals(value)) {
				return THIRD;
			}
			if (FIFTH.toString().equals(value)) {
				return FIFTH;
			}
			return null;
		}

		@Override
		public String toString() {
			return this.value;
		}
	}
}
