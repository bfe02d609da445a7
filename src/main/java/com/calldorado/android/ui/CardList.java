package com.calldorado.android.ui;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cards of the after-call screen.
 */
public class CardList {

    /**
     * The after-call card list that the server sends.
     */
    public static class AcList implements Serializable {
        /**
         * Starts empty, so toJson writes an empty array rather than null when there are no cards.
         */
        private ArrayList<String> cards = new ArrayList<>();

        public static JSONObject toJson(AcList acList) {
            JSONObject json = new JSONObject();
            try {
                json.put("cards", new JSONArray(acList.cards));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }
    }
}
