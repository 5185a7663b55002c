/*
 * Loads a three-level job classification tree from a JSON file at a local path or, failing that,
 * from a bundled asset, and keeps it in one shared instance. After parsing, init reshapes the
 * top-level groups with categories 1, 102 and 183 into two forms: expandable grid cells keyed by
 * that category, and two menu group lists, one with an added first sub-item per group and one
 * without. The constructor then builds two parallel dialog lists: second-level entries on the left
 * and their third-level children on the right. The getters return these lists themselves, and they
 * return null or 0 while no data has parsed.
 */
package lhzy.com.bluebee.m.DataCompnent;

import android.content.Context;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ui.CityPicker;
import app.ui.AppStorage;
import app.ui.ExpandableGridItemView;
import app.ui.GridCell;
import app.ui.JsonUtils;
import app.ui.TextValidator;
import app.ui.FileUtils;

 public class JobClassifySetting {
    /**
     * Created on the first getInstance call and never reassigned after that.
     */
    private static JobClassifySetting mInstance;
    /**
     * Stays null if neither the local file nor the asset yields JSON; an early return in init
     * leaves any earlier value in place.
     */
    private JobClassifyData mJobClassifyData;
    /**
     * A value is null when its group is missing or has no children, and an empty list when no
     * second-level entry survives the filters in changeExpandableGridData.
     */
    private Map<Integer,List<ExpandableGridItemView.CellData>> mGridDataList;
    private Context mContext;
    /**
     * When null, only the bundled asset is read.
     */
    private String mLoaclPath;
    /**
     * Each group's sub-items start with an added entry carrying the group's own second-level
     * category; mMenuDataListDeleteAll holds the same groups without that entry.
     */
    private List<CityPicker.MenuGroup> mMenuDataList;
    private List<CityPicker.MenuGroup> mMenuDataListDeleteAll;
    /**
     * Only these three top-level categories feed the grid and menu data; other top-level groups
     * reach callers only through getDataList and the two-level getters.
     */
    public final static int JOBCLASSIFY_TYPE_LIVE = 1; //生活服务
    public final static int JOBCLASSIFY_TYPE_SALE = 102; //个体零售
    public final static int JOBCLASSIFY_TYPE_MAKE = 183; //品牌制造

    /**
     * Order matters: init must parse the tree before InitDialogMenu, which reads it through
     * getTwoLevelDataList.
     */
    private JobClassifySetting(Context context, String localPath){
        this.mContext =context;
        this.mLoaclPath = localPath;
        mGridDataList = new HashMap<>();
        mMenuDataList = new ArrayList<>();
        mMenuDataListDeleteAll = new ArrayList<>();
        init();
        InitDialogMenu();
    }

    /**
     * Synchronized so that concurrent first calls create a single instance; later calls ignore
     * their context and path and return the existing one.
     */
    public synchronized static JobClassifySetting getInstance(Context context, String localPath){
        if(mInstance == null){
            mInstance = new JobClassifySetting(context, localPath);
        }
        return mInstance;
    }

    /**
     * 获取分类数据(Menu专用)
     */
    public List<CityPicker.MenuGroup> getMenuData(){
        return mMenuDataList;
    }

    /**
     * 获取分类数据(Menu专用)，不含首个附加项
     */
    public List<CityPicker.MenuGroup> getMenuDataDeleteAll(){
        return mMenuDataListDeleteAll;
    }

    /**
     * 重新初始化
     */
    public void reInit(){
        // Rereads the JSON and rebuilds the grid and menu lists; the dialog lists from
        // getDialogJobLeftMenu and getDialogJobRightMenu are built only by the constructor and
        // keep their earlier contents.
        init();
    }

    /**
     * Kept in step: entry i of mListLeftMenu is a second-level entry and entry i of
     * mListRightMenuArray holds that entry's third-level children.
     */
    List<BaseData> mListLeftMenu;
    List<List<BaseData>> mListRightMenuArray;

    /**
     * 获取三级联动的数据
     */
    public List<JobClassifyOneLevelData> getDataList(){
        if(mJobClassifyData == null)return null;
        return mJobClassifyData.getDataList();
    }

    /**
     * 获取一级数据
     */
    public JobClassifyOneLevelData getOneLevelDataList(int category){
        // Linear search that returns the first top-level group whose category equals the argument,
        // or null when none matches or the tree is empty.
        List<JobClassifyOneLevelData> dataList = getDataList();
        if(dataList == null || dataList.size() < 1){
            return null;
        }
        JobClassifyOneLevelData rData = null;
        for(int i = 0; i < dataList.size(); i++){
            JobClassifyOneLevelData data = dataList.get(i);
            if(data != null && data.getCategory() == category){
                rData = data;
                break;
            }
        }
        return rData;
    }

    /**
     * 获取Grid数据
     */
    public List<ExpandableGridItemView.CellData> getExpandableGridData(int category){
        // HashMap.get yields null for any category other than 1, 102 or 183.
        if(mGridDataList == null){
            return null;
        }
        return mGridDataList.get(category);
    }

    /**
     * 获取一级分类的数量
     */
    public int getClassifySize(){
        List<JobClassifyOneLevelData> dataList = getDataList();
        if(dataList == null)return 0;
        return dataList.size();
    }

    /**
     * 获取二级分类数据
     */
    public List<JobClassifyTwoLevelData> getTwoLevelDataList(){
        // Flattens the second-level children of every top-level group into one new list in group
        // order; a group whose children list is null adds nothing.
        List<JobClassifyOneLevelData> dataList = getDataList();
        if(dataList == null || dataList.size() < 1){
            return null;
        }
        List<JobClassifyTwoLevelData> rData = new ArrayList<>();
        for(int i = 0; i < dataList.size(); i++){
            List<JobClassifyTwoLevelData> twoLevelDataList = dataList.get(i).getChildrenList();
            if(twoLevelDataList != null){
                rData.addAll(twoLevelDataList);
            }
        }
        return rData;
    }

    /**
     * 获取二级分类数据包含一级分类
     */
    public List<JobClassifyTwoLevelData> getTwoLevelDataListAndOne(){
        List<JobClassifyOneLevelData> dataList = getDataList();
        if(dataList == null || dataList.size() < 1){
            return null;
        }
        List<JobClassifyTwoLevelData> rData = new ArrayList<>();
        for(int i = 0; i < dataList.size(); i++){
            List<JobClassifyTwoLevelData> twoLevelDataList = dataList.get(i).getChildrenList();

            // Each group is preceded by a synthetic second-level entry with the group's name and
            // category, so group A with children b1 and b2 and childless group C give the list A,
            // b1, b2, C.
            JobClassifyTwoLevelData oneLevelData = new JobClassifyTwoLevelData();
            oneLevelData.setName(dataList.get(i).getName());
            oneLevelData.setCategory(dataList.get(i).getCategory());
            rData.add(oneLevelData);

            if(twoLevelDataList != null){
                rData.addAll(twoLevelDataList);
            }
        }
        return rData;
    }

    public int getVersion(){
        // 0 means no data has parsed yet.
        if(mJobClassifyData == null){
            return 0;
        }
        return mJobClassifyData.getVersion();
    }

    private void init(){
        String classifyJson = "";
        // The local file comes first; a null or empty result falls through to the bundled asset.
        if(mLoaclPath != null){
            classifyJson = FileUtils.readFileContent(mLoaclPath,
                    decodeSettingString(decodeSeed | 0x5094, 31, 7));
        }

        if(classifyJson == null || classifyJson.length() <= 0){
            InputStream in;
            try {
                in = mContext.getAssets().open(decodeSettingString(20741, 1, 0));
                if(in != null){
                    classifyJson = TextValidator.readAll(in);
                    if(classifyJson == null || classifyJson.length() <= 0){
                        // An empty asset also leaves the current tree and derived lists unchanged.
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }

        // The three builders below derive everything from mJobClassifyData, so they must run after
        // this assignment. Each clears its own list first, so a reload does not duplicate entries.
        mJobClassifyData = JsonUtils.parseObject(classifyJson, JobClassifyData.class);
        initGridData();
        initMenuData();
        initMenuDataDeleteAll();
    }

    private void initGridData(){
        if(mGridDataList != null){
            mGridDataList.clear();
            // Each top-level category maps to its cell list, or to null when that group is missing
            // or childless.
            mGridDataList.put(JOBCLASSIFY_TYPE_LIVE, changeExpandableGridData(getOneLevelDataList(JOBCLASSIFY_TYPE_LIVE)));
            mGridDataList.put(JOBCLASSIFY_TYPE_SALE, changeExpandableGridData(getOneLevelDataList(JOBCLASSIFY_TYPE_SALE)));
            mGridDataList.put(JOBCLASSIFY_TYPE_MAKE, changeExpandableGridData(getOneLevelDataList(JOBCLASSIFY_TYPE_MAKE)));
        }
    }

    private List<ExpandableGridItemView.CellData> changeExpandableGridData(JobClassifyOneLevelData oneLevelData){
        // Produces one cell block per named second-level entry. Its name and category form the
        // header, and its named third-level children form the cells.
        if(oneLevelData == null || oneLevelData.getChildrenList() == null || oneLevelData.getChildrenList().size() < 1){
            return null;
        }

        List<ExpandableGridItemView.CellData> rDataList = new ArrayList<>();
        List<JobClassifyTwoLevelData> data = oneLevelData.getChildrenList();
        for(int n = 0; n < data.size(); n++){
            JobClassifyTwoLevelData twoLevelData = data.get(n);
            if(twoLevelData != null && twoLevelData.getName() != null){
                ExpandableGridItemView.CellData cellData = new ExpandableGridItemView.CellData();
                GridCell header = new GridCell();
                header.setLabel(twoLevelData.getName());
                header.setIndex(twoLevelData.getCategory());
                cellData.setHeader(header);

                List<JobClassifyThreeLevelData> data3 = twoLevelData.getChildrenList();
                // A second-level entry with no third-level children is dropped entirely, although
                // its header was already built.
                if(data3 == null || data3.size() < 1){
                    continue;
                }
                List<GridCell> gridCellList = new ArrayList<>();
                for(int m = 0; m < data3.size(); m++){
                    JobClassifyThreeLevelData threeLevelData = data3.get(m);
                    // Unnamed children are skipped, so a block whose children all lack names is
                    // still added with an empty cell list.
                    if(threeLevelData != null && threeLevelData.getName() != null){
                        GridCell gridCell = new GridCell();
                        gridCell.setLabel(threeLevelData.getName());
                        gridCell.setIndex(threeLevelData.getCategory());
                        gridCellList.add(gridCell);
                    }
                }
                cellData.setCells(gridCellList);
                rDataList.add(cellData);
            }
        }
        return rDataList;
    }

    private void initMenuData(){
        if(mMenuDataList != null){
            mMenuDataList.clear();
        }
        // Groups are appended in the order 1, 102, 183, so menu positions follow that order.
        changeMenuDataList(getOneLevelDataList(JOBCLASSIFY_TYPE_LIVE));
        changeMenuDataList(getOneLevelDataList(JOBCLASSIFY_TYPE_SALE));
        changeMenuDataList(getOneLevelDataList(JOBCLASSIFY_TYPE_MAKE));
    }

    private void initMenuDataDeleteAll(){
        if(mMenuDataListDeleteAll != null){
            mMenuDataListDeleteAll.clear();
        }
        changeMenuDataListDeleteAll(getOneLevelDataList(JOBCLASSIFY_TYPE_LIVE));
        changeMenuDataListDeleteAll(getOneLevelDataList(JOBCLASSIFY_TYPE_SALE));
        changeMenuDataListDeleteAll(getOneLevelDataList(JOBCLASSIFY_TYPE_MAKE));
    }

    private void changeMenuDataList(JobClassifyOneLevelData oneLevelData){
        // Appends to mMenuDataList one menu group per named second-level entry that has
        // third-level children; other entries are skipped, so the menu can hold fewer groups than
        // the second-level list.
        if(oneLevelData == null || oneLevelData.getChildrenList() == null || oneLevelData.getChildrenList().size() < 1
                || mMenuDataList == null){
            return;
        }

        List<JobClassifyTwoLevelData> data = oneLevelData.getChildrenList();
        for(int n = 0; n < data.size(); n++){
            CityPicker.MenuGroup menuGroup = new CityPicker.MenuGroup();
            JobClassifyTwoLevelData twoLevelData = data.get(n);
            if(twoLevelData == null || twoLevelData.getName() == null){
                continue;
            }

            BaseData data2 = new BaseData();
            data2.setName(twoLevelData.getName());
            data2.setNumber(twoLevelData.getCategory());
            menuGroup.setData(data2);

            List<JobClassifyThreeLevelData> data3 = twoLevelData.getChildrenList();
            if(data3 == null || data3.size() < 1){
                continue;
            }
            List<BaseData> datas3 = new ArrayList<>();

            // This added sub-item has a fixed decoded label and carries the second-level category
            // rather than a third-level one; the lists from getMenuDataDeleteAll leave it out.
            BaseData subData = new BaseData();
            subData.setName(decodeSettingString(0, 21, 19));
            subData.setNumber(twoLevelData.getCategory());
            datas3.add(subData);

            for(int m = 0; m < data3.size(); m++){
                JobClassifyThreeLevelData threeLevelData = data3.get(m);
                if(threeLevelData != null && threeLevelData.getName() != null){
                    subData = new BaseData();
                    subData.setName(threeLevelData.getName());
                    subData.setNumber(threeLevelData.getCategory());
                    datas3.add(subData);
                }
            }

            menuGroup.setSubItems(datas3);
            mMenuDataList.add(menuGroup);
        }
    }

    private void changeMenuDataListDeleteAll(JobClassifyOneLevelData oneLevelData){
        // Same walk and same skips as changeMenuDataList, but without the added first sub-item, so
        // each sub-list lists only the named third-level children.
        if(oneLevelData == null || oneLevelData.getChildrenList() == null || oneLevelData.getChildrenList().size() < 1
                || mMenuDataListDeleteAll == null){
            return;
        }

        List<JobClassifyTwoLevelData> data = oneLevelData.getChildrenList();
        for(int n = 0; n < data.size(); n++){
            CityPicker.MenuGroup menuGroup = new CityPicker.MenuGroup();
            JobClassifyTwoLevelData twoLevelData = data.get(n);
            if(twoLevelData == null || twoLevelData.getName() == null){
                continue;
            }

            BaseData data2 = new BaseData();
            data2.setName(twoLevelData.getName());
            data2.setNumber(twoLevelData.getCategory());
            menuGroup.setData(data2);

            List<JobClassifyThreeLevelData> data3 = twoLevelData.getChildrenList();
            if(data3 == null || data3.size() < 1){
                continue;
            }
            List<BaseData> datas3 = new ArrayList<>();

            for(int m = 0; m < data3.size(); m++){
                JobClassifyThreeLevelData threeLevelData = data3.get(m);
                if(threeLevelData != null && threeLevelData.getName() != null){
                    BaseData subData = new BaseData();
                    subData.setName(threeLevelData.getName());
                    subData.setNumber(threeLevelData.getCategory());
                    datas3.add(subData);
                }
            }

            menuGroup.setSubItems(datas3);
            mMenuDataListDeleteAll.add(menuGroup);
        }
    }

    private void InitDialogMenu() {
        // Both builders assign fresh lists to their fields, so a caller holding an earlier list
        // keeps the old one.
        getDialogMenuFirstListArray();
        getDialogMenuSecondListArray();
    }

    public List<BaseData> getDialogJobLeftMenu(){
        return mListLeftMenu;
    }

    private List<BaseData> getDialogMenuFirstListArray(){
        // An entry with a null name is still added with only its category, which keeps positions
        // aligned with mListRightMenuArray.
        mListLeftMenu = new ArrayList<>();
        List<JobClassifyTwoLevelData> twoLevelData = getTwoLevelDataList();
        if(twoLevelData != null){
            for (int i = 0; i < twoLevelData.size(); i++) {
                BaseData basedata = new BaseData();
                if(twoLevelData.get(i) != null) {
                    if(twoLevelData.get(i).getName() != null) {
                        basedata.setName(twoLevelData.get(i).getName());
                    }
                    basedata.setNumber(twoLevelData.get(i).getCategory());
                    mListLeftMenu.add(basedata);
                }
            }
        }
        return mListLeftMenu;
    }

    public List<List<BaseData>> getDialogJobRightMenu(){
        return mListRightMenuArray;
    }

    private List<List<BaseData>> getDialogMenuSecondListArray(){
        mListRightMenuArray = new ArrayList<>();
        List<JobClassifyTwoLevelData> twoLevelData = getTwoLevelDataList();
        if (twoLevelData != null) {
            for(int i=0; i<twoLevelData.size(); i++) {
                // Adds one sub-list per non-null second-level entry, empty when that entry has no
                // children, so index i here matches index i of the left menu.
                if(twoLevelData.get(i) != null) {
                    List<BaseData> list = new ArrayList<>();
                    List<JobClassifyThreeLevelData> threeLevelData = twoLevelData.get(i).getChildrenList();
                    if(threeLevelData != null) {
                        for (int j = 0; j < threeLevelData.size(); j++) {
                            if(threeLevelData.get(j) != null) {
                                BaseData baseData = new BaseData();
                                if(threeLevelData.get(j).getName() != null) {
                                    baseData.setName(threeLevelData.get(j).getName());
                                }
                                baseData.setNumber(threeLevelData.get(j).getCategory());
                                // Logs each third-level category through AppStorage.logError; the
                                // tag and message prefix come from decodeSettingString, and
                                // decodeSeed sets the prefix's offset.
                                AppStorage.logError(decodeSettingString(20726, 22, 16),
                                        decodeSettingString(20726, decodeSeed >>> 2, 15) + threeLevelData.get(j).getCategory()
                                );
                                list.add(baseData);
                            }
                        }
                    }
                    mListRightMenuArray.add(list);
                }
            }
        }
        return mListRightMenuArray;
    }

    public List<BaseData> getJobData(int numberJob) {
        // Builds a new list holding every second-level entry whose category equals numberJob, each
        // followed by its non-null third-level children, and returns it empty when nothing
        // matches. An entry with category 5 and children 7 and 8 gives three items numbered 5, 7
        // and 8. Unlike the menu builders, this method copies null names as they are.
        List<BaseData> list = new ArrayList<>();
        List<JobClassifyTwoLevelData> twoLevelData = getTwoLevelDataList();
        if(twoLevelData != null){
            for (int i = 0; i < twoLevelData.size(); i++) {
                JobClassifyTwoLevelData twoData = twoLevelData.get(i);
                if(twoData != null && twoData.getCategory() == numberJob) {
                    BaseData data = new BaseData();
                    data.setName(twoData.getName());
                    data.setNumber(twoData.getCategory());
                    list.add(data);
                    List<JobClassifyThreeLevelData> threeData = twoData.getChildrenList();
                    if(threeData != null) {
                        for (int j = 0; j < threeData.size(); j++) {
                            JobClassifyThreeLevelData threeLevelData = threeData.get(j);
                            if(null != threeLevelData) {
                                BaseData baseData = new BaseData();
                                baseData.setName(threeLevelData.getName());
                                baseData.setNumber(threeLevelData.getCategory());
                                list.add(baseData);
                            }
                        }
                    }
                }
            }
        }
        return list;
    }

    private String buildSampleJson(){
        // Generates a JSON list of the three top-level groups that getDefOneLevelData fills.
        List<JobClassifyOneLevelData> list = new ArrayList<>();
        list.add(getDefOneLevelData(JOBCLASSIFY_TYPE_LIVE));
        list.add(getDefOneLevelData(JOBCLASSIFY_TYPE_SALE));
        list.add(getDefOneLevelData(JOBCLASSIFY_TYPE_MAKE));

        return JsonUtils.toJson(list);
    }

    private JobClassifyOneLevelData getDefOneLevelData(int type){
        // The group's name is its category in decimal, so 102 gives "102". It gets 20 second-level
        // entries numbered 0 to 19, each with 20 third-level entries numbered 0 to 19, which makes
        // 400 leaf entries per group.
        JobClassifyOneLevelData rData = new JobClassifyOneLevelData();
        rData.setName(String.valueOf(type));
        rData.setCategory(type);

        List<JobClassifyTwoLevelData> list = new ArrayList<>();
        for(int n = 0; n < 20; n++){
            JobClassifyTwoLevelData childrenData = new JobClassifyTwoLevelData();
            // Names are built from the loop counters joined with a decoded string; each call
            // decodes that string again.
            childrenData.setName(decodeSettingString(20795, -1, 18) + n + decodeSettingString(20795, -1, 18));
            childrenData.setCategory(n);

            List<JobClassifyThreeLevelData> list1 = new ArrayList<>();
            for(int m = 0; m < 20; m++){
                JobClassifyThreeLevelData childrenData2 = new JobClassifyThreeLevelData();
                childrenData2.setName(n + decodeSettingString(20795, -1, 18) + m);
                childrenData2.setCategory(m);
                list1.add(childrenData2);
            }

            childrenData.setChildrenList(list1);
            list.add(childrenData);
        }
        rData.setChildrenList(list);
        return rData;
    }

    /**
     * Difference table read by decodeSettingString; every built-in string in this class depends on
     * these values and their positions.
     */
    private static final short[] encodedShorts = {100, 33, 5, -60, 8092, 8092, 8080, 8093, 8100, 8089, 8094, 8148, 8033, 8087, 8105, 8091, 8080, 8093, 8100, 8089, 8094, 8149, 8032, 8083, 8096, 8093, -8164, 8092, 8092, 8092, 8092, 8092, 8092, 8164, 8092, 8091, 8087, 8105, 8091, 8080, 8093, 8100, 8089, 8094, 8149, 8032, 8083, 8096, 8093};
    /**
     * Mixed into the key or offset of two decode calls, so changing it changes the text those
     * calls produce.
     */
    private static int decodeSeed = 106;

    // 解码内置字符串
    private static String decodeSettingString(int key, int offset, int trim) {
        // Builds 21 - trim chars. The first char is 20840 - key, and each next char adds 8092
        // minus the next table entry, starting at index offset + 5. Requires trim of at most 20
        // and offset + 4 + (length - 1) inside the table, or an array index exception follows.
        int index = offset + 4;
        short[] data = encodedShorts;
        int value = 20840 - key;
        int length = 21 - trim;
        int pos = 0;
        char[] chars = new char[length];
        int last = length - 1;
        if (data == null) {
            value = index + -value + 8092;
        }
        while (true) {
            // The cast keeps the low 16 bits, so sums outside the char range wrap.
            chars[pos] = (char) value;
            index++;
            if (pos++ == last) {
                // Interned, so repeated calls with the same arguments return the same String
                // instance.
                return new String(chars).intern();
            }
            value = value + -data[index] + 8092;
        }
    }

}
