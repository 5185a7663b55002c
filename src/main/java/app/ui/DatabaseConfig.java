/*
 * Holds the app's database file name, plus a private helper that rebuilds text from the static
 * byte table by adding up its entries one after another.
 */
package app.ui;

public class DatabaseConfig
{
    public static final String databaseName = "BlueBee.db";
    private static final byte[] scrambledBytes = {87, -101, 23, -77, 42, 9, -16, -35, 35, 0, -55, 54, -2};
    private static int decodeOffset = 16;

    // Rebuilds an obfuscated string from the byte table.
    private static String decodeString(int a, int b, int c)
    {
        // The output is c*2+10 bytes long. a sets the first byte and b sets where reading starts
        // in the table. Each later byte is the previous byte plus the next table entry.
        int size = c * 2 + 10;
        int index = 0;
        int value = 66 - a * 3;
        byte[] bytes = scrambledBytes;
        int offset = 3 - b * 3;
        byte[] result = new byte[size];
        if (bytes == null)
        {
            value = size + offset;
        }
        while (true)
        {
            int pos = index;
            index++;
            result[pos] = (byte)value;
            if (index == size)
            {
                break;
            }
            offset++;
            value += bytes[offset];
        }
        // The hibyte constructor called with 0 turns each byte into one char whose high byte is
        // zero.
        return new String(result, 0);
    }
}
