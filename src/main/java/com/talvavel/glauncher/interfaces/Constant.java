/*
 * Shared constants: local names for downloaded files, service endpoints on one portal host, string
 * keys for opening and closing dialogs and for app actions, and absolute paths for a wallpaper
 * image.
 */
package com.talvavel.glauncher.interfaces;

public interface Constant {

    String VIDEO_NAME = "ad.mp4";
    String APP_NAME = "new.apk";
    String APK_NAME = "tvlauncher.apk";

    String BASE_URL = "http://portal.example/";
    String OTA_JSON = "http://portal.example:8080/otaupdate/amlogic/s905w/sampleco/otaInfo.json";
    String APK_JSON = "http://portal.example/phone/apksByAccountNo4New?accountNo=sampleco";
    String INFO_JSON = "http://portal.example/phone/adByAccountNo?accountNo=sampleco";

    String CLOSE_BOTTOM_DIALOG = "CLOSE_BOTTOM_DIALOG";
    String OPEN_BOTTOM_DIALOG = "OPEN_BOTTOM_DIALOG";
    String CLOSE_MID_DIALOG = "CLOSE_MID_DIALOG";

    String OTA_SOLUTION = "amlogic_s905w";
    /**
     * The three wallpaper paths sit inside FILE_PATH and differ only in their extension.
     */
    String FILE_PATH = "/data/data/com.talvavel.tvlaunches/";
    String FILE_NAME_JPEG = "/data/data/com.talvavel.tvlaunches/wp.jpeg";
    String FILE_NAME_JPG = "/data/data/com.talvavel.tvlaunches/wp.jpg";
    String FILE_NAME_PNG = "/data/data/com.talvavel.tvlaunches/wp.png";

    String OTA_CUSTOMER = "sampleco";

    String DELETE_APP = "DELETE_APP";
    String AUTO_APP = "AUTO_APP";
}
