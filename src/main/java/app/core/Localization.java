/*
 * Two plain holders of screen texts, one with fields named by screen element and one by short
 * label. Both nested classes are package-private with protected constructors, so only code in this
 * package can create or extend them.
 */
package app.core;

/**
 * Per-language text sets of the consent and data screens; each translation fills the fields of one base.
 */
public final class Localization {

    /**
     * Every field starts as null until a subclass or other code in the package sets it.
     */
    static class Language {
        protected String dataTabTitle, adPersonalizationTabTitle, personalizeAdsDescription, deleteDataTitle,
                deleteDataDescription, personalizeAdsQuestion, personalizeAdsHint, deleteDataConfirmation,
                deleteButtonText, settingsButtonText, privacyUnderConstruction, termsUnderConstruction,
                thanksForDownloading, acceptTermsToContinue, noPersonalDataNotice, termsUpdatedNotice,
                reviewAndAcceptTerms, mobileAcceptTerms, tryAgainButtonText, cancelButtonText, errorText,
                acceptText, acceptButtonText;

        protected Language() {
        }
    }

    /**
     * The same screens keyed by short labels; no code here links a field of Base to a field of
     * Language.
     */
    static class Base {
        protected String data, personalizeAds, adsMoreRelevant, deleteDataTitle, deleteDataMessage,
                personalizeAdsQuestion, personalizeAdsDescription, deleteConfirmation, delete, cancel, preparingApp,
                preparingTerms, thanksForDownloading, acceptTermsToContinue, noDataCollection, termsUpdated,
                reviewAndAccept, acceptToUse, tryAgain, decline, continueAction, accept, acceptLabel;

        protected Base() {
        }
    }
}
