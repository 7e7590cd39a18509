/*
 * Supplies the French wording for the caller-ID screens, onboarding, settings and call-blocking
 * pages by filling inherited BaseStrings fields inside the constructor. Because super() runs
 * before these assignments, each value here replaces whatever the base constructor put in that
 * field. Every field gets a string literal except acceptAlias, which takes the reference already
 * stored in accept. Some strings embed tokens such as xxx, ###, ##, ##1, XX:XX, YY:YY or %s within
 * the French sentence. The no-break space escapes keep French punctuation attached to the
 * preceding word.
 */
package app.callerid;

import app.callerid.StringsRegistry.BaseStrings;

/**
 * Strings and stuff for French
 */
public final class FrenchStrings extends BaseStrings {
	/**
	 * Protected in a final class, so only code in the app.callerid package can create it; no
	 * subclass can exist.
	 */
	protected FrenchStrings() {
		super();
		
		seeWhoIsCallingTitle = "CONSULTEZ QUI VOUS APPELLE";
		// The no-break space escape before the exclamation mark follows French spacing rules and
		// stops the mark from wrapping onto a line by itself.
		spamReassurance = "N'ayez crainte\u00a0! Nous identifions les appels indésirables !";
		whoIsCallingTitle = "QUI APPELLE";
		whoIsCallingDescription = "Obtenez des infos gratuites instantanées sur qui vous appelle - même si votre correspondant n'est pas dans vos contacts.";
		informedTitle = "SOYEZ PLUS INFORMÉ";
		informedDescription = "Consultez en toute simplicité des informations sur les appels de vos contacts. Consultez aussi des statistiques et bien plus.";
		betterServiceTitle = "SOUHAITEZ-VOUS UN MEILLEUR SERVICE ?";
		locationQuestion = "Pouvons-nous voir votre emplacement ?";
		thankYouTitle = "MERCI!";
		proceed = "Poursuivre";
		gotIt = "OK, compris";
		// goodMorning and goodAfternoon carry the same greeting, because French uses Bonjour for
		// both; they remain separate fields, so either can be changed alone.
		goodMorning = "Bonjour";
		goodAfternoon = "Bonjour";
		goodEvening = "Bonsoir";
		// callBack and reminder both read Rappel, and undo and cancel both read Annuler; each is
		// still its own field, so editing one leaves the other untouched.
		callBack = "Rappel";
		quickReplyHint = "Envoyez une réponse rapide; choisissez parmi plusieurs réponses";
		addToContacts = "Ajoutez le correspondant à vos contacts";
		sendSms = "Envoyer un SMS";
		changeSettings = "Modifier les paramètres";
		// XX:XX and YY:YY sit inside the sentence as literal tokens where the two times go; when
		// rewording, keep both tokens character for character so a replacement of them still
		// matches.
		sunriseSunsetText = "Aujourd'hui, le soleil se lèvera à XX:XX et se couchera à YY:YY";
		summary = "Sommaire";
		lastCall = "Dernier appel";
		tapToCall = "Toucher pour appeler ce numéro";
		tapToSeeMap = "Toucher pour consulter la carte";
		tapToSendEmail = "Toucher pour envoyer un e-mail";
		tapToSeeMore = "Toucher pour découvrir plus d'informations";
		tapToGoBackToCall = "Toucher pour revenir en arrière et appeler";
		editContact = "Modifier le contact";
		alternativeBusiness = "Commerce alternatif";
		// data holds a section heading, while the delete and personalization entries below each
		// pair a short label with a longer explanatory field.
		data = "Données";
		adPersonalization = "Personnalisation de pubs";
		adPersonalizationDescription = "Rendez les pubs affichées plus pertinentes pour vous.";
		deleteData = "Supprimer vos données et votre contenu";
		deleteDataDescription = "Supprimez toutes les données et le contenu de cette application. Notez bien que cela réinitialisera l'application et que toutes les données seront effacées.";
		customizeAdPersonalization = "Régler la personnalisation de pubs?";
		customizeAdPersonalizationDescription = "En continuant, vous pourrez régler vos préférences pour des pubs personnalisées.";
		// The no-break space keeps the question mark on the same line as Vraiment in this
		// confirmation text.
		deleteDataConfirmation = "Vraiment\u00a0? Si vous poursuivez, toutes les données et le contenu seront effacés. Nous ne pourrons plus vous fournir nos services. Pour continuer à utiliser l'application, vous devrez vous engager.";
		deleteAction = "SUPPRIMER";
		preparingApp = "Préparation de l'application...";
		preparingConditions = "Préparation des conditions...";
		thankYouForDownloading = "Merci d'avoir téléchargé cette application.";
		acceptTermsIntro = "Pour que cela fonctionne, veuillez accepter les conditions d'utilisation suivantes.";
		noDataCollectionNotice = "Cette application n'utilisera pas et ne collectera pas de données pouvant être utilisées d'une façon ou d'une autre pour vous identifier.";
		euRegulationsUpdate = "Nous avons mis à jour nos conditions du fait des nouvelles réglementations de l'UE.";
		reviewAndAcceptPrompt = "Veuillez consulter et accepter pour continuer à utiliser cette application.";
		acceptTermsRequired = "Veuillez accepter les conditions d'utilisation pour que cette application fonctionne.";
		tryAgain = "Réessayer";
		continueAction = "CONTINUER";
		accept = "accepter";
		// Copies the reference accept holds at this point, so both fields name the same string;
		// assigning accept again later would not change acceptAlias.
		acceptAlias = accept;
		// ## marks a slot inside the message, and the no-break space keeps the colon next to
		// Erreur.
		errorTryAgain = "Erreur\u00a0: ## - réessayez.";
		licenses = "Licenses";
		// The seven statistics prefixes each embed xxx mid-sentence and end with a colon then a
		// space, so text joined onto them follows after that space.
		callsTodayPrefix = "Nombre d'appels avec xxx aujourd'hui: ";
		callsThisWeekPrefix = "Nombre d'appels avec xxx cette semaine: ";
		callsThisMonthPrefix = "Nombre d'appels avec xxx ce mois-ci: ";
		minutesTodayPrefix = "Minutes passées en appel avec xxx aujourd'hui: ";
		minutesThisWeekPrefix = "Minutes passées en appel avec xxx cette semaine: ";
		minutesThisMonthPrefix = "Minutes passées en appel avec xxx ce mois-ci:  ";
		minutesTotalPrefix = "Minutes totales passées en appel avec xxx: ";
		clear = "Clair";
		// Weather condition labels run from clear through weatherWindy, each a single adjective.
		weatherCloudy = "Nuageux";
		weatherFoggy = "Brumeux";
		weatherHazy = "Couvert";
		weatherIcy = "Verglacé";
		weatherRainy = "Pluvieux";
		weatherSnowy = "Neigeux";
		weatherStormy = "Orageux";
		weatherWindy = "Venteux";
		unknown = "Inconnu";
		// The onboarding strings that follow reword earlier ones: beMoreInformed matches
		// informedTitle apart from capitals, and proceedAction repeats proceed.
		swipeToStart = "Balayez pour commencer immédiatement!";
		beMoreInformed = "Soyez plus informé";
		easilySeeCallInfo = "Découvrez facilement des informations sur les appels de vos contacts. Consultez aussi des statistiques, et plus encore.";
		contactsPermissionQuestion = "Pouvons-nous accéder à vos contacts?";
		proceedAction = "Poursuivre";
		whoIsCallingQuestion = "Qui appelle?";
		freeFactsDescription = "Obtenez des informations gratuites sur la personne vous appelant, même si l'appelant n'est pas un de vos contacts.";
		callManagementQuestion = "Pouvons-nous gérer les appels?";
		vicinityQuestion = "Qui est dans les environs?";
		vicinityDescription = "Découvrez en temps réel si vos contacts sont à proximité.";
		locationPromptTitle = "Pouvons-nous voir votre localisation?";
		newCallerIdFeature = "Nouvelle fonctionnalité d'identification de l'appelant";
		tryCallerId = "Essayer ID de l'appelant";
		noThanks = "Non, merci";
		// %s is a java.util.Formatter specifier, so String.format with one argument fills it;
		// adding or removing specifiers changes how many arguments the call needs.
		newFeatureAllowsMessage = "La nouvelle fonctionnalité autorise %s à identifier les appels pour vous";
		// Also one %s, placed first so the formatted argument becomes the subject of the sentence.
		willIdentifyCallsMessage = "%s identifie l'appelant pour vous";
		allow = "Autoriser";
		deny = "Refuser";
		spamCallerLabel = "Appel de SPAM";
		searchResultLabel = "Résultat";
		unknownContactLabel = "Contact inconnu";
		writeEmail = "Écrire un e-mail";
		setReminder = "Définir un rappel";
		removeAds = "Retirer les pubs";
		contactWithWhatsapp = "Contacter avec Whatsapp";
		contactWithSkype = "Contacter avec Skype";
		searchOnGoogle = "Chercher sur Google";
		warnFriends = "Prévenir vos amis";
		alternatives = "Alternatives";
		details = "Détails";
		sponsored = "Sponsorisé";
		install = "Installer";
		endCall = "FINIR L'APPEL";
		identifyContact = "Identifier le contact";
		enterName = "Saisir le nom";
		cancel = "Annuler";
		reminder = "Rappel";
		// ### stands after the verb Rappeler as a literal token; edits must keep all three
		// characters together.
		callBackTemplate = "Rappeler ###";
		avoidSpamCalls = "Éviter les appels de spam";
		// Embeds ### in the first sentence, separates paragraphs with two newlines, and ends with
		// a colon and space so anything appended comes directly after it.
		spamAlertShareMessage = "Salut, je voulais te dire que je reçois des appels de spam de ce numéro\u00a0: ### \n\nSi vous voulez recevoir un avertissement lorsque vous avez des appels non souhaités, téléchargez cette application avec l'identification de l'appelant: ";
		// Same layout as spamAlertShareMessage but without a ### token; its final colon has a
		// no-break space before it, unlike the spam message's last colon.
		contactShareMessage = "Salut, je voudrais partager ce contact avec toi. Clique sur le fichier joint pour l'enregistrer.\n\nTélécharge CIA pour identifier les numéros inconnus\u00a0: ";
		contactSuggestion = "Suggestion de contact";
		undo = "Annuler";
		numberBlockedMessage = "Le numéro est bloqué";
		numberUnblockedMessage = "Le numéro est débloqué";
		reminderSetMessage = "Le rappel est défini";
		pickATime = "Choix de l'heure";
		// Reminder delay choices, ordered from shortest to longest, with customTime as the
		// open-ended option.
		fiveMinutes = "5 minutes";
		thirtyMinutes = "30 minutes";
		oneHour = "1 heure";
		customTime = "Durée perso.";
		// Ready-made quick replies, followed by customMessage for a free-form reply.
		cantTalkCallLater = "Je peux pas parler là, je te rappelle plus tard";
		cantTalkTextMe = "Je peux pas parler là, envoie un SMS";
		onMyWay = "Sur le chemin...";
		customMessage = "Message perso.";
		sms = "SMS";
		drag = "Bouger";
		dismiss = "Rejeter";
		readMore = "Lire plus";
		confirmBlockContact = "Voulez-vous vraiment bloquer ce contact\u00a0?";
		noResultsNetworkError = "Aucun résultat n'a été trouvé du fait de la faible couverture réseau.";
		privateNumber = "Numéro privé...";
		searching = "Recherche...";
		// callComplete and completedCall hold identical text, as do noAnswer and noAnswerLabel;
		// changing one of a pair leaves the other as it is.
		callComplete = "Appel terminé";
		noAnswer = "Pas de réponse";
		other = "Autre";
		redial = "Recomposer";
		callNow = "Appeler maintenant\u00a0!";
		save = "Enregistrer";
		// ##1 is a different token from the ## in errorTryAgain; the no-break space keeps the
		// colon on the line of the word before it.
		missedCall = "Appel manqué à\u00a0: ##1";
		contactSaved = "Contact enregistré";
		newContact = "Nouveau contact";
		send = "Envoyer";
		foundIn = "Trouvé dans";
		foundInContacts = "Trouvé dans contacts";
		writeReviewOptional = "Écrire un avis (optionnel)";
		writeReview = "Écrire un avis";
		ratingSent = "Note envoyée";
		rateCompany = "Noter cette société";
		settings = "paramètres";
		callerIdSettings = "Paramètres d'ID de l'appelant";
		missedCallLabel = "Appel manqué";
		// Each call-type setting pairs a short label with a description field, here and in the
		// completed, no-answer, real-time and unknown-caller entries below.
		missedCallDescription = "ID de l'appelant après un appel manqué avec plusieurs options pour gérer les informations du contact.";
		completedCall = "Appel terminé";
		completedCallDescription = "ID de l'appelant après un appel terminé avec plusieurs options pour gérer les informations du contact.";
		noAnswerLabel = "Pas de réponse";
		noAnswerDescription = "ID de l'appelant après un appel non pris avec plusieurs options pour gérer les informations du contact.";
		realTimeCallerId = "ID de l'appelant en temps réel";
		realTimeCallerIdDescription = "Identifie les appelants, même ceux n'étant pas dans votre liste de contacts.";
		extras = "Extras";
		showCallerIdForContacts = "Afficher l'ID de l'appelant pour les contacts du répertoire du téléphone";
		placementTitle = "Position de l'ID de l'appelant en temps réel";
		placement = "Placement";
		top = "En haut";
		center = "Au centre";
		bottom = "En bas";
		about = "À propos";
		readUsageAndPrivacyTerms = "Lire les Conditions d'Utilisation et de Confidentialité";
		version = "Version";
		currentScreen = "Écran actuel";
		changesTakeEffect = "Les changements seront pris en compte dans quelques minutes";
		pleaseNote = "Veuillez garder à l'esprit que";
		realTimeRequiresOtherFeature = "L'ID de l'appelant en temps réel peut seulement être actif avec au moins une autre fonction d'ID de l'appelant d'activée.";
		unknownCaller = "Numéro inconnu";
		callerIdAfterUnknownCallDescription = "ID de l'appelant après un appel non présent dans votre liste de contacts avec plusieurs options pour gérer les informations du contact.";
		reportIssue = "Signaler le problème";
		freeCallerId = "ID de l'appelant gratuit";
		// Opens mid-sentence with the lower-case verb dispose and no subject, so it reads only as
		// a continuation of text placed before it.
		freeCallerIdIntroMessage = "dispose désormais de l'ID de l'appelant gratuit. Il identifiera les appelants pour vous, même ceux qui ne sont pas dans votre liste de contacts. L'ID de l'appelant s'affichera sous forme de pop-up après les appels et vous pourrez l'ajuster complètement selon vos préférences.\n\nVous pouvez activer/désactiver l'ID de l'appelant dans les paramètres à tout moment.\n\nLire les Conditions d'Utilisation et de Confidentialité";
		welcomeTo = "Bienvenue sur %s";
		// Starts with its single %s, then runs over several paragraphs separated by two newlines.
		identifiesCallersMessage = "%s identifie l'appelant - même s'il est absent de votre répertoire. L'identifiant de l'appelant apparaît en tant que fenêtre contextuelle pendant et après l'appel.\n\nVous pouvez modifier les écrans d'identification de l'appelant en fonction de vos préférences depuis les paramètres.\n\nEn utilisant ce service, vous accepter le CLUF et la politique de confidentialité.\n\nC'est parti!";
		settingsTitle = "paramètres";
		// Shares its first paragraph with freeCallerIdIntroMessage, also starting mid-sentence,
		// then swaps the settings paragraph for terms-acceptance text.
		freeCallerIdEulaMessage = "dispose désormais de l'ID de l'appelant gratuit. Il identifiera les appelants pour vous, même ceux qui ne sont pas dans votre liste de contacts. L'ID de l'appelant s'affichera sous forme de pop-up après les appels et vous pourrez l'ajuster complètement selon vos préférences.\n\nEn utilisant cette appli, vous acceptez les Conditions Générales d'Utilisation et la Politique de Confidentialité (qui comprend des informations sur les cookies).\n\nSi vous ne les acceptez pas, veuillez désactiver Called ID dans les paramètres";
		goToApp = "Lancer l'app";
		block = "Bloquer";
		map = "CARTE";
		like = "AIMER";
		unknownContactTitle = "Contact inconnu";
		// Ends with a no-break space and colon, keeping the colon attached to téléphone.
		editInfoForNumber = "Modifier les infos pour le numéro de téléphone\u00a0:";
		helpOthersIdentify = "Aidez d'autres personnes à identifier ce numéro";
		sureHelp = "Bien sûr, j'aimerais donner un coup de main\u00a0!";
		thanksForHelping = "Merci de votre aide\u00a0!";
		businessNumber = "Numéro pour le travail";
		category = "Catégorie";
		businessName = "Nom pour le travail";
		submit = "ENREGISTRER";
		firstName = "Prénom";
		lastName = "Nom de famille";
		streetAddress = "Adresse";
		zipCode = "Code postal";
		city = "Ville";
		pleaseFillOut = "Veuillez renseigner tous les champs";
		dontShowAgain = "Ne pas afficher de nouveau cet écran pour ce numéro";
		okay = "D'accord";
		permissionsNeededMessage = "Afin de pouvoir utiliser la totalité des fonctionnalités offertes, les autorisations suivantes sont nécessaires :";
		permissionsExplained = "Autorisations expliquées";
		overlayPermissionTitle = "Autorisation du recouvrement";
		overlayPermissionExplanation = "Afin d'utiliser la fonctionnalité d'identification de l'appelant, vous devez autoriser le recouvrement. Une fois ceci fait, pressez la touche de retour.";
		changesSaved = "Changements enregistrés";
		useLocationForSearch = "Utilisez votre position pour améliorer les résultats de la recherche";
		enableCallerIdPermissionsMessage = "Afin d'activer les fonctions d'identification de l'appelant, toutes les autorisations doivent être accordées. Souhaitez-vous changer les paramètres des autorisations\u00a0?";
		enableMoreScreensMessage = "Veuillez activer au moins un écran d'identification de l'appelant supplémentaire pour utiliser cette fonctionnalité";
		neverAskAgain = "Ne plus jamais demander";
		callBlocking = "Blocage d'appel";
		manageBlockedNumbers = "Gérer les numéros bloqués";
		// manageNumbersThatPrefix and blocksForYouSuffix are the two ends of a sentence with a gap
		// between them, while manageNumbersThatBlocksMessage words a similar sentence in one
		// string with %s in that gap.
		manageNumbersThatPrefix = "Gérer les numéros qui";
		blocksForYouSuffix = "bloque pour vous";
		manageNumbersThatBlocksMessage = "Gérez les numéros que %s bloque pour vous.";
		blockedNumbers = "Numéros bloqués";
		callLog = "Journal d'appel";
		selectCountry = "Sélectionner le pays";
		// Headings and list options for the call-blocking pages follow, from whatToBlock down to
		// contact.
		whatToBlock = "Que bloquer";
		howToBlock = "Comment bloquer";
		myBlockedNumbers = "Mes numéros bloqués";
		hiddenNumbers = "Numéros masqués";
		internationalNumbers = "Numéros internationaux";
		addManually = "Ajouter manuellement";
		hiddenCallersOption = "Les appelants qui affichent leurs numéros en tant qu'inconnu";
		differentPrefixCallersOption = "Les appelants avec un indicatif différent de votre propre numéro";
		myList = "Ma liste";
		myContacts = "Mes contacts";
		blockPrefix = "Bloquer l'indicatif";
		// The no-break space keeps the colon attached to par.
		blockPrefixPrompt = "Bloquer les numéros qui commencent par\u00a0:";
		enterPrefix = "Saisir l'indicatif";
		filterCountry = "Filtrer par pays ou numéro";
		blockNumber = "Bloquer le numéro";
		enterNumber = "Saisir le numéro";
		searchByCountry = "Recherche par pays";
		pleaseWait = "Veuillez patienter...";
		blockCallsFromContacts = "Bloquer les appels des contacts";
		prefix = "Indicatif";
		manual = "Manuel";
		// Last assignment; any field of BaseStrings not set above keeps whatever value the base
		// constructor gave it.
		contact = "Contact";
	}
}
