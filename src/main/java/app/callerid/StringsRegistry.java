/*
 * Resolves which set of user-facing texts to show for the current language. Each supported
 * language maps to one prebuilt subclass of BaseStrings, an abstract holder whose public fields
 * carry the English wording and whose three final methods turn a permission string into a label, a
 * granted message or a denied message. getStringsForLocale reads a forced language from the client
 * config, or else the device's default Locale. It remaps Portuguese, Spanish and Chinese to
 * region-specific keys and returns the matching instance, with English as the fallback. All
 * instances are built once when the class loads and are then shared by every caller.
 */
package app.callerid;

import android.Manifest;
import android.content.Context;
import android.provider.Settings;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Holds no per-call state; the only static data is the lookup table, which is filled during class
 * initialisation and never changes afterwards.
 */
public class StringsRegistry {
    /**
     * Abstract base whose field initializers supply English text, so a locale subclass only needs
     * to assign the strings it translates, and any field it leaves alone keeps the English value.
     * Fields are public and not final, so code holding a shared instance can overwrite a text, and
     * that change is then seen by every later caller that gets the same locale.
     */
    public static abstract class BaseStrings {


        /**
         * Several wordings appear more than once under different names, for example proceed and
         * proceedAction, or cancel, cancelAction and cancelButton. Each is a separate field, so
         * translating one leaves the others unchanged.
         */
        public String seeWhoIsCallingTitle = "SEE WHO IS CALLING";
        public String spamReassurance = "Don't fear! We will identify spam calls!";
        public String whoIsCallingTitle = "WHO IS CALLING";
        public String whoIsCallingDescription = "Get free facts instantly on who is calling you – also if caller is not your contact.";
        public String informedTitle = "BE MORE INFORMED";
        public String informedDescription = "See easily information on calls to your contacts. Also, see statistics and more.";
        public String betterServiceTitle = "DO YOU WANT BETTER SERVICE?";
        public String locationQuestion = "Can we see your location?";
        public String thankYouTitle = "THANK YOU!";
        public String proceed = "Proceed";
        public String gotIt = "OK, got it";
        public String licenses = "Licenses";
        /**
         * The body of the licences screen: the open source libraries the SDK is built with.
         */
        public String licensesText = "This SDK uses the following open source libraries:\n\n"
                + "Android Support Library - Apache License 2.0\n"
                + "Volley - Apache License 2.0\n"
                + "Picasso - Apache License 2.0\n"
                + "libphonenumber - Apache License 2.0\n"
                + "Install Referrer Library - Apache License 2.0\n\n"
                + "Licensed under the Apache License, Version 2.0 (the \"License\"); you may not use "
                + "these files except in compliance with the License. You may obtain a copy of the "
                + "License at http://www.apache.org/licenses/LICENSE-2.0";
        /**
         * The ## marker is literal text in this field; nothing in this class fills it in.
         */
        public String errorTryAgain = "Error: ## - try again.";
        public String callBack = "Call back";
        public String quickReplyHint = "Send quick reply, choose from several";
        public String addToContacts = "Add caller to your contacts";
        public String sendSms = "Send SMS";
        public String changeSettings = "Change settings";
        public String goodMorning = "Good morning";
        public String goodAfternoon = "Good afternoon";
        public String goodEvening = "Good evening";
        /**
         * XX:XX and YY:YY are literal markers inside the text, one where the sunrise time stands
         * and one for sunset; they stay as written unless the displaying code replaces them.
         */
        public String sunriseSunsetText = "Today, the sun rises at XX:XX and sets at YY:YY";
        public String summary = "Summary";
        public String lastCall = "Last call";
        public String tapToCall = "Tap to call this number";
        public String tapToSeeMap = "Tap to see map";
        public String tapToSendEmail = "Tap to send email";
        public String tapToSeeMore = "Tap to see more";
        public String editContact = "Edit contact";
        public String tapToGoBackToCall = "Tap to go back to call";
        public String alternativeBusiness = "Alternative business";
        public String facts = "Facts";
        public String sendEmailTo = "Send email to";
        public String quickSms = "Quick SMS";
        public String insertTextHere = "Insert text here";
        /**
         * Each statistic prefix holds the literal marker xxx and ends with a colon and a space, so
         * a number appended directly reads as "...today: 3".
         */
        public String callsTodayPrefix = "Number of calls with xxx today: ";
        public String callsThisWeekPrefix = "Number of calls with xxx this week: ";
        public String callsThisMonthPrefix = "Number of calls with xxx this month: ";
        public String minutesTodayPrefix = "Minutes called with xxx today: ";
        public String minutesThisWeekPrefix = "Minutes called with xxx this week: ";
        public String minutesThisMonthPrefix = "Minutes called with xxx this month: ";
        public String minutesTotalPrefix = "Minutes called with xxx total: ";
        public String clear = "Clear";
        public String weatherCloudy = "Cloudy";
        public String weatherFoggy = "Foggy";
        public String weatherHazy = "Hazy";
        public String weatherIcy = "Icy";
        public String weatherRainy = "Rainy";
        public String weatherSnowy = "Snowy";
        public String weatherStormy = "Stormy";
        public String weatherWindy = "Windy";
        public String unknown = "Unknown";
        public String appNotApprovedTitle = "App not approved for Calldorado Release";
        public String appNotApprovedMessage = "This app has not yet been approved for release with Calldorado, please submit an APK on My Calldorado for review. You can still continue to test your app.";
        public String seeWhoIsCallingOnboarding = "See who is calling";
        public String swipeToStart = "Swipe to get started right away!";
        public String proceedAction = "Proceed";
        public String beMoreInformed = "Be more informed";
        public String easilySeeCallInfo = "Easily see call information about your contacts. Also, see statistics and more.";
        public String contactsPermissionQuestion = "Can we access your contacts?";
        public String whoIsCallingQuestion = "Who is calling?";
        public String freeFactsDescription = "Get free facts instantly on who is calling you – also if caller is not your contact.";
        public String callManagementQuestion = "Can we manage calls?";
        public String vicinityQuestion = "Who is in vicinity?";
        public String vicinityDescription = "See real-time if your contacts are nearby.";
        public String locationPromptTitle = "Can we see your location?";
        public String spamCallerLabel = "SPAM caller";
        public String searchResultLabel = "Search result";
        public String unknownContactLabel = "Unknown contact";
        public String writeEmail = "Write an email";
        public String setReminder = "Set a reminder";
        public String removeAds = "Get rid of ads";
        public String contactWithWhatsapp = "Contact with Whatsapp";
        public String contactWithSkype = "Contact with Skype";
        public String searchOnGoogle = "Search on Google";
        public String warnFriends = "Warn your friends";
        public String alternatives = "Alternatives";
        public String details = "Details";
        public String sponsored = "Sponsored";
        public String install = "install";
        public String endCall = "END CALL";
        public String identifyContact = "Identify contact";
        public String enterName = "Enter name";
        public String cancel = "Cancel";
        public String reminder = "Reminder";
        /**
         * ### marks a slot in both callBackTemplate and spamAlertShareMessage; the marker stays in
         * the text until something replaces it.
         */
        public String callBackTemplate = "Call back ###";
        public String avoidSpamCalls = "Avoid Spam Calls";
        public String spamAlertShareMessage = "Hi I just wanted to let you know that I am receiving spam calls from this number: ### \n\nIf you want to receive spam alerts, download this app with caller ID: ";
        public String contactShareMessage = "Hi, i want to share this contact with you. Click on the attachment to save the contact.\n\nDownload CIA to identify unknown numbers: ";
        public String contactSuggestion = "Contact suggestion";
        public String confirmBlockContact = "Are you sure you want to block this contact?";
        public String undo = "Undo";
        public String numberBlockedMessage = "The number is blocked";
        public String numberUnblockedMessage = "The number is unblocked";
        public String reminderSetMessage = "Reminder is set";
        public String pickATime = "Pick a time";
        public String fiveMinutes = "5 minutes";
        public String thirtyMinutes = "30 minutes";
        public String oneHour = "1 hour";
        public String customTime = "Custom time";
        /**
         * These quick replies use typographic apostrophes, and onMyWay an ellipsis character, so
         * equality checks against plain ASCII text will not match them.
         */
        public String cantTalkCallLater = "Can’t talk right now, I’ll call you later";
        public String cantTalkTextMe = "Can’t talk right now, text me";
        public String onMyWay = "On my way…";
        public String customMessage = "Custom message";
        public String sms = "SMS";
        public String drag = "Drag";
        public String dismiss = "Dismiss";
        public String readMore = "Read more";
        public String noResultsNetworkError = "Sorry, no results due to poor network coverage.";
        public String privateNumber = "Private number...";
        public String searching = "Searching...";
        public String callComplete = "Call complete";
        public String noAnswer = "No answer";
        public String other = "Other";
        public String redial = "Redial";
        public String callNow = "Call now";
        public String save = "Save";
        public String missedCall = "Missed call";
        public String contactSaved = "Contact saved";
        public String newContact = "New Contact";
        public String send = "Send";
        public String foundIn = "Found in";
        public String foundInContacts = "Found in contacts";
        public String writeReviewOptional = "Write a review (optional)";
        public String writeReview = "Write a review";
        public String ratingSent = "Rating sent";
        public String rateCompany = "Rate this company";
        public String settings = "settings";
        public String callerIdSettings = "Caller ID settings";
        public String missedCallLabel = "Missed call";
        public String missedCallDescription = "Caller ID after a missed call with multiple options to handle contact information.";
        public String completedCall = "Completed call";
        public String completedCallDescription = "Caller ID after a call is completed with multiple options to handle contact information.";
        public String noAnswerLabel = "No answer";
        public String noAnswerDescription = "Caller ID after an unanswered call with multiple options to handle contact information.";
        public String realTimeCallerId = "Real-time caller ID";
        public String realTimeCallerIdDescription = "Identify callers - even the ones not in your contact list.";
        public String extras = "Extras";
        public String showCallerIdForContacts = "Show caller ID for contacts in phonebook";
        public String placementTitle = "Placement of real-time caller ID";
        public String placement = "Placement";
        public String top = "Top";
        public String center = "Center";
        public String bottom = "Bottom";
        public String about = "About";
        public String support = "Support";
        public String readUsageAndPrivacyTerms = "Read the Usage and Privacy Terms";
        public String reportIssue = "Report Issue";
        public String reportIssueMessage = "By continuing you will be guided to your mail, in which a data file will be attached.\n\nThis file contains crash data related to the issue in your application. The data collected is only used to inform us of the crashes in your application in order for our developers to analyze reasons for the error and fix any issues in future updates. The file does not in any way identify users or collect any personal information and will only be used to solve the reported issue. \n\nBy proceeding you confirm that you agree for this service to have unrestricted rights to collect crash reporting data for the above-mentioned purposes. \n\nIn this mail please describe the issue experienced.";
        public String cancelAction = "Cancel";
        public String emailIssue = "EMAIL ISSUE";
        public String reportIssueTitle = "Report Issue";
        public String version = "Version";
        public String currentScreen = "Current screen";
        public String changesTakeEffect = "Changes will take effect in a few minutes";
        public String pleaseNote = "Please note";
        public String realTimeRequiresOtherFeature = "Real-time caller ID can only be active with at least one other caller ID feature activated.";
        public String unknownCaller = "Unknown caller";
        public String callerIdAfterUnknownCallDescription = "Caller ID after a call from a number not in your contact list with multiple options to handle contact information.";
        public String freeCallerId = "Free Caller ID";
        public String freeCallerIdIntroMessage = "now has free caller ID. It will identify callers for you - even the ones not in your contact list. Caller ID will show as a pop-up after calls and you can fully adjust it to your preferences.\n\nEnable/disable caller ID in settings at any time.\n\nRead the Usage and Privacy Terms";
        /**
         * The %s in welcomeTo and identifiesCallersMessage is a java.util.Formatter slot for one
         * argument. Calling String.format on either without an argument throws
         * MissingFormatArgumentException.
         */
        public String welcomeTo = "Welcome to %s";
        public String identifiesCallersMessage = "%s identifies callers for you - even the ones not in your contact list. Caller ID shows as a pop-up during and after calls.\n\nYou can modify Caller ID screens to your preferences in settings.\n\nBy using this service, you agree to the EULA and Privacy Policy.\n\nEnjoy!";
        public String settingsTitle = "settings";
        public String privacyPolicy = "Privacy Policy";
        public String eula = "EULA";
        public String block = "Block";
        public String blocked = "Blocked";
        public String map = "Map";
        public String like = "Like";
        public String unknownContactTitle = "Unknown contact";
        public String editInfoForNumber = "Edit info for phone number:";
        public String helpOthersIdentify = "Help others identify this number";
        public String sureHelp = "Sure - I'd love to help!";
        public String thanksForHelping = "Thanks for helping out!";
        public String businessNumber = "Business number";
        public String category = "Category";
        public String businessName = "Business name";
        public String submit = "Submit";
        public String firstName = "First name";
        public String lastName = "Last name";
        public String streetAddress = "Street address";
        public String zipCode = "Zip code";
        public String city = "City";
        public String pleaseFillOut = "Please fill out ";
        public String dontShowAgain = "Don’t show this screen for this number again";
        public String freeCallerIdEulaMessage = "now has free caller ID. It will identify callers for you - even the ones not in your contact list. Caller ID will show as a pop-up after calls and you can fully adjust it to your preferences.\n\nBy using this service, you agree to the EULA and Privacy Policy (includes info about cookies).\n\nIf you do not agree, please disable Caller ID in the settings.";
        public String goToApp = "Go to app";
        public String changesSaved = "Changes saved";
        public String useLocationForSearch = "Use your location to improve search results";
        public String enableCallerIdPermissionsMessage = "In order to enable Caller ID functions all permissions must be granted. Do you wish to change permissions settings?";
        public String enableMoreScreensMessage = "Please enable more screens in order to use this feature.";
        public String overlayPermissionTitle = "Overlay Permission";
        public String overlayPermissionExplanation = "In order to use the free caller ID feature, we must ask for the overlay permission. After enabling the permission just press back";
        public String okay = "Okay";
        public String permissionsExplained = "Permissions explained";
        public String permissionsNeededMessage = "In order to be able to use all app features the following permissions are needed:";
        public String permissionsPlaceholder = "explain something about why we need permissions set here";
        public String cancelButton = "Cancel";
        public String next = "Next";

