/*
 * Network entry points for community publishing. requestPublish turns a BlockDataCommunityPublish
 * into JSON with dataToStringForPublish and uploads the selected pictures with that JSON through
 * PicUpLoader on a one-off background thread. It relays the outcome to the RpcCallback on the UI
 * thread of the given Context. The uploader is kept in a static field so that cancelRequestPublish
 * can stop the latest upload. retuqestGroups queries the group list through HistoryRpcHelper and
 * writes the parsed groups back into the same publish object.
 */
package lhzy.com.bluebee.m.community;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lhzy.com.bluebee.m.ResultBean;
import lhzy.com.bluebee.m.other.PicUpLoader;

import app.ui.ApiUrls;
import app.ui.HistoryRpcHelper;
import app.ui.HistoryRpcHelper.DataCallback;
import app.ui.HistoryRpcHelper.RpcCallback;
import app.ui.JsonUtils;
import app.ui.RequestManager;

public class CommunityNetworkManager
{
    /**
     * The same event key is reported for group-query results and for publish failures, so
     * callbacks cannot tell the two apart by key.
     */
    private final static int  RESPONSE_EVENTKEY_GETGROUPS           = 1001;
    public final static String REQUEST_CANCEL_TAG = "CommunityRequestCancel";
    /**
     * Holds the most recently started uploader. It is assigned at the very end of the background
     * task, so a cancel issued before then finds null or an older uploader.
     */
    private static PicUpLoader mPicUploader = null;

    private final static byte[] cipherBytes = { 86, -125, 31, 11, -46, 0, -2, -10, 5, 3, -13, -7, 37, -21, -14, -6, 14, -16, -3,
            47, -32, -15, 9, -4, -9 };
    private static int cipherSeed = 122;

