/*
 * Serializable holder for eight lists of BaseData and a version number, each set through a plain
 * setter. Most getters return the field as stored, but getSalary and getWelfare fall back to a
 * JSON array built into encodedNames. decodeText rebuilds that text from a running sum over the
 * table's shorts, and JsonUtils.parseArray turns it into the list, which is then cached in the
 * field. Passing null to either matching setter makes the next get rebuild the default.
 */
package lhzy.com.bluebee.m.DataCompnent;

import java.io.Serializable;
import java.util.List;

import app.ui.JsonUtils;

/**
 * 字典实体类数据包装类
 */
public class InterfaceData implements Serializable{
    /**
     * Char deltas for the built-in JSON; each decodeText call reads a run starting at key * 230 +
     * 4.
     */
    private static final short[] encodedNames = {80, -41, 35, -96, -761, -882, -717, -786, -801, -804, -790, -780, -873, -769, -802, -798, -803, -717, -806, -781, -801, -860, -769, -817, -777, -795, -793, -793, 19962, -146, -2046, -1011, -20738, -702, -874, -714, -882, -717, -786, -801, -804, -790, -780, -873, -769, -801, -799, -803, -717, -806, -781, -801, -860, -769, -817, -777, -795, -793, -793, -796, -787, -796, -793, -793, 19962, -21562, -702, -874, -714, -882, -717, -786, -801, -804, -790, -780, -873, -769, -800, -800, -803, -717, -806, -781, -801, -860, -769, -817, -776, -796, -793, -793, -796, -785, -798, -793, -793, 19962, -21562, -702, -874, -714, -882, -717, -786, -801, -804, -790, -780, -873, -769, -799, -801, -803, -717, -806, -781, -801, -860, -769, -817, -774, -798, -793, -793, -796, -782, -801, -793, -793, 19962, -21562, -702, -874, -714, -882, -717, -786, -801, -804, -790, -780, -873, -769, -798, -802, -803, -717, -806, -781, -801, -860, -769, -817, -771, -801, -793, -793, -796, -789, -792, -795, -793, -793, 19962, -21562, -702, -874, -714, -882, -717, -786, -801, -804, -790, -780, -873, -769, -797, -803, -803, -717, -806, -781, -801, -860, -769, -817, -778, -792, -795, -793, -793, -796, -788, -795, -793, -793, -793, 19962, -21562, -702, -874, -714, -882, -717, -786, -801, -804, -790, -780, -873, -769, -796, -804, -803, -717, -806, -781, -801, -860, -769, -817, -777, -795, -793, -793, -793, 19962, -1399, -1012, -20737, -702, -825, -761, -882, -717, -786, -801, -804, -790, -780, -873, -769, -802, -798, -803, -717, -806, -781, -801, -860, -769, -817, 19289, 17596, -19330, 16568, 27448, -702, -874, -714, -882, -717, -786, -801, -804, -790, -780, -873, -769, -801, -799, -803, -717, -806, -781, -801, -860, -769, -817, 20426, -539, -22266, -702, -874, -714, -882, -717, -786, -801, -804, -790, -780, -873, -769, -800, -800, -803, -717, -806, -781, -801, -860, -769, -817, 20426, -1743, -21062, -702, -874, -714, -882, -717, -786, -801, -804, -790, -780, -873, -769, -799, -801, -803, -717, -806, -781, -801, -860, -769, -817, 26772, -6784, -949, -2004, -21000, -702, -874, -714, -882, -717, -786, -801, -804, -790, -780, -873, -769, -798, -802, -803, -717, -806, -781, -801, -860, -769, -817, 23353, -760, -3554, 11973, 30559, -702, -874, -714, -882, -717, -786, -801, -804, -790, -780, -873, -769, -797, -803, -803, -717, -806, -781, -801, -860, -769, -817, 24324, 8973, 29860, -702, -874, -714, -882, -717, -786, -801, -804, -790, -780, -873, -769, -796, -804, -803, -717, -806, -781, -801, -860, -769, -817, -27086, -5153, 29860, -702, -874, -714, -882, -717, -786, -801, -804, -790, -780, -873, -769, -795, -805, -803, -717, -806, -781, -801, -860, -769, -817, -30558, -1681, 29860, -702, -874, -714, -882, -717, -786, -801, -804, -790, -780, -873, -769, -794, -806, -803, -717, -806, -781, -801, -860, -769, -817, 19305, 13992, 29860, -702, -874, -714, -882, -717, -786, -801, -804, -790, -780, -873, -769, -802, -794, -797, -803, -717, -806, -781, -801, -860, -769, -817, 20325, 7732, 4447, -14549, -21920, -702, -825};
    /**
     * getWelfare uses nameKey & 7 as all three arguments' base; with 121 that is 1.
     */
    private static int nameKey = 121;