        /**
         * Private labels reached only through getPermissionName, unlike the public texts above,
         * which are read as fields.
         */
        private String phoneStatePermissionName = "Phone State";
        private String fineLocationPermissionName = "Fine Location";
        private String contactsPermissionName = "Contacts";
        private String overlayPermissionName = "Overlay";

        /**
         * Maps an Android permission string to a short label. A switch on String matches with
         * equals, so only these exact four values hit a case, and any other value, including one
         * that differs only in case, yields the empty string. A null argument throws
         * NullPointerException before any case is tried. The overlay case keys on
         * Settings.ACTION_MANAGE_OVERLAY_PERMISSION, an intent action string, because overlay
         * access is granted through a settings screen rather than as a runtime permission. Being
         * final, the mapping is the same for every locale.
         */
        public final String getPermissionName(String permission) {
            switch (permission) {
                case Manifest.permission.ACCESS_FINE_LOCATION:
                    return fineLocationPermissionName;
                case Manifest.permission.READ_PHONE_STATE:
                    return phoneStatePermissionName;
                case Manifest.permission.WRITE_CONTACTS:
                    return contactsPermissionName;
                case Settings.ACTION_MANAGE_OVERLAY_PERMISSION:
                    return overlayPermissionName;
                default:
                    // An empty string rather than null, so the result can be shown or concatenated
                    // without a null check.
                    return "";
            }
        }

