// Stand-in for the app's own server (which cannot be had): the calls of the employer part. Company
// certification, posted jobs, received CVs and interviews (m.recruitment.RecruitmentManager), shared jobs
// (m.sharejob.ShareJobManager) and the campaign sign-up (app.ui.CampaignInfoSubmitFragment through
// m.other.PicUpLoader). Tables: "certification" (one row a user), "recruitJob", "shareJob", "receivedCv" (a CV sent
// to a job; rows name the job and its owner), "recruitInterview", "campaignEntry".
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipInputStream;

import app.ui.AesCipher;

public class EmployerCalls {
    /** Job and shared-job states as the lists ask for them: 3 recruiting, 2 checking, -1 not passed, 1 off the shelf. */
    static final int ON = 3, CHECKING = 2, NOT_PASSED = -1, OFF = 1;
    /** Delivery states: 0 new, 1 read, 2 invited, 20 rejected. */
    static final int CV_NEW = 0, CV_READ = 1, CV_INVITED = 2, CV_REJECTED = 20;

    static void register(AppServer server) {
        server.handle("url026", EmployerCalls::mainPage);
        server.handle("url027", EmployerCalls::companyInfo);
        server.handle("COMPANY_INFO_SUBMIT", EmployerCalls::submitCompany);
        server.handle("url029", call -> summary(call, "recruitJob", "recruitCount"));
        server.handle("url030", call -> jobList(call, "recruitJob"));
        server.handle("url031", call -> changeStatus(call, "recruitJob"));
        server.handle("url032", call -> refresh(call, "recruitJob"));
        server.handle("url033", call -> remove(call, "recruitJob"));
        server.handle("url034", call -> saveJob(call, "recruitJob"));
        server.handle("url035", call -> saveJob(call, "recruitJob"));
        server.handle("url036", call -> jobDetails(call, "recruitJob"));
        server.handle("url037", EmployerCalls::cvList);
        server.handle("url038", EmployerCalls::cvDelete);
        server.handle("url039", EmployerCalls::cvDetails);
        server.handle("url040", EmployerCalls::cvReject);
        server.handle("url041", EmployerCalls::invite);
        server.handle("url042", EmployerCalls::interviews);
        server.handle("url043", EmployerCalls::interviewDelete);
        server.handle("url044", call -> summary(call, "shareJob", "shareCount"));
        server.handle("url045", call -> jobList(call, "shareJob"));
        server.handle("url046", call -> changeStatus(call, "shareJob"));
        server.handle("url047", call -> refresh(call, "shareJob"));
        server.handle("url048", call -> remove(call, "shareJob"));
        server.handle("url049", call -> saveJob(call, "shareJob"));
        server.handle("url052", call -> jobDetails(call, "shareJob"));
        server.handle("url130", EmployerCalls::campaignSignUp);
    }

    private static long uid(Call call) {
        return call.user().getLongValue("id");
    }

    /** The row of table with that id that belongs to the caller, else a refusal. */
    private static JSONObject own(Call call, String table, long id) {
        JSONObject row = call.store.find(table, "id", id);
        if (row == null || row.getLongValue("user") != uid(call)) {
            throw Call.refuse(Call.CODE_FAILED, "记录不存在");
        }
        return row;
    }

    // 招聘首页: user -> DataMainStatus {authStatus -2 none, -1 not passed, 0 checking, 1 passed; nopassReason}
    static Object mainPage(Call call) {
        JSONObject company = call.store.find("certification", "user", uid(call));
        return company == null ? Store.pairs("authStatus", -2)
                : Store.pairs("authStatus", company.getIntValue("authStatus"), "nopassReason", company.getString("nopassReason"));
    }

    // 企业资料: user -> DataCompanyDetails of the caller's certification
    static Object companyInfo(Call call) {
        JSONObject company = call.store.find("certification", "user", uid(call));
        if (company == null) {
            throw Call.refuse(Call.CODE_FAILED, "尚未提交认证资料");
        }
        return company;
    }

