/*
 * Packs an analytics payload into a compressed, signed record and turns it into bytes through
 * SessionPacket and RequestSerializer. create and createEncrypted read a saved token and sequence
 * number from the general preferences. They build the record with a key made from the session seed
 * and device id, call prepare, and then write back the next sequence number and the token. prepare
 * fills in a missing token, transforms the payload when the encrypted flag is set, and derives the
 * signature and then the checksum, so serialize must come after it.
 */
package analytics.internal;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionRecord {

  private static final byte[] encodedData = {97, 5, -57, -96, -1, 26, 4, 5, 24, -63, 39, -13, 18, 91, -92, 16, 13, 27, 0, 27,
          13, -70, 39, -13, 18, 91, -92, 25, 2, 14, 32, -75, 39, -13, 18, 76, 27, 1, 8, -55, 39, -13, 18, 91, -92, 3,
          11, 20, 0, 32, 14, 10, 0, -56, 39, -13, 18, 91, -92, 2, 17, 5, 27, 14, -6, 25, 16, -67, 39, -13, 18, 76,
          -77, 3, 11, 20, 0, 32, 14, 10, 0, 18, 10, 11, 21, 21, 15, 5, -64, 39, -13, 18, 91, -70, 22, 19, 2, 24, 18,
          -76, 86, 23, -70, 91, 20, 4, 13, -63, 92, 16, -69, 82, 21, 16, 17, 18, 6, 22, 6, 26, 1, -59, 39, -13, 18,
          76, -77, -1, 26, 4, 5, 24, -4, 26, 14, 3, 19, 12, -65, 39, -13, 18, 91, -92, 10, 15};

  private static int keyOffset = 141;

  /**
   * Holds the input length before compression, while payload holds the compressed and possibly
   * transformed bytes.
   */
  private int dataLength;
  private byte[] signature;
  private int sequence;
  private final int version;
  private int timestamp;
  private final int flags;
  private byte[] token;
  /**
   * An eight-byte seed, used only by newSalt when no token exists. mix copies its first two and
   * last two bytes into the salt.
   */
  private final byte[] saltBuffer = {0, 0, 0, 0, 0, 0, 0, 0};
  private String appKey;
  private byte[] key;
  private boolean encrypted;
  private String sessionId;
  private byte[] payload;
  private byte[] checksum;

  private SessionRecord(byte[] data, String appKey, byte[] key) throws Exception {
  	version = 1;
  	flags = 0;
  	// sessionId is decoded from fixed table arguments, so every record carries the same value.
  	sessionId = decodeString(keyOffset - 2, encodedData[18], -encodedData[110]);
  	this.appKey = null;
  	token = null;
  	signature = null;
  	checksum = null;
  	sequence = 0;
  	timestamp = 0;
  	dataLength = 0;
  	payload = null;
  	this.key = null;
  	encrypted = false;

  	// Null or empty data throws here. create and createEncrypted catch that and return null.
  	if (data == null || data.length == 0) {
  		throw new Exception(decodeString(89, encodedData[47], encodedData[60]));
  	}

  	this.appKey = appKey;
  	dataLength = data.length;
  	payload = DeflateUtil.compress(data);
  	// Whole seconds since the epoch, cast to int. This one value feeds the signature, the checksum
  	// and the packet.
  	timestamp = (int) (System.currentTimeMillis() / 1000L);
  	this.key = key;
  }

  public static String getSavedToken(Context context) {
  	SharedPreferences sharedPreferences = PreferenceUtil.getGeneralPreferences(context);
  	if (sharedPreferences == null) {
  		return null;
  	}
  	return sharedPreferences.getString(decodeString( 68, encodedData[116], encodedData[45]), null);
  }

  public void setToken(String token) {
  	this.token = com.umeng.analytics.b.a(token);
  }

  public String getToken() {
  	return com.umeng.analytics.b.a(token);
  }

  public void setSequence(int sequence) {
  	this.sequence = sequence;
  }

  public void setEncrypted(boolean encrypted) {
  	this.encrypted = encrypted;
  }

  public static SessionRecord create(Context context, String appKey, byte[] data) {
  	try {
  		String deviceId = DeviceIdProvider.getDeviceId(context);
  		String sessionSeed = DeviceIdProvider.getSessionSeed(context);
  		SharedPreferences sharedPreferences = PreferenceUtil.getGeneralPreferences(context);
  		// The token and sequence keys are the same decoded names used when writing back below, so
  		// the next call reads what this one stored. The sequence defaults to 1 when it has never
  		// been saved.
  		String savedToken = sharedPreferences.getString(decodeString( 68, encodedData[116], encodedData[45]), null);
  		int savedSequence = sharedPreferences.getInt(decodeString( 122, encodedData[45], encodedData[45]), 1);
  		// The key is the session seed followed by the device id, turned into bytes with the
  		// platform default charset.
  		SessionRecord sessionRecord = new SessionRecord(data, appKey, (sessionSeed + deviceId).getBytes());
  		sessionRecord.setToken(savedToken);
  		sessionRecord.setSequence(savedSequence);
  		sessionRecord.prepare();
  		// Stores the sequence advanced by one, plus the token, which prepare may just have
  		// created; commit writes synchronously. Any exception on the way is printed and gives
  		// null, including one from a missing preferences object.
  		sharedPreferences.edit().putInt(decodeString( 122, encodedData[45], encodedData[45]), savedSequence + 1).putString(decodeString( 68, encodedData[116], encodedData[45]), sessionRecord.getToken()).commit();
  		return sessionRecord;
  	} catch (Exception exception) {
  		exception.printStackTrace();
  		return null;
  	}
  }

  public static SessionRecord createEncrypted(Context context, String appKey, byte[] data) {
  	try {
  		String deviceId = DeviceIdProvider.getDeviceId(context);
  		String sessionSeed = DeviceIdProvider.getSessionSeed(context);
  		SharedPreferences sharedPreferences = PreferenceUtil.getGeneralPreferences(context);
  		String savedToken = sharedPreferences.getString(decodeString( 68, encodedData[116], encodedData[45]), null);
  		int savedSequence = sharedPreferences.getInt(decodeString( 122, encodedData[45], encodedData[45]), 1);
  		SessionRecord sessionRecord = new SessionRecord(data, appKey, (sessionSeed + deviceId).getBytes());
  		// This is the only difference from create. The flag must be set before prepare for the
  		// payload to be transformed.
  		sessionRecord.setEncrypted(true);
  		sessionRecord.setToken(savedToken);
  		sessionRecord.setSequence(savedSequence);
  		sessionRecord.prepare();
  		sharedPreferences.edit().putInt(decodeString( 122, encodedData[45], encodedData[45]), savedSequence + 1).putString(decodeString( 68, encodedData[116], encodedData[45]), sessionRecord.getToken()).commit();
  		return sessionRecord;
  	} catch (Exception exception) {
  		exception.printStackTrace();
  		return null;
  	}
  }

  public void prepare() {
  	// A record without a saved token gets a new salt, which create then saves as the token.
  	if (token == null) {
  		token = newSalt();
  	}
  	if (encrypted) {
  		// the payload key is taken from the token bytes 1..16
  		byte[] payloadKey = new byte[16];
  		try {
  			// This needs a token of at least 17 bytes. If the copy or b.a throws, the exception is
  			// ignored and payload keeps its compressed bytes.
  			System.arraycopy(token, 1, payloadKey, 0, 16);
  			payload = com.umeng.analytics.b.a(payload, payloadKey);
  		} catch (Exception e) {
  		}
  	}
  	// The payload step runs first because mix reads the final payload through b.b. The signature
  	// comes before the checksum because the checksum includes it.
  	signature = mix(token, timestamp);
  	checksum = computeChecksum();
  }

  /* Interleaves the payload and key digests, copies the seed's two edge bytes to each end and XORs the result with the time bytes. */
  private byte[] mix(byte[] seed, int time) {
  	byte[] keyDigest = com.umeng.analytics.b.b(key);
  	byte[] payloadDigest = com.umeng.analytics.b.b(payload);
  	int length = keyDigest.length;
  	// The result is twice the length of keyDigest, and payloadDigest must be at least as long;
  	// with 16-byte arrays, mixed holds 32.
  	byte[] mixed = new byte[length * 2];
  	for (int index = 0; index < length; index++) {
  		mixed[index * 2] = payloadDigest[index];
  		mixed[(index * 2) + 1] = keyDigest[index];
  	}
  	// Overwrites positions 0 and 1 and the last two, so seed must hold at least two bytes.
  	for (int index = 0; index < 2; index++) {
  		mixed[index] = seed[index];
  		mixed[mixed.length - (1 + index)] = seed[seed.length - (1 + index)];
  	}
  	byte[] timeBytes = new byte[4];
  	// Splits time little-endian. For time 0x01020304 the bytes are 04, 03, 02, 01, and mixed[5] is
  	// XORed with 03 because 5 % 4 is 1.
  	timeBytes[0] = (byte) (time & 0xff);
  	timeBytes[1] = (byte) ((time >> 8) & 0xff);
  	timeBytes[2] = (byte) ((time >> 16) & 0xff);
  	timeBytes[3] = (byte) (time >>> 24);
  	for (int index = 0; index < mixed.length; index++) {
  		mixed[index] = (byte) (mixed[index] ^ timeBytes[index % 4]);
  	}
  	return mixed;
  }

  private byte[] newSalt() {
  	// Uses the current time, not the timestamp field, so the salt and the later signature may come
  	// from different seconds.
  	return mix(saltBuffer, (int) (System.currentTimeMillis() / 1000L));
  }

  private byte[] computeChecksum() {
  	// The first operand is a String, so the ints are appended as decimal text, not added. For
  	// example, sequence 3 and timestamp 1000 contribute "31000" with no separator.
  	return com.umeng.analytics.b.b(((com.umeng.analytics.b.a(token) + sequence + timestamp + dataLength + com.umeng.analytics.b.a(signature))).getBytes());
  }

  public byte[] serialize() {
  	// Run this after prepare, which sets token, signature and checksum. Any exception from
  	// RequestSerializer is printed and gives null.
  	SessionPacket packet = new SessionPacket();
  	packet.setSessionId(sessionId);
  	packet.setAppKey(appKey);
  	packet.setToken(com.umeng.analytics.b.a(token));
  	packet.setSequence(sequence);
  	packet.setTimestamp(timestamp);
  	packet.setDataLength(dataLength);
  	packet.setPayload(payload);
  	packet.setEncrypted(encrypted ? 1 : 0);
  	packet.setSignature(com.umeng.analytics.b.a(signature));
  	packet.setChecksum(com.umeng.analytics.b.a(checksum));
  	try {
  		return new RequestSerializer().serialize(packet);
  	} catch (Exception e) {
  		e.printStackTrace();
  		return null;
  	}
  }

  @Override
  public String toString() {
  	// Formats each field with its own decoded format string and appends them in a fixed order.
  	return new StringBuilder().append(String.format(decodeString( 127, encodedData[51], encodedData[18]), sessionId)).append(String.format(decodeString( encodedData[51], encodedData[51], encodedData[84]), appKey)).append(String.format(decodeString( encodedData[10] + 1, encodedData[137], encodedData[45]), com.umeng.analytics.b.a(token))).append(String.format(decodeString( encodedData[4], encodedData[4] & 9, encodedData[45]), sequence)).append(String.format(decodeString( 54, encodedData[137], encodedData[28]), timestamp)).append(String.format(decodeString( 111, 9, encodedData[51]), dataLength)).append(String.format(decodeString( encodedData[30] - 1, (encodedData[30] - 1) >>> 2, encodedData[86]), com.umeng.analytics.b.a(signature))).append(String.format(decodeString( encodedData[35], encodedData[46], encodedData[95]), com.umeng.analytics.b.a(checksum))).append(String.format(decodeString( encodedData[94], encodedData[38] - 1, encodedData[95]), encrypted ? 1 : 0)).toString();
  }

  /* Decodes an obfuscated string from encodedData. */
  private static String decodeString( int start, int lengthKey, int seed ) {
    // The first byte is 118 minus seed, and the length is lengthKey + 3 (9 gives 12). The deltas
    // come from entry start + 5 onward, each reduced by 13.
    int value = 118 - seed;
    int pos = -1;
    int length = lengthKey + 3;
    int index = start + 4;
    byte[] data = encodedData;
    byte[] out = new byte[length];
    int last = length - 1;
    if ( data == null ) {
      value = index + value - 13;
    }
    while ( true ) {
      pos += 1;
      out[pos] = (byte) value;
      index += 1;
      if ( pos == last ) {
        return ( new String( out, 0 ) ).intern();
      }

      value = value + data[index] - 13;
    }
  }
}