        /**
         * Texts for getPermissionGrantedMessage; permissionGrantedMessage is the one used for any
         * permission not matched by name.
         */
        private String phoneStateGrantedMessage = "Phone state permission is activated. This allows us to bla. bla..";
        private String fineLocationGrantedMessage = "Fine location permission is activated. This allows us to bla. bla..";
        private String contactsGrantedMessage = "Write contacts permission is activated. This allows us to bla. bla..";
        private String overlayGrantedMessage = "Overlay permission is activated";
        private String permissionGrantedMessage = "Permission is activated. We're happy";

        /**
         * Uses the same four keys and the same exact-match rules as getPermissionName, but an
         * unknown permission returns permissionGrantedMessage instead of an empty string. For
         * example, Manifest.permission.READ_CONTACTS falls through to the default because only
         * WRITE_CONTACTS is listed. Supporting another permission means adding a case here and in
         * both sibling methods, since each keeps its own switch.
         */
        public final String getPermissionGrantedMessage(String permission) {
            switch (permission) {
                case Manifest.permission.ACCESS_FINE_LOCATION:
                    return fineLocationGrantedMessage;
                case Manifest.permission.READ_PHONE_STATE:
                    return phoneStateGrantedMessage;
                case Manifest.permission.WRITE_CONTACTS:
                    return contactsGrantedMessage;
                case Settings.ACTION_MANAGE_OVERLAY_PERMISSION:
                    return overlayGrantedMessage;
                default:
                    return permissionGrantedMessage;
            }
        }

