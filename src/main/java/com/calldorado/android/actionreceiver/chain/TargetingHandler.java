package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CalldoradoLog;
import com.calldorado.data.Demographics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TargetingHandler extends ActionHandler {

    private static final String logTag = "Lzu";

    public TargetingHandler(Context context) {
        super(context);
    }

    @Override
    public final void handleIntent(Intent intent) {
        if (intent.getAction().equals("com.calldorado.android.intent.TARGETING")) {
            if (isAfterLastRun) {
                CalldoradoLog.d(
                        logTag, " processing intent ...");
                currentIntent = intent;
                if(intent != null){
                    // A missing targeting_type reads as 0, the demographics case; values other
                    // than 0 and 1 match no case and do nothing.
                    final int targetingType = intent.getIntExtra("targeting_type", 0);
                    switch(targetingType){
                        case 0:
                            // A missing extra is skipped. Bad JSON or a missing age or gender key
                            // throws JSONException, which is printed and leaves the stored
                            // demographics unchanged. For example, {"age":"30","gender":"f"} gives
                            // Demographics("30", "f").
                            if (intent.getStringExtra("targeting_info") != null) {
                                try {
                                    String info = intent.getStringExtra("targeting_info");
                                    JSONObject infoJsonObject = new JSONObject(info);

                                    String age = infoJsonObject.getString("age");
                                    String gender = infoJsonObject.getString("gender");

                                    Demographics demographics = new Demographics(age, gender);
                                    CalldoradoApplication.getInstance(context).getTargeting().setDemographics(demographics);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            break;
                        case 1:
                            if(intent.getStringExtra("targeting_phone_numbers") != null){
                                try{
                                    String phoneNumbersText = intent.getStringExtra("targeting_phone_numbers");
                                    // Parsing only checks that the text is a JSON array and feeds
                                    // the log; setPhoneNumbers receives the raw string, not the
                                    // parsed array.
                                    JSONArray phoneNumbers = new JSONArray(phoneNumbersText);
                                    CalldoradoLog.d(logTag, "Phone numbers now in calldorado " + phoneNumbers);
                                    CalldoradoApplication.getInstance(context).getTargeting().setPhoneNumbers(phoneNumbersText);

                                } catch (JSONException e){
                                    e.printStackTrace();
                                }
                            }

                            break;
                    }
                }
            } else {
                // give control to the next handler
                if (nextHandler != null) {
                    nextHandler.handleIntent(intent);
                }
            }

        } else {
            // give control to the next handler
            if (nextHandler != null) {
                nextHandler.handleIntent(intent);
            }
        }
    }
}