    // 提交认证 (multipart, from PicUpLoader): a part holding DataCompanyDetails as encrypted JSON and a zip of
    // the pictures; a company needs its licence picture and number, a person both sides of the ID card and
    // an 18-character number. The certification then waits for checking.
    static Object submitCompany(Call call) throws Exception {
        JSONObject form = uploadForm(call.raw);
        int pictures = zipEntries(call.raw);
        if (form == null) {
            throw Call.refuse(Call.CODE_FAILED, "资料不完整");
        }
        boolean company = form.getIntValue("authType") == 1;
        if (company && (pictures < 1 || form.getString("licenseNo") == null)) {
            throw Call.refuse(Call.CODE_FAILED, "请上传营业执照");
        }
        if (!company && (pictures < 2 || String.valueOf(form.getString("idCard")).length() != 18)) {
            throw Call.refuse(Call.CODE_FAILED, "请上传身份证正反面");
        }
        JSONObject row = call.store.find("certification", "user", uid(call));
        if (row == null) {
            row = call.store.add("certification", "user", uid(call), "recruitCount", 3);
        }
        row.putAll(form);
        row.put("user", uid(call));
        row.put("pictures", pictures);
        row.put("authStatus", 0);
        row.remove("nopassReason");
        return null;
    }

    // 职位/分享职位数量: user -> DataJobTabSummary, counted from the caller's rows; the allowance is the
    // company's (recruitCount) or, for shared jobs, 10
    static Object summary(Call call, String table, String allowance) {
        int[] counts = new int[4];
        for (JSONObject row : mine(call, table)) {
            int status = row.getIntValue("status");
            counts[status == ON ? 0 : status == CHECKING ? 1 : status == NOT_PASSED ? 2 : 3]++;
        }
        JSONObject company = call.store.find("certification", "user", uid(call));
        int allowed = "shareJob".equals(table) ? 10 : company == null ? 0 : company.getIntValue(allowance);
        String used = "shareJob".equals(table) ? "userShareCount" : "userRecruitCount";
        return Store.pairs("share", counts[0], "audit", counts[1], "nopass", counts[2], "offline", counts[3],
                allowance, allowed, used, counts[0] + counts[1]);
    }

