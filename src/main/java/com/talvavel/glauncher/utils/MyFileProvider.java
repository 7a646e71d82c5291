package com.talvavel.glauncher.utils;

import android.support.v4.content.FileProvider;

/**
 * Hands out the wallpaper files that ImportActivity lists as content URIs, under the authority
 * package name + ".myFileProvider" (see res/xml/file_paths.xml).
 */
public class MyFileProvider extends FileProvider {
}
