package com.talvavel.glauncher.utils;

import java.text.DecimalFormat;

public class DisksUtils {

    /**
     * 将字节数格式化为带单位的字符串
     */
    public static String FormatFileSize(double size) {
        DecimalFormat formatInt = new DecimalFormat("#");
        DecimalFormat format = new DecimalFormat("#.0");
        if(size <= 0)
            return "0";
        else
        if(size < 1024D)
            return (new StringBuilder()).append(format.format(size)).append("B").toString();
        else
        if(size < 1048576D)
            return (new StringBuilder()).append(format.format(size / 1024D)).append("KB").toString();

        else
        if(size < 1.073741824E+009D)
            return (new StringBuilder()).append(format.format(size / 1048576D)).append("MB").toString();
        else
            return (new StringBuilder()).append(format.format(size / 1.073741824E+009D)).append("GB").toString();
    }


}
