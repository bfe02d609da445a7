/*
 * Fills the inherited Localization.Language text fields with Lithuanian wording for the ad
 * personalization, data deletion, privacy terms and button prompts. All the work happens in the
 * constructor, which assigns each field directly; any field it leaves out keeps whatever value the
 * base class gives it.
 */
package app.core;

/**
 * Class to ensures the SDK can be localized in every language.
 * This class contains  User Consent strings.
 */
final class LithuanianConsentStrings extends Localization.Language {

    /**
     * Assignments are grouped by the area of the consent screens they serve; the protected
     * constructor and package-private class mean only code in app.core can create this language.
     */
    protected LithuanianConsentStrings() {
        //LOGAL TABS
        dataTabTitle = "Duomenys";
        adPersonalizationTabTitle = "Reklamų asmeninimas";


        //PERSONALIZE ADS
        personalizeAdsDescription = "Tegu rodoma reklama būna jums aktualesnė.";

        //DELETE DATA
        deleteDataTitle = "Ištrinti duomenis ir turinį";
        deleteDataDescription = "Pašalinti visus duomenis ir turinį iš šios programos. Atkreipkite dėmesį, kad šitaip nustatysite programėlę iš naujo ir ištrinsite visus duomenis.";

        //Consent
        personalizeAdsQuestion = "Ar pritaikyti reklamų asmeninimą?";
        personalizeAdsHint = "Tęsdami galite nustatyti asmeninių reklamų pasirinkimus.";
        deleteDataConfirmation = "Ar tikrai? Jei tęsite, visi duomenys ir turinys bus ištrinti. Daugiau negalėsime jums teikti savo paslaugų ir norėdami toliau naudotis šia programėle, turėsite patvirtinti.";
        deleteButtonText = "IŠTRINTI";
        settingsButtonText = "";

        //Privacy
        privacyUnderConstruction = "Programėlė rengiama...";
        termsUnderConstruction = "Sąlygos rengiamos...";
        thanksForDownloading = "Dėkojame, kad parsisiuntėte šią programėlę.";
        acceptTermsToContinue = "Kad programėlė veiktų, patvirtinkite tolesnes sąlygas";
        noPersonalDataNotice = "Ši programėlė nenaudos ir nerinks jokių duomenų, kuriuos būtų galima kaip nors panaudoti jūsų identifikavimui.";
        termsUpdatedNotice = "Dėl naujųjų ES reglamentų, atnaujinome savo sąlygas.";
        reviewAndAcceptTerms = "Peržiūrėkite ir patvirtinkite, kad galėtumėte toliau naudoti šią programėlę.";


        //Mobile
        mobileAcceptTerms = "Kad ši programėlė veiktų, patvirtinkite sąlygas.";


        //Button
        tryAgainButtonText = "Pabandykite dar kartą";
        cancelButtonText = "Atmesti";
        errorText = "";

        acceptText = "patvirtinkite";
        // Must stay after the acceptText assignment: the button reuses that same string, and
        // moving this line above it would copy the field's earlier value instead.
        acceptButtonText = acceptText;


    }
}
