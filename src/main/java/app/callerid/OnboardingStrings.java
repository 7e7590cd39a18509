package app.callerid;

/**
 * The class is final and the constructor is protected, so no subclass can exist and only code in
 * app.callerid can create an instance.
 */
public final class OnboardingStrings extends StringsRegistry.BaseStrings {

    /**
     * The BaseStrings constructor runs before these assignments, so every value set here replaces
     * whatever it set. Fields not assigned here keep their inherited values.
     */
    protected OnboardingStrings() {
        // The uppercase is part of the stored text; nothing here changes case.
        this.headlineSeeWho = "LIHAT SIAPA YANG MENELEPON";
        this.spamReassureText = "Jangan takut! Kami akan mengenali panggilan spam!";
        this.titleWhoCalls = "SIAPA YANG MENELEPON";
        this.whoCallsDescription = "Dapatkan fakta gratis tentang siapa yang menelepon – juga jika penelepon bukan kontakmu.";
        this.titleMoreInformed = "JADI LEBIH TERINFORMASI";
        this.moreInformedDescription = "Dengan mudah melihat informasi tentang panggilan ke kontakmu. Juga melihat statistik dan banyak lagi.";
        this.titleBetterService = "APAKAH KAMU MENGINGINKAN LAYANAN YANG LEBIH BAIK?";
        this.locationQuestion = "Bisakah kami mengetahui lokasimu?";
        this.titleThanks = "TERIMA KASIH!";
        // continueLabel and continueButtonLabel hold the same text but are separate fields, so
        // editing one leaves the other unchanged.
        this.continueLabel = "Lanjutkan";
        this.okGotItLabel = "Oke, mengerti";
        this.greetingMorning = "Selamat pagi";
        this.greetingAfternoon = "Selamat siang/sore";
        this.greetingEvening = "Selamat malam";
        this.actionCallBack = "Telepon balik";
        this.quickReplyDescription = "Kirim balasan cepat, pilih dari daftar";
        this.actionAddContact = "Tambahkan pemanggil ke kontak";
        this.actionSendSms = "Kirim SMS";
        this.actionChangeSettings = "Ubah pengaturan";
        // XX:XX and YY:YY are kept as literal text; this class never fills them in.
        this.sunriseSunsetText = "Hari ini, matahari terbit pada pukul XX:XX dan terbenam pada pukul YY:YY";
        this.summaryTitle = "Ringkasan";
        this.lastCallTitle = "Panggilan terakhir";
        this.tapToCallHint = "Ketuk untuk memanggil nomor ini";
        this.tapToMapHint = "Ketuk untuk melihat peta";
        this.tapToEmailHint = "Ketuk untuk mengirim email";
        this.tapToSeeMoreHint = "Ketuk untuk melihat lebih banyak";
        this.tapToReturnHint = "Ketuk untuk kembali ke panggilan";
        this.actionEditContact = "Edit kontak";
        this.alternativeBusinessLabel = "Bisnis Alternatif";
        // The ## token is stored as is, and it differs from the ##1 and ### tokens used elsewhere.
        this.errorMessage = "Kesalahan: ## - coba lagi.";
        this.licenseLabel = "Lisensi";
        // The trailing space after the colon is part of the value in this and the next six labels.
        // Trimming it would join anything appended directly to the colon. The xxx token is literal
        // text.
        this.callCountTodayLabel = "Jumlah telepon dengan xxx hari ini: ";
        this.callCountWeekLabel = "Jumlah telepon dengan xxx minggu ini: ";
        this.callCountMonthLabel = "Jumlah telepon dengan xxx bulan ini: ";
        this.callMinutesTodayLabel = "Jumlah menit telepon dengan xxx hari ini: ";
        this.callMinutesWeekLabel = "Jumlah menit telepon dengan xxx minggu ini: ";
        this.callMinutesMonthLabel = "Jumlah menit telepon dengan xxx bulan ini: ";
        this.callMinutesTotalLabel = "Jumlah menit telepon dengan xxx total: ";
        this.weatherClear = "Terang";
        this.weatherCloudy = "Berawan";
        this.weatherFog = "Berkabut";
        this.weatherMist = "Berkabut tipis";
        this.weatherVeryCold = "Sangat dingin";
        this.weatherRain = "Hujan";
        this.weatherSnow = "Bersalju";
        this.weatherStorm = "Badai";
        this.weatherWindy = "Berangin";
        this.weatherUnknown = "Tidak diketahui";
        this.swipeToStartHint = "Geser untuk segera memulai!";
        this.becomeMoreInformedTitle = "Jadilah lebih paham";
        this.becomeMoreInformedDescription = "Lihat dengan mudah informasi pada panggilan ke kontak Anda. Juga lihat statistik dan banyak lagi.";
        this.contactsAccessQuestion = "Bolehkah kami mengakses kontak Anda?";
        this.continueButtonLabel = "Lanjutkan";
        this.whoIsCallingQuestion = "Siapa yang memanggil?";
        this.whoIsCallingDescription2 = "Dapatkan fakta gratis seketika tentang siapa yang memanggil Anda - bahkan jika pemanggil tidak ada di kontak Anda.";
        this.manageContactsQuestion = "Bolehkah kami mengelola kontak Anda?";
        this.nearbyQuestion = "Siapa yang ada di dekat Anda?";
        this.nearbyDescription = "Lihat secara waktu-nyata jika kontak berada dekat dengan Anda.";
        this.locationAccessQuestion = "Bolehkah kami melihat lokasi Anda?";
        this.newCallerIdFeatureTitle = "Fitur ID Penelepon Terbaru";
        this.tryCallerIdButton = "Cobalah ID Penelepon";
        this.noThanksLabel = "Tidak, terima kasih";
        // %s is a single String.format specifier that consumes exactly one argument. Adding a
        // second specifier, or a bare % sign, would make formatting throw unless the arguments
        // match.
        this.newFeatureMessage = "Fitur baru memungkinkan %s untuk mengenali panggilan bagi Anda";
        this.identifyCallsMessage = "%s akan mengidentifikasi panggilan untuk Anda";
        this.allowLabel = "Izinkan";
        this.denyLabel = "Tolak";
        this.spamUsersLabel = "Pengguna SPAM";
        this.searchResultsLabel = "Hasil pencarian";
        this.unknownContactLabel = "Kontak tidak dikenal";
        this.writeEmailLabel = "Tulis email";
        this.setReminderLabel = "Pasang pengingat";
        this.removeAdsLabel = "Hapus iklan";
        this.contactWhatsappLabel = "Kontak dengan Whatsapp";
        this.contactSkypeLabel = "Kontak dengan Skype";
        this.searchGoogleLabel = "Cari di Google";
        this.warnFriendsLabel = "Peringatkan teman-temanmu";
        this.alternativeLabel = "Alternatif";
        this.detailsLabel = "Detail";
        this.sponsoredByLabel = "Disponsori oleh";
        this.installLabel = "Instal";
        this.endCallLabel = "AKHIRI PANGGILAN";
        this.identifyContactLabel = "Identifikasi kontak";
        this.enterNameHint = "Masukkan nama";
        this.cancelLabel = "Batal";
        this.reminderLabel = "Pengingat";
        // The ### token is stored literally, with no replacement in this class.
        this.callBackTemplate = "Panggil kembali ###";
        this.avoidSpamTitle = "Hindari Panggilan Spam";
        // Both share messages end in ": ", so anything appended follows the colon and space
        // directly. The \n\n pairs are blank-line paragraph breaks.
        this.spamShareMessage = "Hai, saya hanya ingin mengabari Anda bahwa saya menerima telepon spam dari nomor ini: ### \n\nJika Anda ingin menerima peringatan spam, unduh aplikasi ini dengan ID pemanggil: ";
        this.contactShareMessage = "Hai, saya ingin berbagi kontak ini dengan Anda. Klik lampiran untuk menyimpan kontak.\n\nUnduh CIA untuk mengidentifikasi nomor tidak dikenal: ";
        this.contactSuggestionLabel = "Saran kontak";
        this.cancelActionLabel = "Batalkan";
        // This holds the same text as blockedNumberLabel, but the two fields change independently.
        this.numberBlockedMessage = "Nomor diblokir";
        this.numberUnblockedMessage = "Nomor dibuka blokir";
        this.reminderSetMessage = "Pengingat dipasang";
        this.chooseTimeLabel = "Pilih waktu";
        // The numbers in these labels are display text only; no duration is derived from them
        // here.
        this.fiveMinutesLabel = "5 menit";
        this.thirtyMinutesLabel = "30 menit";
        this.oneHourLabel = "1 jam";
        this.customTimeLabel = "Waktu kustom";
        this.cannotTalkCallLaterMessage = "Tidak bisa bicara sekarang. Nanti saya telepon";
        this.cannotTalkTextMessage = "Tidak bisa bicara sekarang, SMS saya";
        this.onTheWayMessage = "Dalam perjalanan...";
        this.customMessageLabel = "Pesan kustom";
        this.smsLabel = "SMS";
        this.pullLabel = "Tarik";
        this.dismissLabel = "Singkirkan";
        this.readMoreLabel = "Baca selengkapnya";
        this.blockContactConfirmMessage = "Yakin ingin memblokir kontak ini?";
        this.poorCoverageMessage = "Tidak ada hasil karena cakupan jaringan buruk.";
        this.privateNumberLabel = "Nomor pribadi...";
        this.searchingLabel = "Mencari...";
        // The same text is also stored in callFinishedTitle as a separate field.
        this.callFinishedLabel = "Panggilan selesai";
        this.noAnswerLabel3 = "Tidak ada jawaban";
        this.otherLabel = "Lainnya";
        this.callAgainLabel = "Panggil Ulang";
        this.callNowLabel = "Panggil sekarang!";
        this.saveLabel = "Simpan";
        // ##1 is a different token from ## and ###, so a search for one does not match the others.
        this.missedCallAtTemplate = "Panggilan tidak terjawab saat: ##1";
        this.contactSavedMessage = "Kontak disimpan";
        this.newContactLabel = "Kontak Baru";
        this.sendLabel = "Kirim";
        this.foundInLabel = "Ditemukan di";
        this.foundInContactsLabel = "Ditemukan di kontak";
        this.writeReviewOptionalHint = "Tulis ulasan (opsional)";
        this.writeReviewLabel = "Tulis ulasan";
        this.ratingSentMessage = "Penilaian dikirim";
        this.rateCompanyLabel = "Beri nilai perusahaan ini";
        // This is lowercase and identical to settingsShortLabel, but it is a separate field.
        this.settingsLabel = "pengaturan";
        this.callerIdSettingsTitle = "Pengaturan ID Pemanggil";
        this.missedCallTitle = "Panggilan tidak terjawab";
        this.missedCallDescription = "ID Pemanggil setelah panggilan tak diangkat, dengan beberapa opsi untuk menangani informasi kontak.";
        this.callFinishedTitle = "Panggilan selesai";
        this.callFinishedDescription = "ID Pemanggil setelah panggilan selesai, dengan beberapa opsi untuk menangani informasi kontak.";
        this.noAnswerTitle = "Tidak ada jawaban";
        this.noAnswerDescription = "ID Pemanggil setelah panggilan tak dijawab, dengan beberapa opsi untuk menangani informasi kontak.";
        this.realtimeUserIdTitle = "ID Pengguna waktu nyata";
        this.recognizeCallerDescription = "Kenali pemanggil - bahkan yang tidak ada di daftar kontakmu.";
        this.extraLabel = "Ekstra";
        this.showUserIdPhonebookDescription = "Tampilkan ID pengguna untuk kontak di buku telepon";
        this.realtimeCallerIdPlacementTitle = "Penempatan ID pemanggil dalam waktu nyata";
        this.placementLabel = "Penempatan";
        this.placementTopLabel = "Atas";
        this.placementMiddleLabel = "Tengah";
        this.placementBottomLabel = "Bawah";
        this.aboutUsLabel = "Tentang Kami";
        this.readTermsLabel = "Baca Persyaratan Penggunaan dan Privasi";
        this.versionLabel = "Versi";
        this.currentScreenLabel = "Layar saat ini";
        this.changesTakeEffectMessage = "Perubahan akan berlangsung dalam beberapa menit";
        this.attentionLabel = "Perhatian";
        this.realtimeUserIdRequiresFeatureMessage = "ID pengguna waktu nyata hanya dapat aktif dengan setidaknya satu fitur ID pengguna lainnya yang diaktifkan.";
        this.unknownCallerLabel = "Pemanggil tidak dikenal";
        this.callerIdAfterUnknownCallDescription = "ID Pemanggil setelah panggilan dari nomor yang tidak ada di daftar kontakmu, dengan beberapa opsi untuk menangani informasi kontak.";
        this.reportProblemLabel = "Laporkan Masalah";
        this.freeUserIdTitle = "ID Pengguna Gratis";
        // This text starts in lowercase, with no subject. Its \n\n pairs split it into paragraphs.
        this.freeUserIdDescription = "sekarang memiliki ID pengguna gratis. ID pengguna akan mengenali pengguna - bahkan yang tidak ada di daftar kontak Anda. ID pengguna akan tampil sebagai munculan setelah panggilan, dan Anda dapat menyesuaikannya secara penuh sesuai preferensi.\n\nAktifkan/nonaktifkan ID pengguna di pengaturan kapan pun.\n\nBaca Persyaratan Penggunaan dan Privasi";
        this.welcomeMessage = "Selamat datang di %s";
        this.appIdentifiesCallersMessage = "%s mengidentifikasi pemanggil untuk Anda - bahkan yang tidak terdaftar di kontak Anda. ID Pemanggil tampil sebagai sembulan ketika dan setelah panggilan.\n\nAnda dapat mengubah layar ID Pemanggil sesuai keinginan pada pengaturan.\n\nDengan menggunakan aplikasi ini, Anda menyetujui EULA dan Kebijakan Privasi.\n\nSelamat menikmati!";
        this.settingsShortLabel = "pengaturan";
        // The first paragraph repeats freeUserIdDescription word for word but is a separate copy,
        // so an edit to one must be repeated in the other.
        this.freeUserIdEulaDescription = "sekarang memiliki ID pengguna gratis. ID pengguna akan mengenali pengguna - bahkan yang tidak ada di daftar kontak Anda. ID pengguna akan tampil sebagai munculan setelah panggilan, dan Anda dapat menyesuaikannya secara penuh sesuai preferensi.\n\nDengan menggunakan aplikasi ini, Anda menyetujui EULA dan Kebijakan Privasi (termasuk informasi tentang cookie).\n\nJika Anda tidak setuju, harap nonaktifkan ID Pemanggil di pengaturan.";
        this.openAppLabel = "Buka aplikasi";
        this.blockLabel = "Blokir";
        this.mapLabel = "PETA";
        this.likeLabel = "SUKA";
        // This has the same text as unknownContactLabel, kept as its own field.
        this.unknownContactAltLabel = "Kontak tidak dikenal";
        this.editPhoneInfoLabel = "Edit info untuk nomor telepon";
        this.helpOthersMessage = "Bantu teman lain mengidentifikasi nomor ini";
        this.helpConfirmLabel = "Tentu saja - Saya dengan senang hati membantu!";
        this.thanksForHelpMessage = "Terima kasih atas bantuannya!";
        this.businessNumberLabel = "Nomor bisnis";
        this.categoryLabel = "Kategori";
        this.businessNameLabel = "Nama bisnis";
        this.saveUpperLabel = "SIMPAN";
        this.firstNameLabel = "Nama depan";
        this.lastNameLabel = "Nama belakang";
        this.addressLabel = "Alamat";
        this.postalCodeLabel = "Kode Pos";
        this.cityLabel = "Kota";
        this.fillAllFieldsMessage = "Mohon isi semua bidang";
        this.dontShowAgainForNumberLabel = "Jangan tampilkan layar ini untuk nomor ini lagi";
        this.okLabel = "Oke";
        this.permissionsRequiredMessage = "Untuk dapat menggunakan semua fitur aplikasi, izin berikut diperlukan:";
        this.permissionsExplainedLabel = "Izin dijelaskan";
        this.overlayPermissionLabel = "Izin Overlay";
        this.overlayPermissionMessage = "Untuk dapat menggunakan fitur ID pemanggil gratis, kami memerlukan izin overlay. Setelah memberikan izin ini, cukup tekan tombol kembali";
        this.changesSavedMessage = "Perubahan disimpan";
        this.useLocationSearchMessage = "Gunakan lokasi Anda untuk meningkatkan hasil pencarian";
        this.allPermissionsRequiredMessage = "Untuk mengaktifkan fungsi ID Pengguna, semua izin harus diberikan. Apakah Anda ingin mengubah pengaturan izin?";
        this.enableOneMoreScreenMessage = "Harap aktifkan minimal satu lagi layar ID Pengguna untuk menggunakan fitur ini";
        this.dontAskAgainLabel = "Jangan tanyakan lagi";
        this.callBlockingTitle = "Pemblokiran Panggilan";
        this.manageBlockedNumbersLabel = "Kelola nomor yang diblokir";
        // manageTheLabel and blocksYouLabel are sentence fragments rather than complete phrases.
        // The complete phrase, with one %s, is in manageBlockedNumbersForYouTemplate.
        this.manageTheLabel = "Kelola nomor yang";
        this.blocksYouLabel = "memblokir Anda";
        // The %s sits mid-sentence and takes exactly one String.format argument.
        this.manageBlockedNumbersForYouTemplate = "Kelola nomor yang diblokir %s untuk Anda";
        this.blockedNumberLabel = "Nomor diblokir";
        this.callLogLabel = "Catatan panggilan";
        this.chooseCountryLabel = "Pilih negara";
        this.whatToBlockLabel = "Apa yang akan diblokir";
        this.howToBlockLabel = "Cara memblokir";
        this.blockedNumbersLabel = "Nomor yang saya blokir";
        this.hiddenNumberLabel = "Nomor disembunyikan";
        this.internationalNumberLabel = "Nomor internasional";
        this.addManuallyLabel = "Tambahkan secara manual";
        this.unknownNumberCallersLabel = "Penelepon yang menampilkan nomor sebagai tidak dikenal";
        this.differentCountryCodeCallersLabel = "Penelepon dengan awalan negara yang berbeda dengan nomor negara Anda";
        this.listMeLabel = "Daftar saya";
        this.myContactsLabel = "Kontak saya";
        this.blockPrefixLabel = "Blokir awalan";
        this.blockPrefixDescription = "Blokir nomor yang diawali dengan:";
        this.enterPrefixHint = "Masukkan awalan";
        this.filterCountryOrNumberLabel = "Filter negara atau nomor";
        this.blockNumberLabel = "Blokir nomor";
        this.enterNumberHint = "Masukkan nomor";
        this.searchByCountryLabel = "Cari berdasarkan negara";
        this.pleaseWaitMessage = "Harap tunggu...";
        this.blockCallsFromContactsLabel = "Blokir panggilan dari kontak";
        this.prefixLabel = "Awalan";
        this.manualLabel = "Manual";
        this.contactsLabel = "Kontak";
    }
}