        /**
         * Texts for getPermissionDeniedMessage; defaultDeniedMessage covers every permission
         * without its own case.
         */
        private String phoneStateDeniedMessage = "Phone state permission is not activated. We need you to activate this permission to bla. bla. To grant the permission, please click this field";
        private String fineLocationDeniedMessage = "Fine location permission is not activated. We need you to activate this permission to bla. bla. To grant the permission, please click this field";
        private String contactsDeniedMessage = "Write contacts permission is not activated. We need you to activate this permission to bla. bla. To grant the permission, please click this field";
        private String overlayDeniedMessage = "Overlay permission is not activated. It needs to be activated for Calldorado to work.\np\np\np\np\np\np\np\n\np\np";
        private String defaultDeniedMessage = "Default permission needs to be activated. Please click this field to grant permission";

        /**
         * Mirrors the two methods above with the denied texts: an unmatched permission gets
         * defaultDeniedMessage, and null still throws NullPointerException from the switch.
         */
        public final String getPermissionDeniedMessage(String permission) {
            switch (permission) {
                case Manifest.permission.ACCESS_FINE_LOCATION:
                    return fineLocationDeniedMessage;
                case Manifest.permission.READ_PHONE_STATE:
                    return phoneStateDeniedMessage;
                case Manifest.permission.WRITE_CONTACTS:
                    return contactsDeniedMessage;
                case Settings.ACTION_MANAGE_OVERLAY_PERMISSION:
                    return overlayDeniedMessage;
                default:
                    return defaultDeniedMessage;
            }
        }

