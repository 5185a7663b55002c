/*
 * Gathers images and an optional extra file into a working directory, zips them, and posts the zip
 * with an encrypted form string to a server in one multipart request. startPicUpLoader runs the
 * whole flow on the calling thread: it clears mDir, copies or shrinks each image into numbered
 * files there, adds the extra file under mHeadName, zips the directory, then hands off to postEx.
 * Outcomes reach the caller through sendMsg, which empties mDir before calling the registered
 * callback with 0 for success, -1 for failure, -2 when stopped and -3 when the archive could not
 * be built. Stopping is cooperative: stopUpLoader sets a flag that later checkpoints read and
 * reset.
 */
package lhzy.com.bluebee.m.other;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ProxySelector;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.m.ResultBean;
import lhzy.com.bluebee.m.httpheader.HeaderManager;
import lhzy.com.bluebee.m.httpheader.MainHeaderData;

import app.ui.AesCipher;
import app.ui.AppStorage;
import app.ui.FileStreamSource;
import app.ui.FileUtils;
import app.ui.JsonUtils;
import app.ui.MultipartFormEntity;
import app.ui.TextEntity;
import app.ui.ZipUtils;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class PicUpLoader {
    /**
     * These defaults are computed when the object is created, and the constructor replaces each
     * one only when its argument is non-empty.
     */
    private String mZipTag = decodeString(31255, 17, 11).intern();
    private String mZipName = decodeString(31257, 17, 0).intern();
    /**
     * Working directory for copied images, the extra file and the zip; it is emptied at the start
     * of each upload and on every sendMsg.
     */
    private String mDir;
    private String mPramsTag = decodeString(31242, 19, 41).intern();
    private String mFileTag = decodeString(31242, 23, 135).intern();

    /**
     * Base name for the file copied from the second argument; no constructor argument overrides
     * it.
     */
    private String mHeadName = decodeString(31250, 25, 22).intern();

    private PicUpLoaderCallBack mCallBack;
    private Context mContext;
    /**
     * Set by stopUpLoader and consumed by isStopUpLoadertop.
     */
    private boolean mIsStopUpLoader = false;

    // 过他最大width以及height
    int mMaxHeight = 350; // 最大高度
    /**
     * Bounds used by reducePic to pick a decode sample size; the result may still exceed them.
     */
    int mMaxWidth = 350;  // 最大宽度

    /**
     * A null or empty argument keeps the default, and for dir the default is built under the app
     * data directory.
     */
    public PicUpLoader(Context context, String zipKey, String zipName, String dir, String straname, String pictag) {
        mContext = context;
        if (!TextUtils.isEmpty(zipKey)) {
            mZipTag = zipKey;
        }
        if (!TextUtils.isEmpty(zipName)) {
            mZipName = zipName;
        }
        if (!TextUtils.isEmpty(dir)) {
            mDir = dir;
        } else {
            mDir = FileUtils.getAppDataDir(mContext) + decodeString(31307, decodeKey & 0x5f, 166).intern() + decodeString(31242, encodedChars[0], 173).intern();
        }
        if (!TextUtils.isEmpty(straname)) {
            mPramsTag = straname;
        }
        if (!TextUtils.isEmpty(pictag)) {
            mFileTag = pictag;
        }
    }

    /**
     * Blocks until the whole upload finishes, since file copying, zipping and the HTTP request all
     * run on this thread.
     */
    public void startPicUpLoader(List<String> imageFileNameS, String url, String strForm, String second, boolean isNeedReduce) {

        if (mContext == null) {
            sendMsg(-1, decodeString(5386, 25, 25).intern());
            return;
        }

        // The form string is required; without it nothing touches the disk.
        if (TextUtils.isEmpty(strForm)) {
            sendMsg(-1, decodeString(0, 25, 130).intern());
            return;
        }

        // Clearing first matters because zipFiles packs every file found in mDir, so leftovers
        // from an earlier run would be uploaded too.
        FileUtils.clearDirectory(mDir, false);
        FileUtils.ensureDirectory(mDir);

        if (imageFileNameS != null && imageFileNameS.size() > 0) {
            // makePic writes shrunken PNGs named 1, 2, 3 and so on, and has no stop checkpoint of
            // its own.
            if (isNeedReduce) { //表示需要压缩
                makePic(imageFileNameS);
            } else {
                // The offset makes names 1-based to match makePic: the entry at index 0 becomes
                // file 1.
                int a = 1;
                for (int i = 0; i < imageFileNameS.size(); i++) {
                    if (isStopUpLoadertop()) return;
                    String tmpfile = imageFileNameS.get(i);
                    if (tmpfile != null && tmpfile.length() >= 1) {
                        // A fixed prefix is stripped when present so the remainder can be used as
                        // a plain file path.
                        if (tmpfile.startsWith(decodeString(31252, encodedChars[0] + 1, (encodedChars[0] + 1) | 0X89).intern())) {
                            tmpfile = tmpfile.substring(decodeString(31252, encodedChars[0] + 1, (encodedChars[0] + 1) | 0X89).intern().length(), tmpfile.length());
                        }
                        // Checked again because stripping the prefix can leave an empty string.
                        if (tmpfile != null && tmpfile.length() >= 1) {
                            // Names follow the list index, so a skipped null entry at index 1
                            // leaves a gap between files 1 and 3.
                            FileUtils.copyFile(tmpfile, mDir + decodeString(31307, decodeKey & 0x5f, 166).intern() + (i + a) + decodeString(31308, 25, decodeKey & 0xe0).intern());

                        }
                    }
                }
            }

            if (isStopUpLoadertop()) return;

        }
        // The extra file is copied whether or not any images were given.
        if (!TextUtils.isEmpty(second)) {
            FileUtils.copyFile(second, mDir + decodeString(31307, decodeKey & 0x5f, 166).intern() + mHeadName + decodeString(31308, 25, decodeKey & 0xe0).intern());
        }

        //将文件压缩
        File file = null;

        // Because && binds tighter than ||, this reads as a non-empty list or a non-empty second;
        // when neither holds, file stays null and only the form text is posted.
        if (imageFileNameS != null && (imageFileNameS.size() > 0) || (!TextUtils.isEmpty(second))) {
            file = zipFiles(mDir, mZipName);
            // This also catches a list whose entries were all skipped, since an empty directory
            // makes zipFiles return null.
            if (file == null || file.length() == 0) {
                sendMsg(-3, decodeString(9967, 23, 66).intern());
                return;
            }
        }

        if (isStopUpLoadertop()) return;

        // postEx reports its own outcomes; this catch covers only exceptions that escape it.
        try {
            postEx(url, decodeString(31237, decodeKey & 0x5a, (decodeKey & 0x5a) - 5).intern(), file, strForm);
        } catch (Exception e) {
            e.printStackTrace();
            sendMsg(-1, decodeString(5386, 25, 25).intern());
            return;
        }
    }

    /**
     * Lookup table for decodeString, where each entry gives the step from one character to the
     * next; element 0 is also used directly as a length argument.
     */
    private static final short[] encodedChars = new short[]
            {21, -2, -100, 95, 1881, 1880, 1906, 1844, 1872, 1869, 1877, 1596, -703, -11426, 2388, -10841, 4220, -27584, 1871, 1871, 1881, 1917, 1885, 1874, 7363, -643, -11426, -27274, 1850, 1859, 1886, 1867, 1885, 1942, 1804, 1879, 1866, 1871, 1881, 1875, 1916, 1900, 1882, 1867, 1869, 1879, 1870, 7260, 2388, 27583, 1862, 1874, 1878, 1940, 1808, 1872, 1877, 1869, 1879, 1886, 1862, 1877, 1936, 1821, 1862, 1875, 1868, 1889, 1865, 1868, 1945, 1820, 1869, 1881, 1857, 1873, 1888, 1859, 1877, 1878, 1871, 1873, 1861, 1943, 1818, 1865, 1885, 1859, 1867, 1883, 1870, 1945, 1820, 1862, 1885, 1873, 7363, -2914, 5827, 23280, 1874, 1857, 1904, 1824, 1855, 1860, 1872, 1883, 1866, 1958, 1848, -9292, 8436, 7651, -745, -11426, 1862, 1874, 1878, 1940, 1808, 1872, 1877, 1869, 1879, 1886, 1862, 1877, 1936, 1802, 1891, 1861, 1873, 1884, 1868, 1875, 1889, 1857, 1891, 1862, 1882, 1859, 1889, 1861, 1873, 1808, 1876, 1881, 5352, -5044, 9386, 1596, 2388, -10841, 4220, 1877, 1878, 1871, 1875, 1888, 1931, 1863, 1596, -703, -11426, -27274, 1872, 1861, 1872, 1885, 1877, 1871, 1880, 1876, 1855, 1889, 1860, 1859, 1874, 1871, 1889, 1877, 1855, 1893, 1925, 1798, 1891, 1867};
    /**
     * Masked to form decodeString arguments: 60 & 0x5f is 28, giving a string of 29 - 28 = 1
     * character, and 60 & 0x5a is 24, giving 5 characters.
     */
    private static int decodeKey = 60;

    /**
     * btstr is a charset name, used both for the text part and for decoding the response body.
     */
    private void postEx(String iurl, String btstr, File file, String str) {

        String strheader = "";

        // 设置Http header
        MainHeaderData headerData = HeaderManager.getInstance(mContext).getHeader();

        if (headerData != null) {
            String header = JsonUtils.toJson(headerData);
            if (header != null && header.length() > 0) {
                strheader = AesCipher.encrypt(header);
            }
        }

        // 加密信息
        String strtemp = AesCipher.encrypt(str);

        // If either the header or the form text encrypts to an empty result, no request is made
        // and -1 is reported.
        if (!TextUtils.isEmpty(strheader) && !TextUtils.isEmpty(strtemp)) {
            // The route planner uses the system default ProxySelector, so the device proxy
            // settings apply to this client.
            HttpClient httpclient = new DefaultHttpClient();
            ((DefaultHttpClient) httpclient).setRoutePlanner(new ProxySelectorRoutePlanner(httpclient.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
            HttpPost httpPost = new HttpPost(iurl);
            httpPost.setHeader(decodeString(31250, 10, 99).intern(), strheader);

            HttpParams params = httpclient.getParams();
            params.setParameter(decodeString(31250, decodeKey & 0xa, (decodeKey & 0xa) | 53).intern(), HttpVersion.HTTP_1_1);
            httpclient.getParams().setParameter(decodeString(31250, 0, 127).intern(), btstr);

            MultipartFormEntity multipartEntityReduce = new MultipartFormEntity();
            try {
                // Charset.forName throws for an unknown name; the catch below turns that into -1.
                multipartEntityReduce.addPart(mPramsTag, new TextEntity(strtemp, Charset.forName(btstr)));
                if (file != null) {
                    FileStreamSource body = new FileStreamSource(file);
                    multipartEntityReduce.addPart(mFileTag, body);
                }

                httpPost.setEntity(multipartEntityReduce);
                HttpResponse response = httpclient.execute(httpPost);

                // Any status other than 200 fails before the body is read.
                if (response.getStatusLine().getStatusCode() != 200) {
                    sendMsg(-1, decodeString(11376, 25, 166).intern());
                    return;
                }

                String result = EntityUtils.toString(response.getEntity(), btstr);

                if (result == null) {
                    sendMsg(-1, decodeString(11376, 25, 166).intern());
                    return;
                }
                // The response body is encrypted, so it is decrypted before being parsed as a
                // ResultBean.
                result = AesCipher.decrypt(result);

                ResultBean resultBean = JsonUtils.parseObject(result, ResultBean.class);
                AppStorage.logDebug(decodeString(31309, 17, 77).intern() + resultBean);

                if (resultBean == null) {
                    sendMsg(-1, decodeString(11376, decodeKey & 0x5a, decodeKey >>> 2).intern());
                    return;
                }

                long code = resultBean.getCode();
                String codemsg = resultBean.getCodemsg();
                // A nonzero server code is passed through with the server's own message.
                if (code != 0) {
                    sendMsg(-1, codemsg);
                    return;
                }

                sendMsg(0, decodeString(5549, decodeKey & 0x5a, 81).intern());
            } catch (Exception e) {
                sendMsg(-1, decodeString(5549, decodeKey & 0x5a, (decodeKey & 0x5a) | 0x81).intern());
                e.printStackTrace();
            } finally {
                try {
                    // Runs on every path, success or failure, so the request's connection is
                    // released.
                    httpPost.abort();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        } else {
            sendMsg(-1, decodeString(5386, decodeKey & 0x5a, 163).intern());
            return;
        }
    }


    /**
     * Receives the result codes described above, together with a message.
     */
    public interface PicUpLoaderCallBack {
        void PicUpLoaderFinished(int retCode, String info);
    }

    public void setCallBack(PicUpLoaderCallBack iPicUpLoaderIs) {
        mCallBack = iPicUpLoaderIs;
    }

    /**
     * Only sets the flag, and the effect waits for the next checkpoint. If none follows, for
     * example during postEx, the flag stays set and stops the next upload at its first checkpoint.
     */
    public void stopUpLoader() {
        mIsStopUpLoader = true;
    }

    /**
     * Returns true once per stop request: it resets the flag and reports -2 as it does so.
     */
    private boolean isStopUpLoadertop() {
        if (mIsStopUpLoader) {
            mIsStopUpLoader = false;
            sendMsg(-2, decodeString(7304, decodeKey & 0x5a, (decodeKey & 0x5a) + 5).intern());
            return true;
        }
        return false;
    }

    /**
     * The directory is emptied before the callback, so copied images and the zip are removed on
     * every reported outcome.
     */
    private void sendMsg(int err, String errstr) {
        DeleteAll();
        if (mCallBack != null) {
            mCallBack.PicUpLoaderFinished(err, errstr);
        }
    }

    /**
     * @param filesPath 要打包的文件路径
     * @param fileName  压缩文件名
     * @return File ：返回文件
     */

    private File zipFiles(String filesPath, String fileName) {
        // Returns null for an empty argument, a missing or empty directory, or a zip error. The
        // archive is written inside filesPath itself, but the listing is taken first, so the
        // archive does not pack itself. mZipTag becomes the archive comment.
        if (TextUtils.isEmpty(filesPath) || TextUtils.isEmpty(fileName)) {
            return null;
        }

        File oldFiles = new File(filesPath);
        File newFile = null;
        if (oldFiles != null && oldFiles.exists() && oldFiles.isDirectory()) {
            File[] mfiles = oldFiles.listFiles();
            if (mfiles != null && mfiles.length > 0) {
                newFile = new File(oldFiles.toString() + decodeString(31307, decodeKey & 0x5f, 166).intern() + fileName);
                try {
                    ZipUtils.zipArrayWithComment(mfiles, newFile, mZipTag);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }
        return newFile;
    }

    /**
     * Alternative sender: it reads the whole file into memory, encrypts the bytes into a string
     * and posts it as a URL-encoded form field.
     */
    private void post(String iurl, String btstr, File file, String str) {

        if (TextUtils.isEmpty(iurl)) {
            sendMsg(-1, decodeString(5549, decodeKey & 0x5a, (decodeKey & 0x5a) | 0x81).intern());
            return;
        }

        String strfile = null;
        if (file != null) {
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                InputStream in = new FileInputStream(file);
                byte[] buffer = new byte[1024];
                int len = 0;

                // Stopping is checked after each 1024-byte chunk. A read error leaves strfile
                // null, and the request goes on with the text alone.
                while ((len = in.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                    if (isStopUpLoadertop()) {
                        in.close();
                        return;
                    }
                }

                in.close();
                byte[] data = bos.toByteArray();
                strfile = AesCipher.encryptBytes(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // At least one of the encrypted file or the form text must be present.
        if (TextUtils.isEmpty(strfile) && TextUtils.isEmpty(str)) {
            sendMsg(-1, decodeString(0, 25, 130).intern());
            return;
        }

        HttpClient httpclient = new DefaultHttpClient();
        ((DefaultHttpClient) httpclient).setRoutePlanner(new ProxySelectorRoutePlanner(httpclient.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
        HttpPost httpPost = new HttpPost(iurl);

        // 设置Http header
        MainHeaderData headerData = HeaderManager.getInstance(mContext).getHeader();

        if (headerData != null) {
            String header = JsonUtils.toJson(headerData);
            if (header != null && header.length() > 0) {
                String strheader = AesCipher.encrypt(header);
                httpPost.setHeader(decodeString(31250, 10, 99).intern(), strheader);
            }
        }

        List<NameValuePair> params = new ArrayList<NameValuePair>();

        if (!TextUtils.isEmpty(str)) {
            params.add(new BasicNameValuePair(mPramsTag, AesCipher.encrypt(str))); // 加密传输信息
        }

        if (!TextUtils.isEmpty(strfile)) {
            params.add(new BasicNameValuePair(mFileTag, strfile));
        }

        try {
            if (params != null && !params.isEmpty()) {
                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, btstr);
                httpPost.setEntity(entity);
            }

            HttpResponse response = httpclient.execute(httpPost);

            // Unlike postEx, a non-200 status is only logged, and the body is still decrypted and
            // parsed.
            if (response.getStatusLine().getStatusCode() != 200) {
                System.err.println(decodeString(31277, 14, 149).intern() + response.getStatusLine());
            }

            String result = EntityUtils.toString(response.getEntity(), btstr);

            if (result != null) {
                result = AesCipher.decrypt(result);

                ResultBean resultBean = JsonUtils.parseObject(result, ResultBean.class);
                AppStorage.logDebug(decodeString(31309, 17, 77).intern() + resultBean);

                if (resultBean != null) {
                    long code = resultBean.getCode();
                    String codemsg = resultBean.getCodemsg();
                    if (code == 0) {
                        sendMsg(0, decodeString(5549, decodeKey & 0x5a, 81).intern());
                        AppStorage.logDebug(resultBean.getCodemsg());
                    } else {
                        sendMsg(-1, codemsg);
                        return;
                    }
                } else {
                    sendMsg(-1, decodeString(5549, decodeKey & 0x5a, (decodeKey & 0x5a) | 0x81).intern());
                }

                DeleteAll();
            } else {
                sendMsg(-1, decodeString(5549, decodeKey & 0x5a, (decodeKey & 0x5a) | 0x81).intern());
            }
        } catch (Exception e) {
            sendMsg(-1, decodeString(5549, decodeKey & 0x5a, (decodeKey & 0x5a) | 0x81).intern());
            e.printStackTrace();
        } finally {
            try {
                httpPost.abort();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }


    private void DeleteAll() {
        FileUtils.clearDirectory(mDir, false);
    }

    /**
     * Each image is written as a quality-100 PNG named by its 1-based position. PNG is lossless,
     * so the quality value has no effect. An image whose bitmap is null, or whose write fails, is
     * skipped without affecting the others.
     */
    public void makePic(List<String> imagePaths) {
        if (imagePaths == null) {
            return;
        }

        FileUtils.ensureDirectory(mDir);

        for (int j = 0; j < imagePaths.size(); j++) {
            Bitmap bitmap = reducePic(imagePaths.get(j));
            if (bitmap != null) {
                try {
                    File f = new File(mDir + decodeString(31307, decodeKey & 0x5f, 166).intern(), (j + 1) + decodeString(31308, 25, decodeKey & 0xe0).intern());


                    // Removes any earlier file so a fresh one is written.
                    if (f.exists()) {
                        f.delete();
                    }

                    FileOutputStream fOut = new FileOutputStream(f);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                    fOut.flush();
                    fOut.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (bitmap != null) {
                        // Frees the pixel memory right away, since one bitmap is decoded per image
                        // in the loop.
                        bitmap.recycle();
                    }
                }
            }
        }
    }


    /**
     * 减小图片的尺寸同时保证图片不会变形
     */
    private Bitmap reducePic(String filePath) {
        // Decodes in two passes: first only the size, then the pixels at a reduced sample size, so
        // a full-size bitmap is never held in memory. An undecodable file gives a null result,
        // which makePic skips.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;// 避免OutofMemory

        // With inJustDecodeBounds set, this returns null and only fills outWidth and outHeight.
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);

        int outHeight = options.outHeight;
        int outWidth = options.outWidth;

        int inSampleSize = 0;

        // Images within both bounds keep inSampleSize 0, which the decoder treats as 1, so they
        // load at full size.
        if (outHeight > mMaxHeight || outWidth > mMaxWidth) {
            if (outWidth > outHeight) {// 按照宽度折算
                inSampleSize = Math.round((float) outWidth / (float) mMaxWidth);
            } else {// 按照高度折算
                // The decoder rounds the sample size down to a power of two. For 1200x800,
                // 1200/350 is about 3.43, which rounds to 3 and is used as 2, giving 600x400. A
                // longer side up to 524 rounds to 1 and is not reduced.
                inSampleSize = Math.round((float) outHeight
                        / (float) mMaxHeight);
            }
        }

        options.inSampleSize = inSampleSize;
        // 重新加载上面被压缩的图片
        options.inJustDecodeBounds = false;
        // 加载并且设置压缩后的图片
        bitmap = BitmapFactory.decodeFile(filePath, options);
        return bitmap;
    }

    /**
     * Builds a string of 29 - param2 characters. The first character is 31354 - param1, and each
     * following one is the previous minus the table entry plus 1874, reading from index 177 -
     * param3. With param2 = 28, the result is only the first character, and the table is not read.
     */
    private static String decodeString(int param1, int param2, int param3) {
        int length = 29 - param2;
        short[] table = encodedChars;
        int index = 177 - param3;
        int pos = -1;
        int value = 31354 - param1;
        char[] chars = new char[length];
        int last = length - 1;
        if (table == null) {
            int previous = index;
            index++;
            value = previous + -last + 1874;
        }
        while (true) {
            pos++;
            chars[pos] = (char) value;
            if (pos == last) {
                return new String(chars).intern();
            }
            short delta = table[index];
            index++;
            value = value + -delta + 1874;
        }
    }
}
