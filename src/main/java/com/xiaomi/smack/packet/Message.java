/*
 * Holds a message's fields and moves them between three forms: plain setters and getters, a
 * Bundle, and an XML string. The Bundle constructor reads every field, and toBundle writes them on
 * top of the superclass's Bundle. toXml builds the element text from the same fields. Every key
 * and text fragment comes at run time from the private decode helper working on the keyBytes
 * table. For each field, the constructor and toBundle call decode with identical arguments, so a
 * value written by toBundle is read back under the same key. equals and hashCode look only at id,
 * subject, title, description and language.
 */
package com.xiaomi.smack.packet;

import android.os.Bundle;
import android.text.TextUtils;

import com.xiaomi.smack.util.TextCodec;

/**
 * Message stanza. category, label, note and remark default to the empty string, and toXml and
 * toBundle write them only when non-empty.
 */
public class Message extends Packet{

	
	/**
	 * Shared table that decode reads from. Each call reads a run of entries just past index 313
	 * minus its first argument, so every argument combination used below has to stay within the
	 * table's bounds or decode throws ArrayIndexOutOfBoundsException.
	 */
	private static final byte[] keyBytes = new byte[]{14, -55, -50, -113, 23, -59, 22, 0, 23, 14, 7, 48, -78, 21, 11, 8, 5, 64, 37, -9, 14, 31, -4, 4, 22, 18, -11, 22, 0, 23, 14, 7, -9, 14, 31, -4, 4, 22, 18, 3, -3, 24, -2, -78, 21, 11, 60, -40, 21, -3, 17, 52, 37, -74, 5, 19, 21, 50, 37, -9, 14, 31, -4, 4, 22, 18, -10, 24, -2, -9, 14, 31, -4, 4, 22, 18, -3, 21, -3, 17, 23, -58, 8, 29, 2, 15, 12, -7, 64, -9, 14, 31, -4, 4, 22, 18, 7, -3, 21, -11, -73, 24, -2, 62, 37, -9, 14, 31, -4, 4, 22, 18, -11, 5, 19, 21, -9, 14, 31, -4, 4, 22, 18, 8, -5, 10, 17, 15, -39, 18, -4, 10, 28, 4, 12, -55, -5, 10, 17, 15, 49, 37, -73, 9, 29, -9, 9, 12, 64, 37, -9, 14, 31, -4, 4, 22, 18, -10, 8, 29, -46, 22, 0, 23, 14, 7, 48, -63, 15, 49, 37, -60, -3, 24, -2, 62, 37, -9, 14, 31, -4, 4, 22, 18, -11, 12, 27, -3, 5, -74, 15, 60, 37, -9, 14, 31, -4, 4, 22, 18, -10, 9, 29, -9, 9, 12, -74, 12, 27, -3, 5, 20, 14, 1, 4, 65, 37, -72, 12, 7, 26, 77, -67, 4, 24, -2, 62, 37, -57, 5, 9, 15, 49, 37, -9, 14, 31, 7, -3, 21, -11, 36, 4, 1, 21, -2, 21, 9, -73, 64, 37, -5, 25, -9, 14, 31, -4, 4, 22, 18, 4, 1, 21, -5, 3, 19, 6, -60, -2, 13, 12, 58, 37, -9, 14, 31, -4, 4, 22, 18, -4, 4, 24, -2, -28, -3, 21, -11, -45, 8, 29, 2, 15, 12, -7, 64, 23, -41, -3, 21, -11, 69, -59, 1, 21, -2, 21, 9, 50, 37, -3, 10, 13, 7, 23, -52, 18, -4, 10, 28, 4, 12, 49};
	/**
	 * Combined with bit masks to form decode's first argument; for example keySeed&0x3f1 is
	 * 223&0x3f1 = 209, so decode starts at offset 313-209 = 104. The field is not final, so
	 * changing it would move every key and fragment.
	 */
	private static int keySeed = 223;
	
	/**
	 * toXml compares this id, ignoring case, against a decoded constant to decide whether the push
	 * packet is appended; toXml and toBundle write it only when non-empty.
	 */
	private String id;
	private String language;
	private String subject;
	private String description;
	private String thread;
	private String title;
	private String body;
	/**
	 * Written to the Bundle and XML only when true, so false and absent are the same thing on the
	 * way back.
	 */
	private boolean flagged;
	private String category;
	private String label;
	private String note;
	private String remark;
	private boolean ack;

