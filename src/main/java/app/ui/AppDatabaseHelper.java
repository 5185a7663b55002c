/*
 * Opens a version-1 SQLite database. Its file path is the app data directory followed by four
 * decoded segments. onCreate and onUpgrade leave the database unchanged. The public static lock is
 * one ReentrantLock shared by everyone who uses the class, and nothing here acquires it.
 */
package app.ui;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class AppDatabaseHelper extends SQLiteOpenHelper {
	private final static int DB_VERSION = 1;
	public static Lock lock = new ReentrantLock();

	public AppDatabaseHelper(Context context) {
		// The first and third segments use identical arguments, so the same decoded text appears
		// twice in the path. Passing a null factory selects the default cursor factory.
		super(context, new StringBuilder().append(FileUtils.getAppDataDir(context))
				.append(decode(-encodedBytes[13], -encodedBytes[13] - 4, encodedBytes[9]).intern())
				.append(decode(-encodedBytes[12], (-encodedBytes[12]) << 2, encodedSeed | 0x20).intern())
				.append(decode(-encodedBytes[13], -encodedBytes[13] - 4, encodedBytes[9]).intern())
				.append(decode(encodedBytes[9], encodedBytes[9] - 1, encodedBytes[14]).intern())
				.toString(), null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	   private static int encodedSeed =21;
		private static final byte[] encodedBytes = {
        36, 42,
        -101, 42,42,9,
        -16,-35,35,0,
        -55,54,-2,-3,19,-19
		};
		//译码
		   private static String decode(int lengthSeed,int indexSeed,int valueSeed) {
		        // Produces 10 - 3*lengthSeed bytes, the first being valueSeed + 47. Each later
		        // byte adds encodedBytes[index], and index is advanced before each read, so
		        // reading starts at indexSeed + 5. lengthSeed of 4 or more gives a negative length
		        // and throws.
		        int index = indexSeed + 4;
		        int length = 10 - lengthSeed * 3;
		        int value = valueSeed + 47;
		        int position = -1;
		        byte[] bytes = encodedBytes;
		        byte[] result = new byte[length];
		        int last = length - 1;
		        if (bytes == null) {
		             value = last + index;
		        }
		        while(true) {
		        	position++;
		        	index++;
		             result[position] = (byte)value;
		             if (position == last)
		            	 return new String(result, 0);
		        	 value += bytes[index];
		        }
		    }
}
