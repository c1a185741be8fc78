/*
 * Maps between numeric sex codes (0 unspecified, 1 male, 2 female) and their Chinese labels or
 * English letters.
 */
package com.xh.earn.util;

public class SexUtil {

    /**
     * 获取性别
     *
     * @param sex
     * @return
     */
    public static String getSexName(Integer sex) {
        String sexName = "保密";
        // Null is treated as 0, and any code other than 1 or 2 falls to the default label.
        if (sex == null) {
            sex = 0;
        }
        switch (sex) {
            case 0:
            default:
                sexName = "保密";
                break;
            case 1:
                sexName = "男";
                break;
            case 2:
                sexName = "女";
                break;
        }

        return sexName;
    }

    /**
     * 获取性别
     *
     * @param sex
     * @return
     */
    public static int getSexCode(String sex) {
        int sexCode = 0;

        if (sex != null) {
            // Matching is by substring, so any text containing the male character maps to 1, and
            // that check runs before the female one.
            if (sex.contains("男")) {
                sexCode = 1;
            } else if (sex.contains("女")) {
                sexCode = 2;
            }
        }

        return sexCode;
    }

    /**
     * 获取性别
     *
     * @param sex
     * @return
     */
    public static int getSexCodeEN(String sex) {
        int sexCode = 0;

        if (sex != null) {
            // Only the exact string "m" maps to 1, while any string containing "f" maps to 2;
            // anything else, null included, gives 0.
            if (sex.equals("m")) {
                sexCode = 1;
            } else if (sex.contains("f")) {
                sexCode = 2;
            }
        }

        return sexCode;
    }

}
