package app.callerid;

import app.callerid.StringsRegistry.BaseStrings;

/**
 * Package-private class holding the consent and data-deletion strings, written in Estonian. It
 * assigns fields inherited from BaseStrings, including some that MalayStrings also sets.
 */
final class ConsentTextsEt extends BaseStrings {

    /**
     * The class is final and package-private, so only code in app.callerid can create an instance.
     */
    protected ConsentTextsEt() {
        data = "Andmed";
        adPersonalization = "Reklaamide isikupärastamine";
        adPersonalizationDescription = "Muutke kuvatavad reklaamid endale sobivaks.";
        deleteData = "Andmete ja sisu kustutamine";
        deleteDataDescription = "Eemaldage kõik oma andmed ja sisu sellest rakendusest. NB! See lähtestab rakenduse ja kustutab kõik andmed.";
        customizeAdPersonalization = "Kohandada reklaame?";
        customizeAdPersonalizationDescription = "Jätkates saate märkida oma eelistused, et teile kuvataks isikupärastatud reklaame.";
        deleteDataConfirmation = "Kas olete kindel? Jätkates kustutatakse kõik andmed ja sisu. Me ei saa teile enam oma teenuseid pakkuda. Rakenduse edasi kasutamiseks peate reklaamidega nõustuma.";
        deleteAction = "KUSTUTA";
        // cancel and deny are the same inherited fields that MalayStrings
        // assigns. Each instance holds only its own values.
        cancel = "TÜHISTA";
        // The space before the ellipsis is part of the text, and preparingConditions has it too.
        preparingApp = "Rakenduse ettevalmistamine ...";
        preparingConditions = "Tingimuste ettevalmistamine ...";
        thankYouForDownloading = "Täname rakenduse allalaadimise eest.";
        acceptTermsIntro = "Rakenduse kasutamiseks nõustuge järgnevate tingimustega.";
        noDataCollectionNotice = "Rakendus ei kogu andmeid, mida saab kasutada teie tuvastamiseks.";
        euRegulationsUpdate = "ELi uute määruste tõttu oleme uuendanud oma tingimusi.";
        reviewAndAcceptPrompt = "Tutvuge tingimustega ja nõustuge, et jätkata rakenduse kasutamist.";
        acceptTermsRequired = "Nõustuge tingimustega, et rakenduse edasi töötaks.";
        tryAgain = "Proovi uuesti";
        deny = "Keeldu";
        continueAction = "JÄTKA";
        accept = "nõustuge";
        // Copies whatever value accept holds at this point, so this line must stay after the
        // assignment to accept. Reassigning accept later would not update acceptAlias.
        acceptAlias = accept;
    }
}
