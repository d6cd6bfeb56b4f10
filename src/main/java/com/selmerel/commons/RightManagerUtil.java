/*
 * Decides whether a role may use a function by loading the role's power string from the local
 * store and matching it against six-digit function codes. Each code is read as three two-digit
 * segments, and a "00" segment in the power string matches any value, so a top-level code grants
 * every sub-code under it. getSystemRight does the lookup and loops over the requested codes,
 * getFucRight walks each comma-separated power entry segment by segment, and isContain compares
 * one segment. initContext must run before any lookup, because the DAO is built from the stored
 * context.
 */
package com.selmerel.commons;

import android.content.Context;

import com.velneria.dao.device.impl.UserInfoDAOImpl;
import com.velneria.vo.enums.FunctionRightEnum;
import com.velneria.vo.user.RoleVO;

import java.lang.ref.WeakReference;

/**
 * 权限管理器
 * 方法1：获取系统功能权限
 * @see #getSystemRight(String, String...)
 */
public class RightManagerUtil {

    /**
     * Top-level codes end in "0000". Through the "00" wildcard, a power entry of "010000" matches
     * every code starting with "01", such as FUNC_ALARM_OPEN "010100".
     */
    public static final String FUNC_ALARM = "010000";
    public static final String FUNC_DELAY = "020000";
    public static final String FUNC_OPEN = "030000";
    public static final String FUNC_CLOSE = "040000";
    public static final String FUNC_USER = "050000";
    public static final String FUNC_LOCK = "060000";

    public static final String FUNC_ALARM_OPEN = "010100";
    public static final String FUNC_DELAY_OPEN = "020100";
    public static final String FUNC_LOCK_ON = "060100";
    public static final String FUNC_LOCK_OFF = "060200";
    public static final String FUNC_USER_DELETE = "050100";
    public static final String FUNC_USER_ADD = "050200";
    public static final String FUNC_DELAY_CLOSE = "020200";
    public static final String FUNC_ALARM_CLOSE = "010200";

    private static final String SPLITER = ",";
    private static final String DEFAULT_POWER = "00";

    /**
     * The context is held weakly so this static field does not keep it alive. Once the context is
     * collected, get() yields null and that null is passed to the DAO.
     */
    public static WeakReference<Context> mContext;

    public static void initContext(Context context) {
        mContext = new WeakReference<Context>(context);
    }

    //Role表中的Code,Function表中对应的Code, 比较的结果
    /**
     * 静态方法
     * 比较系统权限.
     * @param roleCode Role表中的Code
     * @param functionCodes 功能权限Code列表
     * [{@link #FUNC_ALARM}]
     * [{@link #FUNC_DELAY}]
     * [{@link #FUNC_OPEN}]
     * [{@link #FUNC_CLOSE}]
     * [{@link #FUNC_USER}]
     * [{@link #FUNC_LOCK}]
     *
     * [{@link #FUNC_ALARM_OPEN}]
     * [{@link #FUNC_DELAY_OPEN}]
     * [{@link #FUNC_LOCK_ON}]
     * [{@link #FUNC_LOCK_OFF}]
     * [{@link #FUNC_USER_DELETE}]
     * [{@link #FUNC_USER_ADD}]
     * [{@link #FUNC_DELAY_CLOSE}]
     * [{@link #FUNC_ALARM_CLOSE}]
     * @return {@link com.velneria.vo.enums.FunctionRightEnum}
     */
    public static FunctionRightEnum getSystemRight(String roleCode, String... functionCodes) {
        FunctionRightEnum result = FunctionRightEnum.none;
        // Needs initContext to have run first; otherwise mContext is null and this line throws.
        UserInfoDAOImpl dao = new UserInfoDAOImpl(mContext.get(), RoleVO.class);
        //根据权限代码查询权限
        String[] columnNames = {"code"};
        String[] columnValues = {roleCode};
        RoleVO roleVO = dao.getByColumn(columnNames, columnValues, RoleVO.class);
        if (roleVO != null) {
            String power = roleVO.getPower();
            if (!power.equals("")) {
                for (String fcCode : functionCodes) {
                    // A plain substring hit grants the function at once, so a code listed exactly
                    // in the power string is found without segment matching.
                    if (power.contains(fcCode)) {
                        result = FunctionRightEnum.all;
                    } else {
                        result = getFucRight(power, fcCode);
                    }
                    // One granted code is enough, so the method returns all on the first match. If
                    // nothing matches, the result stays none.
                    if (result == FunctionRightEnum.all) {
                        return result;
                    }
                }
            }
        }

        return result;
    }

    /**
     * 获取具体的系统权限
     *
     * @param power        power信息
     * @param functionCode 功能号
     * @return 设置类型
     */
    private static FunctionRightEnum getFucRight(String power,
                                                 String functionCode) {
        FunctionRightEnum right = FunctionRightEnum.none;
        String[] codes = power.split(SPLITER);
        int startPostion = 0;
        int step = 2;
        boolean isContain = false;
        for (String code : codes) {
            // Compares segments [0,2), [2,4) and [4,6) for as long as they keep matching. For
            // entry "010000" and code "010100": "01" equals "01", then both "00" segments match by
            // wildcard, the position reaches 6, which is past 6-2, and the loop ends on a match.
            // For "020100" against "020200", "01" vs "02" fails at the second segment.
            do {
                // The function code must be at least as long as the entry, because the same
                // indices are cut from both strings.
                isContain = isContain(code, functionCode, startPostion, startPostion + step);
                startPostion = startPostion + step;
            } while (isContain && startPostion <= (code.length() - step));
            startPostion = 0;
            if (isContain) {
                break;
            }
        }
        if (isContain) {
            right = FunctionRightEnum.all;
        }
        return right;
    }

    /**
     * 截取相同段的字段是否相同,相同返回true;源字段为默认权限"00"时也返回true
     *
     * @param src   源字符
     * @param dest  目标字符
     * @param start 开始坐标
     * @param end   结束坐标
     * @return true：相同，false：不相同
     */
    private static boolean isContain(String src, String dest, int start,
                                     int end) {
        boolean isContain = false;
        String srcStr = src.substring(start, end);
        String destStr = dest.substring(start, end);
        if (DEFAULT_POWER.equals(srcStr)) {
            isContain = true;
        } else if (srcStr.equals(destStr)) {
            isContain = true;
        }
        return isContain;
    }

    /**
     * Although this is an instance method, it clears the static reference used by all lookups.
     * Lookups fail afterwards until initContext is called again.
     */
    public void clear() {
        mContext.clear();
        mContext = null;
    }


}