	// Decodes an obfuscated string from the keyBytes table.
	private static String decode(int keySeed, int keySeed2, int keySeed3) {
		// Starting position is one before the first table entry read, since the loop increments
		// keyOffset before each read.
		int keyOffset = 313-keySeed;
		// Output length is 17 minus the second argument; with 16, as passed for the closing
		// fragments, only the starting byte is written and no table entry is read.
		int length = 17-keySeed2;
		// First output byte; each following byte is the previous one plus 10 minus the next table
		// entry, truncated to a byte when stored.
		int offSet = keySeed3+32;
		int index = 0;
		// Produces exactly 17-keySeed2 bytes. Reads begin at keyBytes[314-keySeed], one per byte
		// after the first.
		byte[] result = new byte[length];
		if(keyBytes==null) {
			offSet = length + -keyOffset + 10;
		}
		// Stores a byte, then stops once length bytes are stored, before touching the table again,
		// so a call reads exactly length-1 entries.
		while(true) {
			result[index++] = (byte)offSet;
			keyOffset++;
			if(index == length) {
				break;
			}
			offSet = offSet + -keyBytes[keyOffset] + 10;
		}
		// The String(byte[], int hibyte) constructor with 0 turns each byte into a char holding
		// just its low eight bits; intern makes repeated decodes of the same arguments share one
		// String instance.
		return new String(result, 0).intern();
	}
	
	
	/**
	 * Empty strings rather than null, so the getters for these four fields return non-null on a
	 * freshly built message.
	 */
	public Message() {
		this.id = null;
		this.language = null;
		this.flagged = false;
		this.category = "";
		this.label = "";
		this.note = "";
		this.remark = "";
		this.ack = false;
	}

	/**
	 * Repeats the no-argument defaults, then overwrites every field from the bundle after the
	 * superclass has read its own state from it.
	 */
	public Message(Bundle bundle) {
		super(bundle);
		this.id = null;
		this.language = null;
		this.flagged = false;
		this.category = "";
		this.label = "";
		this.note = "";
		this.remark = "";
		this.ack = false;
		// Bundle.getString returns null for a missing key. After this constructor, category,
		// label, note and remark can therefore be null instead of "", and the TextUtils.isEmpty
		// checks treat both the same.
		this.id = bundle.getString(decode(keySeed&0x3f1, keyBytes[16], keyBytes[301]));
		this.title = bundle.getString(decode(245, keyBytes[16], keyBytes[301]));
		this.language = bundle.getString(decode(295, keyBytes[39], keyBytes[301]));
		this.description = bundle.getString(decode(164, keyBytes[266], keyBytes[301]));
		// keySeed+2 is 225 with the current seed; each key here must stay identical to the one
		// toBundle uses for the same field.
		this.subject = bundle.getString(decode(keySeed+2, keyBytes[16], keyBytes[301]));
		this.thread = bundle.getString(decode(keySeed&0x170, keyBytes[84], keyBytes[301]));
		this.body = bundle.getString(decode(keySeed&0x3e6, keyBytes[23], keyBytes[301]));
		// A missing flag reads as false, which matches toBundle writing these flags only when they
		// are true.
		this.flagged = bundle.getBoolean(decode(keySeed&0x3a9, keyBytes[23], keyBytes[301]), false);
		this.ack = bundle.getBoolean(decode(keyBytes[103]-1, keyBytes[84], keyBytes[301]), false);
		this.category = bundle.getString(decode(keySeed|0x20, keyBytes[266], keyBytes[301]));
		this.label = bundle.getString(decode(-keyBytes[297], keyBytes[16], keyBytes[301]));
		this.note = bundle.getString(decode(282, keyBytes[16], keyBytes[301]));
		this.remark = bundle.getString(decode(121, keyBytes[39], keyBytes[301]));
	}