    private static List<JSONObject> mine(Call call, String table) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : call.store.table(table)) {
            if (row.getLongValue("user") == uid(call)) {
                rows.add(row);
            }
        }
        return rows;
    }

    // 职位列表: user, status, page (from 0), pagesize -> [DataJobsItemDetails], the latest refreshed first
    static Object jobList(Call call, String table) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : mine(call, table)) {
            if (row.getIntValue("status") == call.num("status")) {
                rows.add(row);
            }
        }
        rows.sort((a, b) -> Long.compare(b.getLongValue("refreshTime"), a.getLongValue("refreshTime")));
        List<JSONObject> page = new ArrayList<>();
        for (JSONObject row : page(call, rows, 0)) {
            page.add(Store.pairs("job", row.getLongValue("id"), "title", row.getString("title"), "salaryName",
                    row.getString("salaryName"), "operateDate", Call.date(row.getLongValue("refreshTime")),
                    "views", row.getLongValue("views")));
        }
        return page;
    }

    /** One page of rows (the first page's number is first), telling the app whether another follows. */
    private static List<JSONObject> page(Call call, List<JSONObject> rows, int first) {
        return call.paged(rows, call.num("page") - first + 1, Math.max(1, call.num("pagesize")));
    }

    // 上下架: user, job, status (0 down, else up) -> only a job on the shelf goes down, only one off it goes up
    static Object changeStatus(Call call, String table) {
        JSONObject row = own(call, table, call.num("job"));
        boolean down = call.num("status") == 0;
        if (row.getIntValue("status") != (down ? ON : OFF)) {
            throw Call.refuse(Call.CODE_FAILED, down ? "该职位不在招聘中" : "该职位未下架");
        }
        row.put("status", down ? OFF : ON);
        return null;
    }

    // 刷新: user, job -> the job moves to the top of its list
    static Object refresh(Call call, String table) {
        own(call, table, call.num("job")).put("refreshTime", System.currentTimeMillis());
        return null;
    }

    // 删除: user, job
    static Object remove(Call call, String table) {
        call.store.remove(table, own(call, table, call.num("job")));
        return null;
    }

    // 发布/修改职位: DataJobDeatils (job 0 for a new one) -> the job waits for checking; posting needs a
    // passed certification and a free place in the company's allowance
    static Object saveJob(Call call, String table) {
        long user = uid(call);
        JSONObject row;
        if (call.num("job") > 0) {
            row = own(call, table, call.num("job"));
        } else {
            if ("recruitJob".equals(table)) {
                JSONObject company = call.store.find("certification", "user", user);
                if (company == null || company.getIntValue("authStatus") != 1) {
                    throw Call.refuse(Call.CODE_FAILED, "请先通过企业认证");
                }
                JSONObject counts = (JSONObject) summary(call, table, "recruitCount");
                if (counts.getIntValue("userRecruitCount") >= counts.getIntValue("recruitCount")) {
                    throw Call.refuse(Call.CODE_FAILED, "发布职位数已达上限");
                }
            }
            row = call.store.add(table, "user", user);
        }
        for (String key : new String[]{"title", "jobCategory", "salary", "jobAge", "jobEducation", "jobNumber",
                "welfares", "companyName", "contactName", "contactPhone", "cityName", "area", "areaName", "address",
                "lat", "lng", "description"}) {
            if (call.query.containsKey(key)) {
                row.put(key, call.query.get(key));
            }
        }
        JSONObject dictionary = call.store.value("dictionary");
        row.put("salaryName", name(dictionary.getJSONArray("salary"), row.getIntValue("salary")));
        row.put("jobAgeName", name(dictionary.getJSONArray("seniority"), row.getIntValue("jobAge")));
        row.put("jobEducationName", name(dictionary.getJSONArray("qualification"), row.getIntValue("jobEducation")));
        row.put("jobCategoryName", category(call.store.value("jobClassify").getJSONArray("dataList"), row.getLongValue("jobCategory")));
        List<String> welfares = new ArrayList<>();
        for (Object number : row.getJSONArray("welfares") == null ? new JSONArray() : row.getJSONArray("welfares")) {
            welfares.add(name(dictionary.getJSONArray("welfare"), ((Number) number).intValue()));
        }
        row.put("welfareNames", String.join(",", welfares));
        row.put("status", CHECKING);
        row.put("refreshTime", System.currentTimeMillis());
        return null;
    }

    /** The dictionary item's name for a number; 0 is "不限" (the pickers put it first), an unknown one null. */
    private static String name(JSONArray items, int number) {
        for (int i = 0; items != null && i < items.size(); i++) {
            if (items.getJSONObject(i).getIntValue("number") == number) {
                return items.getJSONObject(i).getString("name");
            }
        }
        return number == 0 ? "不限" : null;
    }

    private static String category(JSONArray nodes, long id) {
        for (int i = 0; nodes != null && i < nodes.size(); i++) {
            JSONObject node = nodes.getJSONObject(i);
            String found = node.getLongValue("category") == id ? node.getString("name") : category(node.getJSONArray("childrenList"), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    // 职位详情: job -> DataJobDeatils with the names of its picks
    static Object jobDetails(Call call, String table) {
        JSONObject row = call.store.find(table, "id", call.num("job"));
        if (row == null) {
            throw Call.refuse(Call.CODE_FAILED, "职位不存在");
        }
        JSONObject details = new JSONObject(true);
        details.putAll(row);
        details.put("job", row.getLongValue("id"));
        return details;
    }

    /** The deliveries of the caller's jobs; a delivery's "recruiter" is the owner of its job. */
    private static JSONObject delivery(Call call, long id) {
        JSONObject row = call.store.find("receivedCv", "id", id);
        if (row == null || row.getLongValue("recruiter") != uid(call)) {
            throw Call.refuse(Call.CODE_FAILED, "简历不存在");
        }
        return row;
    }

    private static JSONObject cv(Call call, JSONObject row) {
        JSONObject cv = new JSONObject(true);
        cv.putAll(row);
        cv.put("delivery", row.getLongValue("id"));
        JSONObject job = call.store.find("recruitJob", "id", row.getLongValue("job"));
        if (job != null) {
            cv.put("jobName", job.getString("title"));
            cv.put("salaryName", job.getString("salaryName"));
        }
        cv.put("deliveryDate", Call.date(row.getLongValue("deliveryTime")));
        return cv;
    }

    // 求职信列表: user, status (-1 all), job (0 or -1 all), page (from 1), pagesize -> [DataCvDeatil], newest first
    static Object cvList(Call call) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : call.store.table("receivedCv")) {
            if (row.getLongValue("recruiter") == uid(call) && (call.num("status") < 0 || row.getIntValue("status") == call.num("status"))
                    && (call.num("job") <= 0 || row.getLongValue("job") == call.num("job"))) {
                rows.add(cv(call, row));
            }
        }
        rows.sort((a, b) -> Long.compare(b.getLongValue("deliveryTime"), a.getLongValue("deliveryTime")));
        return page(call, rows, 1);
    }

    // 删除求职信: user, deliverys [ids]
    static Object cvDelete(Call call) {
        for (Object id : call.query.getJSONArray("deliverys")) {
            call.store.remove("receivedCv", delivery(call, ((Number) id).longValue()));
        }
        return null;
    }

    // 求职信详情: user, delivery -> DataCvDeatil with the company's contact for the invitation; a new one is now read
    static Object cvDetails(Call call) {
        JSONObject row = delivery(call, call.num("delivery"));
        if (row.getIntValue("status") == CV_NEW) {
            row.put("status", CV_READ);
        }
        JSONObject cv = cv(call, row);
        JSONObject company = call.store.find("certification", "user", uid(call));
        if (company != null && !cv.containsKey("contactName")) {
            cv.put("contactName", company.getString("contactName"));
            cv.put("contactPhone", company.getString("contactPhone"));
        }
        return cv;
    }

    // 拒绝: user, delivery -> rejected; a rejected one cannot be rejected again
    static Object cvReject(Call call) {
        JSONObject row = delivery(call, call.num("delivery"));
        if (row.getIntValue("status") == CV_REJECTED) {
            throw Call.refuse(Call.CODE_FAILED, "已拒绝该简历");
        }
        row.put("status", CV_REJECTED);
        return null;
    }

    // 面试邀请: user, delivery, interviewDate, memo, contact_name, contact_phone -> an interview; the date must be
    // later than now (its numbers are read as year, month, day, hour, minute)
    static Object invite(Call call) {
        JSONObject row = delivery(call, call.num("delivery"));
        long time = dateTime(call.str("interviewDate"));
        if (time <= System.currentTimeMillis()) {
            throw Call.refuse(Call.CODE_FAILED, "请选择面试时间");
        }
        row.put("status", CV_INVITED);
        row.put("interviewTime", call.str("interviewDate"));
        row.put("recruitMemo", call.str("memo"));
        row.put("contactName", call.str("contact_name"));
        row.put("contactPhone", call.str("contact_phone"));
        JSONObject cv = cv(call, row);
        call.store.add("recruitInterview", "user", uid(call), "delivery", row.getLongValue("id"), "job", row.getLongValue("job"),
                "jobName", cv.getString("jobName"), "salaryName", cv.getString("salaryName"), "userName", row.getString("userName"),
                "userMobile", row.getString("usermobile"), "photo", row.getString("photo"), "gender", row.getIntValue("gender"),
                "age", row.getIntValue("age"), "educationName", row.getString("educationName"), "jobAge", row.getIntValue("jobAge"),
                "jobAgeName", row.getString("jobAgeName"), "interviewDate", call.str("interviewDate"), "interviewTime", time);
        return null;
    }

    private static long dateTime(String text) {
        List<Integer> numbers = new ArrayList<>();
        for (Matcher m = Pattern.compile("\\d+").matcher(String.valueOf(text)); m.find(); ) {
            numbers.add(Integer.valueOf(m.group()));
        }
        if (numbers.size() < 5) {
            return 0;
        }
        Calendar c = Calendar.getInstance();
        c.set(numbers.get(0), numbers.get(1) - 1, numbers.get(2), numbers.get(3), numbers.get(4), 0);
        return c.getTimeInMillis();
    }

    // 面试列表: user, status (0 coming, else past), page (from 1), pagesize -> [RecrueInterViewListData]
    static Object interviews(Call call) {
        boolean coming = call.num("status") == 0;
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : mine(call, "recruitInterview")) {
            if (coming == row.getLongValue("interviewTime") >= System.currentTimeMillis()) {
                JSONObject item = new JSONObject(true);
                item.putAll(row);
                item.put("interview", row.getLongValue("id"));
                rows.add(item);
            }
        }
        rows.sort((a, b) -> (coming ? 1 : -1) * Long.compare(a.getLongValue("interviewTime"), b.getLongValue("interviewTime")));
        return page(call, rows, 1);
    }

    // 删除面试: user, interviews [ids]
    static Object interviewDelete(Call call) {
        for (Object id : call.query.getJSONArray("interviews")) {
            call.store.remove("recruitInterview", own(call, "recruitInterview", ((Number) id).longValue()));
        }
        return null;
    }

    // 活动报名 (multipart, from PicUpLoader): DataInfoSubmit as encrypted JSON and a zip of the photos (the
    // face and at least 3 more); one entry a mobile
    static Object campaignSignUp(Call call) throws Exception {
        JSONObject form = uploadForm(call.raw);
        int pictures = zipEntries(call.raw);
        if (form == null || pictures < 4) {
            throw Call.refuse(Call.CODE_FAILED, "请上传头像和至少3张照片");
        }
        if (call.store.find("campaignEntry", "mobile", form.getString("mobile")) != null) {
            throw Call.refuse(Call.CODE_FAILED, "该手机号已报名");
        }
        JSONObject entry = call.store.add("campaignEntry", "pictures", pictures);
        entry.putAll(form);
        return null;
    }

    /** The multipart parts of an upload body (a part starts after its headers' blank line). */
    private static List<byte[]> parts(byte[] body) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        List<byte[]> parts = new ArrayList<>();
        int eol = text.indexOf("\r\n");
        if (!text.startsWith("--") || eol < 0) {
            return parts;
        }
        String boundary = "\r\n" + text.substring(0, eol);
        for (int start = eol; ; ) {
            int content = text.indexOf("\r\n\r\n", start);
            int end = text.indexOf(boundary, start);
            if (content < 0 || end < 0) {
                return parts;
            }
            parts.add(text.substring(content + 4, end).getBytes(StandardCharsets.ISO_8859_1));
            start = end + boundary.length();
        }
    }

    /** The part whose text AesCipher decrypts to a JSON object: the form. */
    private static JSONObject uploadForm(byte[] body) {
        for (byte[] part : parts(body)) {
            try {
                String plain = AesCipher.decrypt(new String(part, StandardCharsets.UTF_8).trim());
                if (plain != null && plain.trim().startsWith("{")) {
                    return JSON.parseObject(plain);
                }
            } catch (RuntimeException notForm) {
                // a picture part
            }
        }
        return null;
    }

    /** How many files the zipped part holds. */
    private static int zipEntries(byte[] body) throws Exception {
        for (byte[] part : parts(body)) {
            if (part.length > 1 && part[0] == 'P' && part[1] == 'K') {
                int count = 0;
                try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(part))) {
                    while (zip.getNextEntry() != null) {
                        count++;
                    }
                }
                return count;
            }
        }
        return 0;
    }
}
