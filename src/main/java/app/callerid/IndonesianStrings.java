/*
 * Fills in the Indonesian text for the caller ID app's screens, messages and settings by assigning
 * fields inherited from StringsRegistry.BaseStrings inside one constructor. Every value is a fixed
 * literal. Nothing is computed, loaded or chosen at run time, so each instance holds the same
 * text. Several strings carry placeholder tokens such as %s, xxx, ##, ###, ##1, XX:XX and YY:YY,
 * which this class never fills in. Some texts appear under more than one field, and those copies
 * do not follow each other.
 */
package app.callerid;

/**
 * Being final, it cannot be subclassed to change these values. It declares no fields of its own,
 * so every name assigned below must exist in BaseStrings or a class above it.
 */
public final class IndonesianStrings extends StringsRegistry.BaseStrings {

    /**
     * Protected access in a final class only admits code in the app.callerid package, since no
     * subclass can exist. The constructor takes no input and only assigns literals, so the text it
     * sets never depends on device or user state.
     */
    protected IndonesianStrings() {
        // The all-capital titles carry their case in the literal itself. This class applies no
        // case change, so editing a title means typing it in the case wanted on screen.
        this.seeWhoIsCallingTitle = "LIHAT SIAPA YANG MENELEPON";
        this.spamReassurance = "Jangan takut! Kami akan mengenali panggilan spam!";
        this.whoIsCallingTitle = "SIAPA YANG MENELEPON";
        // The dash in this text is an en dash, not the ASCII hyphen used in freeFactsDescription,
        // so the source file must be compiled with an encoding that keeps non-ASCII characters,
        // such as UTF-8.
        this.whoIsCallingDescription = "Dapatkan fakta gratis tentang siapa yang menelepon – juga jika penelepon bukan kontakmu.";
        this.informedTitle = "JADI LEBIH TERINFORMASI";
        this.informedDescription = "Dengan mudah melihat informasi tentang panggilan ke kontakmu. Juga melihat statistik dan banyak lagi.";
        this.betterServiceTitle = "APAKAH KAMU MENGINGINKAN LAYANAN YANG LEBIH BAIK?";
        this.locationQuestion = "Bisakah kami mengetahui lokasimu?";
        this.thankYouTitle = "TERIMA KASIH!";
        // proceed and proceedAction hold the same text but are separate fields, so
        // editing one leaves the other unchanged.
        this.proceed = "Lanjutkan";
        this.gotIt = "Oke, mengerti";
        this.goodMorning = "Selamat pagi";
        // The slash joins two greetings in one literal and is shown as part of the text, so this
        // single field stands for both.
        this.goodAfternoon = "Selamat siang/sore";
        this.goodEvening = "Selamat malam";
        this.callBack = "Telepon balik";
        this.quickReplyHint = "Kirim balasan cepat, pilih dari daftar";
        this.addToContacts = "Tambahkan pemanggil ke kontak";
        this.sendSms = "Kirim SMS";
        this.changeSettings = "Ubah pengaturan";
        // XX:XX and YY:YY are plain text markers that no code here fills with times. Because the
        // two markers differ, each can be replaced on its own without touching the other.
        this.sunriseSunsetText = "Hari ini, matahari terbit pada pukul XX:XX dan terbenam pada pukul YY:YY";
        this.summary = "Ringkasan";
        this.lastCall = "Panggilan terakhir";
        this.tapToCall = "Ketuk untuk memanggil nomor ini";
        this.tapToSeeMap = "Ketuk untuk melihat peta";
        this.tapToSendEmail = "Ketuk untuk mengirim email";
        this.tapToSeeMore = "Ketuk untuk melihat lebih banyak";
        this.tapToGoBackToCall = "Ketuk untuk kembali ke panggilan";
        this.editContact = "Edit kontak";
        this.alternativeBusiness = "Bisnis Alternatif";
        // The ## token stays in the string as stored, and nothing in this class replaces it.
        this.errorTryAgain = "Kesalahan: ## - coba lagi.";
        this.licenses = "Lisensi";
        // All seven prefixes from here down contain the token xxx and end with a colon and a
        // space, so a value appended to the end is set off from the colon. Appending 3 to this one
        // gives Jumlah telepon dengan xxx hari ini: 3, with xxx still present unless it is
        // replaced first.
        this.callsTodayPrefix = "Jumlah telepon dengan xxx hari ini: ";
        this.callsThisWeekPrefix = "Jumlah telepon dengan xxx minggu ini: ";
        this.callsThisMonthPrefix = "Jumlah telepon dengan xxx bulan ini: ";
        this.minutesTodayPrefix = "Jumlah menit telepon dengan xxx hari ini: ";
        this.minutesThisWeekPrefix = "Jumlah menit telepon dengan xxx minggu ini: ";
        this.minutesThisMonthPrefix = "Jumlah menit telepon dengan xxx bulan ini: ";
        this.minutesTotalPrefix = "Jumlah menit telepon dengan xxx total: ";
        // Though its name lacks the weather prefix, this value is the first of the weather
        // condition labels that follow.
        this.clear = "Terang";
        this.weatherCloudy = "Berawan";
        this.weatherFoggy = "Berkabut";
        // This begins with the whole text of weatherFoggy. An exact comparison tells the two
        // apart, but a starts-with check on Berkabut matches both.
        this.weatherHazy = "Berkabut tipis";
        this.weatherIcy = "Sangat dingin";
        this.weatherRainy = "Hujan";
        this.weatherSnowy = "Bersalju";
        this.weatherStormy = "Badai";
        this.weatherWindy = "Berangin";
        this.unknown = "Tidak diketahui";
        this.swipeToStart = "Geser untuk segera memulai!";
        this.beMoreInformed = "Jadilah lebih paham";
        this.easilySeeCallInfo = "Lihat dengan mudah informasi pada panggilan ke kontak Anda. Juga lihat statistik dan banyak lagi.";
        this.contactsPermissionQuestion = "Bolehkah kami mengakses kontak Anda?";
        this.proceedAction = "Lanjutkan";
        this.whoIsCallingQuestion = "Siapa yang memanggil?";
        this.freeFactsDescription = "Dapatkan fakta gratis seketika tentang siapa yang memanggil Anda - bahkan jika pemanggil tidak ada di kontak Anda.";
        this.callManagementQuestion = "Bolehkah kami mengelola kontak Anda?";
        this.vicinityQuestion = "Siapa yang ada di dekat Anda?";
        this.vicinityDescription = "Lihat secara waktu-nyata jika kontak berada dekat dengan Anda.";
        this.locationPromptTitle = "Bolehkah kami melihat lokasi Anda?";
        this.newCallerIdFeature = "Fitur ID Penelepon Terbaru";
        this.tryCallerId = "Cobalah ID Penelepon";
        this.noThanks = "Tidak, terima kasih";
        // This and the next message each hold one %s. Passed through String.format with one
        // argument, the argument replaces it: a name X gives Fitur baru memungkinkan X untuk...
        // Text shown unformatted keeps %s literally.
        this.newFeatureAllowsMessage = "Fitur baru memungkinkan %s untuk mengenali panggilan bagi Anda";
        this.willIdentifyCallsMessage = "%s akan mengidentifikasi panggilan untuk Anda";
        this.allow = "Izinkan";
        this.deny = "Tolak";
        this.spamCallerLabel = "Pengguna SPAM";
        this.searchResultLabel = "Hasil pencarian";
        this.unknownContactLabel = "Kontak tidak dikenal";
        this.writeEmail = "Tulis email";
        this.setReminder = "Pasang pengingat";
        this.removeAds = "Hapus iklan";
        this.contactWithWhatsapp = "Kontak dengan Whatsapp";
        this.contactWithSkype = "Kontak dengan Skype";
        this.searchOnGoogle = "Cari di Google";
        this.warnFriends = "Peringatkan teman-temanmu";
        this.alternatives = "Alternatif";
        this.details = "Detail";
        this.sponsored = "Disponsori oleh";
        this.install = "Instal";
        this.endCall = "AKHIRI PANGGILAN";
        this.identifyContact = "Identifikasi kontak";
        this.enterName = "Masukkan nama";
        this.cancel = "Batal";
        this.reminder = "Pengingat";
        // ### here and in spamAlertShareMessage is a different token from ## and ##1, and this
        // class fills in none of them.
        this.callBackTemplate = "Panggil kembali ###";
        this.avoidSpamCalls = "Hindari Panggilan Spam";
        // The \n\n escapes leave a blank line between the two paragraphs. This and
        // contactShareMessage both end in a colon and a space with nothing after, so each reads as
        // complete only once more text is appended.
        this.spamAlertShareMessage = "Hai, saya hanya ingin mengabari Anda bahwa saya menerima telepon spam dari nomor ini: ### \n\nJika Anda ingin menerima peringatan spam, unduh aplikasi ini dengan ID pemanggil: ";
        this.contactShareMessage = "Hai, saya ingin berbagi kontak ini dengan Anda. Klik lampiran untuk menyimpan kontak.\n\nUnduh CIA untuk mengidentifikasi nomor tidak dikenal: ";
        this.contactSuggestion = "Saran kontak";
        this.undo = "Batalkan";
        // This holds the same text as blockedNumbers, but the two fields change independently.
        this.numberBlockedMessage = "Nomor diblokir";
        this.numberUnblockedMessage = "Nomor dibuka blokir";
        this.reminderSetMessage = "Pengingat dipasang";
        this.pickATime = "Pilih waktu";
        // The digits in these three labels are display text only, and nothing in this class links
        // them to a length of time.
        this.fiveMinutes = "5 menit";
        this.thirtyMinutes = "30 menit";
        this.oneHour = "1 jam";
        this.customTime = "Waktu kustom";
        this.cantTalkCallLater = "Tidak bisa bicara sekarang. Nanti saya telepon";
        this.cantTalkTextMe = "Tidak bisa bicara sekarang, SMS saya";
        this.onMyWay = "Dalam perjalanan...";
        this.customMessage = "Pesan kustom";
        this.sms = "SMS";
        this.drag = "Tarik";
        this.dismiss = "Singkirkan";
        this.readMore = "Baca selengkapnya";
        this.confirmBlockContact = "Yakin ingin memblokir kontak ini?";
        this.noResultsNetworkError = "Tidak ada hasil karena cakupan jaringan buruk.";
        this.privateNumber = "Nomor pribadi...";
        this.searching = "Mencari...";
        // The same text is also stored in completedCall as a separate field.
        this.callComplete = "Panggilan selesai";
        this.noAnswer = "Tidak ada jawaban";
        this.other = "Lainnya";
        this.redial = "Panggil Ulang";
        this.callNow = "Panggil sekarang!";
        this.save = "Simpan";
        // ##1 contains ##, so replacing ## with a value before handling ##1 would change this text
        // too: replacing ## with 5 turns ##1 into 51. The token follows a colon and a space, which
        // keeps the inserted text apart from the label.
        this.missedCall = "Panggilan tidak terjawab saat: ##1";
        this.contactSaved = "Kontak disimpan";
        this.newContact = "Kontak Baru";
        this.send = "Kirim";
        this.foundIn = "Ditemukan di";
        this.foundInContacts = "Ditemukan di kontak";
        this.writeReviewOptional = "Tulis ulasan (opsional)";
        this.writeReview = "Tulis ulasan";
        this.ratingSent = "Penilaian dikirim";
        this.rateCompany = "Beri nilai perusahaan ini";
        // This is lowercase and identical to settingsTitle, but it is a separate field.
        this.settings = "pengaturan";
        this.callerIdSettings = "Pengaturan ID Pemanggil";
        // missedCall holds this same text followed by saat: and the ##1 token, and the two are
        // separate fields.
        this.missedCallLabel = "Panggilan tidak terjawab";
        this.missedCallDescription = "ID Pemanggil setelah panggilan tak diangkat, dengan beberapa opsi untuk menangani informasi kontak.";
        this.completedCall = "Panggilan selesai";
        this.completedCallDescription = "ID Pemanggil setelah panggilan selesai, dengan beberapa opsi untuk menangani informasi kontak.";
        // Same text as noAnswer, kept as a separate field, so changing one leaves the other as it
        // was.
        this.noAnswerLabel = "Tidak ada jawaban";
        this.noAnswerDescription = "ID Pemanggil setelah panggilan tak dijawab, dengan beberapa opsi untuk menangani informasi kontak.";
        this.realTimeCallerId = "ID Pengguna waktu nyata";
        this.realTimeCallerIdDescription = "Kenali pemanggil - bahkan yang tidak ada di daftar kontakmu.";
        this.extras = "Ekstra";
        this.showCallerIdForContacts = "Tampilkan ID pengguna untuk kontak di buku telepon";
        this.placementTitle = "Penempatan ID pemanggil dalam waktu nyata";
        this.placement = "Penempatan";
        this.top = "Atas";
        this.center = "Tengah";
        this.bottom = "Bawah";
        this.about = "Tentang Kami";
        this.readUsageAndPrivacyTerms = "Baca Persyaratan Penggunaan dan Privasi";
        this.version = "Versi";
        this.currentScreen = "Layar saat ini";
        this.changesTakeEffect = "Perubahan akan berlangsung dalam beberapa menit";
        this.pleaseNote = "Perhatian";
        this.realTimeRequiresOtherFeature = "ID pengguna waktu nyata hanya dapat aktif dengan setidaknya satu fitur ID pengguna lainnya yang diaktifkan.";
        this.unknownCaller = "Pemanggil tidak dikenal";
        this.callerIdAfterUnknownCallDescription = "ID Pemanggil setelah panggilan dari nomor yang tidak ada di daftar kontakmu, dengan beberapa opsi untuk menangani informasi kontak.";
        this.reportIssue = "Laporkan Masalah";
        this.freeCallerId = "ID Pengguna Gratis";
        // The text starts in lowercase with no subject, so it reads as the continuation of
        // something placed before it. It ends with the same words as readUsageAndPrivacyTerms, and
        // the \n\n escapes split it into three paragraphs.
        this.freeCallerIdIntroMessage = "sekarang memiliki ID pengguna gratis. ID pengguna akan mengenali pengguna - bahkan yang tidak ada di daftar kontak Anda. ID pengguna akan tampil sebagai munculan setelah panggilan, dan Anda dapat menyesuaikannya secara penuh sesuai preferensi.\n\nAktifkan/nonaktifkan ID pengguna di pengaturan kapan pun.\n\nBaca Persyaratan Penggunaan dan Privasi";
        this.welcomeTo = "Selamat datang di %s";
        // The one %s sits at the very start, and \n\n escapes divide the text into four
        // paragraphs.
        this.identifiesCallersMessage = "%s mengidentifikasi pemanggil untuk Anda - bahkan yang tidak terdaftar di kontak Anda. ID Pemanggil tampil sebagai sembulan ketika dan setelah panggilan.\n\nAnda dapat mengubah layar ID Pemanggil sesuai keinginan pada pengaturan.\n\nDengan menggunakan aplikasi ini, Anda menyetujui EULA dan Kebijakan Privasi.\n\nSelamat menikmati!";
        this.settingsTitle = "pengaturan";
        // The first paragraph repeats freeCallerIdIntroMessage word for word but is a separate copy,
        // so an edit to one must be repeated in the other.
        this.freeCallerIdEulaMessage = "sekarang memiliki ID pengguna gratis. ID pengguna akan mengenali pengguna - bahkan yang tidak ada di daftar kontak Anda. ID pengguna akan tampil sebagai munculan setelah panggilan, dan Anda dapat menyesuaikannya secara penuh sesuai preferensi.\n\nDengan menggunakan aplikasi ini, Anda menyetujui EULA dan Kebijakan Privasi (termasuk informasi tentang cookie).\n\nJika Anda tidak setuju, harap nonaktifkan ID Pemanggil di pengaturan.";
        this.goToApp = "Buka aplikasi";
        this.block = "Blokir";
        this.map = "PETA";
        this.like = "SUKA";
        // Same text as unknownContactLabel, and the two fields are independent copies.
        this.unknownContactTitle = "Kontak tidak dikenal";
        this.editInfoForNumber = "Edit info untuk nomor telepon";
        this.helpOthersIdentify = "Bantu teman lain mengidentifikasi nomor ini";
        this.sureHelp = "Tentu saja - Saya dengan senang hati membantu!";
        this.thanksForHelping = "Terima kasih atas bantuannya!";
        this.businessNumber = "Nomor bisnis";
        this.category = "Kategori";
        this.businessName = "Nama bisnis";
        // This label uses the same word as save but in capitals, so the two fields differ wherever
        // case matters.
        this.submit = "SIMPAN";
        this.firstName = "Nama depan";
        this.lastName = "Nama belakang";
        this.streetAddress = "Alamat";
        this.zipCode = "Kode Pos";
        this.city = "Kota";
        this.pleaseFillOut = "Mohon isi semua bidang";
        this.dontShowAgain = "Jangan tampilkan layar ini untuk nomor ini lagi";
        this.okay = "Oke";
        this.permissionsNeededMessage = "Untuk dapat menggunakan semua fitur aplikasi, izin berikut diperlukan:";
        this.permissionsExplained = "Izin dijelaskan";
        this.overlayPermissionTitle = "Izin Overlay";
        this.overlayPermissionExplanation = "Untuk dapat menggunakan fitur ID pemanggil gratis, kami memerlukan izin overlay. Setelah memberikan izin ini, cukup tekan tombol kembali";
        this.changesSaved = "Perubahan disimpan";
        this.useLocationForSearch = "Gunakan lokasi Anda untuk meningkatkan hasil pencarian";
        this.enableCallerIdPermissionsMessage = "Untuk mengaktifkan fungsi ID Pengguna, semua izin harus diberikan. Apakah Anda ingin mengubah pengaturan izin?";
        this.enableMoreScreensMessage = "Harap aktifkan minimal satu lagi layar ID Pengguna untuk menggunakan fitur ini";
        this.neverAskAgain = "Jangan tanyakan lagi";
        this.callBlocking = "Pemblokiran Panggilan";
        this.manageBlockedNumbers = "Kelola nomor yang diblokir";
        // manageNumbersThatPrefix and blocksForYouSuffix are sentence fragments rather than complete phrases.
        // The complete phrase, with one %s, is in manageNumbersThatBlocksMessage.
        this.manageNumbersThatPrefix = "Kelola nomor yang";
        this.blocksForYouSuffix = "memblokir Anda";
        this.manageNumbersThatBlocksMessage = "Kelola nomor yang diblokir %s untuk Anda";
        this.blockedNumbers = "Nomor diblokir";
        this.callLog = "Catatan panggilan";
        this.selectCountry = "Pilih negara";
        this.whatToBlock = "Apa yang akan diblokir";
        this.howToBlock = "Cara memblokir";
        this.myBlockedNumbers = "Nomor yang saya blokir";
        this.hiddenNumbers = "Nomor disembunyikan";
        this.internationalNumbers = "Nomor internasional";
        this.addManually = "Tambahkan secara manual";
        this.hiddenCallersOption = "Penelepon yang menampilkan nomor sebagai tidak dikenal";
        this.differentPrefixCallersOption = "Penelepon dengan awalan negara yang berbeda dengan nomor negara Anda";
        this.myList = "Daftar saya";
        this.myContacts = "Kontak saya";
        this.blockPrefix = "Blokir awalan";
        this.blockPrefixPrompt = "Blokir nomor yang diawali dengan:";
        this.enterPrefix = "Masukkan awalan";
        this.filterCountry = "Filter negara atau nomor";
        this.blockNumber = "Blokir nomor";
        this.enterNumber = "Masukkan nomor";
        this.searchByCountry = "Cari berdasarkan negara";
        this.pleaseWait = "Harap tunggu...";
        this.blockCallsFromContacts = "Blokir panggilan dari kontak";
        // These three one-word labels close the constructor. Any BaseStrings field not assigned
        // anywhere above keeps whatever value BaseStrings gives it.
        this.prefix = "Awalan";
        this.manual = "Manual";
        this.contact = "Kontak";
    }
}