	@Override
	public String toXml() {
		// Builds a fixed order: the opening fragment, the optional attributes, a fragment ending
		// the start tag, then the optional children, the push packet, the extensions and the
		// closing fragment. Each attribute value is followed by the same decode(310, 16, ...)
		// fragment.
		StringBuilder builder = new StringBuilder();
		builder.append(decode(186, keyBytes[143], keyBytes[132]));
		// Of the start-tag attributes, only to, from and channel id go through TextCodec.escape.
		// The other values are appended exactly as stored.
		if(this.getNamespace() != null) {
			builder.append(decode(302, keyBytes[143], keyBytes[7])).append(this.getNamespace()).append(decode(310, 16, keyBytes[84]));
		}

		if(this.title != null) {
			builder.append(decode(271, keyBytes[266], keyBytes[7])).append(this.getTitle()).append(decode(310, 16, keyBytes[84]));
		}

		if(this.getPacketId() != null) {
			builder.append(decode(keySeed&0x3b3, keyBytes[86], keyBytes[7])).append(this.getPacketId()).append(decode(310, 16, keyBytes[84]));
		}

		if(getTo() != null) {
			builder.append(decode(125, keyBytes[86], keyBytes[7])).append(TextCodec.escape(getTo())).append(decode(310, 16, keyBytes[84]));
		}

		if(!TextUtils.isEmpty(this.getCategory())) {
			builder.append(decode(keySeed&0x3f6, keyBytes[14], keyBytes[7])).append(this.getCategory()).append(decode(310, 16, keyBytes[84]));
		}

		if(!TextUtils.isEmpty(this.getLabel())) {
			builder.append(decode(keySeed&0x17c, keyBytes[125], keyBytes[7])).append(this.getLabel()).append(decode(310, 16, keyBytes[84]));
		}

		if(!TextUtils.isEmpty(this.getNote())) {
			builder.append(decode(keySeed&0x3af, keyBytes[125], keyBytes[7])).append(this.getNote()).append(decode(310, 16, keyBytes[84]));
		}

		if(!TextUtils.isEmpty(this.getRemark())) {
			builder.append(decode(172, keyBytes[15], keyBytes[7])).append(this.getRemark()).append(decode(310, 16, keyBytes[84]));
		}

		if(this.getFrom() != null) {
			builder.append(decode(keyBytes[11]-1, keyBytes[125], keyBytes[7])).append(TextCodec.escape(this.getFrom())).append(decode(310, 16, keyBytes[84]));
		}

		if(this.getChannelId() != null) {
			builder.append(decode(keySeed&0x176, keyBytes[125], keyBytes[7])).append(TextCodec.escape(this.getChannelId())).append(decode(310, 16, keyBytes[84]));
		}

		// The flag appears as a fixed fragment with no value, and only when it is true.
		if(this.flagged) {
			builder.append(decode(108, keyBytes[7], keyBytes[7]));
		}

		// Body is appended without escaping, unlike description and subject below.
		if(!TextUtils.isEmpty(this.body)) {
			builder.append(decode(179, keyBytes[143], keyBytes[7])).append(this.getBody()).append(decode(310, 16, keyBytes[84]));
		}

		if(!TextUtils.isEmpty(this.id)) {
			builder.append(decode(261, keyBytes[125], keyBytes[7]));
			builder.append(this.id).append(decode(310, 16, keyBytes[84]));
		}
		if(this.ack) {
			builder.append(decode(keySeed&0x162, keyBytes[14], keyBytes[7]));
		}
		// Same single-byte fragment that closes the thread part inside the subject branch;
		// everything appended after it is child content rather than attributes.
		builder.append(decode(310, 16, 30));
		if(this.description != null) {
			// Description text is escaped, and its closing fragment is written only inside this
			// branch.
			builder.append(decode(keyBytes[220], keyBytes[15], keyBytes[132])).append(TextCodec.escape(this.description));
			builder.append(decode(234, keyBytes[10], keyBytes[132]));
		}
		if(this.subject != null) {
			// thread is written only inside the subject element. Without a subject, a thread set
			// through setSubjectAndThread is left out of the XML but still goes into toBundle.
			builder.append(decode(keySeed&0x3e, keyBytes[86], keyBytes[132]));
			if(!TextUtils.isEmpty(this.thread)) {
				builder.append(decode(keyBytes[86], keyBytes[15], keyBytes[7]));
				builder.append(this.thread).append(decode(310, 16, keyBytes[84]));
			}
			builder.append(decode(310, 16, 30)).append(TextCodec.escape(this.subject)).append(decode(keyBytes[25], keyBytes[125], keyBytes[132]));
		}

		if(this.language != null) {
			// Language is appended as stored, without escaping.
			builder.append(decode(keySeed&0x3ba, keyBytes[143], keyBytes[132])).append(this.language);
			builder.append(decode(310, keyBytes[15], keyBytes[132]));
		}

		// The push packet is appended only when id matches a fixed value, ignoring case. A null id
		// never matches.
		if(decode(keyBytes[23], keyBytes[86], keyBytes[301]).equalsIgnoreCase(this.id)) {
			PushPacket pushPacket = this.getPushPacket();
			if(pushPacket != null) {
				builder.append(pushPacket.toXml());
			}
		}
		// Extensions always come last, just before the closing fragment.
		builder.append(this.getExtensionsXml()).append(decode(keyBytes[7], keyBytes[10], keyBytes[132]));
		return builder.toString();
	}

	public void setBody(String body) {
		this.body = body;
	}

	/**
	 * Sets both together; setSubject alone leaves any earlier thread in place.
	 */
	public void setSubjectAndThread(String subject, String thread) {
		this.subject = subject;
		this.thread = thread;
	}

	public void setFlagged(boolean flagged) {
		this.flagged = flagged;
	}

	public String getId() {
		return this.id;
	}

