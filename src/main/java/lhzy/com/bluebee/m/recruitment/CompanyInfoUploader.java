/*
 * Gathers every file in mDir, sorted by name, and hands their paths to PicUpLoader along with the
 * manager's mCompanyInfo as JSON, after stamping it with the current user id. Whatever code
 * PicUpLoader reports is passed unchanged to UploadNotifier through PicUpLoaderFinished.
 */
package lhzy.com.bluebee.m.recruitment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ui.ApiUrls;
import app.ui.JsonUtils;
import lhzy.com.bluebee.e.UploadNotifier;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.m.other.PicUpLoader;

/**
 * 提交认证资料：公司资料（mCompanyInfo）与目录中的认证图片一起交给 PicUpLoader 上传，
 * 结果经 UploadNotifier 通知（0 成功，-3 本地没有图片，其他失败）。在后台线程中运行。
 */
class CompanyInfoUploader implements Runnable, PicUpLoader.PicUpLoaderCallBack {
    private final RecruitmentManager mManager;
    private final File mDir;

    CompanyInfoUploader(RecruitmentManager manager, File dir) {
        mManager = manager;
        mDir = dir;
    }

    @Override
    public void run() {
        File[] files = mDir.listFiles();
        // listFiles returns null when mDir is missing or not a directory. That case and an empty
        // directory both end with -3, and no request is sent.
        if (files == null || files.length == 0) {
            UploadNotifier.notifyResult(-3, null);
            return;
        }
        // 按文件名排序，同一类认证的图片每次按相同顺序上传
        Arrays.sort(files);
        List<String> paths = new ArrayList<String>();
        for (File file : files) {
            paths.add(file.getAbsolutePath());
        }
        // Set just before serializing, so the submitted JSON always carries the user id current at
        // upload time.
        mManager.mCompanyInfo.setUser(AccountManager.getUserId());
        PicUpLoader upLoader = new PicUpLoader(mManager.mContext, null, null, null, null, null);
        // The callback must be set before startPicUpLoader, or the finished code would not reach
        // UploadNotifier.
        upLoader.setCallBack(this);
        upLoader.startPicUpLoader(paths, ApiUrls.COMPANY_INFO_SUBMIT, JsonUtils.toJson(mManager.mCompanyInfo), null, false);
    }

    @Override
    public void PicUpLoaderFinished(int retCode, String info) {
        UploadNotifier.notifyResult(retCode, info);
    }
}
