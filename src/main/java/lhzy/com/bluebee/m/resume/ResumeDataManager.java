/*
 * Keeps one shared resume draft and a photo-edited flag behind a lazily created singleton.
 * getResumeInfo creates an empty ResumeInfo on demand, and cleanResumeInfo drops it and clears the
 * flag, so the next read starts blank.
 */
package lhzy.com.bluebee.m.resume;

import android.content.Context;

public class ResumeDataManager {
    private static ResumeDataManager mInstance;
    private Context mContext;
    private ResumeInfo mResumeInfo;
    private boolean editPhotoFlag =false;

    private ResumeDataManager(Context context) {
        mContext = context;
    }

    /**
     * Only the context from the first call is kept; contexts passed on later calls are ignored.
     */
    public static ResumeDataManager getInstance(Context context) {
        if (mInstance == null) {
            syncInit(context);
        }
        return mInstance;
    }

    private static synchronized void syncInit(Context context) {
        if (mInstance == null) {
            mInstance = new ResumeDataManager(context);
        }
    }


    public void setResumeInfo(ResumeInfo resumeInfo) {
        this.mResumeInfo=resumeInfo;
    }

    public ResumeInfo getResumeInfo() {
        if(mResumeInfo==null){
            mResumeInfo = new ResumeInfo();
        }
        return mResumeInfo;
    }

    public void cleanResumeInfo(){
        mResumeInfo=null;


        this.editPhotoFlag =false;
    }

    public boolean isEditPhotoFlag() {
        return editPhotoFlag;
    }

    public void setEditPhotoFlag(boolean editPhotoFlag) {
        // ResumeManager.sendEditResume reads this to decide whether to attach the photo file.
        this.editPhotoFlag = editPhotoFlag;
    }

}
