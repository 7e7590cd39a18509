/*
 * Supplies one language's consent, ad-personalization and data-deletion texts by assigning the
 * fields inherited from BaseStrings inside its constructor. No other members exist, so an instance
 * carries these texts only once construction has finished. Every assignment writes a literal
 * except the final alias, which depends on the field set just before it.
 */
package app.callerid;

import app.callerid.StringsRegistry.BaseStrings;

final class ConsentTextsBg extends BaseStrings {
    /**
     * Being protected in a final class, this constructor can only be called from code in the
     * app.callerid package, because no subclass can exist.
     */
    protected ConsentTextsBg() {
        this.data = "Данни";
        this.adPersonalization = "Персонализиране на реклами";
        this.adPersonalizationDescription = "Направете рекламите по-уместни за Вас.";
        this.deleteData = "Изтриване на Вашите данни и съдържание";
        this.deleteDataDescription = "Отстранете всички данни и съдържание от това приложение. Това ще рестартира приложението и ще изтрие всички данни.";
        this.customizeAdPersonalization = "Персонализиране на рекламите?";
        this.customizeAdPersonalizationDescription = "Като продължите можете да персонализирате предпочитанията за реклами.";
        this.deleteDataConfirmation = "Сигурни ли сте? Ако продължите, всички данни и съдържание ще бъдат изтрити. Няма да можем повече да осигуряваме нашите услуги, ще трябва да приемете, за да продължите да използвате приложението.";
        this.deleteAction = "ИЗТРИВАНЕ";
        this.cancel = "ОТМЯНА";
        this.preparingApp = "Подготовка на приложението...";
        this.preparingConditions = "Подготовка на условията...";
        this.thankYouForDownloading = "Благодарим, че изтеглихте това приложение";
        this.acceptTermsIntro = "За да може да функционира, моля приемете следните условия и изисквания.";
        this.noDataCollectionNotice = "Това приложение няма да използва или да събира данни, които могат да се използват за Вашето идентифициране.";
        this.euRegulationsUpdate = "Актуализирахме нашите условия според новите изисквания на ЕС.";
        this.reviewAndAcceptPrompt = "Моля, прегледайте и приемете, за да продължите да използвате това приложение.";
        this.acceptTermsRequired = "Моля, приемете условията и изискванията, за да функционира това приложение.";
        this.tryAgain = "Опитайте отново";
        this.deny = "Отказ";
        this.continueAction = "ПРОДЪЛЖАВА";
        this.accept = "приемете";
        // The alias copies the accept text, so it must stay after that assignment; placed earlier
        // it would keep whatever accept held before.
        this.acceptAlias = this.accept;
    }
}
