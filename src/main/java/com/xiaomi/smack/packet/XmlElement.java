/*
 * Represents one XML element as a tree node with a name, namespace, parallel attribute arrays,
 * text and child elements. toXml writes the element and recurses into its children. toBundle and
 * fromBundle mirror each other: attributes go into a nested Bundle, and children go into a
 * Parcelable array of child Bundles. Text is kept in escaped form, with setText escaping it and
 * getText unescaping it.
 */
package com.xiaomi.smack.packet;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.xiaomi.smack.util.TextCodec;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class XmlElement implements XmlSerializable{

	private static final byte[] keyBytes = new byte[]{97, 5, -57, -96, -35, -12, 5, -22, -23, -9, -10, -31, -3, -28, -8, -35, -16, -14, -7, -9, -35, -15, -1, -30, -5, -15, -18, -21, 38, -31, -21, -17, -19, -8, -30, -3, -25, -35, -12, 5, -31, -21, -3, -35, -12, 5, -37, -1, -35, -12, 11};
	private static int keySeed = 51;

	private String name;
	private String namespace;
	private String text;
	/**
	 * keys[i] pairs with values[i]; the loops index values by the length of keys.
	 */
	private String[] keys = null;
	private String[] values = null;
	private List<XmlElement> children = null;

	// Decodes an obfuscated string from the keyBytes table.
	private static String decode(int seed, int index, int length) {
		byte[] result = new byte[length+1];
		int offset = 120-seed;
		int keyOffset = 49-index;
		int i = 0;
		if(keyBytes==null) {
			offset = result.length + (-offset)-16;
		}
		
		while(true) {
			keyOffset++;
			result[i++] = (byte)offset;
			if(i==result.length) {
				return new String(result,0).intern();
			}
			offset = offset + -keyBytes[keyOffset]-16;
		}
	}

	public XmlElement(String name, String namespace, String[] keys, String[] values) {
		this.name = name;
		this.namespace = namespace;
		this.keys = keys;
		this.values = values;
	}

	/**
	 * Text given here is stored as passed, without the escaping that setText applies.
	 */
	public XmlElement(String name, String namespace, String[] keys, String[] values, String text, List<XmlElement> children) {
		this.name = name;
		this.namespace = namespace;
		this.keys = keys;
		this.values = values;
		this.text = text;
		this.children = children;
	}

	public static XmlElement fromBundle(Bundle bundle) {
		String name = bundle.getString(decode(-keyBytes[32], keySeed-5, keyBytes[50]));
		String namespace = bundle.getString(decode(-keyBytes[32], 13, keyBytes[1]));
		String text = bundle.getString(decode(-keyBytes[32], -keyBytes[18], -keyBytes[18]));
		Bundle attrBundle = bundle.getBundle(decode(-keyBytes[8], -keyBytes[4], -keyBytes[9]));
		// The bundle must hold the attribute sub-Bundle that toBundle always writes; the order of
		// keys follows keySet, not the original arrays.
		Set<String> keysSet = attrBundle.keySet();
		String[] keys = new String[keysSet.size()];
		String[] values = new String[keysSet.size()];
		int index = 0;
		for (String key : keysSet) {
			keys[index] = key;
			values[index] = attrBundle.getString(keys[index]);
			index++;
		}
		List<XmlElement> children = null;
		if (bundle.containsKey(decode(-keyBytes[27], -keyBytes[27]-1, -keyBytes[18]))) {
			Parcelable[] cs = bundle.getParcelableArray(decode(-keyBytes[27], -keyBytes[27]-1, -keyBytes[18]));
			children = new ArrayList<XmlElement>(cs.length);
			Parcelable[] parcelables = cs;
			int length = cs.length;
			for(int i = 0; i<length; i++) {
				Parcelable p = parcelables[i];
				// Each entry must be a Bundle, which holds when it was produced by
				// toParcelableArray.
				children.add(fromBundle((Bundle)p));
			}
		}
		return new XmlElement(name, namespace, keys, values, text, children);
	}

	public static Parcelable[] toParcelableArray(List<XmlElement> xmlElements) {
		// Unlike the array overload, this one has no null check, so the list must not be null.
		return toParcelableArray(xmlElements.toArray(new XmlElement[xmlElements.size()]));
	}

	public static Parcelable[] toParcelableArray(XmlElement[] xmlElements) {
		if(xmlElements==null) {
			return null;
		}
		Parcelable[] ps = new Parcelable[xmlElements.length];
		for(int i = 0; i<xmlElements.length; i++) {
			ps[i] = xmlElements[i].toParcelable();
		}
		return ps;
	}

	public String getName() {
		return this.name;
	}

	/**
	 * Linear scan where the first matching key wins when keys repeat; a null key throws
	 * IllegalArgumentException.
	 */
	public String getValue(String key) {
		if(key==null) {
			throw new IllegalArgumentException();
		} else if(this.keys!=null) {
			for(int i = 0; i<this.keys.length; i++) {
				if(key.equals(this.keys[i])) {
					return this.values[i];
				}
			}
		}
		return null;
	}

	public String getNamespace() {
		return this.namespace;
	}

	/**
	 * Stores the escaped form; null or empty text is kept as is.
	 */
	public void setText(String text) {
		if(!TextUtils.isEmpty(text)) {
			this.text = TextCodec.escape(text);
		} else {
			this.text = text;
		}
	}

	public String getText() {
		return !TextUtils.isEmpty(this.text)?TextCodec.unescape(this.text):this.text;
	}

	@Override
	public String toXml() {
		StringBuilder builder = new StringBuilder();
		builder.append(decode(60, -keyBytes[4], keyBytes[22]+1)).append(this.name);
		if(!TextUtils.isEmpty(this.namespace)) {
			builder.append(decode(88, -keyBytes[4], keyBytes[22]+1)).append(decode(keyBytes[22]+1, 26|keyBytes[22]+1, keyBytes[1])).append(decode(86, -keyBytes[4], keyBytes[22]+1)).append(this.namespace).append(decode(86, -keyBytes[4], keyBytes[22]+1));
		}

		if(this.keys!=null && this.keys.length>0) {
			for(int i = 0; i<this.keys.length; i++) {
				// Attributes with a null or empty value are skipped; values are escaped, but names
				// are written as is.
				if(!TextUtils.isEmpty(this.values[i])) {
					builder.append(decode(88, -keyBytes[4], keyBytes[22]+1)).append(this.keys[i]).append(decode(keySeed|8, keyBytes[22]+1, -keyBytes[22])).append(TextCodec.escape(this.values[i])).append(decode(86, -keyBytes[4], keyBytes[22]+1));
				}
			}
		}

		if(!TextUtils.isEmpty(this.text)) {
			// Non-empty text takes priority, and children are then not written.
			builder.append(decode(58, -keyBytes[4], keyBytes[22]+1)).append(this.text).append(decode(60, -keyBytes[14], -keyBytes[22])).append(this.name).append(decode(58, -keyBytes[4], keyBytes[22]+1));
		} else if(this.children!=null && this.children.size()>0) {
			builder.append(decode(58, -keyBytes[4], keyBytes[22]+1));
			Iterator<XmlElement> iterator = this.children.iterator();

			while(iterator.hasNext()) {
				XmlElement child = iterator.next();
				// Recursion depth equals tree depth.
				builder.append(child.toXml());
			}

			builder.append(decode(60, -keyBytes[14], -keyBytes[22])).append(this.name).append(decode(58, -keyBytes[4], keyBytes[22]+1));
		} else {
			// With neither text nor children, a single closing literal ends the element.
			builder.append(decode(73, -keyBytes[27], -keyBytes[22]));
		}

		return builder.toString();
	}

	public Bundle toBundle() {
		Bundle bundle = new Bundle();
		bundle.putString(decode(-keyBytes[32], keySeed - 5, keyBytes[50]), this.name);
		bundle.putString(decode(-keyBytes[32], 13, keyBytes[1]), this.namespace);
		bundle.putString(decode(-keyBytes[32], -keyBytes[18], -keyBytes[18]), this.text);
		Bundle attrBundle = new Bundle();
		// The attribute Bundle is stored even when empty so fromBundle can read its keySet;
		// repeated keys keep the last value.
		if (keys != null && keys.length > 0) {
			for (int i = 0; i < keys.length; ++i) 
				attrBundle.putString(this.keys[i], this.values[i]);
		}
		bundle.putBundle(decode(-keyBytes[8], -keyBytes[4], -keyBytes[9]), attrBundle);
		if (this.children != null && children.size() > 0) {
			// Children are stored only when the list is non-empty, so fromBundle restores an empty
			// list as null.
			bundle.putParcelableArray(decode(-keyBytes[27], -keyBytes[27]-1, -keyBytes[18]), toParcelableArray(this.children));
		}
		return bundle;
	}

	public Parcelable toParcelable() {
		// The Parcelable is the Bundle itself, which fromBundle casts back to read it.
		return toBundle();
	}

	@Override
	public String toString() {
		return toXml();
	}

}
