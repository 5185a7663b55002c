/*
 * A Runnable that makes one company info request through the page's RecruitmentManager. It holds
 * nothing beyond the page, so each run starts a new request.
 */
package lhzy.com.bluebee.mainui.recruitment;

/**
 * Requests the company info for the company info page off the UI thread. The reply reaches the
 * page's RecruitmentHandler through RecruitmentManager.
 */
class UploadTask implements Runnable {
    private final RecruitmentCompanyInfoFragment fragment;

    UploadTask(RecruitmentCompanyInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.recruitmentManager.sendRequestForCompanyInfo();
    }
}
