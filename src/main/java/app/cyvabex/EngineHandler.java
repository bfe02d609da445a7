/*
 * Turns the back end's encoded replies into app settings. decode unwraps each reply.
 * handleGcmResponse turns the registration reply into a topic list that goes to the back end and
 * to FCM. handleMasterResponse copies the master config into AdConfig and BillingStore. Topic
 * subscription runs one topic at a time, and topicState turns true once the in-house launch ad has
 * been stored.
 */
package app.cyvabex;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

import app.ads.BackendRequest;
import app.crypto.Decryptor;
import app.fcm.ResponseMessage;
import app.prefs.AdConfig;
import app.prefs.AppConfig;
import app.prefs.BillingStore;
import app.request.ContentData;
import app.request.TopicsRequest;

/**
 * Handles the back end's push replies: the registration reply names the topics the device follows (told
 * to the back end, whose answer is the in-house launch ad, and subscribed one by one at FCM); the master
 * config sets the engine's links, provider order and products.
 */
public class EngineHandler {
    /**
     * Set to true by loadInhouseAds. LiveData.setValue must run on the main thread, so that method
     * must be called there.
     */
    final MutableLiveData<Boolean> topicState = new MutableLiveData<>();
    ArrayList<String> topicList = new ArrayList<>();

    public void handleGcmResponse(Context context, String response) {
        ResponseMessage reply = decode(response, ResponseMessage.class);
        // An unreadable reply, a status other than success in any letter case, or a missing
        // reqValue leaves the topics untouched.
        if (reply == null || !"success".equalsIgnoreCase(reply.status) || reply.reqValue == null) return;
        // reqValue is split on commas with no trimming: a,b gives the topics a and b, while a, b
        // gives a and " b".
        topicList = new ArrayList<>(Arrays.asList(reply.reqValue.split(",")));
        new BackendRequest(context, new FcmTopicCallback(this), 5).setUrl(BackendRequest.prodBaseUrl + "topics")
                .execute(new TopicsRequest(context, topicList));
        runTopics(topicList);
    }

    /** Subscribes the first topic left; its completion runs the rest. */
    void runTopics(ArrayList<String> topics) {
        // An empty list ends the chain.
        if (topics.isEmpty()) return;
        // Removing the head shrinks the list, so each pass subscribes a different topic.
        String topic = topics.remove(0);
        FirebaseMessaging.getInstance().subscribeToTopic(topic).addOnCompleteListener(new TopicSubscribeListener(this, topic));
    }

    void loadInhouseAds(String encResponse) {
        // The payload is Base64-decoded and turned into text with the platform's default charset.
        AdConfig.launchAd = new String(new Decryptor().decrypt(encResponse));
        topicState.setValue(true);
    }

    public void handleMasterResponse(Context context, String response) {
        AppConfig config = decode(response, AppConfig.class);
        // An unreadable config changes nothing.
        if (config == null) return;
        // Only fields present in the config overwrite; absent ones keep AdConfig's current values.
        if (config.websiteLink != null) AdConfig.websiteUrl = config.websiteLink;
        if (config.moreUrl != null) AdConfig.moreAppsUrl = config.moreUrl;
        // The terms link also becomes the primary link, and the privacy link below also becomes
        // the secondary link.
        if (config.termsAndConditions != null) AdConfig.termsOfServiceUrl = AdConfig.primaryLinkUrl = config.termsAndConditions;
        if (config.privacyPolicy != null) AdConfig.privacyPolicyUrl = AdConfig.secondaryLinkUrl = config.privacyPolicy;
        if (config.facebook != null) AdConfig.facebookUrl = config.facebook;
        if (config.instagram != null) AdConfig.instagramUrl = config.instagram;
        if (config.twitter != null) AdConfig.twitterUrl = config.twitter;
        if (config.email != null) AdConfig.email = config.email;
        if (config.shareText != null) AdConfig.shareText = config.shareText;
        if (config.appUrl != null) AdConfig.appLinkUrl = config.appUrl;
        if (config.providers != null && !config.providers.isEmpty()) {
            // The providers' ids, in the config's order, become the order for every ad kind. For
            // example, [facebook, admob] puts Facebook first in every list.
            String[] order = new String[config.providers.size()];
            for (int i = 0; i < order.length; i++) order[i] = config.providers.get(i).providerId;
            AdConfig.bannerAdsList = AdConfig.providers("banner", order);
            AdConfig.nativeAdsList = AdConfig.providers("native", order);
            // Each full list comes from its own call, so launch, exit and navigation get separate
            // lists in the same order.
            AdConfig.launchFullAdsList = AdConfig.providers("full", order);
            AdConfig.exitFullAdsList = AdConfig.providers("full", order);
            AdConfig.fullAdsList = AdConfig.providers("full", order);
        }
        if (config.billing != null && !config.billing.isEmpty()) BillingStore.getInstance().setBillingList(config.billing);
    }

    /** The reply's payload as the given model; null when the reply cannot be read. */
    private static <T> T decode(String response, Class<T> type) {
        try {
            Gson gson = new Gson();
            // Parses the reply as ContentData, Base64-decodes its data field, and reads the bytes
            // as UTF-8 JSON for the model. Any exception on the way, such as bad JSON or bad
            // Base64, gives null.
            return gson.fromJson(new String(new Decryptor().decrypt(gson.fromJson(response, ContentData.class).data), "UTF-8"), type);
        } catch (Exception e) {
            return null;
        }
    }
}