        public String neverAskAgain = "Never ask again";
        public String newCallerIdFeature = "New Caller ID Feature";
        public String tryCallerId = "Try Caller ID";
        public String noThanks = "No, thanks";
        /**
         * newFeatureAllowsMessage and willIdentifyCallsMessage each take exactly one %s argument
         * when formatted, as does manageNumbersThatBlocksMessage below.
         */
        public String newFeatureAllowsMessage = "New feature allows %s to identify calls for you";
        public String willIdentifyCallsMessage = "%s will identify calls for you";
        public String allow = "Allow";
        public String deny = "Deny";
        public String callBlocking = "Call Blocking";
        public String manageBlockedNumbers = "Manage blocked numbers";
        /**
         * manageNumbersThatPrefix and blocksForYouSuffix split the same sentence as
         * manageNumbersThatBlocksMessage into two pieces with no trailing or leading space, so
         * joining them around a name needs spaces added on both sides.
         */
        public String manageNumbersThatPrefix = "Manage the numbers that";
        public String blocksForYouSuffix = "blocks for you";
        public String manageNumbersThatBlocksMessage = "Manage the numbers that %s blocks for you";
        public String blockedNumbers = "Blocked numbers";
        public String callLog = "Call log";
        public String selectCountry = "Select country";
        public String whatToBlock = "What to block";
        public String howToBlock = "How to block";
        public String myBlockedNumbers = "My blocked numbers";
        public String hiddenNumbers = "Hidden numbers";
        public String internationalNumbers = "International numbers";
        public String addManually = "Add manually";
        public String hiddenCallersOption = "Callers that show their numbers as unknown";
        public String differentPrefixCallersOption = "Callers with a country prefix different from your own number";
        public String myList = "My list";
        public String myContacts = "My contacts";
        public String blockPrefix = "Block prefix";
        public String blockPrefixPrompt = "Block numbers that start with:";
        public String enterPrefix = "Enter prefix";
        public String blockNumber = "Block number";
        public String enterNumber = "Enter number";
        public String searchByCountry = "Search by country";
        public String pleaseWait = "Please wait...";
        public String blockCallsFromContacts = "Block calls from contacts";
        public String prefix = "Prefix";
        public String manual = "Manual";
        public String contact = "Contact";
        public String filterCountry = "Filter country name or code";
        public String sendingSms = "Sending sms...";
        /**
         * Ends in a space so an error description appended directly reads as one sentence;
         * callPromptPrefix below follows the same rule.
         */
        public String sendSmsFailedPrefix = "Failed to send SMS. Error: ";
        public String blockFutureCalls = "Block future calls from this number";
        public String manageTutorials = "Manage tutorials";
        public String toggleTutorialsDescription = "Enable/Disable showing tutorials";
        public String favourite = "Favourite";
        public String callPromptPrefix = "Do you want to call ";
        public String data = "Data";
        public String adPersonalization = "Ad personalization";
        public String adPersonalizationDescription = "Make the ads shown more relevant to you.";
        public String deleteData = "Delete your data & content";
        public String deleteDataDescription = "Remove all your data & content from this application. Be aware that this will reset the app and erase all data.";
        public String customizeAdPersonalization = "Customize Ad Personalization?";
        public String customizeAdPersonalizationDescription = "By continuing you can customize your preferences for personalized ads.";
        public String deleteDataConfirmation = "Are you sure? If you proceed all data & content will be deleted. We will no longer be able to provide you with our services, to be able to continue using the app you would need to opt-in.";
        public String deleteAction = "DELETE";
        public String preparingApp = "Preparing app...";
        public String preparingConditions = "Preparing conditions…";
        public String thankYouForDownloading = "Thank you for downloading this app.";
        public String acceptTermsIntro = "In order for it to function, please accept the following terms and conditions.";
        public String noDataCollectionNotice = "This app will not use or collect any data that can be used in any way to identify you.";
        public String euRegulationsUpdate = "Due to new EU regulations we have updated our conditions.";
        public String reviewAndAcceptPrompt = "Please review and accept to continue to use this app.";
        public String acceptTermsRequired = "Please accept terms & conditions in order for this app to work.";
        /**
         * In English these two phrases appear word for word inside acceptTermsIntro and
         * reviewAndAcceptPrompt respectively.
         */
        public String linkNewUser = "terms and conditions";
        public String linkExistingUser = "review and accept";
        public String backgroundProcesses = "Updating in the background";
        public String tryAgain = "Try Again";
        public String continueAction = "CONTINUE";
        public String accept = "accept";
        /**
         * Copied from accept when the BaseStrings initializers run, which happens before any
         * subclass initializer. A locale subclass that reassigns accept therefore leaves
         * acceptAlias holding the English "accept" unless it assigns acceptAlias too.
         */
        public String acceptAlias = accept;
        public String applicationIcon = "Application icon";
        public String navigationLaunchActivity = "Navigation launch Activity";
        public String callerIdForMissedCalls = "Caller ID for missed calls";
        public String callerIdForCompletedCalls = "Caller ID for completed calls";
        public String callerIdForUnansweredCalls = "Caller ID for unanswered calls";
        public String activateCallerId = "Activate Caller ID";
        public String activateCallerIdUnknown = "Activate Caller ID for unknown callers";
        public String callerIdForContacts = "Caller ID for contacts";
        public String useLocationSearchPrompt = "Use location to improve search results";
        public String enableNumberSearch = "Enable number search";
        public String callBackLastCaller = "Call back to last caller";
        public String headerCallerIdSettings = "Header Caller ID settings";
        public String headerCallBlocking = "Header Call Blocking";
        public String headerExtras = "Header Extras";
        public String headerData = "Header Data";
        public String headerAbout = "Header About";
        public String headerSupport = "Header Support";

