/*
 * Keeps the draft of a community post while it is edited: up to nine chosen pictures, each paired
 * with an optional compressed copy, plus the chosen and available groups, a location, an address
 * and the text. Pictures added with isCompress are scaled down by compressPicJpg into a new JPEG
 * file whose path is stored next to the original, and the getters hand back either path.
 * clearSmallPics deletes those files and has to run before cleanCache, which empties the list the
 * deletion walks.
 */
package lhzy.com.bluebee.m.community;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Pair;

import com.baidu.mapapi.model.LatLng;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.ui.CleanableCache;

/**
 * 工作圈典型数据存储
 */

public class BlockDataCommunityPublish extends CleanableCache {

    private static final String PICTURE_SMALL_SPLITTAG = "small";

    /**
     * The upper bound enforced by addSelectPicture and addSelectPictures.
     */
    public static final int MAX_PICTURE_SELECT_COUNT = 9;//最多选择照片

    public static final int MAX_LABEL_SELECT_COUNT = 1;//最多选择标签
    /**
     * Pair<原始的照片路径,缩小后的图片路径>
     */
    private List<Pair<String, String>> mSelectPictures;

    /**
     * 可选择的所有组群
     */
    private List<DataAGroup> mAllGroups;

    /**
     * 当前选择的组群
     */
    private List<DataAGroup> mSelectGroups;

    private LatLng mLatlng;

    private String mExactAddress;

    private String mContent;

    public BlockDataCommunityPublish(){
        mSelectPictures = new ArrayList<>();
        mSelectGroups = new ArrayList<>();
        mAllGroups = new ArrayList<>();
    }

    /**
     * A null list is ignored; otherwise the contents are copied into the held list, replacing what
     * was there, so later changes to the caller's list do not show here.
     */
    public void setAllgroups(List<DataAGroup> allgroups) {
        if(allgroups == null) return;
        mAllGroups.clear();
        mAllGroups.addAll(allgroups);
    }

    /**
     * Returns the held list itself, so changes made through it affect this draft.
     */
    public List<DataAGroup> getAllGroups() {
        return mAllGroups;
    }

    /**
     * 添加选择的图片
     */
    public int addSelectPicture(String imgPath,boolean isCompress){

        // Returns the new entry's index, or -1 for a null path or a full selection: with 8
        // pictures held, the next one gets index 8, and the call after that returns -1. The
        // compressed path is null when isCompress is false or compression fails, and the entry is
        // kept either way.
        if(mSelectPictures != null && imgPath != null){
            if(mSelectPictures.size()+1 > MAX_PICTURE_SELECT_COUNT ) return -1;

            String finalImgPath = null;
            if(isCompress){
                finalImgPath = compressPicJpg(imgPath,decodeString(decodeKey & 0x3e, encryptedStrings[10], encryptedStrings[10] - 2).intern(),4);
            }
            Pair<String,String> tempPicture  = Pair.create(imgPath,finalImgPath);

            mSelectPictures.add(tempPicture);

            return mSelectPictures.size()-1;
        }

        return -1;
    }

    /**
     * Takes pictures from the front of imgPaths until the selection is full, and drops the rest
     * without notice. With 6 held and 5 given, count is 3 and only the first three are added.
     */
    public void addSelectPictures(List<String> imgPaths,boolean isCompress){
        if(mSelectPictures != null && imgPaths != null){

            int selected = mSelectPictures.size();
            if(selected == MAX_PICTURE_SELECT_COUNT ) return;

            int count = MAX_PICTURE_SELECT_COUNT-selected;


            Pair<String,String> tempPicture;
            String tempImgPath;
            String finalImgPath;
            for(int i=0;i<count;i++){
                if(i >= imgPaths.size()){
                    break;
                }
                finalImgPath = null;
                if(isCompress){
                    tempImgPath = imgPaths.get(i);
                    finalImgPath = compressPicJpg(tempImgPath,decodeString(decodeKey & 0x3e, encryptedStrings[10], encryptedStrings[10] - 2).intern(),4);
                }

                tempPicture  = Pair.create(imgPaths.get(i),finalImgPath);
                mSelectPictures.add(tempPicture);
            }
        }
    }

