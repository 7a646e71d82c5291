/*
 * Formats a byte count with binary units: below 1024 as B, then as KB, MB and GB, each with one
 * decimal place.
 */
package com.talvavel.glauncher.utils;

import java.text.DecimalFormat;

public class DisksUtils {

    /**
     * 将字节数格式化为带单位的字符串
     */
    public static String FormatFileSize(double size) {
        DecimalFormat format = new DecimalFormat("#.0");
        // Zero or a negative count returns a plain "0" with no unit; 1536 gives "1.5KB" and
        // 1048576 gives "1.0MB".
        if(size <= 0)
            return "0";
        else
        if(size < 1024D)
            return format.format(size) + "B";
        else
        if(size < 1048576D)
            return format.format(size / 1024D) + "KB";

        else
        if(size < 1073741824D)
            return format.format(size / 1048576D) + "MB";
        else
            return format.format(size / 1073741824D) + "GB";
    }


}
