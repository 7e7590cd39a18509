/*
 * Supplies the Latin American Spanish text for the caller-ID screens, settings, onboarding,
 * blocking and sharing flows. The constructor only assigns a literal to each text field inherited
 * from StringsRegistry.BaseStrings; there is no logic, lookup or branching. Several entries hold
 * markers such as XX:XX, ##, ###, ##1, xxx or %s, or end in a separator. How they read on screen
 * therefore depends on what is done with them before display.
 */
package app.callerid;

public final class LatinAmericanSpanishStrings extends StringsRegistry.BaseStrings {
	/**
	 * This constructor is protected and the class is final, so only code in the app.callerid
	 * package can create an instance. The superclass constructor runs first, so every assignment
	 * below replaces any value BaseStrings gave that field.
	 */
	protected LatinAmericanSpanishStrings() {
		 seeWhoIsCallingTitle = "VER QUIÉN ESTÁ LLAMANDO";
		 spamReassurance = "¡No temas! ¡Identificaremos las llamadas spam!";
		 whoIsCallingTitle = "QUIÉN ESTÁ LLAMANDO";
		 whoIsCallingDescription = "Obtén datos gratis al instante sobre quién te está llamando. Incluso si el que llama no es tu contacto.";
		 informedTitle = "INFÓRMATE MÁS";
		 informedDescription = "Ve fácilmente información sobre llamadas a tus contactos. También ve estadísticas y más.";
		 betterServiceTitle = "¿QUIERES UN MEJOR SERVICIO?";
		 locationQuestion = "¿Podemos ver tu ubicación?";
		 thankYouTitle = "¡GRACIAS!";
		 // proceed holds the same text as proceedAction further down. Each field is assigned
		 // separately, so editing one leaves the other unchanged.
		 proceed = "Preceder";
		 gotIt = "Bien, entendido";
		 goodMorning = "Buenos días";
		 goodAfternoon = "Buenas tardes";
		 goodEvening = "Buenas noches";
		 callBack = "Devolver llamada";
		 quickReplyHint = "Enviar respuesta rápida. Elige entre varias";
		 addToContacts = "Agregar persona que llama a tus contactos";
		 sendSms = "Enviar SMS";
		 changeSettings = "Cambiar ajustes";
		 // The markers XX:XX and YY:YY are part of the literal and appear verbatim unless a caller
		 // replaces them. For example, replacing them with 06:40 and 19:12 yields "Hoy, el sol
		 // sale a las 06:40 y se pone a las 19:12".
		 sunriseSunsetText = "Hoy, el sol sale a las XX:XX y se pone a las YY:YY";
		 summary = "Resumen";
		 lastCall = "Última llamada";
		 tapToCall = "Toca para llamar a este número";
		 tapToSeeMap = "Toca para ver el mapa";
		 tapToSendEmail = "Toca para enviar un email";
		 tapToSeeMore = "Toca para ver más";
		 tapToGoBackToCall = "Toca para volver a la llamada";
		 editContact = "Editar contacto";
		 alternativeBusiness = "Negocio alternativo";
		 // The ## marker is literal text; replacing it with 404 gives "Error: 404 - intenta de
		 // nuevo.".
		 errorTryAgain = "Error: ## - intenta de nuevo.";
		 licenses = "Licencias";
		 // All seven call and minute prefixes carry an xxx marker and end in a colon plus a space.
		 // A value appended directly reads cleanly: replacing xxx with Ana and appending 3 gives
		 // "Número de llamadas con Ana hoy: 3".
		 callsTodayPrefix = "Número de llamadas con xxx hoy: ";
		 callsThisWeekPrefix = "Número de llamadas con xxx esta semana: ";
		 callsThisMonthPrefix = "Número de llamadas con xxx este mes: ";
		 minutesTodayPrefix = "Minutos de llamada con xxx hoy: ";
		 minutesThisWeekPrefix = "Minutos de llamada con xxx esta semana: ";
		 minutesThisMonthPrefix = "Minutos de llamada con xxx este mes: ";
		 minutesTotalPrefix = "Minutos de llamada con xxx en total: ";
		 // Despite its unprefixed name, clear holds a weather condition, matching the weather*
		 // fields that follow.
		 clear = "Despejado";
		 weatherCloudy = "Nublado";
		 weatherFoggy = "Neblinoso";
		 weatherHazy = "Brumoso";
		 weatherIcy = "Helado";
		 weatherRainy = "Lluvioso";
		 weatherSnowy = "Nevado";
		 weatherStormy = "Tormentoso";
		 weatherWindy = "Ventoso";
		 unknown = "Desconocido";
		 swipeToStart = "Desliza el dedo para comenzar!";
		 beMoreInformed = "Mantente más informado";
		 easilySeeCallInfo = "Obtén información fácilmente sobre las llamadas a tus contacto. Además, obtén estadísticas y más.";
		 contactsPermissionQuestion = "¿Podemos tener acceso a tus contactos?";
		 proceedAction = "Preceder";
		 whoIsCallingQuestion = "¿Quién llama?";
		 freeFactsDescription = "Obtén información gratis instantáneamente sobre quién te está llamando, aun si quien llama no es tu contacto.";
		 callManagementQuestion = "¿Podemos gestionar las llamadas?";
		 vicinityQuestion = "¿Quién se encuentra cerca?";
		 vicinityDescription = "Descubre en tiempo real si tus contactos se encuentran cerca.";
		 // Same text as locationQuestion; the two fields are independent copies.
		 locationPromptTitle = "¿Podemos ver tu ubicación?";
		 newCallerIdFeature = "Nueva función de identificación de llamadas";
		 tryCallerId = "Pruebe la identificación de llamadas";
		 noThanks = "No, gracias";
		 // Holds one java.util.Formatter %s specifier, so String.format with one argument fills
		 // it. Displaying the raw string would show a literal %s. The next field follows the same
		 // pattern.
		 newFeatureAllowsMessage = "Nueva función que permite que %s que identifique llamadas por usted";
		 willIdentifyCallsMessage = "%s identificará las llamadas por ti";
		 allow = "Permitir";
		 deny = "Denegar";
		 spamCallerLabel = "Persona que realiza llamadas no solicitadas";
		 searchResultLabel = "Buscar resultado";
		 unknownContactLabel = "Contacto desconocido";
		 writeEmail = "Escribir un correo electrónico";
		 setReminder = "Establecer un recordatorio";
		 removeAds = "Eliminar avisos";
		 contactWithWhatsapp = "Contactar con Whatsapp";
		 contactWithSkype = "Contactar con Skype";
		 searchOnGoogle = "Buscar en Google";
		 warnFriends = "Advertir a tus amigos";
		 alternatives = "Alternativas";
		 details = "Detalles";
		 sponsored = "Patrocinado";
		 install = "Instalar";
		 endCall = "FINALIZAR LLAMADA";
		 identifyContact = "Identificar contacto";
		 enterName = "Ingresar nombre";
		 cancel = "Cancelar";
		 reminder = "Recordatorio";
		 // The ### marker is literal; replacing it with 5551234 gives "Devolver llamada a
		 // 5551234".
		 callBackTemplate = "Devolver llamada a ###";
		 avoidSpamCalls = "Evitar llamadas no solicitadas";
		 // The \n\n inserts a blank line between the two sentences. The string ends in a colon and
		 // a space, so anything appended after it reads directly after the colon. The ### marker
		 // sits at the end of the first sentence.
		 spamAlertShareMessage = "Hola, quería hacerles saber que estoy recibiendo llamadas no solicitadas de este número: ###\n\nSi quieres recibir alertas de spam, descarga esta aplicación con ID de llamadas: ";
		 // Like the spam alert above, this ends in a colon and a space, so appended text follows
		 // the colon on the same line.
		 contactShareMessage = "Hola, quiero compartir este contacto contigo. Haz clic en el adjunto para guardar el contacto.\n\nDescarga CIA para identificar números desconocidos: ";
		 contactSuggestion = "Sugerencia de contacto";
		 undo = "Deshacer";
		 numberBlockedMessage = "El número está bloqueado";
		 numberUnblockedMessage = "El número esta desbloqueado";
		 reminderSetMessage = "Se estableció  el recordatorio";
		 pickATime = "Escoge una hora";
		 fiveMinutes = "5 minutos";
		 thirtyMinutes = "30 minutos";
		 oneHour = "1 hora";
		 customTime = "Hora personalizada";
		 cantTalkCallLater = "No puedo hablar ahora, te llamaré más tarde";
		 cantTalkTextMe = "No puedo hablar ahora, envíame texto";
		 onMyWay = "En camino...";
		 customMessage = "Mensaje personalizado";
		 sms = "SMS";
		 drag = "Arrastre";
		 dismiss = "Descarte";
		 readMore = "Leer más";
		 noResultsNetworkError = "No hay resultados debido a una cobertura de red precaria.";
		 privateNumber = "Número privado...";
		 searching = "Buscando...";
		 callComplete = "Llamada completa";
		 noAnswer = "Sin respuesta";
		 other = "Otro";
		 redial = "Volver a marcar";
		 callNow = "¡Llamar ahora!";
		 save = "Guardar";
		 // The marker here is ##1, which differs from ## and ###. Replacing only ## would leave a
		 // trailing 1, so 10:30 would become "10:301".
		 missedCall = "Llamada perdida a las: ##1";
		 contactSaved = "Contacto guardado";
		 newContact = "Nuevo contacto";
		 send = "Enviar";
		 foundIn = "Encontrado en";
		 foundInContacts = "Encontrado en contactos";
		 writeReviewOptional = "Escribir una reseña (opcional)";
		 writeReview = "Escribir una reseña";
		 ratingSent = "Calificación enviada";
		 rateCompany = "Calificar a esta compañía";
		 confirmBlockContact = "¿Está seguro de que deseas bloquear a este contacto?";
		 // settings and settingsTitle both hold the same all-lowercase text, so neither is
		 // capitalised on display unless a caller changes it.
		 settings = "configuración";
		 callerIdSettings = "Configuración del identificador de llamadas";
		 missedCallLabel = "Llamada perdida";
		 missedCallDescription = "Se ve la pantalla del identificador de llamadas después de una llamada perdida con opciones múltiples para manejar la información del contacto.";
		 completedCall = "Llamada finalizada";
		 completedCallDescription = "Se ve la pantalla del identificador de llamadas después de finalizar una llamada con opciones múltiples para manejar la información del contacto.";
		 // Same text as noAnswer; each field must be edited on its own.
		 noAnswerLabel = "Sin respuesta";
		 noAnswerDescription = "Se ve la pantalla del identificador de llamadas después de una llamada no respondida con opciones múltiples para manejar la información del contacto.";
		 realTimeCallerId = "Identificador de llamadas en tiempo real";
		 realTimeCallerIdDescription = "Identificar llamadas - incluso de contactos que no están en tu lista.";
		 extras = "Adicionales";
		 showCallerIdForContacts = "Mostrar la identificación de llamadas para los contactos en tu libreta de contactos";
		 placementTitle = "Ubicación del identificador de llamadas en tiempo real";
		 placement = "Ubicación";
		 top = "Arriba";
		 center = "Centro";
		 bottom = "Abajo";
		 about = "Acerca de";
		 readUsageAndPrivacyTerms = "Lee los Términos de uso y privacidad";
		 version = "Versión";
		 currentScreen = "Pantalla actual";
		 changesTakeEffect = "Los cambios se efectuarán en unos minutos";
		 pleaseNote = "Tenga en cuenta";
		 realTimeRequiresOtherFeature = "El identificador de llamadas en tiempo real solo puede estar activo con al menos otro servicio de identificador de llamadas activo.";
		 unknownCaller = "Llamada de contacto desconocido";
		 callerIdAfterUnknownCallDescription = "Se ve la pantalla del identificador de llamadas después de una llamada de un contacto que no está en tu lista con opciones múltiples para manejar la información del contacto.";
		 reportIssue = "Reportar problema";
		 freeCallerId = "Identificador de llamadas gratis";
		 // Begins in lowercase with no subject, so it reads as a continuation of whatever text
		 // precedes it. The \n\n sequences split it into three paragraphs. freeCallerIdEulaMessage
		 // below shares its first paragraph word for word.
		 freeCallerIdIntroMessage = "ahora tiene identificador de llamadas gratis. Identificará a los que llaman por ti, incluso a los que no están en tu lista de contactos. El identificador de llamadas aparecerá después de las llamadas y podrás ajustarlo completamente para que se adapten a tus preferencias.\n\nActiva o desactiva el identificador de llamadas en configuración en cualquier momento.\n\nLee los Términos de uso y privacidad";
		 // The trailing \n means any text joined after this greeting starts on a new line. The %s
		 // takes one argument through String.format.
		 welcomeTo = "Bienvenido a %s\n";
		 // The single %s sits at the very start, so the formatted argument becomes the subject of
		 // the first sentence.
		 identifiesCallersMessage = "%s identifica llamadas por ti, incluso las de los contactos que no están en tu lista. El identificador de llamadas aparece como elemento emergente durante y después de las llamadas.\n\nPuedes modificar las pantallas del identificador de llamadas según tus preferencias en configuración.\n\nAl usar este servicio, aceptas el acuerdo de Licencia de software y la Política de privacidad.\n\n¡Que lo disfrutes!";
		 settingsTitle = "configuración";
		 freeCallerIdEulaMessage = "ahora tiene identificador de llamadas gratis. Identificará a los que llaman por ti, incluso a los que no están en tu lista de contactos. El identificador de llamadas aparecerá después de las llamadas y podrás ajustarlo completamente para que se adapten a tus preferencias.\n\nAl usar este servicio, aceptas el acuerdo de Licencia de software y la Política de privacidad (inclusive la información sobre cookies).\n\nSi no aceptas, deshabilita el identificador de llamadas en la configuración.";
		 goToApp = "Ir a la aplicación";
		 block = "Bloquear";
		 map = "MAPA";
		 like = "GUSTAR";
		 unknownContactTitle = "Contacto desconocido";
		 editInfoForNumber = "Editar información del número de teléfono:";
		 helpOthersIdentify = "Ayuda a otros a identificar este número";
		 sureHelp = "Seguro, ¡me encantaría ayudar!";
		 thanksForHelping = "¡Gracias por tu ayuda!";
		 businessNumber = "Número laboral";
		 category = "Categoría";
		 businessName = "Nombre del negocio";
		 submit = "GUARDAR";
		 firstName = "Nombre";
		 lastName = "Apellido";
		 streetAddress = "Dirección";
		 zipCode = "Código postal";
		 city = "Ciudad";
		 pleaseFillOut = "Completa todos los campos.";
		 dontShowAgain = "No volver a mostrar esta pantalla para este número.";
		 okay = "Ok";
		 permissionsNeededMessage = "Para poder usar todas las funciones de la aplicación son necesarios los siguientes permisos:";
		 permissionsExplained = "Permisos explicados";
		 overlayPermissionTitle = "Sobrescribir permisos";
		 overlayPermissionExplanation = "Para usar la función de identificador de llamadas gratis, debemos pedirte que sobrescribas el permiso. Después de activar el permiso solo presiona atrás";
		 changesSaved = "Cambios guardados";
		 useLocationForSearch = "Usa tu ubicación para mejorar los resultados de la búsqueda";
		 enableCallerIdPermissionsMessage = "Para poder activar las funciones del Identificador de Llamadas, debes activar todos los permisos. ¿Deseas cambiar la configuración de los permisos?";
		 enableMoreScreensMessage = "Activa al menos una pantalla más del Identificador de Llamadas para poder usar esta función";
		 neverAskAgain = "No volver a preguntar";
		 callBlocking = "Bloqueo de llamada";
		 manageBlockedNumbers = "Administrar números bloqueados";
		 // This prefix and blocksForYouSuffix have no surrounding spaces, so a name placed between
		 // them needs spaces added on both sides. Joining with " App " gives "Administrar los
		 // números que App bloquea para ti", the same as formatting the next field with App.
		 manageNumbersThatPrefix = "Administrar los números que";
		 blocksForYouSuffix = "bloquea para ti";
		 manageNumbersThatBlocksMessage = "Administrar los números que %s bloquea para ti";
		 blockedNumbers = "Números bloqueados";
		 callLog = "Registro de llamadas";
		 selectCountry = "Seleccionar país";
		 whatToBlock = "Qué bloquear";
		 howToBlock = "Cómo bloquear";
		 myBlockedNumbers = "Mis números bloqueados";
		 hiddenNumbers = "Números ocultos";
		 internationalNumbers = "Números internacionales";
		 addManually = "Agregar manualmente";
		 hiddenCallersOption = "Llamadas que muestran sus números como desconocidos";
		 differentPrefixCallersOption = "Llamadas con un prefijo de país diferente de tu propio número";
		 myList = "Mi lista";
		 myContacts = "Mis contactos";
		 blockPrefix = "Bloquear prefijo";
		 blockPrefixPrompt = "Bloquear números que comiencen con:";
		 enterPrefix = "Ingresar prefijo";
		 filterCountry = "Filtrar país o número";
		 blockNumber = "Bloquear número";
		 enterNumber = "Ingresar número";
		 searchByCountry = "Buscar por país";
		 pleaseWait = "Espera...";
		 blockCallsFromContacts = "Bloquear llamadas de contactos";
		 prefix = "Prefijo";
		 manual = "Manual";
		 contact = "Contacto";
	}
}
