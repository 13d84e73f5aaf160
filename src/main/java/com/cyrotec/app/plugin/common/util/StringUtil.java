/*
 * Static helpers for text the app shows and takes in: formatting prices and numbers, naming units
 * and trade statuses, checking phone numbers, ID numbers and input characters, joining lists,
 * hashing, Base64 object serialization, and finding cached video files by URL. The unit,
 * price-unit, status and half-month names live in static maps. Each map is built on first use by
 * the getter that needs it and then reused, so the unit tables reflect whatever
 * SupplyPurchaseManager returned at that first call. The character checks share punctuationChars
 * and Unicode block tests. splitBankAccountWithDivider attaches a watcher that regroups an
 * EditText's digits as the user types.
 */
package com.cyrotec.app.plugin.common.util;

import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.widget.EditText;

import com.cyrotec.app.plugin.common.PluginAppConstants;
import com.cyrotec.app.plugin.common.entity.IdNameEntity;
import com.cyrotec.app.plugin.common.entity.KeyValueEntity;
import com.cyrotec.app.plugin.common.manager.SupplyPurchaseManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.lang.Character.UnicodeBlock;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map.Entry;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
    public static final String TAG = "yp";
    /**
     * Eleven digits with a leading 1; for example "12345678901" matches, while a ten-digit or "2…"
     * string does not.
     */
    private static final String phoneNumberRegex = "^[1][0-9]{10}$";
    /**
     * The four maps below stay null until their getter first needs them, and are never rebuilt
     * after that.
     */
    private static HashMap<Integer, String> priceUnitNames;
    private static HashMap<Integer, String> unitNames;
    private static HashMap<Integer, String> statusDescriptions;
    private static HashMap<Integer, String> halfMonthNames;
    /**
     * Both (.*) groups are greedy, and '.' does not cross line breaks, so with two tags on one
     * line group 1 runs from the first href to the last "\">".
     */
    private static String pageJumpRegex = "<yp href=\"(.*)\">(.*)</yp>";
    private static Pattern pageJumpPattern = Pattern.compile(pageJumpRegex);
    /**
     * Basic Latin punctuation the character checks reject; '-', '_' and space are absent, so those
     * still count as valid Latin characters.
     */
    private static String punctuationChars = "!\"#$%&'()*+,./:;<=>?@[\\]^`{|}~";
    private static ArrayList<String> localityEndings;

    /**
     * @param htmlString
     * @return [0] pageJumpString,[1] url, [2] description.
     */
    public static ArrayList<String> parsePageJumpUrl(String htmlString) {
        // find() takes the first match anywhere in the text; a null htmlString fails here with a
        // NullPointerException.
        Matcher matcher = pageJumpPattern.matcher(htmlString);
        if (matcher.find()) {
            ArrayList<String> result = new ArrayList<String>();
            // Group 0 is the whole matched tag, so callers can replace it in the text; "<yp
            // href=\"a\">b</yp>" gives ["<yp href=\"a\">b</yp>", "a", "b"].
            result.add(matcher.group(0));
            result.add(matcher.group(1));
            result.add(matcher.group(2));
            return result;
        }
        // Null rather than an empty list signals that there is no tag.
        return null;
    }

    public static String getSimplifiedProvinceName(String province) {
        // Empty and null input both map to "" instead of null.
        if (TextUtils.isEmpty(province)) {
            return "";
        }

        if (province.endsWith("省")) {
            // Cuts at the first 省, so "广东省" gives "广东"; names ending in 省 never reach the prefix
            // checks below.
            return province.substring(0, province.indexOf("省"));
        } else if (province.startsWith("西藏")) {
            return "西藏";
        } else if (province.startsWith("新疆")) {
            return "新疆";
        } else if (province.startsWith("广西")) {
            return "广西";
        } else if (province.startsWith("宁夏")) {
            return "宁夏";
        } else if (province.startsWith("内蒙古")) {
            return "内蒙古";
        } else if (province.startsWith("宁夏")) {
            return "宁夏";
        } else if (province.startsWith("香港")) {
            return "香港";
		} else if (province.startsWith("澳门")) {
			return "澳门";
		}

        // Anything unmatched comes back unchanged, e.g. "北京市" stays "北京市".
        return province;
    }

    public static String StringlistToString(List<String> list, String span) {
        if (span == null || list == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        // The flag starts false and turns true after the first item, so span goes only between
        // items: ["a","b"] with "," gives "a,b", and an empty list gives "".
        boolean first = false;
        for (String item : list) {
            if (first) {
                result.append(span);
            } else {
                first = true;
            }
            result.append(item);
        }
        return result.toString();
    }

    public static String getFormatPriceStringWithHeader(double currency) {
        // The CHINA currency format adds the ￥ sign and grouping commas and keeps its default
        // minimum of two decimals.
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.CHINA);
        format.setMaximumFractionDigits(2);//设置最大小数位数
        return format.format(currency);//10000.0==返回"<字符>"+"10,000.00"就是"￥10,000.00"
    }

    public static boolean isMatched(String matcher, String content) {
        // Plain substring test; an empty matcher matches any non-null content.
        return content != null && matcher != null && content.indexOf(matcher) >= 0;
    }

    private static void initPriceUnitNames() {
        priceUnitNames = new HashMap<Integer, String>();
        // Server-supplied units take priority and get the "元/" prefix; an id repeated in the list
        // keeps the last name.
        ArrayList<IdNameEntity> units = SupplyPurchaseManager.getInstance().ymtUnits();
        if (units != null) {
            for (IdNameEntity entity : units) {
                priceUnitNames.put(entity.id, "元/" + entity.name);
            }
        }
        // The built-in table 0–29 is used only when the manager supplied nothing, so it is never
        // mixed with server units.
        if (priceUnitNames.size() == 0) {
            priceUnitNames.put(0, "元/公斤");
            priceUnitNames.put(1, "元/棵");
            priceUnitNames.put(2, "元/株 ");
            priceUnitNames.put(3, "元/头");
            priceUnitNames.put(4, "元/吨");
            priceUnitNames.put(5, "元/尾");
            priceUnitNames.put(6, "元/件");
            priceUnitNames.put(7, "元/斤");
            priceUnitNames.put(8, "元/只");
            priceUnitNames.put(9, "元/个");
            priceUnitNames.put(10, "元/克");
            priceUnitNames.put(11, "元/袋");

            priceUnitNames.put(12, "元/粒");
            priceUnitNames.put(13, "元/包");
            priceUnitNames.put(14, "元/盒");
            priceUnitNames.put(15, "元/千粒");
            priceUnitNames.put(16, "元/罐");
            priceUnitNames.put(17, "元/平方米");
            priceUnitNames.put(18, "元/盆");
            priceUnitNames.put(19, "元/支");
            priceUnitNames.put(20, "元/扎");
            priceUnitNames.put(21, "元/亩");
            priceUnitNames.put(22, "元/箱");
            priceUnitNames.put(23, "元/瓶");
            priceUnitNames.put(24, "元/千克");
            priceUnitNames.put(25, "元/根");
            priceUnitNames.put(26, "元/市斤");
            priceUnitNames.put(27, "元/公分");
            priceUnitNames.put(28, "元/捆");
            priceUnitNames.put(29, "元/片");

        }
    }

    private static void initUnitNames() {
        unitNames = new HashMap<Integer, String>();
        // Same source and fallback rule as initPriceUnitNames, but without the "元/" prefix, so ids
        // line up between the two maps.
        ArrayList<IdNameEntity> units = SupplyPurchaseManager.getInstance().ymtUnits();
        if (units != null) {
            for (IdNameEntity entity : units) {
                unitNames.put(entity.id, entity.name);
            }
        }
        if (unitNames.size() == 0) {
            unitNames.put(0, "公斤");
            unitNames.put(1, "棵");
            unitNames.put(2, "株 ");
            unitNames.put(3, "头");
            unitNames.put(4, "吨");
            unitNames.put(5, "尾");
            unitNames.put(6, "件");
            unitNames.put(7, "斤");
            unitNames.put(8, "只");
            unitNames.put(9, "个");
            unitNames.put(10, "克");
            unitNames.put(11, "袋");

            unitNames.put(12, "粒");
            unitNames.put(13, "包");
            unitNames.put(14, "盒");
            unitNames.put(15, "千粒");
            unitNames.put(16, "罐");
            unitNames.put(17, "平方米");
            unitNames.put(18, "盆");
            unitNames.put(19, "支");
            unitNames.put(20, "扎");
            unitNames.put(21, "亩");
            unitNames.put(22, "箱");
            unitNames.put(23, "瓶");
            unitNames.put(24, "千克");
            unitNames.put(25, "根");
            unitNames.put(26, "市斤");
            unitNames.put(27, "公分");
            unitNames.put(28, "捆");
            unitNames.put(29, "片");
        }
    }

    /**
     * 获取规范单位名称
     */
    public static String getPriceUnit(int unitCode) {
        if (priceUnitNames == null) {
            initPriceUnitNames();
        }
        // Unknown codes give "" rather than null; with the fallback table, getPriceUnit(7) gives
        // "元/斤".
        return TextUtils.isEmpty(priceUnitNames.get(unitCode)) ? "" : priceUnitNames.get(unitCode);
    }

    public static int getDeflutUnit() {
        // Code 7 is 斤 in the fallback unit table.
        return 7;
    }
    /**
     * Codes 0, 4, 7 and 10 form one interchangeable group and each returns all four; any other
     * code returns only itself, e.g. 3 gives [3].
     */
    public static List<Integer> getBiggerConversionUnit(int unit) {
        List<Integer> units = new ArrayList<>();
        switch (unit) {
            case 0:
            case 4:
            case 7:
            case 10:
                units.add(0);
                units.add(4);
                units.add(7);
                units.add(10);
                break;
            default:
                units.add(unit);
                break;
        }
        return units;
    }
    /**
     * Unlike getBiggerConversionUnit, the list depends on the code: 0 or 4 give [0,4], 7 gives
     * [0,4,7], 10 gives [0,4,7,10], and other codes give only themselves.
     */
    public static List<Integer> getFullConversionUnit(int unit) {
        List<Integer> units = new ArrayList<>();
        switch (unit) {
            case 0:
                units.add(0);
                units.add(4);
                break;
            case 4:
                units.add(0);
                units.add(4);
                break;
            case 7:
                units.add(0);
                units.add(4);
                units.add(7);
                break;
            case 10:
                units.add(0);
                units.add(4);
                units.add(7);
                units.add(10);
                break;
            default:
                units.add(unit);
                break;
        }
        return units;
    }

    /**
     * 获取单位倍数
     * unit1 = unit2 * unitMultiple(unit1,unit2)
     */
    public static double getUnitMultiple(int unit1, int unit2) {
        // Equal codes keep 1.0, and so does an unit1 outside 0, 4, 7 and 10, whatever unit2 is.
        double unitMultiple = 1.0f;
        switch (unit1) {
            case 0:
                switch (unit2){
                    case 0:break;
                    // Trace: getUnitMultiple(0,4) is 1000.0 and getUnitMultiple(4,0) is 0.001, so
                    // swapping the arguments gives the reciprocal here.
                    case 4:unitMultiple = 1000.0;break;
                    case 7:unitMultiple = 0.5;break;
                    case 10:unitMultiple = 0.001;break;
                    // A known unit1 paired with an unknown unit2 gives 0.0, so a caller that
                    // multiplies by the result gets zero.
                    default:unitMultiple = 0.0;break;
                }
                break;
            case 4:
                switch (unit2){
                    case 0:unitMultiple = 0.001;break;
                    case 4:break;
                    case 7:unitMultiple = 0.0005; break;
                    case 10:unitMultiple = 1e-06;break;
                    default:unitMultiple = 0.0;break;
                }
                break;
            case 7:
                switch (unit2){
                    // getUnitMultiple(7,0) is 2.0 and getUnitMultiple(0,7) is 0.5.
                    case 0:unitMultiple = 2.0;break;
                    case 4:unitMultiple = 2000.0;break;
                    case 7:break;
                    case 10:unitMultiple = 0.002;break;
                    default:unitMultiple = 0.0;break;
                }
                break;
            case 10:
                switch (unit2){
                    case 0:unitMultiple = 1000.0;break;
                    case 4:unitMultiple = 1E06;break;
                    case 7:unitMultiple = 500.0;break;
                    case 10:break;
                    default:unitMultiple = 0.0;break;
                }
                break;
            default:
                break;
        }
        return unitMultiple;
    }

    /**
     * 获取规范单位名称
     */
    public static String getUnit(int unitCode) {
        if (unitNames == null) {
            initUnitNames();
        }
        // Unknown codes give ""; getUnit(7) gives "斤" when the fallback table is in use.
        return TextUtils.isEmpty(unitNames.get(unitCode)) ? "" : unitNames.get(unitCode);
    }

    /**
     * 格式化价格，以万为单位展示
     */
    public static String getShortPrice(double price) {
        // Below one million the value is divided by 100 and shown plainly, so 250000 gives
        // "2500.0" and then "2500".
        if (price < 1000000) {
            return subZeroAndDot(price / 100 + "");
        }
        // From one million up the value is divided by a million and gets the 万 suffix, so 12345600
        // gives "12.3456万".
        return subZeroAndDot(price / 1000000 + "") + "万";
    }

    public static String subZeroAndDot(String s) {
        // Trailing zeros are stripped only when a dot exists past index 0, so "100" stays "100"
        // and the integer part is never touched.
        if (s.indexOf(".") > 0) {
            // The lazy quantifier is still anchored at the end, so every trailing zero goes:
            // "12.500" becomes "12.5" and "2500.0" becomes "2500.".
            s = s.replaceAll("0+?$", "");//去掉多余的0
            // A dot left at the end is then removed, turning "2500." into "2500".
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }

    /**
     * Each call replaces the list with a new one, so repeated calls do not add duplicates.
     */
    public static void initEndingChars4Locality() {
        localityEndings = new ArrayList<String>();
        localityEndings.add("省");
        localityEndings.add("市");
        localityEndings.add("区");
        localityEndings.add("县");
        localityEndings.add("自治区");
        localityEndings.add("壮族自治区");
        localityEndings.add("回族自治区");
        localityEndings.add("维吾尔族自治区");
        localityEndings.add("地区");
        localityEndings.add("州");
        localityEndings.add("旗");
        localityEndings.add("盟");
        localityEndings.add("自治州");
        localityEndings.add("自治县");
        localityEndings.add("藏族自治州");
        localityEndings.add("蒙古族藏族自治州");
        localityEndings.add("蒙古族自治县");
        localityEndings.add("彝族自治县");
        localityEndings.add("彝族回族自治县");
        localityEndings.add("回族彝族自治县");
        localityEndings.add("彝族苗族自治县");
    }

    public static boolean isValidPhoneNumber(String mobile) {
        // Null is rejected here because String.matches would need a receiver.
        if (mobile == null) return false;
        return mobile.matches(phoneNumberRegex);
    }

    /**
     * Both seller-bidding constants map to the same text, so two codes can show one label.
     */
    public static void initStatus2Desc() {
        statusDescriptions = new HashMap<Integer, String>();
        statusDescriptions.put(PluginAppConstants.TRANS_STATUS_START_OFFER_PRICE, "开始报价");
        statusDescriptions.put(PluginAppConstants.TRANS_STATUS_SELLER_BIDING_A, "卖家报价中");
        statusDescriptions.put(PluginAppConstants.TRANS_STATUS_SELLER_BIDING_B, "卖家报价中");
        statusDescriptions.put(PluginAppConstants.TRANS_STATUS_BUYER_HAS_LOCKED, "交易已锁定");
        statusDescriptions.put(PluginAppConstants.TRANS_STATUS_SUCCESS, "交易成功");
        statusDescriptions.put(PluginAppConstants.TRANS_STATUS_WAITING_CHECK, "待审核");
        statusDescriptions.put(PluginAppConstants.TRANS_STATUS_REFUSED, "拒绝");
        statusDescriptions.put(PluginAppConstants.TRANS_STATUS_SAVED, "保存待跟进");
    }

    public static String getStatusDesc(int status) {
        if (statusDescriptions == null) {
            initStatus2Desc();
        }
        // Unlike getUnit, an unknown status returns null, not "".
        return statusDescriptions.get(status);
    }

    //判断是否是数字
    public static boolean isNumeric(String str) {
        // The * allows zero digits, so "" counts as numeric, while "-1" and "1.5" do not; a null
        // str throws when the matcher is built.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    public static ArrayList<KeyValueEntity> getDateList() {
        int DATE_CODE_FIRST = 1;
        int DATE_CODE_SECOND = 2;
        int DATE_CODE_THIRD = 3;
        int storageLife = 12;
        ArrayList<KeyValueEntity> dateList = new ArrayList<KeyValueEntity>();
        // i runs 1 to 12, and each month gets codes i*10+1 to i*10+3: 11, 12, 13, …, 121, 122,
        // 123, which makes 36 entries in month order.
        for (int i = DATE_CODE_FIRST; i < storageLife + DATE_CODE_FIRST; i++) {
            dateList.add(new KeyValueEntity(i * 10 + DATE_CODE_FIRST + "", getDateString(i * 10 + DATE_CODE_FIRST)));
            dateList.add(new KeyValueEntity(i * 10 + DATE_CODE_SECOND + "", getDateString(i * 10 + DATE_CODE_SECOND)));
            dateList.add(new KeyValueEntity(i * 10 + DATE_CODE_THIRD + "", getDateString(i * 10 + DATE_CODE_THIRD)));
        }
        return dateList;
    }

    public static KeyValueEntity getDateEntity(ArrayList<KeyValueEntity> dateEntities, String key) {
        if (dateEntities == null || dateEntities.size() <= 0) {
            return null;
        }
        for (KeyValueEntity temp : dateEntities) {
            // Stops at the first entry whose key equals the given one, so with duplicate keys the
            // earlier entry wins.
            if (temp.getKey().equals(key)) return temp;
        }
        return null;
    }

    public static String getDateString(int code) {
        if (code == 0) {
            // Code 0 is treated as 11, so getDateString(0) gives "1月上旬".
            code = 11;
        }
        if (halfMonthNames == null) {
            halfMonthNames = new HashMap<Integer, String>();
            halfMonthNames.put(1, "上旬");
            halfMonthNames.put(2, "中旬");
            halfMonthNames.put(3, "下旬");
        }
        String result;
        // The tens part is the month and the last digit selects the half-month name: 122 gives
        // "12月" plus "中旬". Last digits other than 1–3 have no entry in halfMonthNames.
        result = (code / 10) + "月";
        result += halfMonthNames.get(code % 10);
        return result;
    }

    //获取价格单位列表
    public static ArrayList<KeyValueEntity> getPriceUnitList() {
        ArrayList<KeyValueEntity> list = new ArrayList<KeyValueEntity>();
        if (priceUnitNames == null) {
            initPriceUnitNames();
        }
        // HashMap gives no key order, so the list order need not follow the unit codes.
        Set<Entry<Integer, String>> set = priceUnitNames.entrySet();
        for (Iterator<Entry<Integer, String>> it = set.iterator(); it.hasNext(); ) {
            Entry<Integer, String> entry = it.next();
            list.add(new KeyValueEntity(entry.getKey() + "", entry.getValue()));
        }
        return list;
    }

    //获取单位列表
    public static ArrayList<KeyValueEntity> getUnitList() {
        ArrayList<KeyValueEntity> list = new ArrayList<KeyValueEntity>();
        if (unitNames == null) {
            initUnitNames();
        }
        // Same shape as getPriceUnitList: keys become strings and the order is whatever the
        // HashMap yields.
        Set<Entry<Integer, String>> set = unitNames.entrySet();
        for (Iterator<Entry<Integer, String>> it = set.iterator(); it.hasNext(); ) {
            Entry<Integer, String> entry = it.next();
            list.add(new KeyValueEntity(entry.getKey() + "", entry.getValue()));
        }
        return list;
    }

    public static int stringExtra2Integer(Intent intent, String varName, int defaultValue) {
        try {
            // A missing extra gives null, and Integer.parseInt(null) throws NumberFormatException,
            // so absent and non-numeric extras both fall back to defaultValue; a null intent is
            // not caught.
            return Integer.parseInt(intent.getStringExtra(varName));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long stringExtra2Long(Intent intent, String varName, long defaultValue) {
        try {
            // Same fallback rule as stringExtra2Integer, applied with Long.parseLong.
            return Long.parseLong(intent.getStringExtra(varName));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }


    // 返回 key 在 str 中第 count 次出现的位置，找不到时返回 -1
    public static int nthIndexOf(String str, String key, int count) {
        // A count of 1 or less returns the first occurrence.
        int ret = str.indexOf(key, 0);
        while (--count > 0 && ret != -1) {
            // Searching from ret + 1 lets matches overlap: nthIndexOf("aaa", "aa", 2) returns 1.
            ret = str.indexOf(key, ret + 1);
        }
        return ret;
    }

    public static boolean isValidIdCardNo(String idCardNo) {
        // Only the length (15 or 18) and the position of x are examined here; a null idCardNo
        // throws.
        if (idCardNo.length() != 15 && idCardNo.length() != 18) {
            return false;
        }

        String s = idCardNo.toLowerCase();
        // Accepts an x or X only as the single last character: "…123x" passes, but "x…" or a
        // string with two x's fails.
        if (s.contains("x") && (!s.endsWith("x") || s.indexOf("x") < s.length() - 1)) {
            return false;
        }

        return true;
    }

    /**
     * obj must be Serializable, otherwise writeObject throws NotSerializableException, which is an
     * IOException.
     */
    public static String Object2String(Object obj) throws IOException {
        // 实例化一个ByteArrayOutputStream对象，用来装载序列化后的字节
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        // 然后将得到的字符数据装载到ObjectOutputStream
        ObjectOutputStream oos = new ObjectOutputStream(bos);

        // writeObject 方法负责写入特定类的对象的状态，以便相应的 readObject 方法可以还原它
        oos.writeObject(obj);

        // 最后，用Base64.encode将字节文件转换成Base64编码保存在String中
        return Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);

    }

    /**
     * Reverses Object2String. Malformed Base64 makes Base64.decode throw IllegalArgumentException,
     * and the class of the stored object must be loadable or ClassNotFoundException follows.
     */
    public static Object string2Object(String base64Str) throws StreamCorruptedException, IOException, ClassNotFoundException {

        // 首先，读取字符串，使用Base64.decode, 将字符串转化为字节数组。
        byte[] objBytes = Base64.decode(base64Str.getBytes(), Base64.DEFAULT);

        // 然后，将得到的字符数据装载到ObjectInputStream
        ByteArrayInputStream bais = new ByteArrayInputStream(objBytes);
        // The constructor reads the stream header first, so bytes that are not serialization
        // output fail here with StreamCorruptedException.
        ObjectInputStream ois = new ObjectInputStream(bais);

        // 最后，通过readObject 还原数据
        Object obj = ois.readObject();
        ois.close();
        return obj;
    }

    /**
     * 从url中获取文件静态化文件名
     */
    public static String getFileNameFromURL(String imgUrl) {

        String fileName = null;
        if (!TextUtils.isEmpty(imgUrl)) {
            try {
                fileName = imgUrl.substring(imgUrl.lastIndexOf(File.separator) + 1);
            } catch (Exception e) {

            }
        }

        // Null when the URL is empty.
        return fileName;
    }

    /**
     * 根据url中的文件名，在缓存和录制视频目录中查找文件
     *
     * @return 文件绝对路径
     */
    public static String findFilePathFromURL(String imgUrl) {

        String fileName = getFileNameFromURL(imgUrl);
        if (!TextUtils.isEmpty(fileName)) {

            File file = null;
            // The directory constants are joined to the name by plain concatenation, so each must
            // already end with a separator.
            file = new File(PluginAppConstants.MASS_CACHED_VIDEO_DIRECTORY + fileName);
            // The cached directory is checked before the recorded one, so a file present in both
            // resolves to the cached copy.
            if (file.exists() && file.isFile()) {
                return PluginAppConstants.MASS_CACHED_VIDEO_DIRECTORY + fileName;
            }

            file = new File(PluginAppConstants.MASS_RECORDED_VIDEO_DIRECTORY + fileName);
            if (file.exists() && file.isFile()) {
                return PluginAppConstants.MASS_RECORDED_VIDEO_DIRECTORY + fileName;
            }

        }
        // Null when the name cannot be derived or no regular file exists in either directory.
        return null;
    }

    public static String getFormatPriceString(double price) {
        // Grouping is kept and at most two decimals are shown, rounded half-even: 12345.678 gives
        // "12,345.68" and 5.0 gives "5".
        NumberFormat format = NumberFormat.getNumberInstance(java.util.Locale.CHINA);
        format.setMaximumFractionDigits(2);//设置最大小数位数，超过则舍入
        return format.format(price);
    }

    public static String getFormatPriceStringWithDollar(double price) {
        NumberFormat format = NumberFormat.getCurrencyInstance(java.util.Locale.CHINA);
        format.setMaximumFractionDigits(2);//设置最大小数位数，超过则舍入
        // Together with the maximum of two this trims cents only when they are zero: 10000.0 gives
        // "￥10,000" and 12.5 gives "￥12.5".
        format.setMinimumFractionDigits(0);//设置最小小数位数为0，不补0
        return format.format(price);
    }

    /**
     * double 转成字符串, 默认最大整数位20,最大小数位7
     */
    public static String valueOf(Double doubleValue) {
        // The default locale's symbols are used, so the decimal separator can differ by device
        // language.
        NumberFormat numberInstance = NumberFormat.getInstance();
//		 设置最少小数位数为0，不补0
        numberInstance.setMinimumFractionDigits(0);
//		 设置小数位最多保留到第7位
        numberInstance.setMaximumFractionDigits(7);
        numberInstance.setMaximumIntegerDigits(20);
        numberInstance.setMinimumIntegerDigits(1);
//		 默认true生成的字符串变成这样1,234.00 变成false 表现1234.00
        numberInstance.setGroupingUsed(false);
        // Trace: 1234.5 gives "1234.5", and 0.123456789 is rounded at seven decimals to
        // "0.1234568".
        return numberInstance.format(doubleValue);
    }

    public static String valueOf(Long longValue) {
        NumberFormat longFormat = NumberFormat.getInstance();
//		 设置最少小数位数为0，不补0
        longFormat.setMinimumFractionDigits(0);
//		 设置小数位最多保留到第7位
        longFormat.setMaximumFractionDigits(7);
        longFormat.setMaximumIntegerDigits(20);
        longFormat.setMinimumIntegerDigits(1);
//		 默认true生成的字符串变成这样1,234.00 变成false 表现1234.00
        longFormat.setGroupingUsed(false);
        // A whole number has no fraction part, so 1234567 formats as "1234567"; the fraction
        // settings above have no effect on a Long.
        return longFormat.format(longValue);
    }

    public static String getNumberStringWithZeroTrimmed(double number) {
        String result = "";
        //去除小数点后的0
        if (number % 1 == 0.0) {
            result = (long) number + "";
        } else {
            // Other values use Double.toString, so 3.25 gives "3.25" but 12345678.5 gives
            // "1.23456785E7".
            result = number + "";
        }

        return result;
    }

    /**
     * Groups the text in fours with charDivider. It is meant for the EditText passed in, because
     * afterTextChanged reads and writes that field directly.
     */
    public static void splitBankAccountWithDivider(final EditText mEditText, final char charDivider) {

        mEditText.addTextChangedListener(new TextWatcher() {

            // 改变前长度
            private int beforeTextLength = 0;
            // 输入文本长度
            private int onTextLength = 0;
            // Guards against re-entry. The setText in afterTextChanged fires the watcher again,
            // and while this flag is true that nested onTextChanged resets it to false, so the
            // nested afterTextChanged does nothing.
            private boolean isChanged = false;

            // 手动设置光标位置
            private int cursorLocation = 0;
            private char[] tempChar;
            private StringBuffer buffer = new StringBuffer();
            // 改变前文本中分隔符的个数
            private int spaceNumberB = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                beforeTextLength = s.length();
                // The buffer is emptied before each edit so that onTextChanged can fill it with
                // the new text alone.
                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length());
                }
                spaceNumberB = 0;
                // 计算添加几个空格，有几个空格就向后推多少
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == charDivider) {
                        spaceNumberB++;
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                onTextLength = s.length();
                buffer.append(s.toString());
                // Regrouping is triggered only when the length changed and the text is longer than
                // three characters, since no divider is needed before a fifth character.
                if (onTextLength != beforeTextLength && onTextLength > 3 && !isChanged) {
                    isChanged = true;
                } else {
                    isChanged = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isChanged) {
                    cursorLocation = mEditText.getSelectionEnd();
                    int index = 0;
                    // All existing dividers are stripped first, so grouping is rebuilt from the
                    // bare characters whatever was typed or deleted.
                    while (index < buffer.length()) {
                        if (buffer.charAt(index) == charDivider) {
                            buffer.deleteCharAt(index);
                        } else {
                            index++;
                        }
                    }
                    // 空格数字
                    int spaceNumberA = 0;
                    for (int i = 0; i < buffer.length(); i++) {
                        if ((i == 4 ||
                                i == 9 ||
                                i == 14 ||
                                i == 19 ||
                                i == 24)) {
                            // Inserting shifts later characters, so indexes 4, 9, 14, 19 and 24
                            // fall after each run of four: "123456789" becomes "1234 5678 9". At
                            // most five dividers are placed, and none is added after the last
                            // character.
                            buffer.insert(i, charDivider);
                            spaceNumberA++;
                        }
                    }

                    // 判断空格数组是否有变化
                    if (spaceNumberA > spaceNumberB) {
                        // The cursor moves right by the number of new dividers, so typing across a
                        // group boundary lands after the inserted divider; fewer dividers leave
                        // the cursor where it was.
                        cursorLocation += (spaceNumberA - spaceNumberB);
                    }

                    tempChar = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), tempChar, 0);
                    String str = buffer.toString();
                    // Clamped so that setSelection never gets a position outside the new text.
                    if (cursorLocation > str.length()) {
                        cursorLocation = str.length();
                    } else if (cursorLocation < 0) {
                        cursorLocation = 0;
                    }

                    mEditText.setText(str);
                    Selection.setSelection(mEditText.getText(), cursorLocation);
                    // Reset after the nested callbacks so that the next real edit is handled
                    // again.
                    isChanged = false;
                }
            }
        });
    }

    public static boolean isValidChars(String s) {
        if (TextUtils.isEmpty(s)) return false;

        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            Character.UnicodeBlock ub = UnicodeBlock.of(c);
            // Each UTF-16 unit is tested on its own, so an emoji's surrogate halves fall in
            // surrogate blocks and are rejected. Letters, digits, space, '-', '_' and CJK or
            // full-width punctuation pass.
            if (!(ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS ||
                    (ub == UnicodeBlock.BASIC_LATIN && !punctuationChars.contains("" + c)) ||
                    ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION ||
                    ub == UnicodeBlock.GENERAL_PUNCTUATION ||
                    ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS ||
                    ub == UnicodeBlock.SPECIALS)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isAllChineseChars(String s) {
        if (TextUtils.isEmpty(s)) return false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            Character.UnicodeBlock ub = UnicodeBlock.of(c);
            // Accepts only the basic CJK Unified Ideographs block plus the two dot characters, so
            // extension-block ideographs and spaces fail.
            if (!(ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || c == '•' || c == '·')) return false;
        }
        return true;
    }

    public static boolean isValidCharsWithoutSymbols(String s) {
        if (TextUtils.isEmpty(s)) return false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            Character.UnicodeBlock ub = UnicodeBlock.of(c);
            // Like isValidChars but without the punctuation blocks: CJK ideographs and
            // non-punctuation Basic Latin only, with space still allowed.
            if (!(ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS ||
                    (ub == UnicodeBlock.BASIC_LATIN && !punctuationChars.contains("" + c)))) return false;
        }
        return true;
    }

    public static boolean isValidCharsForName(String s) {
        if (TextUtils.isEmpty(s)) return false;

        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            Character.UnicodeBlock ub = UnicodeBlock.of(c);
            // && binds tighter than ||, so this reads as not-space and (CJK, or Basic Latin
            // non-punctuation), the same as isValidCharsWithoutSymbols except that spaces are
            // refused.
            if (!(c != ' ' && (ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS ||
                    (ub == UnicodeBlock.BASIC_LATIN) && !punctuationChars.contains("" + c)))) {
                return false;
            }
        }
        return true;
    }

    public static String numberFormat(double number) {
        // At most two decimals with half-even rounding and no integer minimum: 3.14159 gives
        // "3.14", 2.0 gives "2" and 0.5 gives ".5".
        DecimalFormat df = new DecimalFormat("##.##");
        return df.format(number);
    }

    public static String numFormat(double number) {
        // The default NumberFormat keeps up to three decimals, so 1.23456 gives "1.235" and
        // 12345.6 gives "12345.6" without grouping.
        NumberFormat nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);
        return nf.format(number);
    }

    /**
     * 判断输入的字符串中是否包含emoji表情
     */
    public static boolean containsEmoji(String source) {
        int len = source.length();

        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);

            // Any char outside the XML character ranges counts: surrogate halves, which carry
            // emoji as pairs, and control characters other than tab, LF and CR.
            if (!isXmlLegalChar(codePoint)) {
                return true;
            }

        }

        return false;
    }

    private static boolean isXmlLegalChar(char codePoint) {
        // Surrogate halves, 0xD800 to 0xDFFF, fall outside every range here, so a supplementary
        // character is never legal when seen one char at a time; 0x0 is accepted.
        return (codePoint == 0x0) ||
                (codePoint == 0x9) ||
                (codePoint == 0xA) ||
                (codePoint == 0xD) ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }

    public static String listToString(List<Integer> list, String span) {//span间隔符
        if (span == null || list == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        // Same joining as StringlistToString: [1,2,3] with "," gives "1,2,3", and a null element
        // is written as "null".
        boolean first = false;
        for (Integer item : list) {
            if (first) {
                result.append(span);
            } else {
                first = true;
            }
            result.append(item);
        }
        return result.toString();
    }

    /**
     * 获取SHA-1哈希串（十六进制）
     */
    public static String sha_1(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        try {

            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            // getBytes uses the platform default charset, so the digest depends on the encoding of
            // non-ASCII input.
            digest.update(str.getBytes());
            byte raw[] = digest.digest();
            StringBuffer hash = new StringBuffer();
            for (int i = 0; i < raw.length; i++) {
                // Masking with 0xFF stops negative bytes from sign-extending into "ffffff..".
                String str_byte = Integer.toHexString(0xFF & raw[i]);
                // Single-digit bytes get a leading zero, so 0x0a becomes "0a" and the result is
                // always 40 lowercase hex characters.
                if (str_byte.length() < 2)
                    hash.append(0);
                hash.append(str_byte);
            }
            return hash.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Empty input and a missing SHA-1 provider both yield "", so callers cannot tell them
        // apart by the result.
        return "";
    }

}
