/*
 * Fills the BaseStrings fields with one language's texts for the consent screens, the
 * ad-personalization settings and the delete-data confirmation. All of the work happens in the
 * constructor. Once it returns, the object holds a complete set of strings. Each field receives a
 * literal, apart from the alias, which reuses the previous value.
 */
package app.callerid;

import app.callerid.StringsRegistry.BaseStrings;

final class ConsentTextsHr extends BaseStrings {
    /**
     * A final class cannot be subclassed, so this protected constructor is only reachable from
     * classes in the same package.
     */
    protected ConsentTextsHr() {
        this.data = "Podaci";
        this.adPersonalization = "Personalizacija reklama";
        this.adPersonalizationDescription = "Omogućava prikaz reklama koje su vama najzanimljivije.";
        this.deleteData = "Izbrišite svoje podatke i sadržaj";
        this.deleteDataDescription = "Uklonite sve svoje podatke i sadržaj iz ove aplikacije. Imajte na umu kako će to ponovno pokrenuti aplikaciju i obrisati sve podatke.";
        this.customizeAdPersonalization = "Prilagoditi personalizaciju reklama?";
        this.customizeAdPersonalizationDescription = "U nastavku možete prilagoditi poželjne postavke za personalizirane reklame.";
        this.deleteDataConfirmation = "Jeste li sigurni? Ako nastavite svi podaci i sadržaj bit će izbrisani. Više vam nećemo moći pružati naše usluge, kako biste nastavili koristiti aplikaciju morat ćete je uključiti.";
        this.deleteAction = "IZBRIŠI";
        this.cancel = "ODUSTANI";
        this.preparingApp = "Priprema aplikacije...";
        this.preparingConditions = "Priprema uvjeta...";
        this.thankYouForDownloading = "Hvala vam što ste preuzeli ovu aplikaciju.";
        this.acceptTermsIntro = "Kako bi to radilo prihvatite sljedeće odredbe i uvjete.";
        this.noDataCollectionNotice = "Ova aplikacija neće koristiti niti sakupljati podatke koji bi se na bilo koji način mogli koristiti za identifikaciju.";
        this.euRegulationsUpdate = "Zbog novih propisa EU, ažurirali smo naše uvjete.";
        this.reviewAndAcceptPrompt = "Pregledajte i prihvatite za nastavak korištenja ove aplikacije.";
        this.acceptTermsRequired = "Prihvatite uvjete i odredbe kako bi aplikacija radila.";
        this.tryAgain = "Pokušaj ponovno";
        this.deny = "Odbij";
        this.continueAction = "NASTAVI";
        this.accept = "prihvatite";
        // This line reads accept after it is assigned, giving both fields the same string;
        // reordering these two lines would break that pairing.
        this.acceptAlias = this.accept;
    }
}
