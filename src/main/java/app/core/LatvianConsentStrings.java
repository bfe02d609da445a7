/*
 * Supplies the Latvian text for the consent, data-deletion and terms screens. The constructor
 * fills string fields inherited from ResourceStrings.Base, since none are declared here.
 */
package app.core;

/**
 * The class is package-private and final, so only code in app.core can create it. All values are
 * assigned in the protected constructor, and there is no other setup step.
 */
final class LatvianConsentStrings extends ResourceStrings.Base {
  protected LatvianConsentStrings() {
    dataTitle = "Dati";
    personalizedAdsTitle = "Reklāmas personalizēšana";
    personalizedAdsMessage = "Padariet redzamās reklāmas sev atbilstošākas.";
    deleteDataLabel = "Dzēst savus datus un saturu";
    deleteDataMessage =
        "Izņemt savus datus un saturu no šīs lietotnes. Ņemiet vērā, ka  lietotne tiks atiestatīta un visi dati tiks dzēsti.";
    enableAdsPrompt = "Pielāgot reklāmu personalizāciju?";
    enableAdsMessage =
        "Turpinot, jūs varat pielāgot savas preferences personalizētām reklāmām.";
    // The confirmation text is split across three concatenated literals that rely on their
    // trailing spaces to join into words. Keep those spaces when editing a piece.
    deleteConfirmMessage =
        "Vai esat pārliecināts? Ja turpināsiet, visi dati un saturs tiks dzēsts. Mēs vairs "
            + "nevarēsim nodrošināt jums mūsu pakalpojumus. Lai jūs varētu turpināt "
            + "izmantot lietotni, jums ir jāizsaka piekrišana.";
    deleteButton = "DZĒST";
    cancelButton = "ATCELT";
    preparingAppMessage = "Tiek sagatavota lietotne….";
    preparingTermsMessage = "Tiek sagatavoti noteikumi...";
    downloadThanksMessage = "Pateicamies par lietotnes lejupielādi.";
    acceptTermsMessage =
        "Lai lietotne darbotos, lūdzu, piekrītiet sekojošiem noteikumiem un nosacījumiem.";
    noDataMessage =
        "Šī lietotne neizmantos vai neievāks nekādus datus, kas jebkādā veidā varētu tikt "
            + "izmantoti jūs identificēšanai.";
    policyChangeMessage =
        "Mēs ieviesām izmaiņas noteikumos saskaņā ar jauno ES likumdošanu.";
    reviewTermsMessage = "Lūdzu, pārskatiet un piekrītiet, lai turpinātu lietot šo lietotni.";
    acceptTermsPrompt =
        "Lai šī lietotne darbotos, lūdzu, piekrītiet noteikumiem un nosacījumiem.";
    retryButton = "Mēģināt vēlreiz";
    rejectButton = "Atteikties";
    continueButton = "TURPINĀT";
    acceptVerb = "piekrītiet";
    // The label reuses the verb string instead of a separate literal, so changing acceptVerb
    // changes both. This line must stay after the acceptVerb assignment.
    acceptLabel = acceptVerb;
  }
}
