package app.callerid;

import app.strings.BaseStrings;

/**
 * Fills the string fields inherited from BaseStrings with Malay text. The strings are plain
 * literals, so every placeholder token inside them has to be kept exactly as written; only the
 * words around it are translated.
 */
public final class CallerIdStrings2 extends BaseStrings {

    /**
     * Because the class is final, nothing can subclass it, so this protected constructor can only
     * be called from code in the app.callerid package.
     */
    protected CallerIdStrings2() {
        titleWhoIsCalling = "LIHAT SIAPA YANG MEMANGGIL";
        spamReassureMessage = "Jangan takut! Kami akan mengenal pasti panggilan spam!";
        whoIsCallingLabel = "SIAPA YANG MEMANGGIL";
        freeFactsDescription2 = "Dapatkan fakta percuma serta-merta tentang siapa yang menelefon anda – juga jika pemanggil bukan kenalan anda.";
        moreInformedTitle = "JADI LEBIH TAHU";
        contactCallInfoDescription = "Lihat maklumat dengan mudah tentang panggilan kepada kenalan anda. Selain itu, lihat statistik dan banyak lagi.";
        askBetterServiceTitle = "ADAKAH ANDA MAHU PERKHIDMATAN YANG LEBIH BAIK?";
        locationRequestQuestion = "Bolehkah kami melihat lokasi anda?";
        thankYouTitle = "TERIMA KASIH!";
        continueButton = "Teruskan";
        okGotItButton = "OK, faham";
        goodMorning = "Selamat pagi";
        goodAfternoon = "Selamat tengah hari";
        goodEvening = "Selamat petang";
        callBackLabel = "Panggil kembali";
        quickReplyDescription = "Hantar balasan pantas, pilih dari pelbagai pilihan";
        addCallerToContacts = "Tambah pemanggil pada kenalan anda";
        sendSmsLabel = "Hantar SMS";
        changeSettingsLabel = "Tukar tetapan";
        // XX:XX and YY:YY are two separate tokens in the text. Keep both, and keep them distinct
        // from each other.
        sunTimesText = "Hari ini, matahari terbit pukul XX:XX dan terbenam pukul YY:YY";
        summaryLabel = "Ringkasan";
        lastCallLabel = "Panggilan terakhir";
        tapToCallHint = "Ketik untuk menghubungi nombor ini";
        tapToViewMapHint = "Ketik untuk melihat peta";
        tapToSendEmailHint = "Ketik untuk menghantar e-mel";
        tapToViewMoreHint = "Ketik untuk melihat lebih banyak";
        tapToCallBackHint = "Ketik untuk kembali membuat panggilan";
        editContactLabel = "Edit kenalan";
        alternativeBusinessLabel = "Perniagaan alternatif";
        // The ## token sits between "Ralat:" and the dash. Keep it intact.
        errorTryAgainMessage = "Ralat: ## - cuba lagi.";
        licensesLabel = "Lesen-lesen";
        // The xxx token and the trailing ": " appear in all seven count and minute strings down to
        // totalCallMinutesText. The trailing space separates this text from whatever follows it on
        // the same line.
        callCountTodayText = "Bilangan panggilan dengan xxx hari ini: ";
        callCountWeekText = "Bilangan panggilan dengan xxx minggu ini: ";
        callCountMonthText = "Bilangan panggilan dengan xxx bulan ini: ";
        callMinutesTodayText = "Minit panggilan dengan xxx hari ini: ";
        callMinutesWeekText = "Minit panggilan dengan xxx minggu ini: ";
        callMinutesMonthText = "Minit panggilan dengan xxx bulan ini: ";
        totalCallMinutesText = "Jumlah minit panggilan dengan xxx: ";
        weatherSunny = "Cerah";
        weatherCloudy = "Mendung";
        weatherFoggy = "Berkabut";
        weatherHazy = "Berjerebu";
        weatherVeryCold = "Sangat Sejuk";
        weatherRainy = "Hujan";
        weatherSnowy = "Bersalji";
        weatherStormy = "Ribut";
        weatherWindy = "Berangin";
        weatherUnknown = "Tidak Diketahui";
        swipeToStartHint = "Leret untuk terus bermula!";
        moreInformativeLabel = "Jadi lebih bermaklumat";
        callerIdDescriptionLong = "Lihat maklumat mengenai panggilan kepada kenalan anda dengan mudah. Selain itu, lihat statistik dan banyak lagi.";
        accessContactsQuestion = "Bolehkah kami mengakses kenalan anda?";
        // Holds the same text as continueButton. It is a separate field, so changing one does not
        // change the other.
        continueButtonAlt = "Teruskan";
        whoIsCallingQuestion = "Siapa menelefon?";
        // Close in meaning to freeFactsDescription2 but worded differently. Edit each one on its
        // own.
        freeFactsImmediateDescription = "Dapatkan fakta percuma dengan segera mengenai siapa yang menelefon anda – juga jika pemanggil bukan kenalan anda.";
        manageCallsQuestion = "Bolehkah kami menguruskan panggilan?";
        whoIsNearbyQuestion = "Siapa di sekitar?";
        realTimeNearbyDescription = "Lihat masa nyata jika kenalan anda berdekatan.";
        // Same text as locationRequestQuestion. The two fields change independently.
        locationQuestionAlt = "Bolehkah kami melihat lokasi anda?";
        newCallerIdFeatureTitle = "Ciri ID Pemanggil Baharu";
        tryCallerIdLabel = "Cuba ID Pemanggil";
        noThanksLabel = "Tidak, terima kasih";
        // Has a single %s token, used in the java.util.Formatter style. Adding a second % sequence
        // would change how the template is formatted.
        newFeatureIdentifyTemplate = "Ciri baharu membolehkan %s mengenal pasti panggilan untuk anda";
        identifyCallsTemplate = "%s akan mengenal pasti panggilan untuk anda";
        allowButton = "Benarkan";
        denyButton = "Nafikan";
        spamCallerLabel = "Pemanggil SPAM";
        searchResultsLabel = "Hasil carian";
        unknownContactLabel = "Kenalan tidak diketahui";
        writeEmailLabel = "Tuliskan e-mel";
        setReminderLabel = "Tetapkan peringatan";
        removeAdsLabel = "Hapuskan iklan";
        contactViaWhatsapp = "Kenalan dengan Whatsapp";
        contactViaSkype = "Kenalan dengan Skype";
        searchOnGoogle = "Cari di Google";
        warnFriendsLabel = "Beri amaran kepada rakan-rakan anda";
        alternativeLabel = "Alternatif";
        detailsLabel = "Butiran";
        sponsoredLabel = "Ditaja";
        installButton = "Pasang";
        endCallLabel = "TAMATKAN PANGGILAN";
        identifyContactLabel = "Kenal pasti kenalan";
        enterNameHint = "Masukkan nama";
        cancelButton2 = "Batal";
        reminderLabel = "Peringatan";
        // ### is the token here. It differs from the %s used by the other templates, so don't
        // convert one style into the other.
        callBackNumberTemplate = "Panggil balik ###";
        avoidSpamCallsTitle = "Elak Panggilan Spam";
        // Keep the ### token on the first line and the "\n\n" paragraph break. The string ends
        // with ": " so that text added after it stays separated.
        shareSpamWarningText = "Hai, saya hanya ingin memberitahu anda bahawa saya menerima panggilan spam daripada nombor ini: ###\n\nJika anda mahu menerima amaran spam, muat turun aplikasi ini dengan ID pemanggil: ";
        // Ends with ": " just like shareSpamWarningText, for the same reason.
        shareContactText = "Hai, saya ingin berkongsi kenalan ini dengan anda. Klik pada lampiran untuk menyimpan kenalan.\n\nMuat turun CIA untuk mengenal pasti nombor yang tidak diketahui: ";
        contactSuggestionsLabel = "Cadangan kenalan";
        undoLabel = "Buat Asal";
        numberBlockedLabel = "Nombor disekat";
        numberUnblockedLabel = "Nombor dinyahsekat";
        reminderSetLabel = "Peringatan ditetapkan";
        chooseTimeLabel = "Pilih masa";
        fiveMinutesLabel = "5 minit";
        thirtyMinutesLabel = "30 minit";
        oneHourLabel = "1 jam";
        customTimeLabel = "Masa tersuai";
        busyCallLaterMessage = "Tidak boleh bercakap sekarang, saya akan menelefon awak kemudian";
        busySendTextMessage = "Tidak boleh bercakap sekarang, hantar teks kepada saya";
        onTheWayMessage = "Dalam perjalanan...";
        customMessageLabel = "Mesej tersuai";
        smsLabel = "SMS";
        dragLabel = "Seret";
        dismissLabel = "Tolak";
        readMoreLabel = "Baca lebih lanjut";
        confirmBlockContactQuestion = "Adakah anda pasti bahawa anda ingin menyekat kenalan ini?";
        noResultsPoorCoverageMessage = "Maaf, tiada hasil kerana liputan rangkaian yang teruk.";
        privateNumberLabel = "Nombor persendirian...";
        searchingLabel = "Mencari...";
        callCompletedLabel = "Panggilan selesai";
        noAnswerLabel2 = "Tiada jawapan";
        otherLabel = "Lain-lain";
        redialLabel = "Dail semula";
        callNowLabel = "Panggil sekarang";
        saveLabel = "Simpan";
        // The token here is ##1, which is not the same as ## or ###. It must stay exactly as
        // written.
        missedCallAtTemplate = "Panggilan tidak dijawab di: ##1";
        contactSavedLabel = "Kenalan disimpan";
        newContactLabel = "Kenalan Baharu";
        sendLabel = "Hantar";
        foundInLabel = "Ditemui dalam";
        foundInContactsLabel = "Ditemui dalam kenalan";
        writeOptionalReviewHint = "Tuliskan ulasan (pilihan)";
        writeReviewHint = "Tuliskan ulasan";
        ratingSentLabel = "Penarafan dihantar";
        rateCompanyLabel = "Nilaikan syarikat ini";
        settingsLowerLabel = "tetapan";
        callerIdSettingsLabel = "Tetapan ID Pemanggil";
        missedCallsLabel = "Panggilan tidak dijawab";
        missedCallCallerIdDescription = "ID Pemanggil selepas panggilan terlepas dengan berbilang pilihan untuk mengendalikan maklumat perhubungan.";
        // Same text as callCompletedLabel, but kept as its own field.
        callCompletedTitle = "Panggilan selesai";
        callEndedCallerIdDescription = "ID Pemanggil selepas panggilan selesai dengan berbilang pilihan untuk mengendalikan maklumat perhubungan.";
        // Same text as noAnswerLabel2, but kept as its own field.
        noAnswerTitle = "Tiada jawapan";
        unansweredCallerIdDescription = "ID Pemanggil selepas panggilan tidak dijawab dengan berbilang pilihan untuk mengendalikan maklumat perhubungan.";
        realTimeCallerIdLabel = "ID pemanggil masa nyata";
        identifyCallerDescription = "Kenal pasti pemanggil - walaupun pemanggil yang tiada dalam senarai kenalan anda.";
        extrasLabel = "Tambahan";
        showCallerIdPhonebookLabel = "Tunjukkan ID pemanggil untuk kenalan dalam buku telefon";
        realTimeCallerIdPlacementLabel = "Peletakan ID pemanggil masa nyata";
        placementLabel = "Peletakan";
        topLabel = "Atas";
        middleLabel = "Tengah";
        bottomLabel = "Bawah";
        aboutLabel = "Mengenai";
        readTermsPrivacyLabel = "Baca Terma Penggunaan dan Privasi";
        versionLabel = "Versi";
        currentScreenLabel = "Skrin semasa";
        changesTakeEffectMessage = "Perubahan akan berkuat kuasa dalam beberapa minit";
        pleaseNoteLabel = "Sila ambil perhatian";
        realTimeRequiresOtherNote = "ID pemanggil masa nyata hanya boleh diaktifkan dengan sekurang-kurangnya satu ciri ID pemanggil yang lain diaktifkan.";
        unknownCallerLabel = "Pemanggil tidak diketahui";
        callerIdNonContactDescription = "ID Pemanggil selepas panggilan daripada nombor yang tiada dalam senarai kenalan anda dengan berbilang pilihan untuk mengendalikan maklumat perhubungan.";
        reportIssueLabel = "Laporkan Isu";
        freeCallerIdTitle = "ID Pemanggil Percuma";
        // The text starts in lowercase, partway through a sentence. Keep that form, along with the
        // "\n\n" paragraph breaks.
        freeCallerIdBodyText = "kini mempunyai ID pemanggil percuma. Ia akan mengenal pasti pemanggil untuk anda - walaupun pemanggil yang tiada dalam senarai kenalan anda. ID Pemanggil akan muncul sebagai tetingkap timbul selepas panggilan dan anda boleh melarasnya mengikut keutamaan anda.\n\nDayakan/nyahdayakan ID pemanggil dalam tetapan pada bila-bila masa.\n\nBaca Terma Penggunaan dan Privasi";
        welcomeToTemplate = "Selamat datang ke %s";
        // Has one %s token at the very start. The "\n\n" breaks divide the text into paragraphs.
        callerIdIntroTemplate = "%s mengenal pasti pemanggil untuk anda - malah pemanggil yang tiada dalam senarai kenalan anda. ID Pemanggil ditunjukkan sebagai menu timbul semasa dan selepas panggilan.\n\nAnda boleh mengubah suai skrin ID Pemanggil mengikut keutamaan anda dalam tetapan.\n\nDengan menggunakan perkhidmatan ini, anda bersetuju dengan EULA dan Dasar Privasi.\n\nNikmati!";
        // Same text as settingsLowerLabel, but kept as its own field.
        settingsLabel = "tetapan";
        privacyPolicyLabel = "Dasar Privasi";
        eulaLabel = "EULA";
        blockLabel = "Sekat";
        blockedLabel = "Disekat";
        mapLabel = "Peta";
        likeLabel = "Suka";
        // Same text as unknownContactLabel, but kept as its own field.
        unknownContactAltLabel = "Kenalan tidak diketahui";
        editInfoForNumberLabel = "Edit maklumat untuk nombor telefon:";
        helpIdentifyNumberLabel = "Bantu orang lain mengenal pasti nombor ini";
        yesHelpLabel = "Boleh - Saya suka membantu!";
        thanksForHelpingLabel = "Terima kasih kerana membantu!";
        businessNumberLabel = "Nombor perniagaan";
        categoryLabel = "Kategori";
        businessNameLabel = "Nama perniagaan";
        submitLabel = "Serah";
        firstNameLabel = "Nama pertama";
        lastNameLabel = "Nama keluarga";
        streetAddressLabel = "Alamat jalan";
        postcodeLabel = "Poskod";
        cityLabel = "Bandar";
        // The trailing space separates this prefix from whatever text follows it.
        pleaseFillPrefix = "Sila isi ";
        dontShowScreenAgainLabel = "Jangan tunjuk skrin ini untuk nombor ini lagi";
        // Also starts in lowercase, like freeCallerIdBodyText. The two strings share their opening
        // sentences but end differently.
        freeCallerIdFullText = "kini mempunyai ID pemanggil percuma. Ia akan mengenal pasti pemanggil untuk anda - walaupun pemanggil yang tiada dalam senarai kenalan anda. ID Pemanggil akan muncul sebagai tetingkap timbul selepas panggilan dan anda boleh melarasnya mengikut keutamaan anda.\n\nDengan menggunakan perkhidmatan ini, anda bersetuju dengan EULA dan Dasar Privasi (termasuk maklumat mengenai kuki).\n\nJika anda tidak bersetuju, sila nyahdayakan ID Pemanggil dalam tetapan.";
        goToAppLabel = "Pergi ke aplikasi";
        okayLabel = "Okey";
        permissionsRequiredText = "Untuk dapat menggunakan semua ciri aplikasi keizinan berikut diperlukan:";
        permissionsExplainedLabel = "Keizinan diterangkan";
        overlayPermissionLabel = "Kebenaran Bertindih";
        overlayPermissionExplanation = "Untuk dapat menggunakan ciri ID pemanggil, kami perlu meminta keizinan bertindih. Selepas mendayakan keizinan, sila tekan kembali";
        changesSavedLabel = "Perubahan disimpan";
        useLocationSearchText = "Gunakan lokasi anda untuk memperbaik keputusan carian";
        allPermissionsRequiredText = "Untuk mendayakan fungsi ID Pemanggil, semua kebenaran mesti diberikan. Adakah anda ingin mengubah tetapan kebenaran?";
        enableOneMoreScreenText = "Sila dayakan sekurang-kurangnya satu lagi skrin ID Pemanggil untuk menggunakan ciri ini";
        neverAskAgainLabel = "Jangan sekali-kali bertanya lagi";
        callBlockingTitle = "Sekatan Panggilan";
        manageBlockedNumbersLabel = "Uruskan nombor yang disekat";
        // Holds only the opening words of a phrase. blocksYouLabel holds the closing words as a
        // separate field.
        manageNumbersPrefixLabel = "Uruskan nombor yang";
        blocksYouLabel = "menyekat anda";
        // Has one %s token placed in the middle of the sentence. Word order around the token
        // depends on the language.
        manageNumbersBlockedTemplate = "Uruskan nombor yang %s sekat untuk anda";
        blockedNumbersLabel = "Nombor yang disekat";
        callLogLabel = "Log panggilan";
        selectCountryLabel = "Pilih negara";
        whatToBlockLabel = "Apa mahu disekat";
        howToBlockLabel = "Cara sekat";
        numbersIBlockedLabel = "Nombor yang saya sekat";
        hiddenNumbersLabel = "Nombor tersembunyi";
        internationalNumbersLabel = "Nombor antarabangsa";
        addManuallyLabel = "Tambah secara manual";
        unknownNumberCallersLabel = "Pemanggil yang menunjukkan nombor mereka sebagai tidak diketahui";
        differentCountryCodeLabel = "Pemanggil dengan awalan negara yang berbeza daripada nombor anda sendiri";
        myListLabel = "Senarai saya";
        myContactsLabel = "Kenalan saya";
        blockPrefixLabel = "Sekat awalan";
        blockNumbersStartingLabel = "Sekat nombor yang bermula dengan:";
        enterPrefixHint = "Masukkan awalan";
        filterCountryOrNumberHint = "Tapis negara atau nombor";
        blockNumberLabel = "Sekat nombor";
        enterNumberHint = "Masukkan nombor";
        searchByCountryLabel = "Cari mengikut negara";
        pleaseWaitLabel = "Sila tunggu...";
        blockCallsFromContactsLabel = "Sekat panggilan daripada kenalan";
        prefixLabel = "Awalan";
        manualLabel = "Manual";
        contactsLabel = "Kenalan";
    }
}
