// Stand-in for the app's own server (which cannot be had): the calls of the jobs part. Job lists, search,
// job details and the seeker's records (m.jobwanted.JobWantedRequestManager), search suggestions
// (m.search.SearchRequestManager), wanted categories (m.JobChoice.JobChoiceRequestManager), comments and reports
// (m.comment.CommentManager). Tables: "job" (the jobs seekers find; a row names its "company" and its owner
// "user"), "company", "zone" (the daily selection tiles), "collect", "callLog", "report", "jobChoice",
// "delivery" (shared with the employer part: "user" the seeker, "recruiter" the job's owner) and "interview"
// (made by the employer part's invitation of a delivery; the seeker rates it here). Paged lists page by
// page/pageSize; a later page sends the reply stamp of the first and sees only rows made up to then.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class JobsCalls {
    /** The state of a job seekers can see (JobInfoData.JOB_STATUS_GROUNDING). */
    static final int ON_SHELF = 2;

    static void register(AppServer server) {
        server.handle("JOB_LIST", JobsCalls::jobList);
        server.handle("CREAM_JOB_LIST", JobsCalls::creamList);
        server.handle("JOB_PREFERRED_LIST", JobsCalls::preferredList);
        server.handle("JOB_HOT_LIST", JobsCalls::hotList);
        server.handle("JOB_CAREFULLY_LIST", JobsCalls::carefullyList);
        server.handle("JOB_WANTED_INFO", JobsCalls::jobWantedInfo);
        server.handle("JOB_WANTED_STATUS", call -> marks(call, job(call)));
        server.handle("JOB_INFO", JobsCalls::jobInfo);
        server.handle("JOB_RELATED_LIST", JobsCalls::relatedList);
        server.handle("JOB_COLLECT", JobsCalls::collect);
        server.handle("JOB_CALL", JobsCalls::callJob);
        server.handle("JOB_DELIVER_RESUME", JobsCalls::deliver);
        server.handle("COLLECT_RECORD_LIST", call -> records(call, "collect", "collectDate"));
        server.handle("CALL_RECORD_LIST", call -> records(call, "callLog", "callDate"));
        server.handle("COLLECT_RECORD_DELETE", call -> delete(call, "collect"));
        server.handle("CALL_RECORD_DELETE", call -> delete(call, "callLog"));
        server.handle("RESUME_DELIVER_LIST", JobsCalls::deliveries);
        server.handle("RESUME_DELIVER_DELETE", JobsCalls::deleteDeliveries);
        server.handle("AUDITION_LIST", JobsCalls::interviews);
        server.handle("AUDITION_DELETE", JobsCalls::deleteInterviews);
        server.handle("AUDITION_COMMENT", JobsCalls::rateInterview);
        server.handle("SEARCH_LIST_URL", JobsCalls::suggestions);
        server.handle("JOB_CHOICE_URL", JobsCalls::jobChoice);
        server.handle("url115", call -> comments(call, "job"));
        server.handle("url116", call -> comments(call, "company"));
        server.handle("url117", JobsCalls::report);
    }

    /** What a fresh server holds: an employer with two companies, their jobs in city 100 and one daily tile. */
    static void seed(Store store) {
        long boss = store.addUser("13900000000", "123456", "招聘方").getLongValue("id");
        company(store, boss, "示例餐饮", "餐饮", "50-199人", "南山区科技园1号", 113.94, 22.54);
        company(store, boss, "示例电子厂", "制造", "200人以上", "宝安区工业路8号", 113.88, 22.56);
        addJob(store, "示例餐饮", "服务员", 10101, 3, 5000, "包吃", "包住");
        addJob(store, "示例餐饮", "厨师", 10301, 4, 3000, "包吃");
        addJob(store, "示例电子厂", "普工", 1830101, 2, 2000, "五险一金");
        addJob(store, "示例电子厂", "操作工", 1830102, 3, 1000, "五险一金", "周末双休");
        store.add("zone", "category", 1, "categoryName", "餐饮", "city", 100, "cityName", "北京", "imageUrl", "");
        store.put("carefully", "bannerUrl", "");
    }

    static void company(Store store, long owner, String name, String industry, String size, String address, double lng, double lat) {
        JSONObject row = store.add("company", "user", owner, "companyName", name, "industry", industry, "companySize", size,
                "cotype", "民营", "address", address, "lng", lng, "lat", lat, "intro", name + "欢迎你", "time", System.currentTimeMillis());
        row.put("company", row.getLongValue("id"));
    }

    /**
     * Adds a job of the company of that name on the shelf in city 100, in a category of the store's job classes (the
     * three levels are read from the id), with a salary and welfare numbers of the dictionary, refreshed age
     * seconds ago.
     */
    public static JSONObject addJob(Store store, String company, String title, long category, int salary, long age, String... welfare) {
        JSONObject owner = store.find("company", "companyName", company);
        JSONObject dictionary = store.value("dictionary");
        List<Integer> welfares = new ArrayList<>();
        for (Object item : dictionary.getJSONArray("welfare")) {
            if (Arrays.asList(welfare).contains(((JSONObject) item).getString("name"))) {
                welfares.add(((JSONObject) item).getIntValue("number"));
            }
        }
        long now = System.currentTimeMillis();
        JSONObject row = store.add("job", "title", title, "company", owner.getLongValue("id"), "user", owner.getLongValue("user"),
                "companyName", owner.getString("companyName"), "city", 100, "cityName", "北京", "district", 0, "area", 0,
                "address", owner.getString("address"), "lng", owner.getDoubleValue("lng"), "lat", owner.getDoubleValue("lat"),
                "category1", category / 10000, "category2", category / 100, "category", category,
                "jobCategory", className(store, category), "salary", salary,
                "salaryName", ((JSONObject) dictionary.getJSONArray("salary").get(salary - 1)).getString("name"),
                "welfares", welfares, "welfareNames", Arrays.asList(welfare), "contactName", "王经理",
                "contactPhone", "13912345678", "jobDesc", title + "，工作轻松", "jobRequirement", "吃苦耐劳",
                "interviewAddr", owner.getString("address"), "views", 0, "recommend", 1, "isDeliver", 1, "jobMark", 2,
                "jobStatus", ON_SHELF, "refreshTime", now - age * 1000, "time", now);
        row.put("job", row.getLongValue("id"));
        return row;
    }

    private static String className(Store store, long category) {
        for (Object one : store.value("jobClassify").getJSONArray("dataList")) {
            for (Object two : children(one)) {
                for (Object three : children(two)) {
                    if (((JSONObject) three).getLongValue("category") == category) {
                        return ((JSONObject) three).getString("name");
                    }
                }
            }
        }
        return null;
    }

    private static JSONArray children(Object node) {
        JSONArray list = ((JSONObject) node).getJSONArray("childrenList");
        return list == null ? new JSONArray() : list;
    }

    // ---- reading the request ----

    private static long uid(Call call) {
        return call.user().getLongValue("id");
    }

    /** A number the call sends, 0 when it sends none (Call.num would take the call's only number). */
    private static long num(Call call, String key) {
        return call.query.getLongValue(key);
    }

    private static JSONObject job(Call call) {
        JSONObject row = call.store.find("job", "id", num(call, "job"));
        if (row == null) {
            throw Call.refuse(Call.CODE_FAILED, "职位不存在");
        }
        return row;
    }

    private static List<Long> ids(Call call) {
        List<Long> ids = new ArrayList<>();
        for (Object id : call.query.getJSONArray("ids") == null ? new JSONArray() : call.query.getJSONArray("ids")) {
            ids.add(((Number) id).longValue());
        }
        return ids;
    }

    /** One page of rows: page (from 1) of pageSize; a later page holds only rows made up to the first page's stamp. */
    private static List<JSONObject> page(Call call, List<JSONObject> rows) {
        long size = call.query.containsKey("pageSize") ? num(call, "pageSize") : 20;
        return page(call, rows, num(call, "page"), size, call.str("stamp"));
    }

    private static List<JSONObject> page(Call call, List<JSONObject> rows, long page, long size, String stamp) {
        if (page > 1 && stamp != null && stamp.matches("\\d+")) {
            rows.removeIf(row -> row.getLongValue("time") > Long.parseLong(stamp));
        }
        return call.paged(rows, page, Math.max(1, size));
    }

    // ---- jobs ----

    /** The job as the lists read it (JobInfoData), with its distance from lng/lat when the call sends them. */
    private static JSONObject item(Call call, JSONObject row) {
        JSONObject item = new JSONObject(true);
        item.putAll(row);
        item.put("refreshDate", row.getLongValue("refreshTime"));
        if (call.query.containsKey("lng")) {
            item.put("distance", distance(row, call.query.getDoubleValue("lng"), call.query.getDoubleValue("lat")));
        }
        return item;
    }

    /** Metres between the job and a point. */
    private static long distance(JSONObject row, double lng, double lat) {
        double dy = (row.getDoubleValue("lat") - lat) * 111000;
        double dx = (row.getDoubleValue("lng") - lng) * 111000 * Math.cos(Math.toRadians(lat));
        return Math.round(Math.sqrt(dx * dx + dy * dy));
    }

    private static boolean inCategory(JSONObject row, long category) {
        return category <= 0 || row.getLongValue("category") == category || row.getLongValue("category2") == category
                || row.getLongValue("category1") == category;
    }

    /** The jobs on the shelf matching the filters the call sends (city, district, area, category, salary, welfare, keyword). */
    private static List<JSONObject> matching(Call call, Predicate<JSONObject> also) {
        String keyword = call.str("keyword");
        List<Long> welfare = new ArrayList<>();
        for (Object number : call.query.getJSONArray("welfare") == null ? new JSONArray() : call.query.getJSONArray("welfare")) {
            if (((Number) number).longValue() > 0) {
                welfare.add(((Number) number).longValue());
            }
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : call.store.table("job")) {
            boolean match = row.getIntValue("jobStatus") == ON_SHELF
                    && (num(call, "city") <= 0 || row.getLongValue("city") == num(call, "city"))
                    && (num(call, "district") <= 0 || row.getLongValue("district") == num(call, "district"))
                    && (num(call, "area") <= 0 || row.getLongValue("area") == num(call, "area"))
                    && inCategory(row, num(call, "category"))
                    && (num(call, "salary") <= 0 || row.getLongValue("salary") == num(call, "salary"))
                    && (keyword == null || keyword.isEmpty() || String.valueOf(row.getString("title")).contains(keyword)
                    || String.valueOf(row.getString("jobCategory")).contains(keyword)
                    || String.valueOf(row.getString("companyName")).contains(keyword));
            for (long number : welfare) {
                match &= row.getJSONArray("welfares") != null && row.getJSONArray("welfares").contains((int) number);
            }
            if (match && also.test(row)) {
                rows.add(item(call, row));
            }
        }
        Comparator<JSONObject> newest = (a, b) -> Long.compare(b.getLongValue("refreshTime"), a.getLongValue("refreshTime"));
        rows.sort(call.query.containsKey("lng") ? Comparator.comparingLong(a -> a.getLongValue("distance")) : newest);
        return rows;
    }

    // 职位列表/搜索: [keyword], city, [district, area, lng, lat, category, salary, welfare], stamp, page, pageSize -> [JobInfoData]
    static Object jobList(Call call) {
        return page(call, matching(call, row -> true));
    }

    // 精华职位: city, [district, area, category, salary], isRecommend, stamp, page, pageSize -> [JobInfoData]
    static Object creamList(Call call) {
        return page(call, matching(call, row -> num(call, "isRecommend") == 0 || row.getIntValue("recommend") == 1));
    }

    // 优选职位: -> [JobInfoData] of the caller's city in the categories the caller wants, else its recommended jobs
    static Object preferredList(Call call) {
        JSONObject choice = call.userId() > 0 ? call.store.find("jobChoice", "user", call.userId()) : null;
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : matching(call, row -> row.getLongValue("city") == call.cityId())) {
            boolean wanted = choice == null ? row.getIntValue("recommend") == 1 : false;
            for (Object category : choice == null ? new JSONArray() : choice.getJSONArray("categories")) {
                wanted |= inCategory(row, ((Number) category).longValue());
            }
            if (wanted) {
                rows.add(row);
            }
        }
        return rows;
    }

    // 热门职位: type (0 most viewed, 1 newest) -> [JobWantedHotData], the job classes of the caller's city
    static Object hotList(Call call) {
        Map<Long, JSONObject> classes = new LinkedHashMap<>();
        for (JSONObject row : matching(call, row -> row.getLongValue("city") == call.cityId())) {
            JSONObject item = classes.get(row.getLongValue("category"));
            if (item == null) {
                classes.put(row.getLongValue("category"), item = Store.pairs("name", row.getString("jobCategory"),
                        "category2", row.getLongValue("category2"), "category3", row.getLongValue("category")));
            }
            item.put("jobCount", item.getIntValue("jobCount") + 1);
            item.put("jobViews", item.getIntValue("jobViews") + row.getIntValue("views"));
            item.put("newest", Math.max(item.getLongValue("newest"), row.getLongValue("refreshTime")));
        }
        List<JSONObject> list = new ArrayList<>(classes.values());
        list.sort(Comparator.comparingLong(item -> -item.getLongValue(num(call, "type") == 0 ? "jobViews" : "newest")));
        return list;
    }

    // 每日精选: -> {zoneList: [JobCarefullyItemData] of the caller's city, bannerUrl}
    static Object carefullyList(Call call) {
        List<JSONObject> zones = new ArrayList<>();
        for (JSONObject zone : call.store.table("zone")) {
            if (zone.getLongValue("city") == call.cityId()) {
                zones.add(zone);
            }
        }
        return Store.pairs("zoneList", zones, "bannerUrl", call.store.value("carefully").getString("bannerUrl"));
    }

    /** A job's comments: the rated interviews of the job or of the company's jobs. */
    private static List<JSONObject> rated(Call call, String key, long id) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject interview : call.store.table("interview")) {
            JSONObject job = call.store.find("job", "id", interview.getLongValue("job"));
            if (interview.getIntValue("evaluateStatus") == 1 && job != null && job.getLongValue(key) == id) {
                rows.add(interview);
            }
        }
        return rows;
    }

    private static JSONObject score(List<JSONObject> rated) {
        float sum = 0;
        for (JSONObject row : rated) {
            sum += row.getJSONObject("evaluate").getIntValue("evaluateScore");
        }
        return Store.pairs("count", rated.size(), "score", rated.isEmpty() ? 0 : sum / rated.size());
    }

    /** The job in full (JobInfoData with allInfo 1): its company, scores and the first related jobs. */
    private static JSONObject details(Call call, JSONObject row) {
        JSONObject info = item(call, row);
        info.put("allInfo", 1);
        JSONObject company = call.store.find("company", "id", row.getLongValue("company"));
        if (company != null) {
            info.put("companyInfo", company);
        }
        info.put("jobEvaluate", score(rated(call, "id", row.getLongValue("id"))));
        info.put("companyEvaluate", score(rated(call, "company", row.getLongValue("company"))));
        List<JSONObject> related = related(call, row);
        info.put("relatedJobs", related.subList(0, Math.min(3, related.size())));
        return info;
    }

    /** The caller's collect, delivery, call and report marks on a job (all 0 for a caller not signed in). */
    private static JSONObject marks(Call call, JSONObject row) {
        long user = call.userId(), job = row.getLongValue("id");
        JSONObject collect = mine(call, "collect", user, job);
        return Store.pairs("isCollect", collect == null ? 0 : 1, "collect", collect == null ? 0 : collect.getLongValue("id"),
                "isDelivery", mine(call, "delivery", user, job) == null ? 0 : 1,
                "isCall", mine(call, "callLog", user, job) == null ? 0 : 1,
                "isReport", mine(call, "report", user, job) == null ? 0 : 1);
    }

    private static JSONObject mine(Call call, String table, long user, long job) {
        for (JSONObject row : call.store.table(table)) {
            if (user > 0 && row.getLongValue("user") == user && row.getLongValue("job") == job) {
                return row;
            }
        }
        return null;
    }

    // 职位详情: job -> JobInfoData in full with the caller's marks (null for a job that is gone); each view counts
    static Object jobWantedInfo(Call call) {
        JSONObject row = call.store.find("job", "id", num(call, "job"));
        if (row == null) {
            return null;
        }
        row.put("views", row.getIntValue("views") + 1);
        JSONObject info = details(call, row);
        info.putAll(marks(call, row));
        return info;
    }

    // 职位详情 (招聘方、分享列表): job -> JobInfoData in full; jobStatus -2 when the job is not the caller's
    static Object jobInfo(Call call) {
        JSONObject info = details(call, job(call));
        if (info.getLongValue("user") != uid(call)) {
            info.put("jobStatus", -2);
        }
        return info;
    }

    /** The jobs of the same class or company as the job (JobInfoRelatedJobsData), newest first. */
    private static List<JSONObject> related(Call call, JSONObject job) {
        List<JSONObject> related = new ArrayList<>();
        for (JSONObject row : matching(call, row -> row.getLongValue("id") != job.getLongValue("id")
                && (row.getLongValue("category2") == job.getLongValue("category2") || row.getLongValue("company") == job.getLongValue("company")))) {
            related.add(Store.pairs("job", row.getLongValue("id"), "title", row.getString("title"),
                    "salaryName", row.getString("salaryName"), "time", row.getLongValue("time")));
        }
        return related;
    }

    // 相关职位: job, [stamp], page, pageSize -> [JobInfoRelatedJobsData], jobs of the same class or company
    static Object relatedList(Call call) {
        return page(call, related(call, job(call)));
    }

    // ---- the seeker's records ----

    // 收藏职位: job -> {collect} the id of the caller's collect record (one a job)
    static Object collect(Call call) {
        JSONObject job = job(call);
        JSONObject row = mine(call, "collect", uid(call), job.getLongValue("id"));
        if (row == null) {
            row = call.store.add("collect", "user", uid(call), "job", job.getLongValue("id"), "time", System.currentTimeMillis());
        }
        return Store.pairs("collect", row.getLongValue("id"));
    }

    // 拨打电话: job -> the caller's call record of the job, renewed on each call
    static Object callJob(Call call) {
        JSONObject job = job(call);
        JSONObject row = mine(call, "callLog", uid(call), job.getLongValue("id"));
        if (row == null) {
            row = call.store.add("callLog", "user", uid(call), "job", job.getLongValue("id"));
        }
        row.put("time", System.currentTimeMillis());
        return null;
    }

    // 收藏记录、通话记录: pageSize, page -> [JobInfoData] with the record id (collect/callLog) and date, newest first
    static Object records(Call call, String table, String dateKey) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject record : call.store.table(table)) {
            JSONObject job = call.store.find("job", "id", record.getLongValue("job"));
            if (record.getLongValue("user") == uid(call) && job != null) {
                JSONObject item = item(call, job);
                item.put(table, record.getLongValue("id"));
                item.put(dateKey, Call.date(record.getLongValue("time")));
                item.put("time", record.getLongValue("time"));
                rows.add(item);
            }
        }
        rows.sort(Comparator.comparingLong(row -> -row.getLongValue("time")));
        return page(call, rows);
    }

    // 删除记录: ids -> the caller's records of those ids are gone
    static Object delete(Call call, String table) {
        for (long id : ids(call)) {
            JSONObject row = call.store.find(table, "id", id);
            if (row == null || row.getLongValue("user") != uid(call)) {
                throw Call.refuse(Call.CODE_FAILED, "记录不存在");
            }
            call.store.remove(table, row);
        }
        return null;
    }

    // 投递简历: job, resume -> a new delivery to the job's owner; the resume must be the caller's, once a job
    static Object deliver(Call call) {
        JSONObject user = call.user();
        JSONObject job = job(call);
        if (!"1".equals(user.getString("resumeintegrity")) || user.getLongValue("resumeNumber") != num(call, "resume")) {
            throw Call.refuse(Call.CODE_FAILED, "请先完善简历");
        }
        if (mine(call, "delivery", uid(call), job.getLongValue("id")) != null) {
            throw Call.refuse(Call.CODE_FAILED, "您已投递过该职位");
        }
        call.store.add("delivery", "user", uid(call), "recruiter", job.getLongValue("user"), "job", job.getLongValue("id"),
                "resume", num(call, "resume"), "status", 0, "userName", user.getString("nickname"),
                "usermobile", user.getString("mobile"), "photo", user.getString("picture"),
                "deliveryTime", System.currentTimeMillis(), "time", System.currentTimeMillis());
        return null;
    }

    // 投递记录: type (0 not read, 1 read, 2 invited, 20 not suitable), [stamp], page, pageSize -> [JobInfoData] with delivery and createDate
    static Object deliveries(Call call) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject delivery : call.store.table("delivery")) {
            JSONObject job = call.store.find("job", "id", delivery.getLongValue("job"));
            if (delivery.getLongValue("user") == uid(call) && !delivery.getBooleanValue("seekerDeleted")
                    && delivery.getIntValue("status") == num(call, "type") && job != null) {
                JSONObject item = item(call, job);
                item.put("delivery", delivery.getLongValue("id"));
                item.put("createDate", delivery.getLongValue("deliveryTime"));
                item.put("time", delivery.getLongValue("time"));
                rows.add(item);
            }
        }
        rows.sort(Comparator.comparingLong(row -> -row.getLongValue("createDate")));
        return page(call, rows);
    }

    // 删除投递记录: type, ids -> gone from the caller's records (the employer keeps the CV)
    static Object deleteDeliveries(Call call) {
        for (long id : ids(call)) {
            JSONObject row = call.store.find("delivery", "id", id);
            if (row == null || row.getLongValue("user") != uid(call)) {
                throw Call.refuse(Call.CODE_FAILED, "记录不存在");
            }
            row.put("seekerDeleted", true);
        }
        return null;
    }

    /** The interviews of the caller's deliveries. */
    private static List<JSONObject> myInterviews(Call call) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject interview : call.store.table("interview")) {
            JSONObject delivery = call.store.find("delivery", "id", interview.getLongValue("delivery"));
            if (delivery != null && delivery.getLongValue("user") == uid(call) && !interview.getBooleanValue("seekerDeleted")) {
                rows.add(interview);
            }
        }
        return rows;
    }

    // 面试邀请: type (0 coming, 1 past: to rate), [stamp], page, pageSize -> [JobInfoData] with interview, its date, contact and evaluation
    static Object interviews(Call call) {
        boolean coming = num(call, "type") == 0;
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject interview : myInterviews(call)) {
            JSONObject job = call.store.find("job", "id", interview.getLongValue("job"));
            JSONObject delivery = call.store.find("delivery", "id", interview.getLongValue("delivery"));
            if (job != null && coming == interview.getLongValue("interviewTime") >= System.currentTimeMillis()) {
                JSONObject item = item(call, job);
                item.put("interview", interview.getLongValue("id"));
                item.put("interviewDate", interview.getLongValue("interviewTime"));
                item.put("contactName", delivery.getString("contactName"));
                item.put("contactPhone", delivery.getString("contactPhone"));
                item.put("memo", delivery.getString("recruitMemo"));
                item.put("evaluateStatus", interview.getIntValue("evaluateStatus"));
                item.put("evaluate", interview.getJSONObject("evaluate"));
                item.put("isReport", mine(call, "report", uid(call), job.getLongValue("id")) == null ? 0 : 1);
                item.put("time", interview.getLongValue("time"));
                rows.add(item);
            }
        }
        rows.sort(Comparator.comparingLong(row -> (coming ? 1 : -1) * row.getLongValue("interviewDate")));
        return page(call, rows);
    }

    // 删除面试邀请: type, ids -> gone from the caller's list (the employer keeps the interview)
    static Object deleteInterviews(Call call) {
        List<JSONObject> mine = myInterviews(call);
        for (long id : ids(call)) {
            JSONObject row = call.store.find("interview", "id", id);
            if (row == null || !mine.contains(row)) {
                throw Call.refuse(Call.CODE_FAILED, "记录不存在");
            }
            row.put("seekerDeleted", true);
        }
        return null;
    }

    // 面试评价: interview, status (1 went on, 0 not), score (1-5), comment (10 characters or more) -> rated once, after the interview
    static Object rateInterview(Call call) {
        JSONObject row = call.store.find("interview", "id", num(call, "interview"));
        if (row == null || !myInterviews(call).contains(row)) {
            throw Call.refuse(Call.CODE_FAILED, "面试不存在");
        }
        if (row.getIntValue("evaluateStatus") == 1) {
            throw Call.refuse(Call.CODE_FAILED, "您已评价过该面试");
        }
        if (row.getLongValue("interviewTime") > System.currentTimeMillis()) {
            throw Call.refuse(Call.CODE_FAILED, "面试后才能评价");
        }
        long score = num(call, "score");
        String comment = call.str("comment");
        if (score < 1 || score > 5 || comment == null || comment.length() < 10) {
            throw Call.refuse(Call.CODE_FAILED, "评价内容不完整");
        }
        row.put("evaluate", Store.pairs("status", num(call, "status"), "evaluateScore", score, "evaluateComment", comment));
        row.put("evaluateStatus", 1);
        row.put("evaluateTime", System.currentTimeMillis());
        row.put("seeker", uid(call));
        return null;
    }

    // ---- search, choice, comments, report ----

    // 搜索提示: the text typed -> [SearchItem {keyword, count}], the job titles and classes holding it with their job counts
    static Object suggestions(Call call) {
        String text = null;
        for (Object value : call.args()) {
            text = value instanceof String ? (String) value : text;
        }
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JSONObject row : call.store.table("job")) {
            for (String word : new HashSet<>(Arrays.asList(row.getString("title"), row.getString("jobCategory")))) {
                if (text != null && row.getIntValue("jobStatus") == ON_SHELF && word != null && word.contains(text)) {
                    counts.merge(word, 1, Integer::sum);
                }
            }
        }
        List<JSONObject> items = new ArrayList<>();
        counts.forEach((word, count) -> items.add(Store.pairs("keyword", word, "count", count)));
        return items;
    }

    // 求职意向: user, a send/sync flag, [JobChoiceData] -> the categories the user wants (the preferred jobs' filter);
    // the user's login then says it has chosen (hasCategory)
    static Object jobChoice(Call call) {
        List<Long> categories = new ArrayList<>();
        for (Object value : call.args()) {
            if (value instanceof JSONArray) {
                for (Object choice : (JSONArray) value) {
                    categories.add(((JSONObject) choice).getLongValue("id"));
                }
            }
        }
        JSONObject row = call.store.find("jobChoice", "user", uid(call));
        if (row == null) {
            row = call.store.add("jobChoice", "user", uid(call));
        }
        row.put("categories", categories);
        call.user().put("hasCategory", 1);
        return null;
    }

    // 职位/公司评价: page size, job or company id, [stamp], page -> [CommentData] of the rated interviews, newest first
    static Object comments(Call call, String of) {
        List<Long> numbers = new ArrayList<>();
        String stamp = null;
        for (Object value : call.args()) {
            if (value instanceof Number) {
                numbers.add(((Number) value).longValue());
            } else if (value instanceof String) {
                stamp = (String) value;
            }
        }
        if (numbers.size() < 3) {
            throw Call.refuse(Call.CODE_FAILED, "参数错误");
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject interview : rated(call, "job".equals(of) ? "id" : "company", numbers.get(1))) {
            JSONObject seeker = call.store.user(interview.getLongValue("seeker"));
            JSONObject evaluate = interview.getJSONObject("evaluate");
            rows.add(Store.pairs("nickName", seeker == null ? null : seeker.getString("nickname"),
                    "photo", seeker == null ? null : seeker.getString("picture"), "score", evaluate.getIntValue("evaluateScore"),
                    "evaluateComment", evaluate.getString("evaluateComment"), "evaluateDate", interview.getLongValue("evaluateTime"),
                    "time", interview.getLongValue("evaluateTime")));
        }
        rows.sort(Comparator.comparingLong(row -> -row.getLongValue("time")));
        return page(call, rows, numbers.get(2), numbers.get(0), stamp);
    }

    // 举报: job, types [1-4], description, contact -> a report of the job (the caller's job then shows isReport 1)
    static Object report(Call call) {
        long job = 0;
        List<Object> types = new ArrayList<>(), texts = new ArrayList<>();
        for (Object value : call.args()) {
            if (value instanceof Number) {
                job = ((Number) value).longValue();
            } else if (value instanceof JSONArray) {
                types.addAll((JSONArray) value);
            } else if (value instanceof String) {
                texts.add(value);
            }
        }
        if (call.store.find("job", "id", job) == null) {
            throw Call.refuse(Call.CODE_FAILED, "职位不存在");
        }
        if (types.isEmpty()) {
            throw Call.refuse(Call.CODE_FAILED, "请选择举报类型");
        }
        call.store.add("report", "user", call.userId(), "job", job, "types", types, "texts", texts, "time", System.currentTimeMillis());
        return null;
    }
}
