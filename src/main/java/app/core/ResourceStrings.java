/*
 * Loads the caller-ID module's texts once from string resources and hands out a single shared
 * instance. getInstance builds it on the first call, and every later call returns that same
 * object, so the texts stay in the language that was active at that first call. All text fields
 * are public and final and are filled only by the private constructor. The nested Base holds the
 * consent and data screens' texts as fields for subclasses to fill.
 */
package app.core;

import android.content.Context;

import com.app.batterysaver.R;

/**
 * The caller-ID module's texts, read from the app's string resources.
 */
public class ResourceStrings {
    /**
     * The one shared instance; null until the first getInstance call, and guarded by that method's
     * class lock.
     */
    private static ResourceStrings instance;

    public final String noResultText;
    public final String updateTitle;
    public final String updateText;
    public final String reoptinTitle;
    public final String reoptinText;
    public final String reoptinTextEnabled;
    public final String reoptinActionText;
    public final String reoptinActionTextEnabled;

    public final String noNumberTitle;
    public final String noNumberSubtitle;
    public final String searchHint;
    public final String spamName;
    public final String unknownName;
    public final String hiddenName;
    public final String placeholderLabel;
    public final String unknownCallerLabel;
    public final String callTimePrefix;
    public final String contentDescription;
    public final String primaryScreenName;
    public final String secondaryScreenName;
    public final String defaultScreenName;
    public final String guideCallback;
    public final String guideCallLog;
    public final String guideFastReply;
    public final String guideBlock;
    public final String guideMaps;
    public final String guideAddContact;
    public final String guideEmail;
    public final String guideSendSms;
    public final String guideBusiness;
    public final String guideSettings;

    /**
     * Reads each text once with Context.getString, so each field holds the text for the given
     * context's configuration at build time. A later locale change is not picked up, because the
     * fields are final and the instance is kept.
     */
    private ResourceStrings(Context context) {
        noResultText = context.getString(R.string.cdo_no_result);
        updateTitle = context.getString(R.string.cdo_update_title);
        updateText = context.getString(R.string.cdo_update_text);
        reoptinTitle = context.getString(R.string.cdo_reoptin_title);
        reoptinText = context.getString(R.string.cdo_reoptin_text);
        reoptinTextEnabled = context.getString(R.string.cdo_reoptin_text_enabled);
        reoptinActionText = context.getString(R.string.cdo_reoptin_action);
        reoptinActionTextEnabled = context.getString(R.string.cdo_reoptin_action_enabled);
        noNumberTitle = context.getString(R.string.cdo_no_number_title);
        noNumberSubtitle = context.getString(R.string.cdo_no_number_subtitle);
        searchHint = context.getString(R.string.cdo_search_hint);
        spamName = context.getString(R.string.cdo_spam_name);
        unknownName = context.getString(R.string.cdo_unknown_name);
        hiddenName = context.getString(R.string.cdo_hidden_name);
        placeholderLabel = context.getString(R.string.cdo_placeholder_label);
        unknownCallerLabel = context.getString(R.string.cdo_unknown_caller_label);
        callTimePrefix = context.getString(R.string.cdo_call_time_prefix);
        contentDescription = context.getString(R.string.cdo_content_description);
        primaryScreenName = context.getString(R.string.cdo_primary_screen_name);
        secondaryScreenName = context.getString(R.string.cdo_secondary_screen_name);
        defaultScreenName = context.getString(R.string.cdo_default_screen_name);
        guideCallback = context.getString(R.string.cdo_guide_callback);
        guideCallLog = context.getString(R.string.cdo_guide_calllog);
        guideFastReply = context.getString(R.string.cdo_guide_fastreply);
        guideBlock = context.getString(R.string.cdo_guide_block);
        guideMaps = context.getString(R.string.cdo_guide_maps);
        guideAddContact = context.getString(R.string.cdo_guide_addcontact);
        guideEmail = context.getString(R.string.cdo_guide_email);
        guideSendSms = context.getString(R.string.cdo_guide_sendsms);
        guideBusiness = context.getString(R.string.cdo_guide_business);
        guideSettings = context.getString(R.string.cdo_guide_settings);
    }

    /**
     * Synchronized, so two threads racing on the first call still build only one instance. The
     * context passed on any later call is ignored.
     */
    public static synchronized ResourceStrings getInstance(Context context) {
        if (instance == null) {
            // Built from the application context; the constructor only reads strings from it and
            // keeps no reference to it.
            instance = new ResourceStrings(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * A translation of the consent and data screens' texts.
     */
    static class Base {
        /**
         * Left null here because the protected constructor sets nothing, so a subclass must assign
         * each text it supports before that text is used.
         */
        protected String dataTitle, personalizedAdsTitle, personalizedAdsMessage, deleteDataLabel, deleteDataMessage,
                enableAdsPrompt, enableAdsMessage, deleteConfirmMessage, deleteButton, cancelButton, preparingAppMessage,
                preparingTermsMessage, downloadThanksMessage, acceptTermsMessage, noDataMessage, policyChangeMessage,
                reviewTermsMessage, acceptTermsPrompt, retryButton, rejectButton, continueButton, acceptVerb, acceptLabel;

        protected Base() {
        }
    }
}
