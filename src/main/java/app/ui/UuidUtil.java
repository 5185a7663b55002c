/*
 * Produces random type-4 UUIDs as standard 36-character hyphenated strings, one per call.
 */
package app.ui;

import java.util.UUID;

public class UuidUtil {
	
	/* 生成uuid*/
	public static String randomUuid()
	{
		return UUID.randomUUID().toString();
	}
}
