package app.callerid;

import app.strings.BaseStrings;

/**
 * Package-private class holding the consent and data-deletion strings, written in Estonian. It
 * assigns fields inherited from BaseStrings, including some that CallerIdStrings2 also sets.
 */
final class ConsentStrings extends BaseStrings {

    /**
     * The class is final and package-private, so only code in app.callerid can create an instance.
     */
    protected ConsentStrings() {
        dataLabel = "Andmed";
        adPersonalisationTitle = "Reklaamide isikupärastamine";
        adPersonalisationDescription = "Muutke kuvatavad reklaamid endale sobivaks.";
        deleteDataTitle = "Andmete ja sisu kustutamine";
        deleteDataDescription = "Eemaldage kõik oma andmed ja sisu sellest rakendusest. NB! See lähtestab rakenduse ja kustutab kõik andmed.";
        customiseAdsQuestion = "Kohandada reklaame?";
        customiseAdsDescription = "Jätkates saate märkida oma eelistused, et teile kuvataks isikupärastatud reklaame.";
        deleteConfirmDescription = "Kas olete kindel? Jätkates kustutatakse kõik andmed ja sisu. Me ei saa teile enam oma teenuseid pakkuda. Rakenduse edasi kasutamiseks peate reklaamidega nõustuma.";
        deleteLabel = "KUSTUTA";
        // cancelButton2 and denyButton are the same inherited fields that CallerIdStrings2
        // assigns. Each instance holds only its own values.
        cancelButton2 = "TÜHISTA";
        // The space before the ellipsis is part of the text, and preparingTermsMessage has it too.
        preparingAppMessage = "Rakenduse ettevalmistamine ...";
        preparingTermsMessage = "Tingimuste ettevalmistamine ...";
        thanksForDownloadMessage = "Täname rakenduse allalaadimise eest.";
        agreeToTermsMessage = "Rakenduse kasutamiseks nõustuge järgnevate tingimustega.";
        noIdentifyingDataMessage = "Rakendus ei kogu andmeid, mida saab kasutada teie tuvastamiseks.";
        euRulesUpdatedMessage = "ELi uute määruste tõttu oleme uuendanud oma tingimusi.";
        readTermsAgreeMessage = "Tutvuge tingimustega ja nõustuge, et jätkata rakenduse kasutamist.";
        agreeTermsContinueMessage = "Nõustuge tingimustega, et rakenduse edasi töötaks.";
        tryAgainLabel = "Proovi uuesti";
        denyButton = "Keeldu";
        continueCapsLabel = "JÄTKA";
        agreeLabel = "nõustuge";
        // Copies whatever value agreeLabel holds at this point, so this line must stay after the
        // assignment to agreeLabel. Reassigning agreeLabel later would not update agreeLowerLabel.
        agreeLowerLabel = agreeLabel;
    }
}
