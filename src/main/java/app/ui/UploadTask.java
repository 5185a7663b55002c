/*
 * Uploads a file's bytes as one base64 form field in a POST, on a single-thread executor, with the
 * encrypted HeaderManager JSON as a header. The constructor decodes the field and header names
 * first, and the reply is decrypted and parsed as a ResultBean. On code 0 the Handler gets the
 * photo-success event with the reply data's JSON, its first and last characters removed, in a
 * Bundle. Any other code gets the photo-failed event with the server message, and an exception
 * gets an empty photo-failed event. A missing or empty file sends nothing and posts no message.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.ProxySelector;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lhzy.com.bluebee.m.ResultBean;
import lhzy.com.bluebee.m.account.AccountRequestManager;
import lhzy.com.bluebee.m.httpheader.HeaderManager;
import lhzy.com.bluebee.m.httpheader.MainHeaderData;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class UploadTask {
	// Encoded table for the strings of this task.
	private static final byte[] STRING_DATA = {97, 5, -57, -96, 24, 15, -12, 7, -11, -68, 70, -5, 8, 3, -7, -1, -42,
			-26, -8, 7, 5, -5, -8, 14, 0, -18, 6, -2, -3, -4, 3, 1, 13, -69, 56, 9, -11, 15, 7, -9, 4, -71, 54, 12,
			-11, 1, -3, 8, -9, 8, -11, 7, -15, 17, 2, -69, 55, 9, 3, -5, -64, 55, -3, 19, -19, 0, 5, -8, 9, -1, -14,
			-57, 11};
	/**
	 * 254 & 0x168 is 104, 254 & 0x20 is 32 and 254 & 0x15d is 92; these feed decode.
	 */
	private static int stringSeed = 254;
	private final String TAG = UploadTask.class.getName();
	private Handler handler;
	private File file;
	private Context context;
	private ExecutorService executor;
	private String serverUrl,uploadKey;
	private final int timeoutMs=1000*5;
	private final String boundary =  UUID.randomUUID().toString();
	private final String paramName,extraKey,fieldKey;
	private int attempts = 0;
	public UploadTask(String serverUrl,File file,Handler handler,Context context) {
		// decode(104, 14, 0) builds 5 bytes from entries 69 to 72, the same call doUpload uses for
		// the charset name.
		uploadKey = decode(stringSeed & 0x168, STRING_DATA[23], STRING_DATA[24]);
		paramName = decode(stringSeed & 0x20, STRING_DATA[53], STRING_DATA[40]);
		byte extraValue = STRING_DATA[24];
		byte extraSize = STRING_DATA[53];
		extraKey = decode(extraValue, extraSize, extraSize | 6);
		int fieldValue = -STRING_DATA[3];
		byte fieldSize = STRING_DATA[24];
		fieldKey = decode(fieldValue, fieldSize, fieldSize | 0x16);
		this.executor = Executors.newSingleThreadExecutor();
		this.serverUrl = serverUrl;
		this.file=file;
		this.handler=handler;
		this.context=context;
	}

	public void upload() {
		// Returns at once; the result arrives later as a Handler message.
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
				doUpload();
			}
		});
	}

	public synchronized void doUpload() {
		Log.e(decode(stringSeed & 0x15d, STRING_DATA[5], STRING_DATA[13]),file.length()+file.getPath());
		// This path ends without any Handler message, so the caller gets no reply.
		if(file == null || file.length() == 0L) {
			return;
		}
		postFile(serverUrl, decode(stringSeed & 0x168, STRING_DATA[23], STRING_DATA[24]));
	}

	private void postFile(String url, String encode) {

		ByteArrayOutputStream bos = null;
		InputStream is;
		String base64 = null;
		// If reading fails, base64 stays null and the request still goes out with a null field
		// value.
		try {
			bos = new ByteArrayOutputStream();
			is = new FileInputStream(file);
			byte[] buffer = new byte[1024];
			int len;
			while ((len = is.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			is.close();
			byte[] bytes = bos.toByteArray(); 
			base64 = Base64Codec.encode(bytes);
		} catch (Exception e) {
			e.printStackTrace();
		} 
		HttpClient client = new DefaultHttpClient();
		((DefaultHttpClient) client).setRoutePlanner(new ProxySelectorRoutePlanner(client.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
		HttpPost post = new HttpPost(url);

		MainHeaderData headerData = HeaderManager.getInstance(context).getHeader();
		if (headerData != null) {
			String headerJson = JsonUtils.toJson(headerData);
			if (headerJson != null && headerJson.length() > 0) {
				String header = AesCipher.encrypt(headerJson);
				byte headerSize = STRING_DATA[24];
				post.setHeader(decode(91, headerSize, headerSize | 0x29), header);
			}
		}

		List<NameValuePair> params = new ArrayList<NameValuePair>();  
		// The only form field is the base64 file content.
		params.add(new BasicNameValuePair(decode(99, STRING_DATA[23], 51), base64));

		try {
			if (params != null && !params.isEmpty()) {
				post.setEntity(new UrlEncodedFormEntity(params, encode));
			}
			HttpResponse response = client.execute(post);

			// A status other than 200 is only printed; the body is still processed.
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				System.err.println(decode(-STRING_DATA[60], STRING_DATA[40], 65)
						+ response.getStatusLine());
			}
			String success = EntityUtils.toString(response.getEntity(), encode);
			if(success != null) {
				success = AesCipher.decrypt(success);

				ResultBean result = JsonUtils.parseObject(success, ResultBean.class);
				// A reply that parses to null sends no message at all.
				if(result != null){
					if(result.getCode() == 0){
						String dataJson=JsonUtils.toJson(result.getData());
						Message msg=new Message();
						Bundle bundle=new Bundle();
						// Strips the outer characters of the JSON. For example, data "abc"
						// serializes as "\"abc\"" and becomes abc.
						String qiniuImage=dataJson.substring(1, dataJson.length()-1);
						int keyValue = -STRING_DATA[3];
						byte keySize = STRING_DATA[43];
						bundle.putString(decode(keyValue, keySize, keySize | 0x23), qiniuImage);
						msg.what=AccountRequestManager.HANDLER_EVENT_USERINF_PHOTO_SUCCESSFUL;
						msg.obj=result.getCodemsg();
						msg.setData(bundle);
						handler.sendMessage(msg);						
					}else{
						Message msg=new Message();
						msg.what=AccountRequestManager.HANDLER_EVENT_USERINF_PHOTO_FAILED;
						msg.obj=result.getCodemsg();
						handler.sendMessage(msg);						
					}
					// Logs and stores the server message after either message is sent.
					Log.e(decode(stringSeed & 0x15d, STRING_DATA[5], STRING_DATA[13]), result.getCodemsg());
					AppStorage.logDebug(result.getCodemsg());
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Catches network, decryption and parse errors alike, and reports each as an empty
			// failure.
			handler.sendEmptyMessage(AccountRequestManager.HANDLER_EVENT_USERINF_PHOTO_FAILED);
		}finally{
			try {
				// abort runs on every path to release the connection.
				post.abort();
			} catch (Exception e) {
				e.printStackTrace();
			}	  
		}
	}	

	// Rebuilds a string from STRING_DATA.
	private static String decode(int valueArg, int sizeArg, int indexArg) {
		byte[] data = STRING_DATA;
		int index = 69 - indexArg;
		int pos = 0;
		int length = 19 - sizeArg;
		int value = valueArg + 13;
		byte[] out = new byte[length];
		if (data == null) {
			value += length;
			index++;
		}
		while (true) {
			out[pos] = (byte) value;
			if (++pos == length) {
				// String(bytes, 0) makes each char the byte's low eight bits; intern shares the
				// result.
				return new String(out, 0).intern();
			}
			value += data[index];
			index++;
		}
	}
}
