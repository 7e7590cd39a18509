/*
 * Supplies Spanish text by assigning, in its constructor, string fields it inherits from
 * StringsRegistry.BaseStrings; any field it does not assign keeps the value the base class gives
 * it. The class is final and its constructor protected, so only code in the app.callerid package
 * can create an instance. GuideList reads callBack, tapToCall, quickReplyHint, tapToSeeMap,
 * addToContacts, tapToSendEmail, sendSms, tapToSeeMore and changeSettings from the object that
 * StringsRegistry.getStringsForLocale returns, and uses them as guide subtitles.
 */
package app.callerid;

public final class SpanishStrings extends StringsRegistry.BaseStrings {
    /**
     * The superclass constructor finishes before any of these assignments run, so each value set
     * here overrides whatever default the base class set for the same field.
     */
    protected SpanishStrings() {
        // seeWhoIsCallingTitle, whoIsCallingTitle, informedTitle, betterServiceTitle and
        // thankYouTitle store their upper-case form directly. Nothing in this class changes the
        // case of any string.
        seeWhoIsCallingTitle = "DESCUBRE QUIÉN TE LLAMA";
        spamReassurance = "¡No te preocupes! ¡Identificaremos las llamadas de spam!";
        whoIsCallingTitle = "QUIÉN TE LLAMA";
        whoIsCallingDescription =
                "Recibe información instantánea sobre quién te está llamando (también si no tienes el número registrado en tu agenda)";
        informedTitle = "ESTARÁS MÁS INFORMADO";
        informedDescription =
                "Obtén fácilmente información sobre llamadas a tus contactos, además de estadísticas y mucho más.";
        betterServiceTitle = "¿QUIERES UN MEJOR SERVICIO?";
        locationQuestion = "¿Podemos saber tu ubicación?";
        thankYouTitle = "¡GRACIAS!";
        proceed = "Continuar";
        gotIt = "Vale, lo he entendido";

        goodMorning = "Buenos días";
        goodAfternoon = "Buenas tardes";
        goodEvening = "Buenas noches";

        // These values are the ones GuideList copies into its stored status string when the
        // default guide list is first created, where ';' separates entries and ':' separates
        // fields. Neither character may appear in them, or parsing would cut the subtitle short.
        // Because they are copied once, editing them here does not change guides already stored on
        // a device.
        callBack = "Devolver llamada";
        quickReplyHint = "Enviar respuesta rápida. Elige entre varias";
        addToContacts = "Agregar persona que llama a tus contactos";
        sendSms = "Enviar SMS";
        changeSettings = "Cambiar ajustes";
        // The XX:XX and YY:YY tokens are literal text; nothing in this class replaces them.
        sunriseSunsetText = "Hoy, el sol sale a las XX:XX y se pone a las YY:YY";
        summary = "Resumen";
        lastCall = "Última llamada";
        tapToCall = "Toca para llamar a este número";
        tapToSeeMap = "Toca para ver el mapa";
        tapToSendEmail = "Toca para enviar correo electrónico";
        tapToSeeMore = "Toca para ver más";
        tapToGoBackToCall = "Toca para volver a la llamada";
        editContact = "Editar contacto";
        alternativeBusiness = "Negocios alternativos";
        data = "Datos";
        adPersonalization = "Personalización de anuncios";
        adPersonalizationDescription = "Haz que los anuncios que se muestran sean más relevantes para ti.";
        deleteData = "Elimina tus datos y contenido";
        deleteDataDescription =
                "Quita todos los datos y contenido de esta aplicación. Ten en cuenta que esto reiniciará la aplicación y borrará todos los datos.";
        customizeAdPersonalization = "¿Personalizar Personalización de anuncios?";
        customizeAdPersonalizationDescription =
                "Al continuar, puedes personalizar tus preferencias para anuncios personalizados.";
        deleteDataConfirmation =
                "¿Estás seguro? Si continúas, se eliminarán todos los datos y contenido. Ya no podremos proporcionarte nuestros servicios. Para poder continuar usando la aplicación, necesitas optar.";
        deleteAction = "ELIMINAR";
        preparingApp = "Preparando aplicación...";
        preparingConditions = "Preparando condiciones...";
        thankYouForDownloading = "Gracias por descargar esta aplicación.";
        acceptTermsIntro = "Para que funcione, acepta los siguientes términos y condiciones.";
        noDataCollectionNotice =
                "Esta aplicación no usará ni recopilará ningún dato que pueda usarse para indentificarte de ningún modo.";
        euRegulationsUpdate = "Debido a las regulaciones de la UE, hemos actualizado nuestras condiciones.";
        reviewAndAcceptPrompt = "Revisa y acepta para continuar usando esta aplicación.";
        acceptTermsRequired = "Acepta los términos y condiciones para que esta aplicación funcione.";
        tryAgain = "Intenta de nuevo";
        continueAction = "CONTINUAR";
        accept = "acepta";
        // acceptAlias copies the reference accept holds at this point, so this line must stay
        // after the accept assignment. If accept were reassigned later, acceptAlias would still
        // hold "acepta".
        acceptAlias = accept;
        errorTryAgain = "Error: ## - intentar otra vez.";
        licenses = "Licencias";
        // The seven call-statistics prefixes each end in ": " with a trailing space, so any text
        // appended after them is separated from the colon. Their xxx token is left as written
        // here.
        callsTodayPrefix = "Número de llamadas con xxx hoy: ";
        callsThisWeekPrefix = "Número de llamadas con xxx esta semana: ";
        callsThisMonthPrefix = "Número de llamadas con xxx este mes: ";
        minutesTodayPrefix = "Minutos de llamada con xxx hoy: ";
        minutesThisWeekPrefix = "Minutos de llamada con xxx esta semana: ";
        minutesThisMonthPrefix = "Minutos de llamada con xxx este mes: ";
        minutesTotalPrefix = "Minutos de llamada con xxx en total: ";
        // clear sits among the weather labels and holds the word for a clear sky.
        clear = "Despejado";
        weatherCloudy = "Nublado";
        weatherFoggy = "Niebla";
        weatherHazy = "Brumoso";
        weatherIcy = "Helando";
        weatherRainy = "Lluvioso";
        weatherSnowy = "Nevando";
        weatherStormy = "Tormentoso";
        weatherWindy = "Ventoso";
        unknown = "Desconocido";

        swipeToStart = "Desliza para empezar ya mismo!";
        beMoreInformed = "Recibe más información";
        easilySeeCallInfo =
                "Podrás ver la información fácilmente en las llamadas a tus contactos y también estadísticas y mucho más.";
        contactsPermissionQuestion = "¿Podemos acceder a tus contactos?";
        // proceedAction holds the same text as proceed but as its own literal, so changing one
        // does not change the other, unlike acceptAlias.
        proceedAction = "Continuar";
        whoIsCallingQuestion = "¿Quién está llamando?";
        freeFactsDescription =
                "Consigue información al instante sobre quién te está llamado, incluso si la persona que te llama no está entre tus contactos.";
        callManagementQuestion = "¿Podemos gestionar llamadas?";
        vicinityQuestion = "¿Quién está cerca?";
        vicinityDescription = "Ve si tus contactos están cerca a tiempo real.";
        locationPromptTitle = "¿Podemos ver tu ubicación?";
        newCallerIdFeature = "Nueva función: ID de llamadas";
        tryCallerId = "Probar ID de llamadas";
        noThanks = "No, gracias";
        // newFeatureAllowsMessage, willIdentifyCallsMessage, welcomeTo, identifiesCallersMessage
        // and manageNumbersThatBlocksMessage each contain one %s. When formatted with
        // String.format they need one argument, and with none the call throws
        // MissingFormatArgumentException. A literal percent sign added to any of them would have
        // to be written as %%.
        newFeatureAllowsMessage = "La nueva función permite a %s identificar llamadas";
        willIdentifyCallsMessage = "%s indentificará quién te llama";
        allow = "Permitir";
        deny = "Denegar";
        spamCallerLabel = "Spam telefónico";
        searchResultLabel = "Resultado de búsqueda";
        unknownContactLabel = "Contacto desconocido";

        writeEmail = "Escribir un email";
        setReminder = "Configurar recordatorio";
        removeAds = "Líbrate de los anuncios";
        contactWithWhatsapp = "Contacta con Whatsapp";
        contactWithSkype = "Contacta con Skype";
        searchOnGoogle = "Buscar en Google";
        warnFriends = "Avisar a tus amigos";
        alternatives = "Alternativas";
        details = "Detalles";
        sponsored = "Patronizado";
        install = "Instalar";
        endCall = "TERMINAR LLAMADA";
        identifyContact = "Identificar contacto";
        enterName = "Introducir nombre";
        cancel = "Cancelar";
        reminder = "Recordatorio";
        callBackTemplate = "Devolver llamada ###";
        avoidSpamCalls = "Evitar spam telefónico";
        // Each "\n\n" leaves a blank line. Both share messages end in ": " so anything appended
        // follows after a space, and their ### token stays literal here.
        spamAlertShareMessage =
                "Hola: quería decirte que estoy recibiendo spam telefónico de este número: ###\n\nSi quieres recibir alertas de spam, descarga esta aplicación con identificador de llamada: ";
        contactShareMessage =
                "Hola: quiero compartir este contacto contigo. Pincha en el\nadjunto para guardar el contacto.\n\nDescarga CIA para identificar números desconocidos: ";
        contactSuggestion = "Sugerencia de contacto";
        undo = "Deshacer";
        numberBlockedMessage = "El número está bloqueado";
        numberUnblockedMessage = "El número está desbloqueado";
        reminderSetMessage = "Recordatorio activado";

        pickATime = "Elige tiempo";
        fiveMinutes = "5 minutos";
        thirtyMinutes = "30 minutos";
        oneHour = "1 hora";
        customTime = "Tiempo personalizado";
        cantTalkCallLater = "No puedo hablar ahora. Luego te llamo.";
        cantTalkTextMe = "No puedo hablar ahora. Manda sms.";
        onMyWay = "De camino...";
        customMessage = "Mensaje personalizado";
        sms = "SMS";
        drag = "Arrastrar";
        dismiss = "Descartar";
        readMore = "Leer más";
        confirmBlockContact = "¿Seguro que quieres bloquear este contacto?";
        noResultsNetworkError = "No ha habido resultados debido a la baja cobertura de red.";
        privateNumber = "Número privado...";
        searching = "Buscando...";
        callComplete = "Llamada completa";
        noAnswer = "Sin respuesta";
        other = "Otro";
        redial = "Volver a llamar";
        callNow = "¡Llamar ahora!";
        save = "Guardar";

        // The ##1 token in missedCall, like ## in errorTryAgain and ### in callBackTemplate, is
        // stored as written and not filled in by this class.
        missedCall = "Llamada perdida a las: ##1";
        contactSaved = "Contacto guardado";
        newContact = "Nuevo contacto";

        send = "Enviar";
        foundIn = "Encontrado en";
        foundInContacts = "Encontrado en contactos";
        writeReviewOptional = "Escribe una reseña (opcional)";
        writeReview = "Escribe una reseña";
        ratingSent = "Reseña mandada";
        rateCompany = "Califica esta empresa";

        // settings and settingsTitle both hold the lower-case "ajustes", while most other labels
        // here start with a capital.
        settings = "ajustes";
        callerIdSettings = "Ajustes de identificador de llamadas";
        missedCallLabel = "Llamada perdida";
        missedCallDescription =
                "Identificador de llamada después de una llamada perdida con múltiples opciones para gestionar la información de contacto.";
        completedCall = "Lllamada realizada";
        completedCallDescription =
                "Identificador de llamada después de realizar una llamada con múltiples opciones para gestionar la información de contacto.";
        noAnswerLabel = "Sin respuesta";
        noAnswerDescription =
                "Identificador de llamada después de una llamada sin respuesta con múltiples opciones para gestionar la información de contacto.";
        realTimeCallerId = "Identificador de llamada a tiempo real";
        realTimeCallerIdDescription =
                "Identifica quién te llama - incluso a los que no tienes en tu lista de contactos";
        extras = "Extras";
        showCallerIdForContacts =
                "Mostrar identificador de llamada para los contactos en tu agenda telefónica";
        placementTitle = "Ubicación del identificador de llamada a tiempo real";
        placement = "Ubicación";
        top = "Arriba";
        center = "Centro";
        bottom = "Abajo";
        about = "Acerca de";
        readUsageAndPrivacyTerms = "Lee las condiciones de uso y privacidad";
        version = "Versión";
        currentScreen = "Pantalla actual";
        changesTakeEffect = "Los cambios se aplicarián en unos minutos";
        pleaseNote = "Ten en cuenta";
        realTimeRequiresOtherFeature =
                "El identificador de llamadas a tiempo real solo se puede activar con al menos otra prestación del identificador de llamadas activada.";
        unknownCaller = "Persona que llama desconocida";
        callerIdAfterUnknownCallDescription =
                "Identificador de llamadas de un número que no está en tu lista de contactos con múltiples opciones para gestionar la información de contacto.";
        reportIssue = "Denunciar problema";


        freeCallerId = "Identificador de llamadas gratis";
        // The + joins adjacent literals into one string. Each "\n" + "\n" pair ends a line and
        // then leaves a blank line before the next paragraph.
        freeCallerIdIntroMessage =
                "ahora tiene un identificador de llamadas gratis. Identificará a quien te llame, incluso a los que no tengas en tu lista de contactos. El identificador de llamadas mostrará un aviso después de las llamadas y puedes ajustarlo por completo según tus preferencias.\n" +
                        "\n" +
                        "Activa/desactiva el identificador de llamadas en los ajustes en cualquier momento.\n" +
                        "\n" +
                        "Lee las condiciones de uso y privacidad";

        welcomeTo = "Bienvenido a %s";
        identifiesCallersMessage =
                "%s identifica quién te llama, incluso aquellos contactos que no tienes guardados en la agenda. El identificador de llamadas se muestra como una ventana emergente durante y después de las llamadas.\n" +
                        "\n" +
                        "Puedes modificar las pantallas del identificador de llamada como quieras en ajustes.\n" +
                        "\n" +
                        "Al utilizar este servicio, aceptas el acuerdo de licencia de usuario final (EULA) y la política de privacidad.\n" +
                        "\n" +
                        "¡Que disfrutes!";
        // Its first paragraph is the same text as the first paragraph of freeCallerIdIntroMessage,
        // but written as separate literals, so editing one message does not change the other.
        freeCallerIdEulaMessage =
                "ahora tiene un identificador de llamadas gratis. Identificará a quien te llame, incluso a los que no tengas en tu lista de contactos. El identificador de llamadas mostrará un aviso después de las llamadas y puedes ajustarlo por completo según tus preferencias.\n" +
                        "\n" +
                        "Al utilizar este servicio, aceptas el acuerdo de licencia de usuario final (EULA) y la política de privacidad (incluida la información sobre cookies).\n" +
                        "\n" +
                        "Si no estás de acuerdo, desactiva el identificador de llamadas en los ajustes.";
        settingsTitle = "ajustes";
        goToApp = "Ir a la aplicación";

        block = "Bloquear";
        map = "MAPA";
        like = "ME GUSTA";

        unknownContactTitle = "Contacto desconocido";
        editInfoForNumber = "Editar información para el número de teléfono:";
        helpOthersIdentify = "Ayuda a otros a identificar este número";
        sureHelp = "¡Claro, me encantaría ayudar!";
        thanksForHelping = "¡Gracias por ayudar!";
        businessNumber = "Número del negocio";
        category = "Categoría";
        businessName = "Nombre del negocio";
        // submit holds "GUARDAR" in capitals while save holds "Guardar"; the two fields are
        // independent.
        submit = "GUARDAR";
        firstName = "Nombre";
        lastName = "Apellido";
        streetAddress = "Dirección";
        zipCode = "Código postal";
        city = "Ciudad";
        pleaseFillOut = "Rellena todos los campos";
        dontShowAgain = "No volver a mostrar esta pantalla para este número";
        okay = "Aceptar";
        permissionsNeededMessage =
                "Para poder utilizar todas las prestaciones de la aplicación se requieren los siguientes permisos:";
        permissionsExplained = "Permisos explicados";
        overlayPermissionTitle = "Permiso de superposición";
        overlayPermissionExplanation =
                "Para usar la prestación de identificación de llamada gratuita, necesitamos el permiso de superposición. Después de habilitarlo, pulsa atrás.";
        changesSaved = "Cambios guardados";
        useLocationForSearch = "Utiliza tu ubicación para mejorar los resultados de búsqueda";
        enableCallerIdPermissionsMessage =
                "Para poder activar las funciones del identificador de llamadas todos los permisos deben estar concedidos. ¿Quieres cambiar los ajustes de permisos?";
        enableMoreScreensMessage =
                "Habilita al menos una pantalla más del identificador de llamadas para usar esta prestación";
        neverAskAgain = "No volver a preguntar";
        callBlocking = "Bloqueo de llamada";
        manageBlockedNumbers = "Gestionar números bloqueados";
        // manageNumbersThatPrefix and blocksForYouSuffix are the two ends of a phrase whose middle
        // is not part of either string. manageNumbersThatBlocksMessage carries a whole phrase with
        // %s in the middle.
        manageNumbersThatPrefix = "Gestionar números que";
        blocksForYouSuffix = "bloquea para usted";
        manageNumbersThatBlocksMessage = "Gestionar números que %s bloquea para ti";
        blockedNumbers = "Números bloqueados";
        callLog = "Registro de llamadas";
        selectCountry = "Seleccionar país";
        whatToBlock = "Qué bloquear";
        howToBlock = "Cómo bloquear";
        myBlockedNumbers = "Mis números bloqueados";
        hiddenNumbers = "Números ocultos";
        internationalNumbers = "Números internacionales";
        addManually = "Añadir manualmente";
        hiddenCallersOption = "Personas que llaman con número oculto";
        differentPrefixCallersOption = "Personas con un prefijo de país diferente al tuyo";
        myList = "Mi lista";
        myContacts = "Mis contactos";
        blockPrefix = "Bloquear prefijo";
        blockPrefixPrompt = "Bloquear números que empiecen por:";
        enterPrefix = "Introducir prefijo";
        filterCountry = "Filtrar por país o número";
        blockNumber = "Bloquear número";
        enterNumber = "Introducir número";
        searchByCountry = "Buscar por país";
        pleaseWait = "Espera...";
        blockCallsFromContacts = "Bloquear llamadas de contactos";
        prefix = "Prefijo";
        manual = "Manual";
        contact = "Contacto";
    }
}
