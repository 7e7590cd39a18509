/*
 * Fills the inherited caller ID text fields of BaseStrings with Romanian wording. All the work
 * happens in the protected constructor, which assigns the fields in sequence. The class has no
 * methods and declares no fields of its own. Tokens such as %s, ###, ##, ##1, xxx, XX:XX and YY:YY
 * are plain literal text here; the constructor performs no substitution. Edits to the wording must
 * therefore keep each token exactly as written.
 */
package app.callerid;

import app.callerid.StringsRegistry.BaseStrings;

/**
 * Caller ID strings, Romanian.
 */
public final class RomanianStrings extends BaseStrings
{
	/**
	 * Because the constructor is protected and the class is final, no subclass can exist. So only
	 * code in the app.callerid package can create an instance. Each assignment overwrites whatever
	 * value BaseStrings gave that field before this body runs.
	 */
	protected RomanianStrings()
	{
		seeWhoIsCallingTitle = "VEZI CINE SUNĂ";
		spamReassurance = "Nu-ți fie frică! Vom identifica apelurile spam!";

		whoIsCallingTitle = "CINE SUNĂ";
		whoIsCallingDescription = "Obține informații gratuite despre cine te sună - și dacă apelantul nu este contactul tău.";

		informedTitle = "FII MAI INFORMAT";
		informedDescription = "Vezi mai ușor informațiile despre apelurile către contactele tale. De asemenea, vezi statistici și multe altele.";

		// Titles are stored already upper-cased, so the text shows in capitals without any case
		// conversion.
		betterServiceTitle = "DOREȘTI SERVICII MAI BUNE?";

		locationQuestion = "Putem să-și vedem locația?";
		thankYouTitle = "MULȚUMIM";

		proceed = "Continuă";

		gotIt = "OK, am înțeles";

		// Quick messages
		goodMorning = "Bună dimineața";
		goodAfternoon = "Bună ziua";
		goodEvening = "Bună seara";
		callBack = "Sună înapoi";

		// The quick reply hint is a single literal with no placeholder, so it carries no count of
		// the reply options.
		quickReplyHint = "Trimite un răspuns rapid din dintre diferitele variante";

		addToContacts = "Adaugă apelantul la contacte";
		sendSms = "Trimite SMS";

		changeSettings = "Modificare setări";


		// Statistics
		sunriseSunsetText = "Azi, soarele răsare la XX:XX și apune la YY:YY";
		summary = "Rezumat";
		lastCall = "Ultimul apel";

		tapToCall = "Apasă ca să apelezi acest număr";
		tapToSeeMap = "Apasă ca să vezi harta";
		tapToSendEmail = "Apasă ca să trimiți e-mail";
		tapToSeeMore = "Apasă ca să vezi mai mult";
		tapToGoBackToCall = "Apasă ca să revii la apel";

		editContact = "Editare contact";

		// TOS and privacy screen
		alternativeBusiness = "Afacere alternativă";
		data = "Date";

		adPersonalization = "Anunțuri personalizate";
		adPersonalizationDescription = "Creează anunțurile afișate mai relevante pentru tine.";

		deleteData = "Șterge datele și conținutul";
		deleteDataDescription = "Șterge datele și conținutul din această aplicație. Rețineți că acest lucru va reseta aplicația și va șterge toate datele.";

		customizeAdPersonalization = "Modifică personalizarea anunțurilor?";
		customizeAdPersonalizationDescription = "Prin a continua, puteți modifica preferințele pentru anunțurile personalizate.";

		deleteDataConfirmation = "Sunțeti sigur? Dacă veți continua, toate datele si conținutul aplicației vor fi șterse. Nu vom mai putea să vă oferim serviciile noastre, pentru a continua să folosiți aplicația trebuie să vă oferiți consimțământul.";

		deleteAction = "ȘTERGE";

		preparingApp = "Se pregătește aplicația...";

		preparingConditions = "Se pregătesc condițiile...";
		thankYouForDownloading = "Vă mulțumim pentru că ați downloadat aplicația.";
		acceptTermsIntro = "Pentru ca aceasta să funcționeze, va rugăm să acceptați termenii si condițiile.";
		noDataCollectionNotice = "Aplicația nu va folosi sau colecta date care pot fi folosite pentru a vă identifica persoana.";
		euRegulationsUpdate = "Datorită noilor reglementări UE, am actualizat condițiile noastre.";
		reviewAndAcceptPrompt = "Vă rugăm să revizuiți si să acceptați pentru a continua să folosiți aplicația.";
		acceptTermsRequired = "Vă rugăm să acceptați termenii și condițiile pentru ca această aplicație să funcționeze.";
		tryAgain = "Încearcă din nou";


		// continueAction holds an upper-case form of the same word that proceed and proceedAction
		// hold. The fields stay separate so each screen can show its own casing.
		continueAction = "CONTINUĂ";
		accept = "acceptați";

		// This line copies whatever accept refers to at this moment, so it must stay after the
		// assignment to accept above. If it were moved earlier, acceptAlias would take the value
		// accept had before this constructor changed it.
		acceptAlias = accept;

		// The ## token marks where an error code would sit in the text. It is not a format
		// specifier, so String.format would leave it untouched.
		errorTryAgain = "Eroare: ## - încercați din nou.";

		licenses = "Licențe";

		// Call statistics
		callsTodayPrefix = "Număr de convorbiri cu xxx astăzi: ";
		// Each statistics prefix ends with a colon and a space. A number appended directly then
		// reads naturally: appending 3 to the weekly prefix gives "...săptămâna aceasta: 3". The
		// xxx token stands in the middle of the sentence, not at its end.
		callsThisWeekPrefix = "Număr de convorbiri cu xxx săptămâna aceasta: ";
		callsThisMonthPrefix = "Număr de convorbiri cu xxx luna aceasta: ";

		minutesTodayPrefix = "Minute vorbite cu xxx astăzi: ";
		minutesThisWeekPrefix = "Minute vorbite cu xxx săptămâna aceasta: ";
		minutesThisMonthPrefix = "Minute vorbite cu xxx luna aceasta: ";
		// The total prefix follows the same xxx and trailing space layout as the daily, weekly and
		// monthly minute prefixes above it.
		minutesTotalPrefix = "Total minute vorbite cu xxx: ";

		// weather stuff
		clear = "Senin";
		weatherCloudy = "Înorat";
		weatherFoggy = "Ceață";
		weatherHazy = "Ceață ușoară";
		weatherIcy = "Gheață";
		weatherRainy = "Ploaie";
		weatherSnowy = "Ninsoare";
		weatherStormy = "Furtună";
		weatherWindy = "Vânt";
		// unknown is the generic fallback word and sits with the weather labels. A separate field,
		// unknownContactLabel, holds the text for an unknown contact.
		unknown = "Necunoscut";

		// CALLER ID ONBOARDING
		swipeToStart = "Glisează pentru a începe imediat!";
		beMoreInformed = "Fii mai informat(ă)";
		easilySeeCallInfo = "Vezi ușor informații despre apelurile către contacte. De asemenea, vezi statistici și multe altele.";
		contactsPermissionQuestion = "Îți putem accesa contactele?";
		// proceedAction repeats the text already assigned to proceed, but it is a separate field
		// that can change independently.
		proceedAction = "Continuă";
		whoIsCallingQuestion = "Cine apelează?";
		freeFactsDescription = "Obține informații gratuite despre cine te apelează - chiar dacă apelantul nu este contactul tău";
		callManagementQuestion = "Putem gestiona apelurile?";
		vicinityQuestion = "Cine este în apropiere?";
		vicinityDescription = "Vezi în timp real dacă contactele sunt în apropiere.";
		locationPromptTitle = "Îți putem vedea locația?";

		//FREE CALLERID
		newCallerIdFeature = "Caracteristică nouă ID apelant";
		tryCallerId = "Încercați ID apelant";
		noThanks = "Nu, nu mulțumesc.";
		// The single %s is a java.util.Formatter conversion, so passing this text through
		// String.format needs exactly one argument. With no argument, String.format throws
		// MissingFormatArgumentException.
		newFeatureAllowsMessage = "Noua caracteristică permite %s să identifice apelurile pentru dvs.";
		// This message, like the one above, holds one %s and needs the same single argument when
		// formatted.
		willIdentifyCallsMessage = "%s va identifica apelurile pentru dvs";
		allow = "Permit";
		deny = "Nu permit";

		spamCallerLabel = "Apelant SPAM";
		searchResultLabel = "Rezultat de căutare";
		unknownContactLabel = "Contact necunoscut";


		writeEmail = "Scrieți un e-mail";
		setReminder = "Setare memento";
		removeAds = "Renunțați la reclame";

		contactWithWhatsapp = "Contact cu Whatsapp";
		contactWithSkype = "Contact prin Skype";
		searchOnGoogle = "Căutare cu Google";

		warnFriends = "Avertizați prietenii";

		alternatives = "Alternative";
		details = "Detalii";
		sponsored = "Sponzorizat";
		install = "Instalare";


		endCall = "TERMINARE APEL";
		identifyContact = "Identificare contact";
		enterName = "Introducere nume";
		cancel = "Anulare";
		reminder = "Memento";
		// ### marks a slot inside the sentence. It is not a Formatter conversion, so String.format
		// passes it through unchanged.
		callBackTemplate = "Sunați înapoi ###";
		avoidSpamCalls = "Evitați apelurile spam";

		// The \n\n escapes insert a blank line between the spam notice and the download
		// invitation. The text ends with a colon and a space, ready for something to be appended,
		// and the ### slot appears earlier in the string.
		spamAlertShareMessage = "Bună ziua, doresc să vă anunț că primesc apeluri spam de la acest număr: ### \n\nDacă vrei să primești alerte spam, descarcă această aplicație cu ID apelant: ";
		// The trailing space after the last sentence separates this text from anything appended
		// directly after it.
		contactShareMessage = "Bună ziua, doresc să partajez acest contact cu dvs. Faceți clic pe atașament pentru a salva contactul. Descărcați CIA pentru a identifica numere necunoscute. ";
		contactSuggestion = "Sugestii de contact";

		// undo and cancel both hold "Anulare" but remain distinct fields.
		undo = "Anulare";
		numberBlockedMessage = "Numărul este blocat";
		numberUnblockedMessage = "Numărul este deblocat";
		reminderSetMessage = "Mementoul este setat";

		pickATime = "Alegeți o oră";
		// The durations are fixed words in the text and are not computed from any number. Changing
		// the text does not change any time value.
		fiveMinutes = "5 minute";
		thirtyMinutes = "30 minute";
		oneHour = "1 oră";
		customTime = "Timp personalizat";

		cantTalkCallLater = "Nu pot vorbi acum, te sun mai târziu";
		cantTalkTextMe = "Nu pot vorbi acum, trimite-mi mesaj text";
		onMyWay = "Pe punctul de a ...";
		customMessage = "Mesaj personalizat";
		sms = "SMS";

		drag = "Glisează";
		dismiss = "Renunță";

		readMore = "Citește mai mult";

		confirmBlockContact = "Ești sigur că vrei să blochezi acest contact?";

		noResultsNetworkError = "Nu s-a obţinut niciun rezultat din cauza acoperirii precare a reţelei.";
		privateNumber = "Număr privat...";
		searching = "Se caută...";
		callComplete = "Apel finalizat";
		noAnswer = "Niciun răspuns";
		other = "Altul";
		redial = "Reapelare";
		callNow = "Apelaţi acum!";
		save = "Salvare";
		// ##1 is a literal token like ## and ###. It has no meaning to String.format.
		missedCall = "Apel ratat la: ##1";
		contactSaved = "Contact salvat";
		newContact = "Contact nou";

		send = "Trimitere";
		foundIn = "Găsit în";
		foundInContacts = "Găsit în contacte";

		writeReviewOptional = "Scrieţi o recenzie (opţional)";
		writeReview = "Scrieţi o recenzie";
		ratingSent = "Evaluare trimisă";
		rateCompany = "Evaluaţi această companie";


		// Screen settings
		settings = "setări";
		callerIdSettings = "Setări ID apelant";
		missedCallLabel = "Apel ratat";
		// Adjacent string literals joined with + form a compile-time constant, so the split across
		// lines produces one string with no runtime cost. The join keeps the space at the end of
		// the first literal as well as the one at the start of the second.
		missedCallDescription = "ID apelant după un apel ratat cu opțiuni multiple de gestionare a " +
				" informațiilor de contact.";
		completedCall = "Apel încheiat";
		completedCallDescription = "ID apelant după un apel finalizat cu opțiuni multiple de gestionare a " +
				" informațiilor de contact.";
		noAnswerLabel = "Niciun răspuns";
		noAnswerDescription = "ID apelant după un apel la care nu s-a răspuns cu opțiuni multiple de gestionare a " +
				" informațiilor de contact.";

		realTimeCallerId = "ID apelant în timp real";
		realTimeCallerIdDescription = "Identificați apelanții - chiar și cei care nu sunt în " +
				"lista dvs. de contacte.";

		extras = "Opțiuni suplimentare";
		showCallerIdForContacts = "Afișare ID apelant pentru contactele din agendă";
		placementTitle = "Plasarea ID-ului apelant în timp real";
		placement = "Poziţie";
		top = "Sus";
		center = "Centru";
		bottom = "Jos";

		about = "Despre";
		readUsageAndPrivacyTerms = "Citiți termenii de utilizare și confidențialitate";
		version = "Versiune";
		currentScreen = "Ecran curent";

		changesTakeEffect = "Modificările se vor produce în câteva minute";
		pleaseNote = "Vă rugăm să rețineți";
		// The line break here is only in the source code. The two literals join into one sentence
		// with the space written at the end of the first part.
		realTimeRequiresOtherFeature = "ID-ul apelant în timp real poate fi activ doar atunci " +
				"când cel puțin o altă caracteristică ID apelant este activată.";
		unknownCaller = "Apelant necunoscut";

		callerIdAfterUnknownCallDescription = "ID apelant după un apel de la un număr care nu este " +
				"în lista de contacte cu opțiuni multiple de gestionare a  informațiilor de contact.";


		reportIssue = "Raportare problemă";

		// Free caller ID
		freeCallerId = "ID apelant gratuit";
		// The text starts with a lowercase verb and has no subject, so it reads as the
		// continuation of something shown before it. The \n\n pairs separate three paragraphs.
		freeCallerIdIntroMessage = "are acum ID apelant gratuit. " +
				"Va identifica apelanții pentru dvs. - chiar și pe cei care nu se află în lista dvs. " +
				"de contacte. ID-ul apelant va apărea sub formă de pop-up după apeluri și îl " +
				"puteți regla complet conform preferințelor.\n\n" +
				"Activați/dezactivați ID-ul apelant din setări în orice moment.\n\n" +
				"Citiți termenii de utilizare și confidențialitate";
		// The %s is one Formatter conversion and needs one argument when formatted.
		welcomeTo = "Bun venit la %s";
		// %s opens the text, so formatting puts its argument first. The \n\n pairs split the
		// message into four paragraphs.
		identifiesCallersMessage = "%s identifică apelanții pentru dvs. - chiar și pe cei care nu se află în lista dvs. de contacte. " +
				"Apelantul apare sub formă de fereastră pop-up în timpul și după apeluri.\n\n" +
				"Puteți modifica după cum doriți ecranele cu identitatea apelantului din setări.\n\n" +
				"Prin utilizarea acestui serviciu, sunteți de acord cu acordul de licență pentru utilizatori finali (EULA) și cu politica de confidențialitate.\n\n" +
				"Spor în toate!";

		// settingsTitle repeats the lowercase text of settings, but it is a separate field.
		settingsTitle = "setări";
		freeCallerIdEulaMessage = "are acum ID apelant gratuit. " +
				"Va identifica apelanții pentru dvs. - chiar și pe cei care nu se află în lista dvs. " +
				"de contacte. ID-ul apelant va apărea sub formă de pop-up după apeluri și îl " +
				"puteți regla complet conform preferințelor.\n\n" +
				"Utilizând serviciul, sunteți de acord cu EULA și Politica de confidențialitate " +
				"(include informații despre modulele cookie).\n\nDacă nu sunteți de acord, " +
				"dezactivați ID apelant din setări.";
		goToApp = "Salt la aplicație";
		block = "Blocare";
		map = "HARTĂ";
		like = "APRECIERE";

		unknownContactTitle = "Contact necunoscut";
		// The text ends with a colon, so a phone number shown next to it completes the label.
		editInfoForNumber = "Editați informațiile pentru numărul de telefon:";
		helpOthersIdentify = "Ajutaţi-i pe ceilalţi să identifice acest număr";
		sureHelp = "Sigur - Îmi place să fiu de ajutor!";
		thanksForHelping = "Vă mulţumim pentru ajutor!";

		businessNumber = "Număr firmă:";
		category = "Categorie";
		businessName = "Denumire firmă";
		submit = "SALVARE";
		firstName = "Prenume";
		lastName = "Nume";
		streetAddress = "Adresă";
		zipCode = "Cod poştal";
		city = "Oraş";
		pleaseFillOut = "Vă rugăm să completaţi toate câmpurile";
		dontShowAgain = "Nu mai afișa acest ecran pentru acest număr";
		okay = "Ok";

		permissionsNeededMessage = "Pentru a putea utiliza toate caracteristicile aplicației " +
				"sunt necesare următoarele permisiuni:";
		permissionsExplained = "Permisiuni explicate";
		overlayPermissionTitle = "Permisiune suprapunere";
		overlayPermissionExplanation = "Pentru a putea folosi funcția Free Caller ID, " +
				"avem nevoie de permisiunea de suprapunere. " +
				"După activarea permisiunii, apasă pentru a merge înapoi.";

		changesSaved = "Schimbări salvate";
		useLocationForSearch = "Folosește locația ta pentru a îmbunătăți rezultatele căutărilor";

		// The value is written on the line after the = sign, which has no effect on the stored
		// string.
		enableCallerIdPermissionsMessage =
				"Pentru a activa funcțiile ID Apelant, toate permisiunile trebuie acordate. Vrei să schimbi setările permisiunilor?";
		enableMoreScreensMessage =
				"Te rugăm să activezi cel puțin încă un ecran de ID Apelant pentru a folosi această opțiune";
		neverAskAgain = "Nu mai întreba";

		// Block UI
		callBlocking = "Blocare apeluri";
		manageBlockedNumbers = "Gestionare numere blocate";
		// This prefix pairs with blocksForYouSuffix below so the two can frame a piece of text
		// between them.
		manageNumbersThatPrefix = "Gestionare numere care";
		blocksForYouSuffix = "te blochează";
		// This message places %s between the same two phrases as the prefix and suffix above.
		// Formatting it with an argument X gives "Gestionează numerele care X te blochează".
		manageNumbersThatBlocksMessage = "Gestionează numerele care %s te blochează";
		blockedNumbers = "Numere blocate";

		callLog = "Istoric apeluri";
		selectCountry = "Selectare țară";

		whatToBlock = "Ce se blochează";
		howToBlock = "Cum se blochează";
		myBlockedNumbers = "Numerele mele blocate";

		hiddenNumbers = "Numere ascunse";
		internationalNumbers = "Numere internaționale";

		addManually = "Adăugare manuală";
		hiddenCallersOption = "Apelanți care își afișează numerele ca necunoscute";
		differentPrefixCallersOption = "Apelanți cu un prefix de țară diferit de propriul număr";

		myList = "Lista mea";
		myContacts = "Contactele mele";

		blockPrefix = "Blocare prefix";
		// The trailing colon leaves the prompt open for the prefix the user types in.
		blockPrefixPrompt = "Blochează numerele care încep cu:";
		enterPrefix = "Introdu prefixul";

		filterCountry = "Filtrare în funcție de țară sau număr";
		blockNumber = "Blochează număr";
		enterNumber = "Introdu numărul";
		searchByCountry = "Căutare în funcție de țară";

		pleaseWait = "Așteptați...";
		blockCallsFromContacts = "Blocare apeluri din contacte";

		// The last three labels name the sources that a blocked entry can come from in the Block
		// UI lists.
		prefix = "Prefix";
		manual = "Manual";
		contact = "Contact";
	}
}
