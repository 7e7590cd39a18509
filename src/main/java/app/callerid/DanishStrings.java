/*
 * Supplies the Danish wording for the app's user-facing text by filling the inherited fields of
 * StringsRegistry.BaseStrings in one constructor. The entries cover onboarding, consent and data
 * deletion, call statistics, weather, the call screen, settings, contact editing, permissions and
 * call blocking. Several entries carry literal tokens such as XX:XX, ##, ###, ##1, xxx or %s,
 * which stay in the text exactly as written. Nothing is computed here; each field gets a fixed
 * assignment.
 */
package app.callerid;

/**
 * Fields this class does not assign keep whatever BaseStrings gives them.
 */
public final class DanishStrings extends StringsRegistry.BaseStrings {
    /**
     * The constructor is protected on a final class, so only code in app.callerid can construct
     * this class.
     */
    protected DanishStrings() {
        // The BaseStrings constructor runs first, so any defaults it sets are overwritten by the
        // assignments below.
        super();
        
        // Headings such as this one, which reads "SEE WHO IS CALLING", are stored in upper case in
        // the text itself rather than converted here.
        this.seeWhoIsCallingTitle = "SE HVEM DER RINGER";
        this.spamReassurance = "Bare rolig! Vi identificerer spamopkald!";
        this.whoIsCallingTitle = "HVEM RINGER";
        this.whoIsCallingDescription = "Få omgående gratis oplysninger om dem, der ringer til dig - selv hvis opringer ikke er i dine kontakter.";
        this.informedTitle = "VÆR BEDRE OPLYST";
        this.informedDescription = "Se nemt oplysninger om opkald til dine kontakter. Se også statistik med mere.";
        this.betterServiceTitle = "VIL DU HAVE BEDRE SERVICE?";
        // This is the same Danish question as locationPromptTitle further down. The two fields are
        // set independently, so editing one leaves the other unchanged.
        this.locationQuestion = "Må vi se din placering?";
        this.thankYouTitle = "TAK!";
        // proceed and proceedAction hold the same word, and each has to be edited separately.
        this.proceed = "Fortsæt";
        this.gotIt = "OK, jeg er med";
        // The three greetings cover morning, afternoon and evening; nothing in this class picks
        // among them.
        this.goodMorning = "God morgen";
        this.goodAfternoon = "God eftermiddag";
        this.goodEvening = "God aften";
        this.callBack = "Ring tilbage";
        this.quickReplyHint = "Send hurtigt svar, vælg fra flere";
        this.addToContacts = "Tilføj opkaldsperson til kontakter";
        this.sendSms = "Send SMS";
        this.changeSettings = "Tilpas indstillinger";
        // XX:XX marks the sunrise time and YY:YY the sunset time, and both tokens stay literal.
        this.sunriseSunsetText = "I dag står solen op kl. XX:XX og går ned kl. YY:YY";
        this.summary = "Oversigt";
        this.lastCall = "Sidste opkald";
        this.tapToCall = "Tryk for at ring til dette nummer";
        this.tapToSeeMap = "Tryk for at se kort";
        this.tapToSendEmail = "Tryk for at sende e-mail";
        this.tapToSeeMore = "Tryk for at se mere";
        this.tapToGoBackToCall = "Tryk for at gå tilbage til opkald";
        this.editContact = "Rediger kontakt";
        // The text ends with a newline, so whatever is shown after it starts on the next line.
        this.alternativeBusiness = "Alternativ forretning\n";
        this.data = "Data";
        this.adPersonalization = "Tilpasning af reklame";
        this.adPersonalizationDescription = "Gør de viste reklamer mere relevante for dig.";
        this.deleteData = "Slet dine data og indhold";
        // Warns that removing all data and content resets the app and erases its data.
        this.deleteDataDescription = "Fjern alle dine data og indhold fra dette program. Vær opmærksom på, at dette nulstiller appen og sletter alle data.";
        this.customizeAdPersonalization = "Tilpas reklame personligt?";
        this.customizeAdPersonalizationDescription = "Ved at fortsætte kan du tilpasse dine præferencer for personlige reklamer.";
        // This longer confirmation says the service can no longer be provided and that the user
        // would have to sign up again to keep using the app.
        this.deleteDataConfirmation = "Er du sikker? Hvis du fortsætter, slettes alle data og alt indhold. Vi kan ikke længere levere vores tjenester til dig. Hvis du vil fortsætte med at bruge appen, ville du være nødt til at tilmelde dig igen.";
        this.deleteAction = "SLET";
        this.preparingApp = "Forbereder app...";
        this.preparingConditions = "Forbereder forhold...";
        this.thankYouForDownloading = "Tak, fordi du har hentet denne app.";
        this.acceptTermsIntro = "Hvis den skal fungere, skal du acceptere følgende vilkår og betingelser.";
        this.noDataCollectionNotice = "Denne app hverken bruger eller indsamler data, som kan bruges til at identificere dig på nogen måde.";
        this.euRegulationsUpdate = "Vi har opdateret vores betingelser på grund af nye EU-regler.";
        this.reviewAndAcceptPrompt = "Gennemse og accepter for at fortsætte med at bruge denne app.";
        this.acceptTermsRequired = "Accepter vilkår og betingelser for at appen kan fungere.";
        this.tryAgain = "Prøv igen";
        this.continueAction = "FORTSÆT";
        // accept and acceptAlias hold two forms of the same verb, the infinitive and the
        // imperative.
        this.accept = "acceptere";
        this.acceptAlias = "accepter";
        // Reads "Error: ## - try again", with the ## token kept literal.
        this.errorTryAgain = "Fejl: ## - prøv igen.";
        this.licenses = "Licenser";
        // Each of the seven statistics prefixes uses xxx for the other party and ends with a
        // space, so anything appended directly stays separated from the colon. Call counts cover
        // today, this week and this month, and the minute figures add an overall total.
        this.callsTodayPrefix = "Antal opkald med xxx i dag: ";
        this.callsThisWeekPrefix = "Antal opkald med xxx i denne uge: ";
        this.callsThisMonthPrefix = "Antal opkald med xxx i denne måned: ";
        this.minutesTodayPrefix = "Minutters opkald med xxx i dag: ";
        this.minutesThisWeekPrefix = "Minutters opkald med xxx i denne uge: ";
        this.minutesThisMonthPrefix = "Minutters opkald med xxx i denne måned: ";
        this.minutesTotalPrefix = "Minutters opkald med xxx i alt: ";

        // Weather text
        this.clear = "Klart";
        // The weather labels run from cloudy to windy, and unknown closes the group.
        this.weatherCloudy = "Overskyet";
        this.weatherFoggy = "Tåget";
        this.weatherHazy = "Diset";
        this.weatherIcy = "Isglat";
        this.weatherRainy = "Regn";
        this.weatherSnowy = "Sne";
        this.weatherStormy = "Storm";
        this.weatherWindy = "Blæsende";
        this.unknown = "Ukendt";

        // Onboarding
        this.swipeToStart = "Swipe for at komme i gang med det samme!";
        this.beMoreInformed = "Vær mere informeret";
        // This restates informedDescription in slightly different words; the two are separate
        // fields.
        this.easilySeeCallInfo = "Se nemt information om opkald til dine kontakter. Se også statistikker mm.";
        this.contactsPermissionQuestion = "Må vi få adgang til dine kontakter?";
        this.proceedAction = "Fortsæt";

        // Onboarding - Call Blocking
        this.whoIsCallingQuestion = "Hvem ringer?";
        this.freeFactsDescription = "Få øjeblikkeligt gratis info om, hvem der ringer til dig - også hvis vedkommende ikke er i dine kontakter.";
        // The call-blocking onboarding step asks whether the app may manage calls.
        this.callManagementQuestion = "Må vi administrere opkald?";

        // Onboarding - Location
        this.vicinityQuestion = "Hvem er i nærheden?";
        this.vicinityDescription = "Se i real-time, om dine kontakter er i nærheden.";
        // The text is identical to locationQuestion.
        this.locationPromptTitle = "Må vi se din placering?";

        // Caller ID feature prompt
        this.newCallerIdFeature = "Ny funktion til nummervisning";
        this.tryCallerId = "Prøv nummervisning";
        this.noThanks = "Nej tak";
        // Each of these two messages holds one %s slot.
        this.newFeatureAllowsMessage = "Ny funktion giver %s mulighed for at identificere opkald for dig";
        this.willIdentifyCallsMessage = "%s identificerer opkald for dig";
        this.allow = "Tillad";
        // deny and dismiss both use the word Afvis.
        this.deny = "Afvis";

        // Call Screen
        this.spamCallerLabel = "SPAM-nummer";
        this.searchResultLabel = "Søgeresultat";
        this.unknownContactLabel = "Ukendt kontakt";
        this.writeEmail = "Skriv en e-mail";
        this.setReminder = "Indstil en påmindelse";
        this.removeAds = "Slut med reklamer";
        this.contactWithWhatsapp = "Kontakt via Whatsapp";
        this.contactWithSkype = "Kontakt via Skype";
        this.searchOnGoogle = "Søg på Google";
        this.warnFriends = "Advar dine venner";
        this.alternatives = "Alternativer";
        this.details = "Detaljer";
        this.sponsored = "Sponsoreret";
        this.install = "Installer";
        this.endCall = "ASLUT OPKALD";
        this.identifyContact = "Identificer kontakt";
        this.enterName = "Indtast navn";
        this.cancel = "Annuller";
        this.reminder = "Påmindelse";
        // Reads "Call back ###", with ### kept as a literal token.
        this.callBackTemplate = "Ring tilbage ###";
        this.avoidSpamCalls = "Undgå Spam-opkald";
        // This is the share text for warning friends. ### sits where the spam number goes, and the
        // message ends with a colon and a space, leaving room for text appended after it.
        this.spamAlertShareMessage = "Hej, jeg ville bare sige, at jeg modtager spam-opkald fra dette nummer: ###\n\nHvis du ønsker at modtage alarmer om spam, download denne app med opkalds-id: ";
        // Like the spam alert, this share text ends with a trailing space.
        this.contactShareMessage = "Hej, jeg vil dele denne kontakt med dig. Klik på vedhæftningen for at gemme kontakten.\n\nHent Nummerly for at identificere ukendte numre ";
        this.contactSuggestion = "Kontaktforslag";
        this.undo = "Fortryd";
        this.numberBlockedMessage = "Nummeret er blokeret";
        this.numberUnblockedMessage = "Nummeret er ikke længere blokeret";
        this.reminderSetMessage = "Påmindelse er indstillet";
        this.pickATime = "Vælg et tidspunkt";
        // These reminder choices are display labels only; no duration value is set here.
        this.fiveMinutes = "5 minutter";
        this.thirtyMinutes = "30 minutter";
        this.oneHour = "1 time";
        this.customTime = "Brugerindstillet tid";
        // These three quick replies say, in order, that the user cannot talk and will call later,
        // cannot talk and should be texted, or is on the way.
        this.cantTalkCallLater = "Kan ikke snakke nu, ringer senere";
        this.cantTalkTextMe = "Kan ikke snakke nu, skriv til mig";
        this.onMyWay = "Er på vej...";
        this.customMessage = "Brugerindstillet besked";
        this.sms = "SMS";
        this.drag = "Træk";
        this.dismiss = "Afvis";
        this.readMore = "Se mere";
        this.confirmBlockContact = "Er du sikker på, at du vil blokere denne kontakt?";
        this.noResultsNetworkError = "Der var ingen resultater på grund af dårlig netværksdækning.";
        this.privateNumber = "Privat nummer...";
        this.searching = "Søger...";
        this.callComplete = "Opkald gennemført";
        this.noAnswer = "Intet svar";
        this.other = "Andet";
        this.redial = "Ring igen";
        this.callNow = "Ring nu!";
        this.save = "Gem";
        // ##1 is a literal token that follows the words for a missed call.
        this.missedCall = "Ubesvaret opkald hos: ##1";
        this.contactSaved = "Kontakt gemt";
        this.newContact = "Ny kontakt";
        this.send = "Send";
        this.foundIn = "Fundet i";
        this.foundInContacts = "Fundet i kontakter";
        this.writeReviewOptional = "Skriv en bedømmelse (ikke obligatorisk)";
        this.writeReview = "Skriv en bedømmelse";
        this.ratingSent = "Bedømmelse sendt";
        this.rateCompany = "Bedøm denne virksomhed";

        // Settings
        this.settings = "indstillinger";
        // settings and settingsTitle are lower case, unlike most labels, and differ only in the
        // Danish definite ending.
        this.callerIdSettings = "Caller-ID indstillinger";
        this.missedCallLabel = "Ubesvaret opkald";
        this.missedCallDescription = "Caller-ID efter et ubesvaret opkald med flere muligheder for håndtere kontaktoplysninger.";
        this.completedCall = "Gennemført opkald";
        this.completedCallDescription = "Caller-ID efter gennemført opkald med flere muligheder for håndtere kontaktoplysninger.";
        this.noAnswerLabel = "Intet svar";
        this.noAnswerDescription = "Caller-ID efter ubesvaret opkald med flere muligheder for håndtere kontaktoplysninger.";
        this.realTimeCallerId = "Real time Caller-ID";
        this.realTimeCallerIdDescription = "Identificér numre - selv dem som ikke er på din kontaktliste.";
        this.extras = "Ekstra";
        this.showCallerIdForContacts = "Vis caller-ID for kontakter i telefonbogen";
        this.placementTitle = "Placering af real time caller-ID";
        this.placement = "Placering";
        // top keeps a trailing space, while center and bottom have none.
        this.top = "Top ";
        this.center = "Midten";
        this.bottom = "Bund";
        this.about = "Om";
        this.readUsageAndPrivacyTerms = "Læs betingelserne for brug og privatliv";
        this.version = "Version";
        this.currentScreen = "Nuværende skærm";
        this.changesTakeEffect = "Ændringer vil træde i kraft om få minutter";
        this.pleaseNote = "Bemærk venligst";
        // States that real-time caller ID can only be active when at least one other caller ID
        // setting is enabled.
        this.realTimeRequiresOtherFeature = "Real time caller-ID kan kun være aktiv med mindst én anden aktiveret caller-ID-indstilling.";
        this.unknownCaller = "Ukendt nummer";
        this.callerIdAfterUnknownCallDescription = "Caller-ID efter opkald fra et nummer, som ikke findes på din kontaktliste, med flere muligheder for at håndtere kontaktoplysninger.";
        this.reportIssue = "Rapporter problem";

        // EULA/Intro
        this.freeCallerId = "Gratis Caller-ID";
        // Both messages start in lower case, continuing a sentence begun by text placed before
        // them. The intro ends by pointing to the usage and privacy terms, while the EULA version
        // says that using the service means agreeing and tells the user to switch caller ID off in
        // settings otherwise.
        this.freeCallerIdIntroMessage = "har nu gratis caller-ID. Det vil identificere numre for dig - selv dem som ikke er på din kontaktliste. Caller-ID vil vises som et pop op-vindue efter opkald og du kan fuldstændig justere det efter dine præferencer.\n\nAktivér/deaktivér caller-ID i indstillinger når som helst.\n\nLæs betingelserne for brug og privatliv";
        this.freeCallerIdEulaMessage = "har nu gratis caller-ID. Det vil identificere numre for dig - selv dem som ikke er på din kontaktliste. Caller-ID vil vises som et pop op-vindue efter opkald og du kan fuldstændig justere det efter dine præferencer.\n\nNår du bruger denne service, erklærer du dig enig i EULA- og Anonymitetspolitikken (inklusive information om cookies).\n\nHvis du ikke er enig, så deaktiver venligst Caller-ID i indstillingerne.";
        this.settingsTitle = "indstillingerne";
        // welcomeTo and identifiesCallersMessage each contain one %s slot.
        this.welcomeTo = "Velkommen til %s";
        this.identifiesCallersMessage = "%s identificerer opkald for dig - selv dem, der ikke står i din kontaktliste. Caller ID vises som en pop-up under og efter opkald.\n\nDu kan tilpasse Caller ID-skærme efter din præferencer i indstillingerne.\n\nVed at bruge denne tjeneste accepterer du EULA og fortrolighedspolitikken.\n\nGod fornøjelse!";
        this.goToApp = "Gå til app'en";

        // Call Screen Button Texts
        this.block = "Bloker";
        // block and blocked are the paired labels for the block button.
        this.blocked = "Blokeret";
        this.map = "KORT";
        this.like = "SYNES GODT OM";

        // Editing contact information
        this.unknownContactTitle = "Ukendt kontakt";
        this.editInfoForNumber = "Rediger information for telefonnummer:";
        this.helpOthersIdentify = "Hjælp andre med at identificere dette nummer";
        this.sureHelp = "Ja - jeg vil gerne hjælpe!";
        this.thanksForHelping = "Tak for hjælpen!";
        this.businessNumber = "Forretningsnummer";
        this.category = "Kategori";
        this.businessName = "Forretningsnavn";
        // submit is the same word as save, written in upper case.
        this.submit = "GEM";
        this.firstName = "Fornavn";
        this.lastName = "Efternavn";
        this.streetAddress = "Adresse";
        this.zipCode = "Postnummer";
        this.city = "By";
        this.pleaseFillOut = "Udfyld venlist alle felter";
        this.dontShowAgain = "Vis ikke denne skærm igen for dette nummer";

        // Overlay permission
        this.overlayPermissionTitle = "Overlapningstilladelse";
        // Explains that the overlay permission is needed for free caller ID and tells the user to
        // press back once it is enabled.
        this.overlayPermissionExplanation = "For at bruge den gratis caller ID-funktion, skal vi bede dig om overlapningstilladelsen. Når du har aktiveret tilladelsen, så bare tryk på tilbage";
        this.okay = "Okay";

        // Permissions
        this.permissionsExplained = "Forklaring af tilladelser";
        this.permissionsNeededMessage = "For at kunne bruge alle appfunktioner er følgende tilladelser påkrævede:";
        this.changesSaved = "Ændringer gemt";
        this.useLocationForSearch = "Brug din placering til at forbedre dine søgeresultater";
        // Asks whether to change permission settings, since caller ID features need every
        // permission granted.
        this.enableCallerIdPermissionsMessage = "For at aktivere Caller ID-funktioner skal du give alle tilladelser. Vil du ændre tilladelsesindstillinger?";
        this.enableMoreScreensMessage = "Aktivér venligst mindst én til Caller ID-skærm for at bruge denne funktion";
        this.neverAskAgain = "Spørg ikke igen";

        // Blocking - Navigation
        this.callBlocking = "Opkaldsblokering";
        this.manageBlockedNumbers = "Administrer blokerede numre";
        // manageNumbersThatPrefix and blocksForYouSuffix form one sentence around text placed
        // between them, while manageNumbersThatBlocksMessage says the same with one %s slot.
        this.manageNumbersThatPrefix = "Administrer numre, som";
        this.blocksForYouSuffix = "blokerer for dig";
        this.manageNumbersThatBlocksMessage = "Administration af de numre, som %s blokerer for dig";

        // Blocking UI
        this.blockedNumbers = "Blokerede numre";
        this.callLog = "Opkaldshistorik";
        this.selectCountry = "Vælg land";
        this.whatToBlock = "Hvad skal blokeres";
        this.howToBlock = "Sådan blokeres";
        this.myBlockedNumbers = "Mine blokerede numre";
        // hiddenNumbers and internationalNumbers label the two automatic options that
        // hiddenCallersOption and differentPrefixCallersOption describe. Their wording matches the
        // hidden-number and foreign-prefix checks in CallBlocker.
        this.hiddenNumbers = "Skjulte numre";
        this.internationalNumbers = "Internationale numre";
        this.addManually = "Tilføj manuelt";
        this.hiddenCallersOption = "Opkaldspersoner, som viser deres numre som ukendt";
        this.differentPrefixCallersOption = "Opkaldspersoner med et landepræfiks, som er forskelligt fra dit eget nummer";
        this.myList = "Min liste";
        this.myContacts = "Mine kontakter";
        // blockPrefix and blockPrefixPrompt word the prefix option, which blocks numbers that
        // start with the entered digits.
        this.blockPrefix = "Bloker præfiks";
        this.blockPrefixPrompt = "Bloker numre, som starter med:";
        this.enterPrefix = "Angiv præfiks";
        this.filterCountry = "Filtrer land eller nummer";
        this.blockNumber = "Bloker nummer";
        this.enterNumber = "Angiv nummer";
        this.searchByCountry = "Søg efter land";
        this.pleaseWait = "Vent et øjeblik...";
        // The final labels name the sources a block can come from in the blocking screens:
        // contacts, prefix, manual entry and contact.
        this.blockCallsFromContacts = "Bloker opkald fra kontakter";
        this.prefix = "Præfiks";
        this.manual = "Manuel";
        this.contact = "Kontakt";
    }
}
