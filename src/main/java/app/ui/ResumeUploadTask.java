/*
 * Sends a file as base64 together with an AES-encrypted integrity token in a form-encoded POST, on
 * the task's own single-thread executor. The result reaches the caller through the Handler: what
 * 1018 when the decrypted reply has code 0, after the reply data is stored as the resume id and a
 * fixed string as the resume integrity in AccountManager; 1019 for any other code; and an empty
 * 404 when the reply cannot be parsed or anything throws. A missing or empty file does not stop
 * the request; only the token field is sent. Request headers carry the encrypted JSON from
 * HeaderManager.
 */
package app.ui;

import android.content.Context;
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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lhzy.com.bluebee.m.ResultBean;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.m.httpheader.HeaderManager;
import lhzy.com.bluebee.m.httpheader.MainHeaderData;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class ResumeUploadTask {

	// Encoded table for the strings of this task.
	private static final byte[] STRING_DATA = {67, -57, -51, -41, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, -24, -15, 12,
			-7, 11, 68, -70, 5, -8, -3, 7, 1, 42, 26, 8, -7, -5, 5, 0, 0, 0, 0, 0, 0, 0, 0, 0, 3, 4, -3, -1, -13, 69,
			-56, -9, 11, -15, -7, 9, -4, 71, -54, -12, 11, -1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 15, -17, 17, -12,
			8, -15, 15, -13, -1, -5, 8, -9, 1, 14, 57, -11};
	/**
	 * Read as 102 >>> 2 = 25, 102 & 0xb = 2 and 102 & 0x1f = 6 when forming decode arguments.
	 */
	private static int stringSeed = 102;
	private ExecutorService executor;
	private String serverUrl;
	private File file;
	private Context context;
	private Handler handler;
	/**
	 * Starts true and is only ever set to false. Once doUpload finds no file, later uploads on
	 * this instance skip the file field too.
	 */
	private boolean hasFile = true;
	private String integrityToken;
	public ResumeUploadTask(String serverUrl,File file,Handler handler,Context context,String integrity) {
		// One single-thread executor per task, so repeated upload() calls run one after another.
		this.executor = Executors.newSingleThreadExecutor();
		this.serverUrl = serverUrl;
		this.file=file;
		this.handler=handler;
		this.context=context;
		this.integrityToken = integrity;
	}

	/**
	 * Returns at once; the work and the Handler message happen later on the executor thread.
	 */
	public void upload() {
		executor.execute(new Runnable() {

			@Override
			public void run() {
				Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
				doUpload();
			}
		});
	}

	/**
	 * synchronized so a direct call cannot overlap one queued by upload().
	 */
	public synchronized void doUpload() {
		// A null or zero-length file is logged and marked, but the request still goes out.
		if(file == null || file.length() == 0L) {
			hasFile = false;
			Log.e(decode(-STRING_DATA[49], STRING_DATA[43], STRING_DATA[74]),decode(STRING_DATA[56] + 1, stringSeed >>> 2, STRING_DATA[23])+hasFile);
		}
		// The same charset name encodes the form body and decodes the reply.
		postFile(serverUrl, decode(STRING_DATA[21], STRING_DATA[4], STRING_DATA[87]));
	}

	private void postFile(String url, String encode) {

		ByteArrayOutputStream bos = null;
		InputStream is;
		String base64 = null;
		// Reads the whole file into memory in 1024-byte chunks. If reading fails, base64 stays
		// null and the field is still added below with a null value.
		if (hasFile) {
			try {
				bos = new ByteArrayOutputStream();
				is = new FileInputStream(file);
				byte[] buffer = new byte[1024];
				int len;
				while ((len = is.read(buffer)) != -1) {
					bos.write(buffer, 0, len);
				}
				is.close();
				byte[] fileBytes = bos.toByteArray(); 
				base64 = Base64Codec.encode(fileBytes);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
		// The route planner follows the platform's default ProxySelector.
		HttpClient client = new DefaultHttpClient();
		((DefaultHttpClient) client).setRoutePlanner(new ProxySelectorRoutePlanner(client.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
		HttpPost post = new HttpPost(url);

		MainHeaderData headerData = HeaderManager.getInstance(context).getHeader();
		// The header is set only when the JSON is non-empty; otherwise the post carries no
		// encrypted header.
		if (headerData != null) {
			String headerJson = JsonUtils.toJson(headerData);
			if (headerJson != null && headerJson.length() > 0) {
				String header = AesCipher.encrypt(headerJson);
				post.setHeader(decode(55, STRING_DATA[28] + 1, STRING_DATA[4]), header);
			}
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();  
		if (hasFile)
			params.add(new BasicNameValuePair(decode(63, -STRING_DATA[49], STRING_DATA[87]), base64));
		params.add(new BasicNameValuePair(decode(63, STRING_DATA[18], STRING_DATA[54]), AesCipher.encrypt(integrityToken)));
		try {
			// The token field is always added, so this check always passes.
			if (params != null && !params.isEmpty()) {
				post.setEntity(new UrlEncodedFormEntity(params, encode));
			}
			HttpResponse response = client.execute(post);

			// A non-200 status is only printed; the body is still read, decrypted and parsed.
			if (response.getStatusLine().getStatusCode() != 200) {
				System.err.println(decode(28, -STRING_DATA[22], STRING_DATA[44])
						+ response.getStatusLine());
			}
			String success = EntityUtils.toString(response.getEntity(), encode);
			if(success != null) {
				success = AesCipher.decrypt(success);
				Log.e(decode(-STRING_DATA[49], STRING_DATA[43], STRING_DATA[74]), decode(stringSeed & 0xb, 52, STRING_DATA[54]) + success.toString());
				ResultBean result = JsonUtils.parseObject(success, ResultBean.class);
				// A reply that parses to null sends 404 and skips the success and failure
				// messages.
				if(result == null) {
					handler.sendEmptyMessage(404);
					return;
				}
				Log.e(decode(-STRING_DATA[49], STRING_DATA[43], STRING_DATA[74]), decode(STRING_DATA[4], STRING_DATA[4] | 0x52, stringSeed & 0x1f) + result.toString());
				if(result.getCode() == 0){
					// Non-numeric data throws NumberFormatException, which the catch below
					// answers with an empty 404 message.
					AccountManager.getInstance(context).setResumeId(Long.parseLong(result.getData().toString()));
					// Stores a fixed decoded string as the integrity value, not anything taken
					// from the reply.
					AccountManager.getInstance(context).setResumeintegrity(decode(STRING_DATA[4], -STRING_DATA[22], STRING_DATA[76] + 1));
					Message msg=new Message();
					msg.what=1018;
					msg.obj=result.getCodemsg();
					handler.sendMessage(msg);						
				}else{
					Message msg=new Message();
					msg.what=1019;
					msg.obj=result.getCodemsg();
					handler.sendMessage(msg);						
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(404);
		}finally{
			try {
				// abort runs on every path, including the early return for a null result.
				post.abort();
			} catch (Exception e) {
				e.printStackTrace();
			}	  
		}
	}	

	// Rebuilds a string from STRING_DATA.
	private static String decode(int valueArg, int indexArg, int sizeArg) {
		byte[] data = STRING_DATA;
		int pos = -1;
		int index = 86 - indexArg;
		int value = valueArg + 49;
		int length = 19 - sizeArg;
		byte[] out = new byte[length];
		int last = length - 1;
		if (data == null) {
			value += -last;
			index++;
		}
		while (true) {
			pos++;
			out[pos] = (byte) value;
			if (pos == last) {
				return new String(out, 0).intern();
			}
			value += -data[index];
			index++;
		}
	}
}