    // 解码内置的默认字典数据，每个字符由前一个字符累加得到
    private static String decodeText(int size, int key, int keyMod) {
        short[] _data = encodedNames;
        // Arguments map linearly: first char 91 - keyMod*4, length size*29 + 231, start index
        // key*230 + 4; for example, (0, 0, 0) gives 231 chars read from index 4 onward.
        int _value = 91 - keyMod * 4;
        int _length = size * 29 + 231;
        int _baseIndex = key * 230 + 4;
        int i = 0;
        char[] chars = new char[_length];
        int last = _length - 1;
        if (_data == null) {
            _value = _baseIndex + _value + 793;
            _baseIndex++;
        }
        while (true) {
            // Each char is stored before its successor is computed, so a string of n chars
            // consumes n - 1 table entries.
            chars[i] = (char) _value;
            if (i == last) {
                return new String(chars);
            }
            i++;
            // The next char is the previous char plus the entry plus 793, cut to 16 bits by the
            // char cast when stored.
            _value = _value + _data[_baseIndex] + 793;
            _baseIndex++;
        }
    }

    private List<BaseData> companyCategory;//公司类别
    private List<BaseData> companyProperty;//公司性质
    private List<BaseData> companySize;//公司规模
    private List<BaseData> qualification;//学历
    private List<BaseData> jobStatus;//工作情况
    private List<BaseData> salary;//月薪
    private List<BaseData> seniority;//工作年限
    private List<BaseData> welfare;//福利
    private int version;//当前字典版本号

    public List<BaseData> getCompanyCategory() {
        return companyCategory;
    }

    public void setCompanyCategory(List<BaseData> mCompanyCategory) {
        companyCategory = mCompanyCategory;
    }

    public List<BaseData> getCompanyProperty() {
        return companyProperty;
    }

    public void setCompanyProperty(List<BaseData> mCompanyProperty) {
        companyProperty = mCompanyProperty;
    }

    public List<BaseData> getCompanySize() {
        return companySize;
    }

    public void setCompanySize(List<BaseData> mCompanySize) {
        companySize = mCompanySize;
    }

    public List<BaseData> getQualification() {
        return qualification;
    }

    public void setQualification(List<BaseData> mQualification) {
        qualification = mQualification;
    }

    /**
     * The default text is decoded and interned on every call, even when salary is set, but it is
     * parsed only while salary is null; the parsed list is then kept.
     */
    public List<BaseData> getSalary() {
        String strData = decodeText(0, 0, 0).intern();
        if (salary == null) {
            salary = JsonUtils.parseArray(strData, BaseData.class);
        }
        return salary;
    }

    /**
     * Setting null makes the next getSalary rebuild the built-in default.
     */
    public void setSalary(List<BaseData> mSalary) {
        salary = mSalary;
    }

    public List<BaseData> getSeniority() {
        return seniority;
    }

    public void setSeniority(List<BaseData> mSeniority) {
        seniority = mSeniority;
    }

    /**
     * With nameKey 121, keyMod is 1, so the call is decodeText(1, 1, 0): 260 chars starting from
     * value 91, read from index 234.
     */
    public List<BaseData> getWelfare() {
        int keyMod = nameKey & 7;
        String strData = decodeText(keyMod, keyMod, keyMod - 1).intern();
        if (welfare == null) {
            welfare = JsonUtils.parseArray(strData, BaseData.class);
        }
        return welfare;
    }

    /**
     * Setting null makes the next getWelfare rebuild the built-in default.
     */
    public void setWelfare(List<BaseData> mWelfare) {
        welfare = mWelfare;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int mVersion) {
        version = mVersion;
    }

    /**
     * Unlike salary and welfare, there is no default here; the getter returns null while the field
     * is unset.
     */
    public List<BaseData> getJobStatus() {
        return jobStatus;
    }

    public void setJobStatus(List<BaseData> mJobStatus) {
        jobStatus = mJobStatus;
    }
}
