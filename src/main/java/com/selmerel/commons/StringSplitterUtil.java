/*
 * Static string helpers that split comma-separated values into lists, append separators to
 * buffers, produce random UUID strings, check for blank strings and build a weekday label.
 * getWeekDescription chains getSubStrings, a WeekEnum lookup and appendSpliter to put that label
 * together.
 */
package com.selmerel.commons;

import com.velneria.vo.enums.WeekEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class StringSplitterUtil {
    public static final String DEFAULT_SPLITER = ",";
    public static final String WEEK_SPACE = " ";

    /**
     * 将格式为:***1,***2,***3的字符串根据默认的分隔符转换为List<String>.
     */
    public static List<String> getSubStrings(String src) {
        return getSubStrings(src, DEFAULT_SPLITER);
    }

    /**
     * 将格式为:***1,***2,***3的字符串根据分隔符转换为List<String>.
     */
    public static List<String> getSubStrings(String src, String spliter) {
        List<String> retList = new ArrayList<String>();
        if (src != null && !src.trim().equals("") && spliter != null) {
            // String.split treats the separator as a regular expression and drops trailing empty
            // items. So "1,2," gives [1, 2], while "1,,2" keeps an empty middle item.
            String[] results = src.split(spliter);
            for (String result : results) {
                retList.add(result);
            }
            return retList;
        } else {
            return retList;
        }
    }

    /**
     * 在某个StringBuffer后追加上默认分隔符.
     */
    public static void appendSpliter(StringBuffer src) {
        appendSpliter(src, DEFAULT_SPLITER);
    }

    /**
     * 在某个StringBuffer后追加上分隔符
     */
    public static void appendSpliter(StringBuffer src, String spliter) {
        if (src != null) {
            src.append(spliter);
        }
    }

    /**
     * 获取随机的UUID.
     */
    public static String getRandowUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * 获取去掉 - 后的UUID.
     */
    public static String getUUID() {
        String uuid = getRandowUUID();
        // Removing the four hyphens leaves 32 hex characters.
        return uuid.replace("-", "");
    }

    /**
     * 验证字符串为NULL、""或仅含空白时返回true
     *
     * @param str 待验证的字符创
     * @return 字符串为NULL、""或仅含空白返回true, 否则为false
     */
    public static boolean isNullOrEmpty(String str) {
        boolean result = false;
        if (str == null || str.equals("") || str.trim().equals("")) {
            result = true;
        }
        return result;
    }

    /**
     * 针对一个去掉“,”分隔之后的string进行“,”分隔处理
     *
     * @param src 未分隔的源字符串
     * @return 返回加入“,”后的字符串
     */
    public static String insertSpliter(String src) {
        // src must not be null. Each character is followed by a comma and the last comma is cut
        // off, so "abc" becomes "a,b,c" and "" stays "".
        StringBuffer sb = new StringBuffer();
        char[] chars = src.toCharArray();
        for (char c : chars) {
            sb.append(c);
            sb.append(DEFAULT_SPLITER);
        }
        String result = sb.toString();
        if (!StringSplitterUtil.isNullOrEmpty(result)) {
            result = sb.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * 生成星期标示字符串
     *
     * @param src 以“,”分隔的星期值
     * @return 返回值组成为星期日描述 + " " + 其余星期描述(以空格分隔)
     */
    public static String getWeekDescription(String src, String languateId) {
        StringBuffer sb = new StringBuffer();
        List<String> days = StringSplitterUtil.getSubStrings(src); // 获取星期列表
        String sunDayDes = "";
        for (String day : days) {
            // Every item must be an integer, or parseInt throws NumberFormatException. Days mapped
            // to UnSelected are skipped.
            int dayInt = Integer.parseInt(day);
            WeekEnum weekDay = WeekEnum.fromValue(dayInt);
            if (weekDay != WeekEnum.UnSelected) {
                String description;
                // A languateId of "1" picks the English description and any other value picks the
                // default one. languateId must not be null.
                if (languateId.equals("1")) {
                    description = weekDay.getDescriptionEn();
                } else {
                    description = weekDay.getDescription();
                }
                // Sunday is held aside so it leads the result wherever it appears in the input.
                // The other days keep their input order, each followed by a space.
                if (weekDay == WeekEnum.Sunday) {
                    sunDayDes = description;
                } else {
                    if (languateId.equals("1")) {
                        sb.append(weekDay.getDescriptionEn());
                    } else {
                        sb.append(weekDay.getDescription());
                    }
                    StringSplitterUtil.appendSpliter(sb, StringSplitterUtil.WEEK_SPACE);
                }

            }
        }
        // A space always follows the Sunday part. Without Sunday the result therefore starts with
        // a space, and when any other day is present it ends with one.
        return new StringBuilder(sunDayDes).append(StringSplitterUtil.WEEK_SPACE).append(sb.toString()).toString();
    }

    /**
     * Demo run that prints [1, 2, 3, 4, 5].
     */
    public static void main(String[] args) {
        List<String> subStrs = getSubStrings("1,2,3,4,5");
        System.out.println(subStrs);
    }
}
