/*
 * Named TypeToken subclass that captures ArrayList<String> so Gson can rebuild string lists.
 */
package com.app.batterysaver.util;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

final class StringListTypeToken extends TypeToken<ArrayList<String>> {
};