        public String playCallRecording = "Play call recording";
        /**
         * Uses the same literal ## marker as errorTryAgain.
         */
        public String revokeConsentFailedMessage = "Your consent could not be revoked: ## - please try again when you are online";
    }

    /**
     * Keys are the language strings that getStringsForLocale produces: plain language codes, plus
     * region keys in Android resource-qualifier style with an r before the region, such as pt-rBR.
     * Those region keys are reached through the remapping switch or through a configured language
     * that names them in full. Every locale object is created once here, and the unmodifiable
     * wrapper makes any later put or remove throw UnsupportedOperationException.
     */
    private static final Map<String, BaseStrings> LOCALE_STRINGS = Collections
            .unmodifiableMap(new HashMap<String, BaseStrings>() {
                // HashMap is Serializable, so the anonymous subclass declares its own
                // serialVersionUID.
                private static final long serialVersionUID = 4010297242206593546L;

                {
                    // Subclass names differ in style, ConsentTexts versus Strings, but each is
                    // stored and returned the same way, as a BaseStrings.
                    put("bg", new ConsentTextsBg());      // (Bulgarian) Bulgaria
                    put("cs", new CzechStrings());     // Czech Republic
                    put("da", new DanishStrings());      // Denmark
                    put("de", new GermanStrings());      // Germany
                    put("el", new GreekStrings());      // Greece
                    put("en", new EnglishStrings());      // English
                    put("es-rES", new SpanishStrings());      // Spain
                    put("es-rLA", new LatinAmericanSpanishStrings());      // Latin America
                    put("et", new ConsentTextsEt());      // Estonia
                    put("fi", new FinnishStrings());      // Finland
                    put("fr", new FrenchStrings());      // France
                    // iw and in are the older ISO codes for Hebrew and Indonesian, which
                    // Locale.getLanguage has historically returned. A configured language of "he"
                    // or "id" is not a key here and falls back to English.
                    put("iw", new HebrewStrings());      // Israel
                    put("hi", new HindiStrings());      // India
                    put("hr", new ConsentTextsHr());      // Croatia
                    put("hu", new HungarianStrings());      // Hungary
                    put("in", new IndonesianStrings());      // Indonesia
                    put("it", new ItalianStrings());      // Italy
                    put("ja", new JapaneseStrings());      // Japan
                    put("lt", new ConsentTextsLt());      // Lithuania
                    put("lv", new LatvianStrings());      // Latvia
                    put("ko", new KoreanStrings());       // Korea
                    put("nb", new NorwegianBokmalStrings());      // Norway
                    put("nl", new DutchStrings());      // Netherlands
                    put("pl", new PolishStrings());      // Poland
                    put("pt-rBR", new BrazilianPortugueseStrings());      // Brazil
                    put("pt-rPT", new EuropeanPortugueseStrings());      // Portugal
                    put("ro", new RomanianStrings());      // Romania
                    put("ru", new RussianStrings());      // Russia
                    put("sk", new SlovakStrings());      // Slovakia
                    put("sl", new SlovenianStrings());      // Slovenia
                    put("sv", new SwedishStrings());      // Sweden
                    put("th", new ThaiStrings());      // Thailand
                    // Matching is exact, so this entry is found only when the language string is
                    // exactly fil.
                    put("fil", new FilipinoStrings());      // Philippines
                    put("tr", new TurkishStrings());      // Turkey
                    put("uk", new UkrainianStrings());      // Ukraine
                    put("vi", new VietnameseStrings());      // Vietnam
                    put("ms", new MalayStrings());      // Malaysia, Indonesia, Singapore, Brunei
                    put("zh-rCN", new SimplifiedChineseStrings());      // China
                    put("zh-rTW", new TraditionalChineseStrings());      // Taiwan
                }
            });


