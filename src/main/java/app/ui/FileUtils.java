/*
 * Provides static helpers that read and write text files, resolve app storage folders, copy
 * bundled assets to disk, save bitmaps as PNG, and measure, format and delete folder contents.
 * Every fixed string these methods use is built at runtime by decodeString from the supperData
 * table: charset names, path separators, storage state strings, folder names, the regex and size
 * suffixes. The table, the decoder and every call site's arguments must therefore stay in step.
 * The reading, writing and copying methods catch exceptions themselves. They report failure
 * through a null or false result, or only through a printed stack trace.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

public class FileUtils {
	/**
	 * Reads a text file and returns its content as a string.
	 * This method reads files in a "plain text" way. No word
	 * wrap is done for instance.
	 * 
	 * @param path The path to the file to read
	 * @return The content of the file as a string
	 */
	public static String readTextFile(String path) {
		// content stays null until the first line is read, so an empty file or any failure returns
		// null rather than an empty string.
		String content = null;
		try {
			FileInputStream fileStream = new FileInputStream(path);
			BufferedInputStream bufferedStream = new BufferedInputStream(fileStream);
			bufferedStream.mark(4); // We need a mark of at most 3 bytes
			byte[] startBytes = new byte[3];
			bufferedStream.read(startBytes);
			// Resetting to the mark rewinds the stream, so the three bytes peeked above are read
			// again by the decoder below.
			bufferedStream.reset();

			// The charset name is decoded; an unsupported name throws, which the catch turns into
			// a null result.
			BufferedReader reader = new BufferedReader(new InputStreamReader(bufferedStream, decodeString(107,157,supperData[90])));
			String line = reader.readLine();
			while (line != null) {
				// readLine strips line endings, so a decoded separator is appended after every
				// line, including the last.
				content = (content == null ? "" : content) + line + decodeString(supperData[11], supperData[11], supperData[11]) ;
				line = reader.readLine();
			}
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return content;
	}

	/**
	 * 判断外存是否可用
	 */
	public static Boolean isExternalStorageAvailable() {
		// Storage counts as usable when its state equals the decoded state string, or when it is
		// not removable, in which case its state is not checked.
		if (Environment.getExternalStorageState().equals(decodeString(99,101,supperData[117]))
				|| !Environment.isExternalStorageRemovable()) {
			return true;
		}
		return false;
	}

	public static String getAppDataDir(Context context) {
		if (context == null) {
			return null;
		}
		// 判断是否有SD卡
		if (isExternalStorageAvailable()) {
			// The path is the storage root, a decoded separator and a decoded folder name; the
			// internal branch below uses getFilesDir with a different decoded name.
			return Environment.getExternalStorageDirectory() + decodeString(-supperData[14],supperData[11],supperData[11]) + decodeString(88,107,supperData[117]);
		} else {
			return context.getFilesDir() + decodeString(-supperData[14],supperData[11],supperData[11]) + decodeString(87,154,supperData[77]);
		}
	}

	/**
	 * 根据给定的文件名得到缓存文件的完整路径
	 * @param context
	 * @param fileName
	 */
	public static String getCacheFilePath(Context context, String fileName) {

		// Uses the same test as isExternalStorageAvailable, inlined, to pick the external or the
		// internal cache folder; fileName is appended after a decoded separator without any check.
		final String cachePath = decodeString(99,101,supperData[117]).equals(Environment.getExternalStorageState()) ||
				!Environment.isExternalStorageRemovable() ? context.getExternalCacheDir().getPath() :
					context.getCacheDir().getPath();
					if (TextUtils.isEmpty(cachePath)) {
						return null;
					}
					return cachePath + decodeString(-supperData[14],supperData[11],supperData[11]) + fileName;
	}

	public static String getFilesDirPath(Context context) {
		if (context == null) {
			return null;
		}
		// Concatenating with an empty string turns the File into its path text.
		return context.getFilesDir() + "";
	}

	public static String getExternalDirPath(Context context) {
		if (context == null) {
			return null;
		}
		if (isExternalStorageAvailable()) {
			return Environment.getExternalStorageDirectory() + "";
		} else {
			return null;
		}
	}

	/**
	 * 
	 * @param dirPath 文件夹名字（路径）
	 * @param fileName 文件名字
	 * @param writeStr 写入内容
	 * @param encoding 编码编码
	 * @param overwritedIfExist 是否重写文件
	 * @return true = 写入成功 false = 写入失败
	 */
	public static boolean writeTextFile(String dirPath, String fileName, String writeStr,
			String encoding, boolean overwritedIfExist) {

		// Empty content counts as failure, so this method never writes an empty file.
		if (writeStr == null || writeStr.length() == 0 || dirPath == null
				|| fileName == null) {
			return false;
		}

		OutputStreamWriter writer = null;
		FileOutputStream outputStream = null;

		try {
			// When overwritedIfExist is false the old file is deleted first. When it is true,
			// FileOutputStream still truncates the file, so in both modes the previous content is
			// replaced.
			if(!overwritedIfExist) {
				File file = new File(dirPath, fileName);
				file.delete();
			}
			// The result of mkdirs is ignored; a folder that could not be made shows up as an
			// IOException from createNewFile or the stream, which returns false.
			new File(dirPath).mkdirs();
			File file = new File(dirPath, fileName);
			if (!file.exists()) {
				file.createNewFile();
			}

			outputStream = new FileOutputStream(file);
			// An unsupported encoding throws an IOException subtype, so the method returns false,
			// and the finally block still closes the stream.
			writer = new OutputStreamWriter(outputStream, encoding);
			writer.write(writeStr);
			writer.flush();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			// The writer is closed before the stream; a failure while closing returns false even
			// after a successful write.
			try {
				if (writer != null) {
					writer.close();
				}
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}

		}

		return true;
	}

	/**
	 * 读文件
	 * @param dirPath
	 *            文件目录
	 * @param fileName
	 *            文件名
	 */
	public static String readFileContent(String dirPath, String fileName) {
		// dirPath may be null, in which case File treats fileName as a path on its own.
		if (fileName == null || fileName.length() == 0) {
			return null;
		}

		File file = new File(dirPath, fileName);
		if (file.exists() == false) {
			return null;
		}

		FileReader fr = null;
		BufferedReader br = null;
		StringBuffer sb = new StringBuffer();
		try {
			// FileReader uses the platform default charset, unlike readTextFile, which takes its
			// charset from decodeString.
			fr = new FileReader(file);
			br = new BufferedReader(fr);
			String line;
			while ((line = br.readLine()) != null) {
				// Lines are joined with no separator, so a file holding "ab" and "cd" on two lines
				// returns "abcd".
				sb.append(line);
			}
		} catch (Exception e) {
			// On a read error the text gathered so far is still returned, not null.
			AppStorage.logDebug(decodeString(104,supperData[86],-supperData[6]));
			e.printStackTrace();
		} finally {
			try {
				br.close();
				fr.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/**
	 * 检测文件是否存在
	 * @param filepath 文件的绝对路径
	 * @return true 文件存在 false 文件不存在
	 */
	public static boolean fileExists(String filepath) {
		File file = new File(filepath);
		return file != null && file.exists();
	}

	/**
	 * 复制assets目录下的文件到SD卡目标文件夹
	 * @param context
	 * @param assetPath assets下文件名
	 * @param strOutFilePah 移动文件的路径
	 */
	public static void copyAssetFile(Context context, String assetPath,
			String strOutFilePah, String fileName) {
		InputStream myInput;
		OutputStream myOutput;
		try {
			// strOutFilePah is the destination folder and fileName names the copy inside it.
			File file = new File(strOutFilePah);
			if (!file.exists()) {
				boolean mkdirs = file.mkdirs();
				if (!mkdirs) {
					// A failed mkdirs is only logged; the copy still proceeds and then fails at
					// FileOutputStream into the catch.
					Log.e(decodeString(supperData[0] + 1,141,supperData[113]),
							decodeString(89,118,supperData[82]));
				}
			}
			File outFile = new File(file, fileName);
			if (outFile.exists()) {
				outFile.delete();
			}
			// Copies in 1024-byte chunks until read returns -1.
			myInput = context.getResources().getAssets().open(assetPath);
			myOutput = new FileOutputStream(outFile);
			byte[] buffer = new byte[1024];
			int length;
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}
			myInput.close();
			myOutput.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将文件从assets拷贝到SD卡
	 * @param context   上下文
	 * @param assetsDir 需要拷贝的文件所在的在assets目录下的相对路径
	 *                  例如 : 需要拷贝的原文件为 /Android/data/demo/XXXXX/xxx.so
	 *                  则 asserts = XXXXX
	 * @param dir	    SD卡目标文件夹路径,例如：dir = /Android/data/demo/XXXXX/
	 */
	public static void copyAssetDir(Context context, String assetsDir, String dir) {
		String[] files = null;
		try {
			// list returns the direct children of an asset path; an empty assetsDir lists the
			// asset root.
			files = context.getResources().getAssets().list(assetsDir);
		} catch (IOException e1) {
			return;
		}
		// A failed or empty listing returns before dir is created, which ends the recursion.
		if (null == files || 0 == files.length) {
			return;
		}

		File dirFile = new File(dir);
		if (!dirFile.exists()) {
			boolean mkdir = dirFile.mkdirs();
			if (!mkdir) {
				Log.e(decodeString(supperData[0] + 1,141,supperData[113]), decodeString(89,118,supperData[82]));
			}
		}
		for (int i = 0; i < files.length; i++) {
			try {
				// Each entry is classed by whether its name contains a decoded marker. Names
				// without it are recursed into as subfolders; names with it are copied as files.
				// For example, with assetsDir empty and an entry x, the call lists x and writes
				// into dir, a separator, x and another separator.
				if(!files[i].contains(decodeString(-supperData[45],supperData[11],supperData[11])))
				{
					// At the asset root the child path is just the entry name, because joining an
					// empty assetsDir would start the path with a separator.
					if(0 == assetsDir.length())
					{
						copyAssetDir(context, files[i], dir + decodeString(-supperData[14],supperData[11],supperData[11]) +files[i]+decodeString(-supperData[14],supperData[11],supperData[11]));
					}
					else
					{
						copyAssetDir(context, assetsDir + decodeString(-supperData[14],supperData[11],supperData[11]) + files[i], dir + decodeString(-supperData[14],supperData[11],supperData[11]) + files[i]+decodeString(-supperData[14],supperData[11],supperData[11]));
					}
				}
				else
				{
					// Any existing output is deleted, then rewritten in full from the asset.
					File outFile = new File(dirFile, files[i]);

					if (outFile.exists()) {
						outFile.delete();
					}
					InputStream in = null;
					if (0 != assetsDir.length()){
						in = context.getAssets().open(assetsDir+decodeString(-supperData[14],supperData[11],supperData[11])
								+files[i]);
					}else{
						in = context.getAssets().open(files[i]);
					}
					OutputStream out = new FileOutputStream(outFile);
					// Transfer bytes from in to out
					byte[] buf = new byte[1024];
					int len;
					while ((len = in.read(buf)) > 0) {
						out.write(buf, 0, len);
					}
					in.close();
					out.close();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 删除目标文件
	 * @param dirPath
	 * @param fileName
	 * @return true 删除成功 否则失败
	 */
	public static boolean deleteFile(String dirPath, String fileName) {
		File file = new File(dirPath, fileName);
		// A missing file counts as deleted, so the result is false only when deleting an existing
		// file fails.
		return !file.exists() || file.delete();
	}


	public static boolean matchesPattern(String str) {
		try {
			// The regex is decoded and compiled on each call, and matches requires the whole
			// string to match it.
			Pattern pattern = Pattern.compile(decodeString(84,supperData[18],supperData[10]));
			java.util.regex.Matcher matcher = pattern.matcher(str);
			return matcher.matches();
		} catch (Exception e) {
			// Also arises if str is null
			return false;
		}
	}

	/**
	 * 保存bmp位图
	 * @param bm
	 *            位图
	 * @param dir
	 *            路径
	 */
	public static boolean saveBitmap(Bitmap bm, String dir,
			String fileName) {
		try{
			File dirPath = new File(dir);
			if (!dirPath.exists()) {
				dirPath.mkdirs();
			}

			File file = new File(dir, fileName);
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();

			FileOutputStream out = new FileOutputStream(file);
			// PNG is lossless, so the quality value 100 does not change the output.
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return true;

	}

	/**
	 * 清除文件夹中的文件
	 * @param path
	 * @param delCuruDir true - 删除当前文件夹
	 * 					 false- 不删除当前文件夹
	 */
	public static void clearDirectory(String path, boolean delCuruDir) {
		// Deletion runs depth first. Every child is cleared with delCuruDir true, so files are
		// removed and each subfolder is deleted once it is empty. The top folder is removed only
		// when the caller passes true.
		if (TextUtils.isEmpty(path)) {
			return;
		}
		File file = new File(path);
		if (!file.exists()) {
			return;
		}

		if (file.isDirectory()) {
			File[] files = file.listFiles();
			for (int i = 0; i < files.length; i++) {
				clearDirectory(files[i].getAbsolutePath(), true);
			}
		}

		if (delCuruDir) {
			if (!file.isDirectory()) {
				file.delete();
			} else {
				// A folder is deleted only when all its children were removed; if any child
				// remains, the folder stays.
				if (file.listFiles().length == 0) {
					file.delete();
				}
			}
		}

	}

	/**
	 * 获取指定文件夹内所有文件大小的和
	 * @param path 路径
	 * @return size
	 */
	public static long getPathSize(String path)
	{
		try {
			File fileRoot = new File(path);
			// A missing path gives 0; any other path goes to computeFolderSize.
			if(!fileRoot.exists())
				return 0;
			return computeFolderSize(fileRoot);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	/**
	 * 获取指定路径所占大小
	 * @param file
	 */
	public static long computeFolderSize(File file){
		long size = 0;
		try {
			if (!file.exists()){
				return 0;
			}
			// For a plain file, listFiles yields null and the loop throws, so the result is 0 and
			// the file's own length is not counted.
			File[] fileList = file.listFiles();
			for (int i = 0; i < fileList.length; i++)
			{
				if (fileList[i].isDirectory())
				{
					// Subfolders add the size of their contents. An error inside a subfolder makes
					// it count as 0, while its siblings are still summed.
					size += computeFolderSize(fileList[i]);
				}
				else
				{
					size += fileList[i].length();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
		return size;
	}
	public static String formatFileSize(long fileS) {// 转换文件大小,1024进制单位
		// The format pattern and the zero-size text are both decoded; formatSeed & 0x17f is 242 &
		// 383 = 114.
		DecimalFormat df = new DecimalFormat(decodeString(-supperData[29],formatSeed&0x17f,supperData[77]));
		String fileSizeString = decodeString(-supperData[88],117,supperData[18]);
		// Sizes are banded by powers of 1024: below 1024 unscaled, below 1048576 divided by 1024,
		// below 1073741824 divided by 1048576, and above that by 1073741824. Each band gets its
		// own decoded suffix. For example, 1536 falls in the second band and formats 1.5 before
		// the suffix. Negative values fall in the first band unscaled.
		if (fileS == 0) {
			return fileSizeString;
		} else if (fileS < 1024) {
			fileSizeString = df.format((double) fileS)+decodeString(56,supperData[11],supperData[11]);
		} else if (fileS < 1048576) {
			fileSizeString = df.format((double) fileS / 1024)+decodeString(supperData[101],supperData[101] | 0x30,supperData[18]);
		} else if (fileS < 1073741824) {
			fileSizeString = df.format((double) fileS / 1048576)+decodeString(supperData[156],supperData[86]-1,supperData[18]);
		} else {
			fileSizeString = df.format((double) fileS / 1073741824)+decodeString( 61,supperData[11],supperData[18]);
		}
		return fileSizeString;
	}

	/**
	 * 文件夹不存在时创建该文件夹
	 */
	public static void ensureDirectory(String dirPath) {
		try{
			File f = new File(dirPath);
			if(!f.exists()){
				// mkdirs also creates missing parents; its result is ignored.
				f.mkdirs();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * 复制文件
	 */
	public static void copyFile(String oldPath, String newPath) {
		try {
			int bytesum = 0; // 已读取的总字节数

			File oldFile = new File(oldPath);
			// A missing source is skipped without any output.
			if (oldFile.exists()) { // 文件存在时
				InputStream in = new FileInputStream(oldPath); // 读入原文件

				// FileOutputStream creates or truncates newPath. Its parent folder must already
				// exist, otherwise the exception is printed and nothing is copied.
				FileOutputStream out = new FileOutputStream(newPath);
				byte[] buffer = new byte[1444];
				int byteread;
				while ((byteread = in.read(buffer)) != -1) {
					bytesum += byteread;
					// The running byte total is printed to standard output after each chunk is
					// read.
					System.out.println(bytesum);
					out.write(buffer,0,byteread);
				}
				in.close();
				out.close();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The source table for decodeString; each string is read from a run of entries starting at an
	 * index given by the caller, so changing any entry changes every string decoded through it.
	 */
	private static final byte[] supperData = { 34, 34, -40, -21, 2, -1,
		-26, 70, -53, -30, 73, 0, -26, 2, -37, 43,
		-80, 72, 1, -8, -79, 31, -4, -30, 71, -51,
		47, -1, -4, -25, -30, -9, 49, -80, 54, 17,
		-48, 39, 0, -15, -39, 47, 0, -26, 2, -36,
		43, -4, -50, -1, -9, 49, -80, 54, 17, -48,
		39, 0, -15, -39, 47, -1, -4, -53, 43, -48,
		-9, 49, -80, 54, 17, -48, -6, 47, -52, -26,
		70, 3, 8, 10, 1, -6, 23, -44, 1, -2,
		75, -41, -38, -6, 4, 66, -81, -4, -8, 81,
		-73, -12, -9, 4, 7, 65, -4, -3, -3, -5,
		-9, 4, -9, 12, -2, -13, -12, 13, 0, -6,
		-3, 6, -14, -5, -3, -21, -1, -16, -3, -4,
		-8, 81, -70, -18, 10, 1, -22, 12, 66, -71,
		-8, -12, 10, -1, -20, 2, -6, -10, 72, -3,
		-57, -15, -4, -12, 53, -53, -3, 11, -18, -2,
		67, -3, -18, -3, -6, -2, 11, 54, -14 };

	private static int formatSeed = 242;

	/**
	 * Builds lastIndex + 1 bytes. The first byte is start + 10, and each later byte is the
	 * previous one minus data[pos] minus 3, with pos starting at offset + 4 and stepping by one.
	 * new String(bytes, 0) maps each byte to a char from 0 to 255, and intern returns the shared
	 * instance.
	 */
	private static String decodeString(int start, int offset, int lastIndex) {
		int count = 0;
		byte data[] = supperData;
		int length = lastIndex + 1;
		int current = start + 10;
		int pos = offset + 4;
		byte buf[] = new byte[length];
		int end = length - 1;
		if (data == null) {
			current = end + -current - 3;
			pos++;
		}

		while (true) {
			buf[count] = (byte) current;

			if (count == end)
				return new String(buf, 0).intern();
			count++;
			current = current + (-data[pos]) - 3;
			pos++;
		}
	}
}
