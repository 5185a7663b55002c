/*
 * Groups static helpers for log storage: a bit-mask test, a date-format factory, recursive
 * deletion, an external-storage availability check and a holder for a volume's total and free
 * bytes. getExternalStorageInfo links the last two, checking the storage state first and only then
 * reading the volume through StatFs. Strings used in comparisons and formatting are rebuilt from
 * small byte tables by private decode methods.
 */
package com.tencent.open.log;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.text.SimpleDateFormat;

public class StorageUtils
{
  public static final class BitMask
  {
    /**
     * True when every bit set in mask is also set in value, so a mask of 0 is always true.
     */
    public static final boolean hasBits(int value, int mask)
    {
      return mask == (value & mask);
    }
  }

  public static final class DateFormatFactory
  {
    @SuppressLint("SimpleDateFormat")
    public static SimpleDateFormat createDateFormat(String pattern)
    {
      return new SimpleDateFormat(pattern);
    }
  }

  public static final class FileDeleter
  {
    /**
     * Returns false for null or for a path that is neither a file nor a directory. A file that
     * cannot be deleted is scheduled with deleteOnExit and reported as false. For a directory, the
     * results for its children are ignored, and the final delete returns false if any child
     * remains or the directory cannot be listed.
     */
    public static boolean deleteRecursively(File file)
    {
      if (file != null)
      {
        if (file.isFile())
        {
          if (!file.delete())
          {
            file.deleteOnExit();
            return false;
          }
          return true;
        }
        if (file.isDirectory())
        {
          File[] children = file.listFiles();
          if (children == null)
            return false;
          for (File child : children)
            deleteRecursively(child);
          return file.delete();
        }
      }
      return false;
    }
  }

  public static final class ExternalStorage
  {
    private static final byte[] ENCODED = new byte[]{56, -77, 119, -78, 0, 4, -9, 4, -17, -3, 0, 4, -9, 4, -17, -3, -7, 17, -5};
    private static int seed = 233;

    // Decodes a string from the byte table.
    private static String decode(int offsetKey, int lengthKey, int start){
      // The output length is 10 - lengthKey * 3 and the first character is 109 - start * 2. The
      // index starts at 9 - offsetKey * 6 and advances before each read. Each following character
      // adds that byte plus 2.
      int value = 109 - start * 2;
      byte[] source = ENCODED;
      int pos = 0;
      int length = 10 - lengthKey * 3;
      int index = 9 - offsetKey * 6;
      byte[] out = new byte[length];
      int last = length - 1;
      if (source == null) {
        value = value + index + 2;
      }
      while (true) {
        out[pos] = (byte)value;
        index++;
        if (pos == last) {
          return new String(out, 0);
        }
        byte b = source[index];
        pos++;
        value = value + b + 2;
      }
    }

    public static boolean isAvailable()
    {
      // Gives true only when the state equals one of two decoded state names; any other state,
      // including null, gives false.
      String state = Environment.getExternalStorageState();
      int val = seed & 0x7;
      String firstState = decode(val, val, ENCODED[4]).intern();
      String secondState = decode(ENCODED[4], ENCODED[4], ENCODED[4]).intern();
      if ((firstState.equals(state)) || (secondState.equals(state)))
        return true;
      return false;
    }

    public static StorageUtils.StorageInfo getExternalStorageInfo()
    {
      // Returns null when storage is not available, so callers must check the result before using
      // it.
      if (!isAvailable())
        return null;
      File storageDir = Environment.getExternalStorageDirectory();
      return StorageUtils.StorageInfo.fromPath(storageDir);
    }
  }

  public static class StorageInfo
  {
    private static final byte[] ENCODED = new byte[]{65, 9, 74, -30, 52, -80, 81, -28, 24, -7, -65, 66, -17, 13, -7, -65, 5};
    private static int seed = 218;
    private File path;
    private long totalBytes;
    private long freeBytes;

    public File getPath() {
      return this.path;
    }

    public void setPath(File file) {
      this.path = file;
    }

    public long getTotalBytes() {
      return this.totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
      this.totalBytes = totalBytes;
    }

    public long getFreeBytes() {
      return this.freeBytes;
    }

    public void setFreeBytes(long freeBytes) {
      this.freeBytes = freeBytes;
    }

    public static StorageInfo fromPath(File file)
    {
      // Byte totals are the block count, or the available blocks, times the block size, multiplied
      // as long. For example, 1,000,000 blocks of 4096 bytes is 4,096,000,000, which is beyond the
      // int range.
      StorageUtils.StorageInfo info = new StorageUtils.StorageInfo();
      info.setPath(file);
      StatFs statFs = new StatFs(file.getAbsolutePath());
      long blockSize = statFs.getBlockSize();
      long blockCount = statFs.getBlockCount();
      long availableBlocks = statFs.getAvailableBlocks();
      info.setTotalBytes(blockCount * blockSize);
      info.setFreeBytes(availableBlocks * blockSize);
      return info;
    }

    @Override
    public String toString()
    {
      // The path, free bytes and total bytes fill the decoded format in that order.
      Object[] args = new Object[3];
      args[0] = getPath().getAbsolutePath();
      args[1] = Long.valueOf(getFreeBytes());
      args[2] = Long.valueOf(getTotalBytes());
      return String.format(decode(0, 0, 0).intern(), args);
    }

    // Decodes a string from the byte table.
    private static String decode(int lengthKey, int start, int offsetKey){
      // The output length is 14 - lengthKey * 3 and the first character is start * 2 + 91. The
      // index starts at 4 - offsetKey * 4, and each following character subtracts the next byte
      // plus 2. toString calls it with all arguments zero.
      byte[] source = ENCODED;
      int index = 4 - offsetKey * 4;
      int pos = 0;
      int length = 14 - lengthKey * 3;
      int value = start * 2 + 91;
      byte[] out = new byte[length];
      int last = length - 1;
      if (source == null)
      {
        index++;
        value = value + -last - 2;
      }
      while (true)
      {
        out[pos] = (byte)value;
        if (pos == last)
        {
          return new String(out, 0);
        }
        byte b = source[index];
        pos++;
        index++;
        value = value + -b - 2;
      }
    }
  }
}
