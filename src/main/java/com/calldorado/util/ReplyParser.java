/*
 * Builds a list of reply objects from the server's JSON in a fixed order: config, ad-profile,
 * search, screen-set, dynamic-configs, then each flag. Gson maps the first three objects to their
 * classes, and screen-set and dynamic-configs go to their own parsers. Each entry of the "flags"
 * array is added as a plain string.
 */
package com.calldorado.util;

import android.content.Context;

import app.core.ScreenSet;

import com.calldorado.android.inapp.cdo.communication.HostAppDataConfig;
import com.calldorado.data.AdProfile;
import com.calldorado.data.Search;
import com.calldorado.data.ServerConfig;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns the caller-ID server's reply JSON into reply objects: "config", "ad-profile", "search",
 * "screen-set", "dynamic-configs" and the plain "flags".
 */
public final class ReplyParser {

    private ReplyParser() {
    }

    public static ArrayList<Object> parse(Context context, JSONObject json) {
        ArrayList<Object> replies = new ArrayList<>();
        // A new Gson for each call; no state is kept between parses.
        Gson gson = new Gson();
        if (json.has("config")) {
            replies.add(gson.fromJson(json.optJSONObject("config").toString(), ServerConfig.class));
        }
        if (json.has("ad-profile")) {
            replies.add(gson.fromJson(json.optJSONObject("ad-profile").toString(), AdProfile.class));
        }
        if (json.has("search")) {
            replies.add(gson.fromJson(json.optJSONObject("search").toString(), Search.class));
        }
        if (json.has("screen-set")) {
            replies.add(ScreenSet.fromJson(json.optJSONObject("screen-set")));
        }
        if (json.has("dynamic-configs")) {
            // Unlike the others, the parser is given the whole reply, not the "dynamic-configs"
            // value.
            replies.add(HostAppDataConfig.fromJson(json));
        }
        JSONArray flags = json.optJSONArray("flags");
        // The null check in the loop condition means a missing "flags" array adds nothing.
        for (int i = 0; flags != null && i < flags.length(); i++) {
            replies.add(flags.optString(i));
        }
        // Empty when none of the keys are present.
        return replies;
    }
}
