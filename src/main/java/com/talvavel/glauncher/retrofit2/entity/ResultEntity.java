/*
 * Gson's converter fills these fields from the portal's JSON. There are no setters, and data stays
 * raw JSON for callers to parse.
 */
package com.talvavel.glauncher.retrofit2.entity;

import com.google.gson.JsonElement;

/**
 * The portal's reply: a code, a message and its data.
 */
public class ResultEntity {

    private int code;
    private String msg;
    private JsonElement data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public JsonElement getData() {
        return data;
    }
}