    /**
     * 移除选择的图片
     */
    public void removeSelectPicture(int index){
        // Out-of-range indexes are ignored. Later entries move down by one, so indexes returned
        // earlier by addSelectPicture shift.
        if(mSelectPictures != null){
            if(index>=0 && index<mSelectPictures.size()){
                mSelectPictures.remove(index);
            }
        }
    }

    /**
     * 将图片压缩到指定大小.
     *
     * @param ratio 比例，压缩为原始 1/ratio
     * @return 为空为不进行压缩，即：原始图片。
     */
    private static String compressPicJpg(String pic,String suffix,int ratio){

        // Decodes pic with inSampleSize = ratio, so ratio 4 turns a 4000x3000 photo into 1000x750.
        // It re-encodes the image as JPEG at quality 100 and writes it beside the source, named as
        // the source without its extension plus a decoded ending. Returns the new path, or null
        // when an argument is empty or the image can't be decoded.
        if(pic == null || pic.length() < 1 || suffix == null || suffix.length() <1) {
            return null;
        }

        String newFile;
        String fileHead = pic;
        String pathPrefix = decodeString(-encryptedStrings[21], -encryptedStrings[21] - 4, -encryptedStrings[21] - 4 - 3).intern();

        // A leading decoded prefix is removed so the remainder works as a plain file path for both
        // decoding and the new name.
        if(fileHead.startsWith(pathPrefix)) {
            fileHead = fileHead.substring(pathPrefix.length());
        }
        String fileBase = fileHead.substring(0,fileHead.lastIndexOf('.'));
        newFile = fileBase + decodeString(encryptedStrings[9] + 1, encryptedStrings[9] + 1, encryptedStrings[10]).intern();

        Bitmap bitmap;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false;
        // RGB_565 stores 2 bytes per pixel instead of 4, halving the decoded bitmap's memory; JPEG
        // output keeps no alpha anyway.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inSampleSize = ratio;
        options.inJustDecodeBounds = false;



        bitmap = BitmapFactory.decodeFile(fileHead, options);
        if (bitmap == null) {
            return null;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        // The bitmap is recycled once its JPEG bytes are in memory, freeing pixel memory before
        // the file write.
        bitmap.recycle();

        Random random = new Random();
        random.nextInt();
        File newFileN = new File(newFile);
        try {

            // createNewFile leaves an existing file in place, and the FileOutputStream then
            // overwrites its contents.
            newFileN.createNewFile();
            FileOutputStream os = new FileOutputStream(newFileN.getAbsoluteFile());
            os.write(baos.toByteArray());
            os.flush();
            os.close();

        } catch (FileNotFoundException e) {

            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


        return newFile;

    }


    /**
     * 获取当前所有已选择的图片。
     * 其中：图片可能为原始的图片可能为压缩后的图片。根据isSmall来进行选择。
     *
     * @param isSmall 是否为压缩后的图片
     */
    public List<String> getSelectPictures(boolean isSmall){

        // Same order and size as the selection. With isSmall, entries without a compressed file
        // give their original picture.
        List<String> imgPath = new ArrayList<>();
        if(isSmall){
            for(int i=0;i<mSelectPictures.size();i++){
                Pair<String,String> tempPicPath = mSelectPictures.get(i);
                imgPath.add(tempPicPath.second != null ? tempPicPath.second : tempPicPath.first);
            }
        }else{
            for(int i=0;i<mSelectPictures.size();i++){
                imgPath.add(mSelectPictures.get(i).first);
            }
        }

        return imgPath;
    }

    /**
     * 取出指定位置的图片
     *
     * @param isSmall 是否为压缩后的图片
     */
    public String getSelectPicture(int index,boolean isSmall){
        // Returns null for an out-of-range index; asking for the small copy falls back to the
        // original when none was made.
        String imgPath = null;
        if(mSelectPictures != null){
            if(index>=0 && index<mSelectPictures.size()){
                Pair<String,String> tempPicPath = mSelectPictures.get(index);
                if(tempPicPath  != null){
                    imgPath = isSmall && tempPicPath.second != null ? tempPicPath.second:tempPicPath.first;
                }
            }
        }
        return imgPath;
    }


    /**
     * 获取选择的照片个数
     */
    public int getSelectPicsCount(){
        return mSelectPictures != null ? mSelectPictures.size():0;
    }

    /**
     * 不管结果呢，请将所有压缩的数据进行删除。
     */
    public void clearSmallPics(){
        // Deletes each compressed file that still exists but keeps every pair, so
        // getSelectPicture(i, true) afterwards still returns the deleted path. Original pictures
        // are never touched.
        if(mSelectPictures != null){
            Pair<String,String> tempPicPath ;
            for(int i=0;i<mSelectPictures.size();i++){
                tempPicPath = mSelectPictures.get(i);
                if(tempPicPath  != null){
                    if(tempPicPath.second != null && tempPicPath.second.length() > 0){
                        File tempFile = new File(tempPicPath.second);
                        if( tempFile.exists() && tempFile.isFile()){
                            tempFile.delete();
                        }
                    }
                }
            }
        }
    }

    /**
     * false 为已经存在该组群
     */
    public boolean checkSelectGroup(int groupId){
        // Linear search by id; true means no selected group has groupId yet.
        boolean canadd = true;
        if(mSelectGroups != null){
            for(int i=0;i<mSelectGroups.size();i++){
                if(mSelectGroups.get(i).getId() == groupId){
                    canadd = false;
                    break;
                }
            }

        }
        return canadd;
    }




    /**
     * Adds without a duplicate check, so callers use checkSelectGroup first; returns the new
     * index.
     */
    public int addSelectGroup(DataAGroup dataAGroup){
        int position = -1;
        if(mSelectGroups != null){
            mSelectGroups.add(dataAGroup);
            position = mSelectGroups.size()-1;
        }
        return position;
    }

    public void removeSelectGroup(int position){
        if(null != mSelectGroups && position >= 0 && position < mSelectGroups.size()){
            mSelectGroups.remove(position);
        }
    }


    public List<DataAGroup> getSelectGroups() {
        return mSelectGroups;
    }

    public void setLatlng(LatLng latlng) {
        this.mLatlng = latlng;
    }

    public LatLng getLatlng() {
        return mLatlng;
    }

    public void setExactAddress(String exactAddress) {
        this.mExactAddress = exactAddress;
    }

    public String getExactAddress() {
        return mExactAddress;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    @Override
    public void cleanCache() {
        // Resets the draft for reuse: the lists are emptied in place, the location is dropped, and
        // a set address or text becomes "" while an unset one stays null. Compressed files are not
        // deleted here.
        if (mSelectPictures != null) {
            mSelectPictures.clear();
        }
        if(mSelectGroups != null){
            mSelectGroups.clear();
        }

        if(mLatlng != null){
            mLatlng = null;
        }
        if(mAllGroups != null){
            mAllGroups.clear();
        }
        if(mExactAddress != null) mExactAddress = "";
        if(mContent != null) mContent = "";
    }

    /**
     * Source bytes for this class's decodeString.
     */
    private static final byte[] encryptedStrings = {90,-43,86,108,-4,-4,6,42,10,-1,5,11,-12,-1,-21,5,11,-12,-1,61,-61,-7,8};
    private static int decodeKey  = 124-39;

    // 解码内置的字符串
    private static String decodeString(int keyes, int keya, int keyi) {
        // Output has 10 - keya bytes, so keya must be below 10. The first byte is keyes + 95; each
        // later one subtracts source byte keyi*2 + 4, then keyi*2 + 5 and so on, and then 1. The
        // result is not interned here, so callers intern it.
        int ke =keyes+0x5f;
        int ka ;
        byte[] bs= encryptedStrings;
        byte[] decryptedBytes;
        ka = keyi*2+4;
        decryptedBytes = new byte[10 - keya];
        int decryptedLen = decryptedBytes.length;
        if (bs == null) {
            ke = ke - ka++ - 1;
        }
        int i = 0;
        while (true) {
            decryptedBytes[i++] = (byte)ke;
            if (i == decryptedLen) break;
            ke = ke + (-bs[ka++]) - 1;
        }
        return new String(decryptedBytes, 0);
    }
}
