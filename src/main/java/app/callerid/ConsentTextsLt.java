/*
 * Provides another language's set of consent and data-management texts by overwriting the
 * inherited BaseStrings fields in the constructor. Nothing else is declared, so a constructed
 * instance already holds every text it offers. All values are literals except the trailing alias,
 * which mirrors the accept text.
 */
package app.callerid;

import app.callerid.StringsRegistry.BaseStrings;

final class ConsentTextsLt extends BaseStrings {
    /**
     * Protected access on a final class limits construction to code within the app.callerid
     * package, since subclasses are impossible.
     */
    protected ConsentTextsLt() {
        this.data = "Duomenys";
        this.adPersonalization = "Reklamų asmeninimas";
        this.adPersonalizationDescription = "Tegu rodoma reklama būna jums aktualesnė.";
        this.deleteData = "Ištrinti duomenis ir turinį";
        this.deleteDataDescription = "Pašalinti visus duomenis ir turinį iš šios programos. Atkreipkite dėmesį, kad šitaip nustatysite programėlę iš naujo ir ištrinsite visus duomenis.";
        this.customizeAdPersonalization = "Ar pritaikyti reklamų asmeninimą?";
        this.customizeAdPersonalizationDescription = "Tęsdami galite nustatyti asmeninių reklamų pasirinkimus.";
        this.deleteDataConfirmation = "Ar tikrai? Jei tęsite, visi duomenys ir turinys bus ištrinti. Daugiau negalėsime jums teikti savo paslaugų ir norėdami toliau naudotis šia programėle, turėsite patvirtinti.";
        this.deleteAction = "IŠTRINTI";
        this.cancel = "ATŠAUKTI";
        this.preparingApp = "Programėlė rengiama...";
        this.preparingConditions = "Sąlygos rengiamos...";
        this.thankYouForDownloading = "Dėkojame, kad parsisiuntėte šią programėlę.";
        this.acceptTermsIntro = "Kad programėlė veiktų, patvirtinkite tolesnes sąlygas";
        this.noDataCollectionNotice = "Ši programėlė nenaudos ir nerinks jokių duomenų, kuriuos būtų galima kaip nors panaudoti jūsų identifikavimui.";
        this.euRegulationsUpdate = "Dėl naujųjų ES reglamentų, atnaujinome savo sąlygas.";
        this.reviewAndAcceptPrompt = "Peržiūrėkite ir patvirtinkite, kad galėtumėte toliau naudoti šią programėlę.";
        this.acceptTermsRequired = "Kad ši programėlė veiktų, patvirtinkite sąlygas.";
        this.tryAgain = "Pabandykite dar kartą";
        this.deny = "Atmesti";
        this.continueAction = "TĘSTI";
        this.accept = "patvirtinkite";
        // The alias depends on the preceding assignment. If this line ran first, it would copy the
        // earlier contents of accept instead of this text.
        this.acceptAlias = this.accept;
    }
}