    /**
     * Returns true as soon as the task is submitted, not when the upload succeeds; false comes
     * back only for a null context or publish. The real outcome arrives later through callback.
     */
    public static boolean requestPublish(final RpcCallback callback,
            final String cancelTag, final Context context,
            final BlockDataCommunityPublish publish) {
        if (context == null) {
            return false;
        }

        if (publish == null) {
            return false;
        }

        boolean ret = true;
        // Each call creates its own single-thread executor. Calling shutdown right after execute
        // lets the queued task finish and then ends the thread instead of leaving it idle.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(new Runnable() {
            private static final byte[] localCipherBytes = { 12, 67, 46, -51, -23, -23, -13, 23, -9, -20, -20, -20 };
            private static int localCipherSeed = 152;
            
            @Override
            public void run() {
                PicUpLoader p = new PicUpLoader(context, null, null, null,
                        null, null);
                p.setCallBack(new PicUpLoader.PicUpLoaderCallBack() {
                    
                    @Override
                    public void PicUpLoaderFinished(final int code, final String resultAsString) {
                        // Any non-zero code counts as failure. Both branches cast context to
                        // Activity, so passing a non-Activity Context throws ClassCastException
                        // when the uploader reports back.
                        if(code != 0){
                            ((Activity)context).runOnUiThread(new Runnable(){

                                @Override
                                public void run() {
                                    callback.onFailure(RESPONSE_EVENTKEY_GETGROUPS, code, resultAsString);
                                }});
                            
                            return;
                        }
                        
                        ((Activity)context).runOnUiThread(new Runnable(){

                            @Override
                            public void run() {
                                callback.onSuccess(resultAsString);
                            }});

                    }
                });
                
                String publishJson = dataToStringForPublish(publish);
                Log.d(decryptLocalString(1, 1, 1).intern(), publishJson);
                
                List<String> selPics = publish.getSelectPictures(false);
                List<String> pics = new ArrayList<String>();
                
                // A null selection uploads an empty picture list. Each path starting with the
                // computed prefix has that prefix cut off; other paths pass through unchanged.
                if(selPics != null){
                    for(int i = 0; i < selPics.size(); i++){
                        String pathTmp = selPics.get(i);
                        if(pathTmp.startsWith(decryptLocalString(0, 0, 0).intern())){
                            pics.add(pathTmp.substring(decryptLocalString(0, 0, 0).intern().length(), pathTmp.length()));
                        }else{
                            pics.add(pathTmp);
                        }
                    }
                }
                
                Log.d(decryptLocalString(1, 1, 1).intern(), pics.toString());
                p.startPicUpLoader(pics, ApiUrls.COMMUNITY_RESOURCE_PUBLISH, publishJson,
                        null, true);
                
                mPicUploader = p;
            }

            // Decodes an obfuscated string constant from localCipherBytes
            private static String decryptLocalString(int offset, int seed, int lengthKey) {
                // Builds 7 - lengthKey * 4 bytes, so lengthKey 0 gives 7 chars and 1 gives 3. The
                // first byte is seed * 18 + 102, and each later byte subtracts the next table byte
                // plus 20, reading from offset * 6 + 4.
                int length = 7 - lengthKey * 4;
                int index = 0;
                int pos = offset * 6 + 4;
                byte[] source = localCipherBytes;
                int value = seed * 18 + 102;
                byte[] out = new byte[length];
                int last = length - 1;
                if (source == null) {
                    value = value + -pos - 20;
                    pos++;
                }
                while (true) {
                    out[index] = (byte) value;
                    if (index == last) {
                        return new String(out, 0);
                    }
                    byte current = source[pos];
                    index++;
                    value = value + -current - 20;
                    pos++;
                }
            }
        });
        
        executorService.shutdown();

        return ret;
    }
    
    /**
     * Does nothing if no publish has reached the point of storing its uploader.
     */
    public static void cancelRequestPublish(){
        if(mPicUploader != null){
            mPicUploader.stopUpLoader();
        }
    }
    
    /**
     * Fills only the fields the publish object actually has. Group ids are set only if at least
     * one group is selected, content only if non-empty, and coordinates only when a LatLng exists.
     * The location name is set whenever it is non-null, even if empty. getSelectGroups() must not
     * return null, since its size is read without a check.
     */
    private static String dataToStringForPublish(BlockDataCommunityPublish pp){
        if(pp == null){
            return null;
        }
        
        DataPublish p = new DataPublish();
        
        // build groups
        List<Long> gls = new ArrayList<Long>();
        for(int i = 0;i < pp.getSelectGroups().size();i++){
            long gid = pp.getSelectGroups().get(i).getId();
            gls.add(gid);
        }
        
        if(gls.size() > 0){
            p.setGroupid_list(gls);
        }
        
        // content
        String text = pp.getContent();
        if(text != null && text.length() > 0){
            p.setContent(pp.getContent());
        }
        
        // latitude / longitude
        LatLng loc = pp.getLatlng();
        if(loc != null){
            p.setLatitude(loc.latitude);
            p.setLongitude(loc.longitude);
        }
        
        // location
        String larther = pp.getExactAddress();
        if(larther != null){
            p.setLocation_name(larther);
        }
        
        return JsonUtils.toJson(p);
    }
    
    /**
     * Returns true once the request is issued. It returns false for a null publish or context, or
     * when RequestManager yields no instance.
     */
    public static boolean retuqestGroups(final RpcCallback callback, final String cancelTag, final Context context,
            final BlockDataCommunityPublish publish) {
        if(publish == null){
            return false;
        }
        
        if(context == null){
            return false;
        }
        
        boolean ret = true;
        RequestManager req = RequestManager.getInstance(context);
        if(req == null){
            ret = false;
            return ret;
        }
        
        DataCallback dataCallback = new DataCallback() {

            @Override
            public void onResult(ResultBean<?> e) {
                // Null results, non-zero codes and onError calls all leave the publish object's
                // groups untouched.
                if(e == null){
                    return;
                }
                
                if(e.getCode() != 0){
                    return;
                }
                
                try {
                    if(publish != null){
                        Object datao = e.getData();
                        // e.getData() is typed only as Object, so it is serialized back to JSON
                        // and parsed again as a DataAGroup list. Any parse exception is printed,
                        // and the groups stay unchanged.
                        String json = JsonUtils.toJson(datao);
                        List<DataAGroup> gs = JsonUtils.parseArray(json, DataAGroup.class);
                        publish.setAllgroups(gs);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            
            @Override
            public void onError(int key, int code) {
            }
        };
        
        HistoryRpcHelper rpc = new HistoryRpcHelper(context, req, cancelTag);
        rpc.setCallbacks(callback, dataCallback);
        rpc.request(ApiUrls.COMMUNITY_RESOURCE_QUERYGROUP, RESPONSE_EVENTKEY_GETGROUPS, null);
        return ret;
    }

    // Decodes an obfuscated string constant from cipherBytes
    private static String decryptString(int offset, int start, int lengthKey) {
        // Builds 22 - lengthKey * 4 bytes starting from 67 - offset * 2. Each later byte subtracts
        // the next table byte plus 2, reading from index 4 - start * 3.
        int index = 0;
        int value = 67 - offset * 2;
        byte[] source = cipherBytes;
        int pos = 4 - start * 3;
        int length = 22 - lengthKey * 4;
        byte[] out = new byte[length];
        int last = length - 1;
        if (source == null) {
            value = pos + -value - 2;
            pos++;
        }
        while (true) {
            out[index] = (byte) value;
            if (index++ == last) {
                return new String(out, 0);
            }
            value = value + -source[pos] - 2;
            pos++;
        }
    }
    
}
