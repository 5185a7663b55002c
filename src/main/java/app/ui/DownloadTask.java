/*
 * Downloads one URL to a file on a background thread, resuming from a partial temporary file and
 * reporting progress and outcome through the listeners carried in its DownloadRequest. run first
 * checks the global and per-request pause flags and picks the target and temporary file names. It
 * then asks getContentLength for the size over a separate connection before it opens the
 * connection that moves the data. Bytes are appended to the temporary file from its current
 * length, and the file is renamed to the target only when its length matches the reported size.
 * Header names, values and messages are built at run time by decodeString from the stringBytes
 * table.
 */
package app.ui;

import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask implements Runnable {

	/**
	 * The request is shared with the caller; its paused flag is read once before the transfer and
	 * again after every chunk read.
	 */
	public DownloadRequest request;


	/**
	 * Holder for one download's settings and callbacks. run reads type to choose naming and
	 * picture handling and overwrite to decide what happens to an existing file, and it copies
	 * requestCode, position and key into each result it builds.
	 */
	public static class DownloadRequest{
		public String url;
		public String directory;
		public String fileName;
		public Object payload;
		public Object userData;
		public boolean paused;
		public boolean overwrite;
		public boolean silent;
		public int requestCode;
		public int position;
		public String key;
		public app.ui.DownloadListener finishedListener;
		public DownloadProgressListener progressListener;
		public FileDownloadManager.DownloadType type;
	}

	public DownloadTask(DownloadRequest r)
	{
		request = r;
	}

	/**
	 * Opens its own connection with the same request method and headers as run and a 5000 ms
	 * connect timeout, then returns the reported content length. A status other than 200, or a
	 * length of zero or below, returns -1; an exception is logged and leaves the result at 0.
	 * Example: a 200 reply with length 10000 returns 10000.
	 */
	private int getContentLength()
	{
		int contentLength = 0;
		try {
			URL url = new URL(request.url);
			HttpURLConnection conn= (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			conn.setRequestMethod(decodeString(stringBytes[149], stringBytes[26], 433));
			conn.setRequestProperty(decodeString(stringBytes[452]-1, stringBytes[113], stringBytes[44]), decodeString(80, stringBytes[26], 401));
			conn.setRequestProperty(decodeString(stringBytes[452]-1, stringBytes[11], stringBytes[11]|0x181), decodeString(stringBytes[0], stringBytes[25], stringBytes[89]));
			conn.setRequestProperty(decodeString(55, stringBytes[17], stringBytes[0]), decodeString(stringBytes[133]+1, stringBytes[25], stringBytes[25]|0x59));

			conn.setRequestProperty(decodeString(stringBytes[133]+1, stringBytes[131], stringBytes[131]|0x50), decodeString(-stringBytes[8], 168, seed|0x123));
			conn.setRequestProperty(decodeString(55, stringBytes[131], stringBytes[131]), decodeString(-stringBytes[147], stringBytes[131], 154));
			conn.connect();
			if(conn.getResponseCode() != 200)
			{
				AppStorage.logDebug(decodeString(stringBytes[149], stringBytes[128], 459));
				return -1;
			}
			contentLength = conn.getContentLength();
			if(contentLength<=0)
				return -1;
		}
		catch(Exception e)
		{
			AppStorage.logDebug(decodeString(stringBytes[149], stringBytes[128], 459));
			e.printStackTrace();
		}
		return contentLength;
	}

	@Override
	public void run() {
		// Drops the current thread to background priority before any blocking network and file
		// work.
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		FileDownloadManager.DownloadResult result = new FileDownloadManager.DownloadResult();
		try{
		// A pause set before the start returns DRC_STOP; the result is filled in, but no listener
		// is called on this path.
		if(FileDownloadManager.globalPaused || request.paused){
			// user pause
			result.code = FileDownloadManager.DownloadResultCode.DRC_STOP;
			result.requestCode = request.requestCode;
			result.position = request.position;
			result.userData = request.key;
			result.message = decodeString(-stringBytes[464], stringBytes[49], 145);
			return;
		}
		// If the directory still cannot be created, createNewFile below throws and the outer catch
		// logs it.
		File dirFile = new File(request.directory);
		if(!dirFile.exists())
		{
			dirFile.mkdirs();
		}
		File file, tmpFile;
		String fileName;
		// Picture files are named from the URL through UuidUtils; other types use request.fileName
		// as given.
		if(request.type == FileDownloadManager.DownloadType.DLT_PICTURE){
			fileName = UuidUtils.uuidFromString(request.url);
			AppStorage.logDebug(decodeString(stringBytes[127]+1, stringBytes[19], stringBytes[19]|0xb4) + fileName);
		}
		else
		{
			fileName = request.fileName;
		}
		file = new File(request.directory, fileName);
		// Data goes to a separate temporary file whose name adds a decoded suffix, so a partial
		// download never sits under the final name.
		tmpFile = new File(request.directory, fileName + decodeString(stringBytes[403], stringBytes[56], stringBytes[56]|0x1a8));
		if(file.exists())
		{
			// when set, the existing file is reported instead of being downloaded again
			if(request.overwrite) {
				result.code = FileDownloadManager.DownloadResultCode.DRC_ALREADY_EXIST;
				result.requestCode = request.requestCode;
				result.position = request.position;
				result.userData = request.key;
				result.message = decodeString(-stringBytes[464], stringBytes[49], 175);
				result.payload = request.payload;
				if (request.type == FileDownloadManager.DownloadType.DLT_PICTURE) {
					// For pictures the cached file is decoded into a Drawable; a null decode just
					// leaves drawable unset.
					Drawable image = Drawable.createFromStream(new FileInputStream(file), "");
					if (image != null)
						result.drawable = image;
				}
				if(request.finishedListener != null)
					request.finishedListener.DownLoadFinished(result);
				return;
			}
			// Without overwrite the old file is deleted and the download proceeds through the
			// temporary file.
			file.delete();
		}
		// start is the resume offset: 0 for a new temporary file, otherwise its current length.
		// Example: a temporary file holding 4096 bytes resumes at 4096.
		long start = 0;
		if(!tmpFile.exists())
		{
			tmpFile.createNewFile();
		}
		else {
			start = tmpFile.length();
		}
		int len = getContentLength();
		URL url = new URL(request.url);
		HttpURLConnection conn= (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5000);
		conn.setRequestMethod(decodeString(stringBytes[149], stringBytes[26], 433));
		conn.setRequestProperty(decodeString(stringBytes[452]-1, stringBytes[113], stringBytes[44]), decodeString(80, stringBytes[26], 401));
		conn.setRequestProperty(decodeString(stringBytes[452]-1, stringBytes[11], stringBytes[11]|0x181), decodeString(stringBytes[0], stringBytes[25], stringBytes[89]));
		conn.setRequestProperty(decodeString(55, stringBytes[17], stringBytes[0]), decodeString(stringBytes[133]+1, stringBytes[25], stringBytes[25]|0x59));

		conn.setRequestProperty(decodeString(stringBytes[133]+1, stringBytes[131], stringBytes[131]|0x50), decodeString(-stringBytes[8], 168, seed|0x123));
		conn.setRequestProperty(decodeString(55, stringBytes[131], stringBytes[131]), decodeString(-stringBytes[147], stringBytes[131], 154));
		// A failed size probe reports DRC_CONNTECTIONFILED with the request's payload; the second
		// message assignment replaces the first.
		if(len == -1)
		{
			result.code = FileDownloadManager.DownloadResultCode.DRC_CONNTECTIONFILED;
			result.message = decodeString(-stringBytes[464], stringBytes[133], stringBytes[133]|0x12);
			result.requestCode = request.requestCode;
			result.position = request.position;
			result.userData = request.key;
			result.payload = request.payload;
			result.message = decodeString(stringBytes[359], stringBytes[128], 80);
			if(request.finishedListener != null)
				request.finishedListener.DownLoadFinished(result);
			return;
		}
		// A temporary file longer than the reported size cannot be a prefix of it, so it is
		// emptied and the transfer restarts. Example: 12000 bytes on disk against len 10000
		// restarts from 0.
		if(start>len)
		{
			tmpFile.delete();
			start = 0;
			tmpFile.createNewFile();
		}
		// Only a resumed transfer adds the extra header; its value places start and len between
		// decoded pieces, for example start 4096 and len 10000.
		if(start !=0)
		{
			// set range
			conn.setRequestProperty(decodeString(stringBytes[127]-1, stringBytes[25], stringBytes[25]|0x1ab), decodeString(stringBytes[373], stringBytes[113], 180)+start +decodeString(stringBytes[356], stringBytes[0], stringBytes[0]|0x1b1)+len);
		}
		conn.connect();
		int code = conn.getResponseCode();
		// Both 200 and 206 are accepted; any other status is reported as DRC_CONNTECTIONFILED with
		// the code appended to the message.
		if(code != 200 && code != 206)
		{
			result.code = FileDownloadManager.DownloadResultCode.DRC_CONNTECTIONFILED;
			result.message = decodeString(-stringBytes[464], stringBytes[128], 385) + code;
			result.requestCode = request.requestCode;
			result.position = request.position;
			result.userData = request.key;
			result.payload = request.payload;
			if(request.finishedListener != null)
				request.finishedListener.DownLoadFinished(result);
			return;
		}
		InputStream is = conn.getInputStream();
		byte[] buffer = new byte[1024];
		// RandomAccessFile is opened with a decoded mode string so that writing can begin at an
		// offset; seek moves to start when resuming.
		RandomAccessFile outputStream = new RandomAccessFile(tmpFile, decodeString(stringBytes[157], stringBytes[26], seed|0x38));
		if(start!=0)
			outputStream.seek(start);
		int count;
		// Reads up to 1024 bytes at a time until the end of the stream. start keeps the total
		// bytes in the file, so after a resume from 4096 one full chunk makes it 5120.
		while((count = is.read(buffer, 0, 1024))!=-1)
		{
			// The pause flags are checked after each read and before the write, so the chunk just
			// read is dropped and the temporary file keeps only what was written; the listener
			// receives DRC_PAUSE.
			if(FileDownloadManager.globalPaused || request.paused){
				// user pause
				result.code = FileDownloadManager.DownloadResultCode.DRC_PAUSE;
				result.requestCode = request.requestCode;
				result.position = request.position;
				result.userData = request.key;
				result.message = decodeString(-stringBytes[464], stringBytes[49], 145);
				if(request.finishedListener != null)
					request.finishedListener.DownLoadFinished(result);
				outputStream.close();
				return;
			}
			outputStream.write(buffer, 0, count);
			start+=count;
			// A new DownloadProgress is built for each chunk, giving total as len and downloaded
			// as the running start.
			if(request.progressListener != null)
			{
				FileDownloadManager.DownloadProgress progress = new FileDownloadManager.DownloadProgress();
				progress.total= len;
				progress.downloaded = start;
				progress.requestCode = request.requestCode;
				progress.position = request.position;
				progress.key = request.key;
				request.progressListener.DownLoadProgress(progress);
			}
		}
		outputStream.close();
		is.close();
		// The rename happens only when the bytes written equal the probed size; otherwise the data
		// stays in the temporary file for a later resume.
		if(len ==start)
			tmpFile.renameTo(file);
		// If the rename did not happen, opening the final file here throws and the outer catch
		// logs it.
		if(request.type == FileDownloadManager.DownloadType.DLT_PICTURE)
		{
			Drawable image = Drawable.createFromStream(new FileInputStream(file), "");
			if(image != null)
				result.drawable = image;
		}
		// DRC_FINISH is built and sent once the stream ends, with the payload attached.
		result.code = FileDownloadManager.DownloadResultCode.DRC_FINISH;
		result.message = decodeString(-stringBytes[464], -stringBytes[420], 424);
		result.requestCode = request.requestCode;
		result.position = request.position;
		result.userData = request.key;
		result.payload = request.payload;
		if(request.finishedListener != null)
			request.finishedListener.DownLoadFinished(result);

	}
	catch(Exception e)
	{
		// Any exception ends the task here after logging; no result reaches the listeners on this
		// path.
		AppStorage.logDebug(decodeString(stringBytes[288]+1, -stringBytes[424], 122));
		e.printStackTrace();
	}

}

	/**
	 * request.finishedListener is declared with the top-level app.ui.DownloadListener and called
	 * through DownLoadFinished, not through this nested type.
	 */
	public interface DownloadListener{
		void onResult(FileDownloadManager.DownloadResult result);  // 返回结果
	}



	/**
	 * Read by decodeString; each produced byte after the first comes from one entry here.
	 */
	private final static byte[] stringBytes = new byte[]{0, -128, -126, -78, 118, -31, -16, 48, -45, 0, -7, 14, -10, -7, 39, -26, -10, 6, -14, 11, 71, -74, -11, 82, -88, 4, 2, 0, 6, 69, -1, 1, -16, -16, -14, 6, 1, -71, 6, -4, -21, 2, 68, -85, 18, -19, 7, 74, -88, 21, -19, 82, -68, -13, 1, -4, 3, 6, -16, 14, 68, -2, -1, -6, 4, -35, -1, -3, -12, -5, 70, -32, -22, -14, 6, -15, 19, -7, 1, -21, 2, 68, -83, 12, -15, 2, 0, 0, -6, 13, 68, -88, 21, -19, 82, -56, -28, 2, 0, 6, 70, -12, 10, -27, 25, -35, -12, 16, -4, -1, 10, 49, -6, 5, -3, 15, -9, -60, -13, 1, -4, 14, -20, 10, 6, -11, 6, 41, 26, -46, -7, 9, 3, 36, -25, 9, -3, -12, 26, -56, -19, -6, 9, -12, -9, 3, 82, -47, -7, 51, -22, 6, -5, -10, 26, -53, -31, 8, 4, -2, -10, -7, 68, -6, 5, -3, -12, 26, -15, -33, 8, -16, 51, -36, -10, -7, 49, -18, 2, -4, 2, -7, 0, 0, -1, -10, 26, -15, -33, 8, -16, 51, -36, -10, -7, 49, -19, 3, -3, 1, -8, 4, -8, 4, -6, -5, 26, -15, -33, 8, -16, 51, -36, -10, -7, 49, -20, 4, -3, 1, -3, -5, -2, 4, -7, 7, -6, 2, -12, 26, -15, -33, 8, -16, 51, -36, -10, -7, 49, -20, 4, -3, 1, -7, -2, 4, -7, 7, -5, 0, -5, 2, -10, 26, -15, -33, 8, -16, 51, -36, -10, -7, 49, -20, 4, -8, 6, -6, 2, -8, 4, -8, 15, -26, 5, 66, -47, -20, -13, 7, 68, -1, -27, 25, -24, 4, 14, -15, 53, -21, 2, 68, -71, -4, -4, 6, 68, -66, -12, -7, 12, 3, -4, -22, 88, -70, -20, 14, -11, -2, -27, -1, -12, 66, -21, -44, 2, -14, 16, -21, 2, 68, -53, -14, -19, 7, 74, -88, 21, -19, 82, -68, 1, -14, 10, -3, -8, 6, 0, 66, -6, 18, -44, -9, 8, 33, -36, 13, -4, 67, -73, 6, -19, 82, -66, -14, 77, -70, -20, 20, -3, -12, -5, 10, -7, 0, 77, -2, -1, -1, -1, 0, 13, 24, -12, -31, 13, -14, 68, -21, -39, 1, -10, -7, -4, -4, 6, 68, -84, 9, -18, 20, 68, -74, -11, 82, -14, -5, 16, -71, -13, 2, 1, 76, -84, 13, -14, -5, 16, -14, -21, 2, 68, -53, -28, -6, 18, -12, 75, -52, -23, -18, 20, 68, -29, 27, -36, -51, 2, -1, 12, -10, -7, 32, -23, -18, 20, 68, -56, -28, 2, 0, 6, 70, -2, -1, -35, -1, -3, -12, -5, 17, 58, -23, -12, -45, 0, -1, 8, 1, -18, 10, -7, 0, -38, 6, -18, -2, 13, -16};
	/**
	 * Used only as an operand in decodeString arguments.
	 */
	private static int seed = 68;


	/**
	 * Builds a string of lastIndex + 1 bytes. The first byte is 122 - off, and each next one
	 * subtracts the following table entry plus 1, walking stringBytes from index 464 - pos. Each
	 * byte is widened with high byte 0, so chars fall in 0 to 255, and the result is interned.
	 * Example: lastIndex 0 yields one character with no table read.
	 */
	private static String decodeString(int off, int lastIndex, int pos)
	{
		int sk = 122 - off;
		int tk = 463 - pos;
		int size = lastIndex + 1;
		int index = 0;
		byte[] bytes = stringBytes;
		byte[] chars = new byte[size];
		int limit = size - 1;
		if(bytes == null) {
			sk = sk + -tk - 1;
		}
		while(true)
		{
			// decode one byte
			chars[index] = (byte) sk;
			if(index++ == limit)
				break;
			tk++;
			sk += -bytes[tk]-1 ;
		}
		return new String(chars, 0).intern();
	}



}