    /**
     * Picks the text set for the given context. A non-null configured language wins and is used as
     * given, leaving country null; otherwise the device's default Locale supplies both language
     * and country. Only pt, es and zh then consult the country. For example, a device locale of
     * pt_PT yields the key pt-rPT, while pt_BR, pt_AO or a configured "pt" all yield pt-rBR
     * because the PT check fails. The result is non-null as long as the en entry exists, since any
     * unknown key falls back to it.
     */
    public static BaseStrings getStringsForLocale(Context context) {
        ClientConfig config;
        String language;
        String country = null;


        // A configured language overrides the device locale entirely, including its country, so a
        // configured "es" always ends up Latin American; to get Spain it must name the full key
        // es-rES.
        if ((config = CalldoradoApplication.getInstance(context).getClientConfig()).getUseLanguage() != null) {
            language = config.getUseLanguage();
        } else {
            // getLanguage returns a lowercase code and getCountry an uppercase code or an empty
            // string, so neither is null in this branch.
            language = Locale.getDefault().getLanguage();
            country = Locale.getDefault().getCountry();
        }

        // A switch on a null String would throw NullPointerException; both branches above give a
        // non-null language, the first by its null check and the second by Locale's contract.
        switch (language) {
            case "pt":
                // With the constant as the receiver, equalsIgnoreCase returns false instead of
                // throwing when country is null, which happens whenever the configured language is
                // used.
                if ("PT".equalsIgnoreCase(country)) {
                    language = "pt-rPT";
                } else {
                    language = "pt-rBR";
                }
                break;
            case "es":
                if ("ES".equalsIgnoreCase(country)) {
                    language = "es-rES";
                } else {
                    // Only ES picks Spain; every other Spanish locale, such as es_MX or es_US,
                    // falls to the Latin American set.
                    language = "es-rLA";
                }
                break;
            case "zh":
                if ("TW".equalsIgnoreCase(country)) {
                    language = "zh-rTW";
                } else {
                    // Only TW selects Traditional Chinese; zh_HK and zh_MO, like zh_CN, get the
                    // Simplified set.
                    language = "zh-rCN";
                }
                break;
        }


        final BaseStrings baseStrings;
        // Keys are case-sensitive, so a configured "DE" or a full tag such as "en-US" misses and
        // gets English. The containsKey and get calls run against a map that never changes, so
        // they cannot disagree.
        if (LOCALE_STRINGS.containsKey(language)) {
            baseStrings = LOCALE_STRINGS.get(language);
        } else {
            // English is the fallback for any language without its own entry; a device set to ar,
            // for instance, returns the EnglishStrings instance.
            baseStrings = LOCALE_STRINGS.get("en");
        }
        // The returned object is the instance stored in the map, shared with every other caller of
        // the same locale, not a copy.
        return baseStrings;
    }


    private static final String TAG = StringsRegistry.class.getSimpleName();
}
