/*
 * Supplies the Malay text for the caller-ID screens by filling fields inherited from BaseStrings,
 * one literal per field. The constructor body runs only after BaseStrings' constructor has
 * finished, so each assignment here overwrites whatever value the parent left in that field. Any
 * field it never touches keeps the value it had after the parent ran. Nothing is computed here.
 * Several strings carry placeholder markers such as xxx, ##, ###, ##1, %s, XX:XX and YY:YY, which
 * stay in the text as written.
 */
package app.callerid;

import app.callerid.StringsRegistry.BaseStrings;

/**
 * The class is final and its constructor is protected, so no subclass can call it. Only code in
 * the app.callerid package can create an instance.
 */
public final class MalayStrings extends BaseStrings {

    /**
     * Every line assigns a plain literal and none reads another field, so the order of the
     * assignments has no effect on the result. This differs from ConsentTextsEt, where acceptAlias
     * copies accept.
     */
    protected MalayStrings() {
        seeWhoIsCallingTitle = "LIHAT SIAPA YANG MEMANGGIL";
        spamReassurance = "Jangan takut! Kami akan mengenal pasti panggilan spam!";
        whoIsCallingTitle = "SIAPA YANG MEMANGGIL";
        whoIsCallingDescription = "Dapatkan fakta percuma serta-merta tentang siapa yang menelefon anda – juga jika pemanggil bukan kenalan anda.";
        informedTitle = "JADI LEBIH TAHU";
        informedDescription = "Lihat maklumat dengan mudah tentang panggilan kepada kenalan anda. Selain itu, lihat statistik dan banyak lagi.";
        betterServiceTitle = "ADAKAH ANDA MAHU PERKHIDMATAN YANG LEBIH BAIK?";
        locationQuestion = "Bolehkah kami melihat lokasi anda?";
        thankYouTitle = "TERIMA KASIH!";
        proceed = "Teruskan";
        gotIt = "OK, faham";
        goodMorning = "Selamat pagi";
        goodAfternoon = "Selamat tengah hari";
        goodEvening = "Selamat petang";
        callBack = "Panggil kembali";
        quickReplyHint = "Hantar balasan pantas, pilih dari pelbagai pilihan";
        addToContacts = "Tambah pemanggil pada kenalan anda";
        sendSms = "Hantar SMS";
        changeSettings = "Tukar tetapan";
        // Holds two separate markers, XX:XX for sunrise and YY:YY for sunset. Both must survive
        // any edit character for character, because the sentence gives no other sign of where the
        // two times belong.
        sunriseSunsetText = "Hari ini, matahari terbit pukul XX:XX dan terbenam pukul YY:YY";
        summary = "Ringkasan";
        lastCall = "Panggilan terakhir";
        tapToCall = "Ketik untuk menghubungi nombor ini";
        tapToSeeMap = "Ketik untuk melihat peta";
        tapToSendEmail = "Ketik untuk menghantar e-mel";
        tapToSeeMore = "Ketik untuk melihat lebih banyak";
        tapToGoBackToCall = "Ketik untuk kembali membuat panggilan";
        editContact = "Edit kenalan";
        alternativeBusiness = "Perniagaan alternatif";
        // The marker here is the two-character ##. callBackTemplate and spamAlertShareMessage use
        // the three-character ###, and missedCall uses ##1. Each string should keep its own marker
        // exactly as written.
        errorTryAgain = "Ralat: ## - cuba lagi.";
        licenses = "Lesen-lesen";
        // The xxx token and the trailing ": " appear in all seven count and minute strings down to
        // minutesTotalPrefix. The trailing space separates this text from whatever follows it on
        // the same line.
        callsTodayPrefix = "Bilangan panggilan dengan xxx hari ini: ";
        callsThisWeekPrefix = "Bilangan panggilan dengan xxx minggu ini: ";
        callsThisMonthPrefix = "Bilangan panggilan dengan xxx bulan ini: ";
        minutesTodayPrefix = "Minit panggilan dengan xxx hari ini: ";
        minutesThisWeekPrefix = "Minit panggilan dengan xxx minggu ini: ";
        minutesThisMonthPrefix = "Minit panggilan dengan xxx bulan ini: ";
        minutesTotalPrefix = "Jumlah minit panggilan dengan xxx: ";
        // This field belongs to the weather group that follows. Unlike the eight fields after it,
        // its name has no weather prefix.
        clear = "Cerah";
        weatherCloudy = "Mendung";
        weatherFoggy = "Berkabut";
        weatherHazy = "Berjerebu";
        weatherIcy = "Sangat Sejuk";
        weatherRainy = "Hujan";
        weatherSnowy = "Bersalji";
        weatherStormy = "Ribut";
        weatherWindy = "Berangin";
        // This is a separate field from unknownCaller, unknownContactLabel and
        // unknownContactTitle, and each of those holds different text. Editing this one leaves the
        // others unchanged.
        unknown = "Tidak Diketahui";
        swipeToStart = "Leret untuk terus bermula!";
        beMoreInformed = "Jadi lebih bermaklumat";
        easilySeeCallInfo = "Lihat maklumat mengenai panggilan kepada kenalan anda dengan mudah. Selain itu, lihat statistik dan banyak lagi.";
        contactsPermissionQuestion = "Bolehkah kami mengakses kenalan anda?";
        // Holds the same text as proceed. It is a separate field, so changing one does not
        // change the other.
        proceedAction = "Teruskan";
        whoIsCallingQuestion = "Siapa menelefon?";
        // Close in meaning to whoIsCallingDescription but worded differently. Edit each one on its
        // own.
        freeFactsDescription = "Dapatkan fakta percuma dengan segera mengenai siapa yang menelefon anda – juga jika pemanggil bukan kenalan anda.";
        callManagementQuestion = "Bolehkah kami menguruskan panggilan?";
        vicinityQuestion = "Siapa di sekitar?";
        vicinityDescription = "Lihat masa nyata jika kenalan anda berdekatan.";
        // Same text as locationQuestion. The two fields change independently.
        locationPromptTitle = "Bolehkah kami melihat lokasi anda?";
        newCallerIdFeature = "Ciri ID Pemanggil Baharu";
        tryCallerId = "Cuba ID Pemanggil";
        noThanks = "Tidak, terima kasih";
        // Contains one %s, the conversion used by java.util.Formatter. If the text goes through
        // String.format it consumes one argument: String.format(newFeatureAllowsMessage, "App")
        // gives "Ciri baharu membolehkan App mengenal pasti panggilan untuk anda". A literal
        // percent sign added here would then have to be written %%.
        newFeatureAllowsMessage = "Ciri baharu membolehkan %s mengenal pasti panggilan untuk anda";
        // The %s comes first, so the filled value becomes the opening word of the sentence. A
        // Malay rewording that moves the marker must still keep exactly one %s.
        willIdentifyCallsMessage = "%s akan mengenal pasti panggilan untuk anda";
        allow = "Benarkan";
        deny = "Nafikan";
        spamCallerLabel = "Pemanggil SPAM";
        searchResultLabel = "Hasil carian";
        unknownContactLabel = "Kenalan tidak diketahui";
        writeEmail = "Tuliskan e-mel";
        setReminder = "Tetapkan peringatan";
        removeAds = "Hapuskan iklan";
        contactWithWhatsapp = "Kenalan dengan Whatsapp";
        contactWithSkype = "Kenalan dengan Skype";
        searchOnGoogle = "Cari di Google";
        warnFriends = "Beri amaran kepada rakan-rakan anda";
        alternatives = "Alternatif";
        details = "Butiran";
        sponsored = "Ditaja";
        install = "Pasang";
        endCall = "TAMATKAN PANGGILAN";
        identifyContact = "Kenal pasti kenalan";
        enterName = "Masukkan nama";
        // cancel is assigned near the end of the list, but because no line reads another field,
        // its position changes nothing.
        cancel = "Batal";
        reminder = "Peringatan";
        // The ### marker sits at the very end, after "Panggil balik " with its space. Any value
        // put in its place follows that space directly.
        callBackTemplate = "Panggil balik ###";
        avoidSpamCalls = "Elak Panggilan Spam";
        // The \n\n leaves an empty line between the spam notice and the download invitation. The
        // ### marker comes right after "nombor ini: ", inside the first paragraph.
        spamAlertShareMessage = "Hai, saya hanya ingin memberitahu anda bahawa saya menerima panggilan spam daripada nombor ini: ###\n\nJika anda mahu menerima amaran spam, muat turun aplikasi ini dengan ID pemanggil: ";
        // Ends with ": " just like spamAlertShareMessage, for the same reason.
        contactShareMessage = "Hai, saya ingin berkongsi kenalan ini dengan anda. Klik pada lampiran untuk menyimpan kenalan.\n\nMuat turun CIA untuk mengenal pasti nombor yang tidak diketahui: ";
        contactSuggestion = "Cadangan kenalan";
        undo = "Buat Asal";
        numberBlockedMessage = "Nombor disekat";
        numberUnblockedMessage = "Nombor dinyahsekat";
        reminderSetMessage = "Peringatan ditetapkan";
        pickATime = "Pilih masa";
        // These three labels are display text only. Nothing in this class links "5", "30" or "1"
        // to a numeric duration, so rewording them changes only what is shown.
        fiveMinutes = "5 minit";
        thirtyMinutes = "30 minit";
        oneHour = "1 jam";
        customTime = "Masa tersuai";
        cantTalkCallLater = "Tidak boleh bercakap sekarang, saya akan menelefon awak kemudian";
        cantTalkTextMe = "Tidak boleh bercakap sekarang, hantar teks kepada saya";
        onMyWay = "Dalam perjalanan...";
        customMessage = "Mesej tersuai";
        sms = "SMS";
        drag = "Seret";
        dismiss = "Tolak";
        readMore = "Baca lebih lanjut";
        confirmBlockContact = "Adakah anda pasti bahawa anda ingin menyekat kenalan ini?";
        noResultsNetworkError = "Maaf, tiada hasil kerana liputan rangkaian yang teruk.";
        privateNumber = "Nombor persendirian...";
        // The ellipsis follows the word directly, with no space before it. onMyWay, privateNumber
        // and pleaseWait do the same. ConsentTextsEt's preparing strings instead put a space
        // before their ellipsis.
        searching = "Mencari...";
        callComplete = "Panggilan selesai";
        noAnswer = "Tiada jawapan";
        other = "Lain-lain";
        redial = "Dail semula";
        callNow = "Panggil sekarang";
        save = "Simpan";
        // The ##1 marker ends the string and follows "di: ", so whatever replaces it sits after
        // the colon and space.
        missedCall = "Panggilan tidak dijawab di: ##1";
        contactSaved = "Kenalan disimpan";
        newContact = "Kenalan Baharu";
        send = "Hantar";
        foundIn = "Ditemui dalam";
        foundInContacts = "Ditemui dalam kenalan";
        writeReviewOptional = "Tuliskan ulasan (pilihan)";
        writeReview = "Tuliskan ulasan";
        ratingSent = "Penarafan dihantar";
        rateCompany = "Nilaikan syarikat ini";
        // Starts in lowercase. settingsTitle repeats it exactly, and the two are independent
        // fields.
        settings = "tetapan";
        callerIdSettings = "Tetapan ID Pemanggil";
        missedCallLabel = "Panggilan tidak dijawab";
        missedCallDescription = "ID Pemanggil selepas panggilan terlepas dengan berbilang pilihan untuk mengendalikan maklumat perhubungan.";
        // Same text as callComplete, but kept as its own field.
        completedCall = "Panggilan selesai";
        completedCallDescription = "ID Pemanggil selepas panggilan selesai dengan berbilang pilihan untuk mengendalikan maklumat perhubungan.";
        // Same text as noAnswer, but kept as its own field.
        noAnswerLabel = "Tiada jawapan";
        noAnswerDescription = "ID Pemanggil selepas panggilan tidak dijawab dengan berbilang pilihan untuk mengendalikan maklumat perhubungan.";
        realTimeCallerId = "ID pemanggil masa nyata";
        realTimeCallerIdDescription = "Kenal pasti pemanggil - walaupun pemanggil yang tiada dalam senarai kenalan anda.";
        extras = "Tambahan";
        showCallerIdForContacts = "Tunjukkan ID pemanggil untuk kenalan dalam buku telefon";
        placementTitle = "Peletakan ID pemanggil masa nyata";
        placement = "Peletakan";
        top = "Atas";
        center = "Tengah";
        bottom = "Bawah";
        about = "Mengenai";
        readUsageAndPrivacyTerms = "Baca Terma Penggunaan dan Privasi";
        version = "Versi";
        currentScreen = "Skrin semasa";
        changesTakeEffect = "Perubahan akan berkuat kuasa dalam beberapa minit";
        pleaseNote = "Sila ambil perhatian";
        realTimeRequiresOtherFeature = "ID pemanggil masa nyata hanya boleh diaktifkan dengan sekurang-kurangnya satu ciri ID pemanggil yang lain diaktifkan.";
        unknownCaller = "Pemanggil tidak diketahui";
        callerIdAfterUnknownCallDescription = "ID Pemanggil selepas panggilan daripada nombor yang tiada dalam senarai kenalan anda dengan berbilang pilihan untuk mengendalikan maklumat perhubungan.";
        reportIssue = "Laporkan Isu";
        freeCallerId = "ID Pemanggil Percuma";
        // Starts with a lowercase word and has no leading space, so it reads as the continuation
        // of text placed before it. Any separator between them has to come from that earlier text.
        // The \n\n pairs split it into three paragraphs.
        freeCallerIdIntroMessage = "kini mempunyai ID pemanggil percuma. Ia akan mengenal pasti pemanggil untuk anda - walaupun pemanggil yang tiada dalam senarai kenalan anda. ID Pemanggil akan muncul sebagai tetingkap timbul selepas panggilan dan anda boleh melarasnya mengikut keutamaan anda.\n\nDayakan/nyahdayakan ID pemanggil dalam tetapan pada bila-bila masa.\n\nBaca Terma Penggunaan dan Privasi";
        // Holds one %s at the end. String.format(welcomeTo, "App") would give "Selamat datang ke
        // App".
        welcomeTo = "Selamat datang ke %s";
        // The single %s opens the text, and \n\n separates its five paragraphs. The last paragraph
        // is the one word "Nikmati!".
        identifiesCallersMessage = "%s mengenal pasti pemanggil untuk anda - malah pemanggil yang tiada dalam senarai kenalan anda. ID Pemanggil ditunjukkan sebagai menu timbul semasa dan selepas panggilan.\n\nAnda boleh mengubah suai skrin ID Pemanggil mengikut keutamaan anda dalam tetapan.\n\nDengan menggunakan perkhidmatan ini, anda bersetuju dengan EULA dan Dasar Privasi.\n\nNikmati!";
        // Same text as settings, but kept as its own field.
        settingsTitle = "tetapan";
        privacyPolicy = "Dasar Privasi";
        eula = "EULA";
        block = "Sekat";
        blocked = "Disekat";
        map = "Peta";
        like = "Suka";
        unknownContactTitle = "Kenalan tidak diketahui";
        editInfoForNumber = "Edit maklumat untuk nombor telefon:";
        helpOthersIdentify = "Bantu orang lain mengenal pasti nombor ini";
        sureHelp = "Boleh - Saya suka membantu!";
        thanksForHelping = "Terima kasih kerana membantu!";
        businessNumber = "Nombor perniagaan";
        category = "Kategori";
        businessName = "Nama perniagaan";
        submit = "Serah";
        firstName = "Nama pertama";
        lastName = "Nama keluarga";
        streetAddress = "Alamat jalan";
        zipCode = "Poskod";
        city = "Bandar";
        // Ends with a space so text appended to it stays separate. For example, "Sila isi " +
        // "Bandar" gives "Sila isi Bandar", while without the space it would be "Sila isiBandar".
        pleaseFillOut = "Sila isi ";
        dontShowAgain = "Jangan tunjuk skrin ini untuk nombor ini lagi";
        // Also starts in lowercase, like freeCallerIdIntroMessage. The two strings share their opening
        // sentences but end differently.
        freeCallerIdEulaMessage = "kini mempunyai ID pemanggil percuma. Ia akan mengenal pasti pemanggil untuk anda - walaupun pemanggil yang tiada dalam senarai kenalan anda. ID Pemanggil akan muncul sebagai tetingkap timbul selepas panggilan dan anda boleh melarasnya mengikut keutamaan anda.\n\nDengan menggunakan perkhidmatan ini, anda bersetuju dengan EULA dan Dasar Privasi (termasuk maklumat mengenai kuki).\n\nJika anda tidak bersetuju, sila nyahdayakan ID Pemanggil dalam tetapan.";
        goToApp = "Pergi ke aplikasi";
        okay = "Okey";
        permissionsNeededMessage = "Untuk dapat menggunakan semua ciri aplikasi keizinan berikut diperlukan:";
        permissionsExplained = "Keizinan diterangkan";
        overlayPermissionTitle = "Kebenaran Bertindih";
        overlayPermissionExplanation = "Untuk dapat menggunakan ciri ID pemanggil, kami perlu meminta keizinan bertindih. Selepas mendayakan keizinan, sila tekan kembali";
        changesSaved = "Perubahan disimpan";
        useLocationForSearch = "Gunakan lokasi anda untuk memperbaik keputusan carian";
        enableCallerIdPermissionsMessage = "Untuk mendayakan fungsi ID Pemanggil, semua kebenaran mesti diberikan. Adakah anda ingin mengubah tetapan kebenaran?";
        enableMoreScreensMessage = "Sila dayakan sekurang-kurangnya satu lagi skrin ID Pemanggil untuk menggunakan ciri ini";
        neverAskAgain = "Jangan sekali-kali bertanya lagi";
        callBlocking = "Sekatan Panggilan";
        manageBlockedNumbers = "Uruskan nombor yang disekat";
        // Holds only the opening words of a phrase. blocksForYouSuffix holds the closing words as a
        // separate field.
        manageNumbersThatPrefix = "Uruskan nombor yang";
        // Neither manageNumbersThatPrefix nor this field has a space where the two meet. Putting
        // them side by side as they stand would give "Uruskan nombor yangmenyekat anda".
        blocksForYouSuffix = "menyekat anda";
        // Holds the whole phrase with %s in the middle and does not depend on the two fields
        // above. String.format(manageNumbersThatBlocksMessage, "App") would give "Uruskan nombor
        // yang App sekat untuk anda".
        manageNumbersThatBlocksMessage = "Uruskan nombor yang %s sekat untuk anda";
        blockedNumbers = "Nombor yang disekat";
        callLog = "Log panggilan";
        selectCountry = "Pilih negara";
        whatToBlock = "Apa mahu disekat";
        howToBlock = "Cara sekat";
        myBlockedNumbers = "Nombor yang saya sekat";
        hiddenNumbers = "Nombor tersembunyi";
        internationalNumbers = "Nombor antarabangsa";
        addManually = "Tambah secara manual";
        hiddenCallersOption = "Pemanggil yang menunjukkan nombor mereka sebagai tidak diketahui";
        differentPrefixCallersOption = "Pemanggil dengan awalan negara yang berbeza daripada nombor anda sendiri";
        myList = "Senarai saya";
        myContacts = "Kenalan saya";
        blockPrefix = "Sekat awalan";
        // Ends with a colon but no trailing space, unlike the xxx count prefixes above. Anything
        // shown after it on the same line must bring its own spacing.
        blockPrefixPrompt = "Sekat nombor yang bermula dengan:";
        enterPrefix = "Masukkan awalan";
        filterCountry = "Tapis negara atau nombor";
        blockNumber = "Sekat nombor";
        enterNumber = "Masukkan nombor";
        searchByCountry = "Cari mengikut negara";
        pleaseWait = "Sila tunggu...";
        blockCallsFromContacts = "Sekat panggilan daripada kenalan";
        prefix = "Awalan";
        manual = "Manual";
        // This is the last of the three one-word labels prefix, manual and contact. None of them
        // has trailing spaces or markers.
        contact = "Kenalan";
    }
}
