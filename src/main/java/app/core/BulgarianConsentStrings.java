/*
 * Supplies the Bulgarian text for a consent and data-deletion flow by assigning fixed literals, in
 * its constructor, to the string fields it inherits from Localization.Base; only one label reuses
 * another field instead of a literal.
 */
package app.core;

/**
 * Final and package-private, so only code in app.core can create it and no subclass can override
 * these strings.
 */
final class BulgarianConsentStrings extends Localization.Base {

    /**
     * Runs after the Localization.Base constructor, so any value set there for these fields is
     * replaced here.
     */
    protected BulgarianConsentStrings() {
        data = "Данни";
        personalizeAds = "Персонализиране на реклами";
        adsMoreRelevant = "Направете рекламите по-уместни за Вас.";
        deleteDataTitle = "Изтриване на Вашите данни и съдържание";
        deleteDataMessage = "Отстранете всички данни и съдържание от това приложение. Това ще рестартира приложението и ще изтрие всички данни.";
        personalizeAdsQuestion = "Персонализиране на рекламите?";
        personalizeAdsDescription = "Като продължите можете да персонализирате предпочитанията за реклами.";
        deleteConfirmation = "Сигурни ли сте? Ако продължите, всички данни и съдържание ще бъдат изтрити. Няма да можем повече да осигуряваме нашите услуги, ще трябва да приемете, за да продължите да използвате приложението.";

        delete = "ИЗТРИВАНЕ";
        cancel = "ОТМЯНА";

        preparingApp = "Подготовка на приложението...";
        preparingTerms = "Подготовка на условията...";
        thanksForDownloading = "Благодарим, че изтеглихте това приложение";

        acceptTermsToContinue = "За да може да функционира, моля приемете следните условия и изисквания.";
        noDataCollection = "Това приложение няма да използва или да събира данни, които могат да се използват за Вашето идентифициране.";
        termsUpdated = "Актуализирахме нашите условия според новите изисквания на ЕС.";
        reviewAndAccept = "Моля, прегледате и приемете, за да продължите да използвате това приложение.";
        acceptToUse = "Моля, приемете условията и изискванията, за да функционира това приложение.";
        tryAgain = "Опитайте отново";
        decline = "Отказ";
        continueAction = "ПРОДЪЛЖАВА";
        accept = "приемете";
        // Copies accept's current value, so it must stay after the line above; moved earlier, it
        // would take whatever accept held before.
        acceptLabel = accept;
    }
}
