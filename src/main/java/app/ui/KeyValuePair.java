package app.ui;

/**
 * Immutable Key/Value holder
 */
public class KeyValuePair
{
	/** Key **/
	private final String key;
	
	/** Value **/
	private final String value;
	
	/**
	 * This constructor is package-private, so only app.ui creates pairs; null key or value is
	 * stored as given.
	 */
	KeyValuePair (String key, String value)
	{
		this.key = key;
		this.value = value;
	}

	/**
	 * Gets the key.
	 * @return key
	 */
	public String getKey()
	{
		return key;
	}

	/**
	 * Gets the value.
	 * @return value
	 */
	public String getValue()
	{
		return value;
	}
	
	/**
	 * Gets the string representation of this KeyValuePair.
	 */
	@Override
	public String toString()
	{
		// Concatenation prints a null key or value as "null". The separator between them is
		// rebuilt from the byte table on each call.
		int start = ENCODED_STRINGS[4] - 1;
		byte lengthKey = ENCODED_STRINGS[4];
		return key + decode(start, lengthKey, lengthKey).intern() + value;
	}

	// Rebuilds an obfuscated string from ENCODED_STRINGS.
	private static String decode(int start, int shortening, int base)
	{
		int acc = 58 - base * 3;
		int idx = 0;
		int len = 2 - shortening * 3;
		int pos = start + 4;
		byte[] enc = ENCODED_STRINGS;
		byte[] buf = new byte[len];
		if (enc == null)
		{
			acc = acc + -len - 26;
		}
		while (true)
		{
			pos++;
			buf[idx++] = (byte) acc;
			if (idx == len)
			{
				return new String(buf, 0);
			}
			acc = acc + -enc[pos] - 26;
		}
	}

	private static final byte[] ENCODED_STRINGS = {
			81, -48, -105, -28, 0
	};
	private static int seed = 224;
}