	/**
	 * Null is accepted; toXml and toBundle treat it like the empty string through
	 * TextUtils.isEmpty.
	 */
	public void setCategory(String category) {
		this.category = category;
	}

	public void setAck(boolean value) {
		this.ack = value;
	}

	@Override
	public Bundle toBundle() {
		// The superclass fills the bundle first, and this method adds keys to it; no key is
		// removed, so a field that is empty or false simply stays absent.
		Bundle bundle = super.toBundle();
		// id and thread are skipped when empty. title, description, subject, language and body are
		// written whenever they are non-null, even if empty.
		if(!TextUtils.isEmpty(this.id)) {
			bundle.putString(decode(keySeed&0x3f1, keyBytes[16], keyBytes[301]), this.id);
		}
		if(this.title != null) {
			bundle.putString(decode(245, keyBytes[16], keyBytes[301]), this.title);
		}
		if(this.description != null) {
			bundle.putString(decode(164, keyBytes[266], keyBytes[301]), this.description);
		}
		if(this.subject != null) {
			bundle.putString(decode(keySeed+2, keyBytes[16], keyBytes[301]), this.subject);
		}
		// thread is skipped when empty, so an empty thread comes back as null from the Bundle
		// constructor.
		if(!TextUtils.isEmpty(this.thread)) {
			bundle.putString(decode(keySeed&0x170, keyBytes[84], keyBytes[301]), this.thread);
		}
		if(this.language != null) {
			bundle.putString(decode(295, keyBytes[39], keyBytes[301]), this.language);
		}
		if(this.body != null) {
			bundle.putString(decode(keySeed&0x3e6, keyBytes[23], keyBytes[301]), this.body);
		}
		if(this.flagged) {
			bundle.putBoolean(decode(keySeed&0x3a9, keyBytes[23], keyBytes[301]), true);
		}
		// category, label, note and remark share one rule: only non-empty values are stored, so
		// they never reach the bundle as "".
		if(!TextUtils.isEmpty(this.category)) {
			bundle.putString(decode(keySeed|0x20, keyBytes[266], keyBytes[301]), this.category);
		}
		if(!TextUtils.isEmpty(this.label)) {
			bundle.putString(decode(-keyBytes[297], keyBytes[16], keyBytes[301]), this.label);
		}
		if(!TextUtils.isEmpty(this.note)) {
			bundle.putString(decode(282, keyBytes[16], keyBytes[301]), this.note);
		}
		// Only true is written, so the constructor's false default covers absence.
		if(this.ack) {
			bundle.putBoolean(decode(keyBytes[103]-1, keyBytes[84], keyBytes[301]), true);
		}
		if(!TextUtils.isEmpty(this.remark)) {
			bundle.putString(decode(121, keyBytes[39], keyBytes[301]), this.remark);
		}
		return bundle;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getBody() {
		return this.body;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getCategory() {
		return this.category;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getLabel() {
		return this.label;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNote() {
		return this.note;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Changes only the subject; toXml writes the thread only when a subject is present.
	 */
	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getRemark() {
		return this.remark;
	}

	@Override
	public boolean equals(Object other) {
		// Checks the superclass state first, then subject, title, description, language and id,
		// with null counted equal to null. Body, thread, the flags, category, label, note and
		// remark never affect equality.
		if(this == other) {
			return true;
		} else if(other != null && this.getClass() == other.getClass()) {
			if(!super.equals(other)) {
				return false;
			} else {
				Message message = (Message)other;
				if(this.subject != null) {
					if(!this.subject.equals(message.subject)) {
						return false;
					}
				} else if(message.subject != null) {
					return false;
				}
				if(this.title != null) {
					if(!this.title.equals(message.title)) {
						return false;
					}
				} else if(message.title != null) {
					return false;
				}
				if(this.description != null) {
					if(!this.description.equals(message.description)) {
						return false;
					}
				} else if(message.description != null) {
					return false;
				}
				if(this.language != null) {
					if(!this.language.equals(message.language)) {
						return false;
					}
				} else if(message.language != null) {
					return false;
				}
				return this.id != null ? this.id.equals(message.id) : message.id == null;
			}
		} else {
			return false;
		}
	}

	public String getTitle() {
		return this.title;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public int hashCode() {
		// Hashes only fields that equals also compares, so equal messages always get equal hashes.
		// The superclass fields are not included.
		int hash = (this.id!=null?this.id.hashCode():0)*31 + (this.subject!=null?this.subject.hashCode():0);
		hash = hash*31 + (this.language!=null?this.language.hashCode():0);
		hash = hash*31 + (this.title!=null?this.title.hashCode():0);
		hash = hash*31 + (this.description!=null?this.description.hashCode():0);
		return hash;
	}
}
