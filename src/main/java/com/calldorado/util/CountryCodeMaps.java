/*
 * Builds fixed lookup tables that link lowercase two-letter country codes, English country names
 * and integer dial codes. The constructor fills the code-to-name table and the code-to-dial-code
 * table inline, then calls the two private populate methods for the name-to-code and
 * dial-code-to-code tables, so every map is complete once construction returns. The three getters
 * return the HashMap objects held in the fields themselves, so a change a caller makes through one
 * getter is seen by every later caller of the same instance. Each table is written as its own list
 * of literals and none is derived from another, so adding, renaming or removing a country means
 * editing each table by hand.
 */
package com.calldorado.util;

import java.util.HashMap;

/**
 * Holds no static state. Each `new CountryCodeMaps()` allocates and fills all four maps again, so
 * two instances never share a map, and a change made through one instance's getters does not reach
 * another instance. Code that needs the tables many times can build one instance and keep it.
 */
public final class CountryCodeMaps {

    /**
     * Keys are lowercase two-letter code strings and values are boxed Integers. The relation is
     * many-to-one: "us", "ca" and "jm" all hold 1, and "kz" and "ru" both hold 7. Because of this
     * the table cannot be inverted without losing keys, and isoCodesByDialCode, which runs the
     * other way, keeps only one code per number.
     */
    private HashMap<String, Integer> dialCodesByIso;
    /**
     * Keyed by English country name, with the lowercase two-letter code as value. HashMap lookup
     * uses String.equals, so the match is exact and case-sensitive: "Germany" gives "de", while
     * "germany", "GERMANY" or "Germany " with a trailing space all give null. No trimming or
     * normalising is done anywhere in this class, so callers must pass names spelled exactly as
     * they are listed.
     */
    private HashMap<String, String> isoCodesByName;
    /**
     * Maps an Integer dial code back to a single two-letter code. A HashMap holds one value per
     * key, so when several countries share a number, only the code written last by
     * populateIsoCodesByDialCode is kept. For example 1 ends up as "vi" and 7 ends up as "ru". A
     * number with no entry, such as 0 or a negative value, gives null.
     */
    private HashMap<Integer, String> isoCodesByDialCode;

    /**
     * Runs in the same direction as dialCodesByIso, keyed by the same lowercase two-letter codes,
     * but with the English display name as value. Its names are separate literals from the keys of
     * isoCodesByName, so a round trip from code to name and back only works where both lists spell
     * the name identically.
     */
    private HashMap<String, String> countryNamesByIso;

    /**
     * Fills the maps in a fixed order: the code-to-name table first, then the code-to-dial-code
     * table, then the two populate calls. It takes no arguments and reads no outside state, so
     * every instance holds the same contents. Apart from running out of memory, nothing in it can
     * fail.
     */
    public CountryCodeMaps() {
        // Assigned before any put, so the field is never null while entries are added. Keys are
        // lowercase two-letter strings. Values are display names that may contain spaces, commas,
        // hyphens and parentheses, such as "Falkland (Malvinas) Islands" or "Guinea-Bissau".
        countryNamesByIso = new HashMap<String, String>();
        // Each line adds one key. If a key were listed twice, the later name would silently
        // replace the earlier one, because HashMap.put overwrites the value of an existing key.
        countryNamesByIso.put("af", "Afghanistan");
        countryNamesByIso.put("al", "Albania");
        countryNamesByIso.put("dz", "Algeria");
        countryNamesByIso.put("as", "American Samoa");
        countryNamesByIso.put("ad", "Andorra");
        countryNamesByIso.put("ao", "Angola");
        countryNamesByIso.put("ai", "Anguilla");
        countryNamesByIso.put("ag", "Antigua and Barbuda");
        countryNamesByIso.put("ar", "Argentina");
        countryNamesByIso.put("am", "Armenia");
        countryNamesByIso.put("aw", "Aruba");
        countryNamesByIso.put("au", "Australia");
        countryNamesByIso.put("at", "Austria");
        countryNamesByIso.put("az", "Azerbaijan");
        countryNamesByIso.put("bs", "Bahamas");
        countryNamesByIso.put("bh", "Bahrain");
        countryNamesByIso.put("bd", "Bangladesh");
        countryNamesByIso.put("bb", "Barbados");
        countryNamesByIso.put("by", "Belarus");
        countryNamesByIso.put("be", "Belgium");
        countryNamesByIso.put("bz", "Belize");
        countryNamesByIso.put("bj", "Benin");
        countryNamesByIso.put("bm", "Bermuda");
        countryNamesByIso.put("bt", "Bhutan");
        countryNamesByIso.put("bo", "Bolivia");
        countryNamesByIso.put("ba", "Bosnia and Herzegovina");
        countryNamesByIso.put("bw", "Botswana");
        countryNamesByIso.put("br", "Brazil");
        countryNamesByIso.put("vg", "British Virgin Islands");
        countryNamesByIso.put("bn", "Brunei");
        countryNamesByIso.put("bg", "Bulgaria");
        countryNamesByIso.put("bf", "Burkina Faso");
        countryNamesByIso.put("bi", "Burundi");
        countryNamesByIso.put("kh", "Cambodia");
        countryNamesByIso.put("cm", "Cameroon");
        countryNamesByIso.put("ca", "Canada");
        countryNamesByIso.put("cv", "Cape Verde");
        countryNamesByIso.put("ky", "Cayman Islands");
        countryNamesByIso.put("cf", "Central African Republic");
        countryNamesByIso.put("td", "Chad");
        countryNamesByIso.put("cl", "Chile");
        countryNamesByIso.put("cn", "China");
        countryNamesByIso.put("co", "Colombia");
        countryNamesByIso.put("km", "Comoros");
        countryNamesByIso.put("cg", "Congo");
        countryNamesByIso.put("ck", "Cook Islands");
        countryNamesByIso.put("cr", "Costa Rica");
        // The "ci" entry sits between "cr" and "hr" in this list. The position only affects the
        // order of the puts, not how lookups behave, since HashMap iteration order does not follow
        // insertion order.
        countryNamesByIso.put("ci", "Ivory Coast");
        countryNamesByIso.put("hr", "Croatia");
        countryNamesByIso.put("cu", "Cuba");
        countryNamesByIso.put("cy", "Cyprus");
        countryNamesByIso.put("cz", "Czech Republic");
        countryNamesByIso.put("cd", "Democratic Republic of Congo");
        countryNamesByIso.put("dk", "Denmark");
        countryNamesByIso.put("dj", "Djibouti");
        countryNamesByIso.put("dm", "Dominica");
        countryNamesByIso.put("do", "Dominican Republic");
        countryNamesByIso.put("tl", "East Timor");
        countryNamesByIso.put("ec", "Ecuador");
        countryNamesByIso.put("eg", "Egypt");
        countryNamesByIso.put("sv", "El Salvador");
        countryNamesByIso.put("gq", "Equatorial Guinea");
        countryNamesByIso.put("er", "Eritrea");
        countryNamesByIso.put("ee", "Estonia");
        countryNamesByIso.put("et", "Ethiopia");
        countryNamesByIso.put("fk", "Falkland (Malvinas) Islands");
        countryNamesByIso.put("fo", "Faroe Islands");
        countryNamesByIso.put("fj", "Fiji");
        countryNamesByIso.put("fi", "Finland");
        countryNamesByIso.put("fr", "France");
        countryNamesByIso.put("gf", "French Guiana");
        countryNamesByIso.put("pf", "French Polynesia");
        countryNamesByIso.put("ga", "Gabon");
        countryNamesByIso.put("gm", "Gambia");
        countryNamesByIso.put("ge", "Georgia");
        countryNamesByIso.put("de", "Germany");
        countryNamesByIso.put("gh", "Ghana");
        countryNamesByIso.put("gi", "Gibraltar");
        countryNamesByIso.put("gr", "Greece");
        countryNamesByIso.put("gl", "Greenland");
        countryNamesByIso.put("gd", "Grenada");
        countryNamesByIso.put("gp", "Guadeloupe");
        countryNamesByIso.put("gu", "Guam");
        countryNamesByIso.put("gt", "Guatemala");
        countryNamesByIso.put("gn", "Guinea");
        countryNamesByIso.put("gw", "Guinea-Bissau");
        countryNamesByIso.put("gy", "Guyana");
        countryNamesByIso.put("ht", "Haiti");
        countryNamesByIso.put("hn", "Honduras");
        countryNamesByIso.put("hk", "Hong Kong");
        countryNamesByIso.put("hu", "Hungary");
        countryNamesByIso.put("is", "Iceland");
        countryNamesByIso.put("in", "India");
        countryNamesByIso.put("id", "Indonesia");
        countryNamesByIso.put("ir", "Iran");
        countryNamesByIso.put("iq", "Iraq");
        countryNamesByIso.put("ie", "Ireland");
        countryNamesByIso.put("il", "Israel");
        countryNamesByIso.put("it", "Italy");
        countryNamesByIso.put("jm", "Jamaica");
        countryNamesByIso.put("jp", "Japan");
        countryNamesByIso.put("jo", "Jordan");
        countryNamesByIso.put("kz", "Kazakhstan");
        countryNamesByIso.put("ke", "Kenya");
        countryNamesByIso.put("ki", "Kiribati");
        countryNamesByIso.put("kp", "North Korea");
        countryNamesByIso.put("kr", "South Korea");
        countryNamesByIso.put("kw", "Kuwait");
        countryNamesByIso.put("kg", "Kyrgyzstan");
        countryNamesByIso.put("la", "Laos");
        countryNamesByIso.put("lv", "Latvia");
        countryNamesByIso.put("lb", "Lebanon");
        countryNamesByIso.put("ls", "Lesotho");
        countryNamesByIso.put("lr", "Liberia");
        countryNamesByIso.put("ly", "Libya");
        countryNamesByIso.put("li", "Liechtenstein");
        countryNamesByIso.put("lt", "Lithuania");
        countryNamesByIso.put("lu", "Luxembourg");
        countryNamesByIso.put("mo", "Macau");
        countryNamesByIso.put("mk", "Macedonia");
        countryNamesByIso.put("mg", "Madagascar");
        countryNamesByIso.put("mw", "Malawi");
        countryNamesByIso.put("my", "Malaysia");
        countryNamesByIso.put("mv", "Maldives");
        countryNamesByIso.put("ml", "Mali");
        countryNamesByIso.put("mt", "Malta");
        countryNamesByIso.put("mh", "Marshall Islands");
        countryNamesByIso.put("mr", "Mauritania");
        countryNamesByIso.put("mu", "Mauritius");
        countryNamesByIso.put("mx", "Mexico");
        countryNamesByIso.put("fm", "Micronesia");
        countryNamesByIso.put("md", "Moldova");
        countryNamesByIso.put("mc", "Monaco");
        countryNamesByIso.put("mn", "Mongolia");
        countryNamesByIso.put("me", "Montenegro");
        countryNamesByIso.put("ms", "Montserrat");
        countryNamesByIso.put("ma", "Morocco");
        countryNamesByIso.put("mz", "Mozambique");
        countryNamesByIso.put("mm", "Myanmar");
        countryNamesByIso.put("na", "Namibia");
        countryNamesByIso.put("nr", "Nauru");
        countryNamesByIso.put("np", "Nepal");
        countryNamesByIso.put("nl", "Netherlands");
        countryNamesByIso.put("an", "Netherlands Antilles");
        countryNamesByIso.put("nc", "New Caledonia");
        countryNamesByIso.put("nz", "New Zealand");
        countryNamesByIso.put("ni", "Nicaragua");
        countryNamesByIso.put("ne", "Niger");
        countryNamesByIso.put("ng", "Nigeria");
        countryNamesByIso.put("no", "Norway");
        countryNamesByIso.put("om", "Oman");
        countryNamesByIso.put("pk", "Pakistan");
        countryNamesByIso.put("pw", "Palau");
        countryNamesByIso.put("ps", "Palestinian Territory, Occupied");
        countryNamesByIso.put("pa", "Panama");
        countryNamesByIso.put("pg", "Papua New Guinea");
        countryNamesByIso.put("py", "Paraguay");
        countryNamesByIso.put("pe", "Peru");
        countryNamesByIso.put("ph", "Philippines");
        countryNamesByIso.put("pl", "Poland");
        countryNamesByIso.put("pt", "Portugal");
        countryNamesByIso.put("pr", "Puerto Rico");
        countryNamesByIso.put("qa", "Qatar");
        countryNamesByIso.put("re", "Reunion");
        countryNamesByIso.put("ro", "Romania");
        countryNamesByIso.put("ru", "Russian Federation");
        countryNamesByIso.put("rw", "Rwanda");
        countryNamesByIso.put("kn", "Saint Kitts and Nevis");
        countryNamesByIso.put("lc", "Saint Lucia");
        countryNamesByIso.put("pm", "Saint Pierre and Miquelon");
        countryNamesByIso.put("vc", "Saint Vincent and the Grenadines");
        countryNamesByIso.put("ws", "Samoa");
        countryNamesByIso.put("sm", "San Marino");
        countryNamesByIso.put("st", "Sao Tome and Principe");
        countryNamesByIso.put("sa", "Saudi Arabia");
        countryNamesByIso.put("sn", "Senegal");
        countryNamesByIso.put("rs", "Serbia");
        countryNamesByIso.put("sc", "Seychelles");
        countryNamesByIso.put("sl", "Sierra Leone");
        countryNamesByIso.put("sg", "Singapore");
        countryNamesByIso.put("sk", "Slovakia");
        countryNamesByIso.put("si", "Slovenia");
        countryNamesByIso.put("sb", "Solomon Islands");
        countryNamesByIso.put("so", "Somalia");
        countryNamesByIso.put("za", "South Africa");
        countryNamesByIso.put("es", "Spain");
        countryNamesByIso.put("lk", "Sri Lanka");
        countryNamesByIso.put("sd", "Sudan");
        countryNamesByIso.put("sr", "Suriname");
        countryNamesByIso.put("sz", "Swaziland");
        countryNamesByIso.put("se", "Sweden");
        countryNamesByIso.put("ch", "Switzerland");
        countryNamesByIso.put("sy", "Syria");
        countryNamesByIso.put("tw", "Taiwan");
        countryNamesByIso.put("tj", "Tajikistan");
        countryNamesByIso.put("tz", "Tanzania");
        countryNamesByIso.put("th", "Thailand");
        countryNamesByIso.put("tg", "Togo");
        countryNamesByIso.put("to", "Tonga");
        countryNamesByIso.put("tt", "Trinidad and Tobago");
        countryNamesByIso.put("tn", "Tunisia");
        countryNamesByIso.put("tr", "Turkey");
        countryNamesByIso.put("tm", "Turkmenistan");
        countryNamesByIso.put("tc", "Turks and Caicos Islands");
        countryNamesByIso.put("ug", "Uganda");
        countryNamesByIso.put("ua", "Ukraine");
        countryNamesByIso.put("ae", "United Arab Emirates");
        countryNamesByIso.put("gb", "United Kingdom");
        countryNamesByIso.put("us", "United States");
        countryNamesByIso.put("vi", "U.S. Virgin Islands");
        countryNamesByIso.put("uy", "Uruguay");
        countryNamesByIso.put("uz", "Uzbekistan");
        countryNamesByIso.put("vu", "Vanuatu");
        countryNamesByIso.put("va", "Vatican City");
        countryNamesByIso.put("ve", "Venezuela");
        countryNamesByIso.put("vn", "Vietnam");
        countryNamesByIso.put("wf", "Wallis and Futuna");
        countryNamesByIso.put("ye", "Yemen");
        countryNamesByIso.put("zm", "Zambia");
        countryNamesByIso.put("zw", "Zimbabwe");

        // Values are stored as int literals, so they carry no leading '+' and no leading zeros. A
        // caller that wants text such as "+49" has to build it from the number 49 on its own.
        dialCodesByIso = new HashMap<String, Integer>();
        // get("af") returns the Integer 93. If the result of a lookup that finds nothing is
        // assigned to an int, Java unboxes null and throws a NullPointerException, so callers
        // should test for null before unboxing.
        dialCodesByIso.put("af", 93);
        dialCodesByIso.put("al", 355);
        dialCodesByIso.put("dz", 213);
        // This is the first of many keys that hold 1. That is fine in this direction, because each
        // key is a different string and keeps its own entry.
        dialCodesByIso.put("as", 1);
        dialCodesByIso.put("ad", 376);
        dialCodesByIso.put("ao", 244);
        dialCodesByIso.put("ai", 1);
        dialCodesByIso.put("ag", 1);
        dialCodesByIso.put("ar", 54);
        dialCodesByIso.put("am", 374);
        dialCodesByIso.put("aw", 297);
        dialCodesByIso.put("au", 61);
        dialCodesByIso.put("at", 43);
        dialCodesByIso.put("az", 994);
        dialCodesByIso.put("bs", 1);
        dialCodesByIso.put("bh", 973);
        dialCodesByIso.put("bd", 880);
        dialCodesByIso.put("bb", 1);
        dialCodesByIso.put("by", 375);
        dialCodesByIso.put("be", 32);
        dialCodesByIso.put("bz", 501);
        dialCodesByIso.put("bj", 229);
        dialCodesByIso.put("bm", 1);
        dialCodesByIso.put("bt", 975);
        dialCodesByIso.put("bo", 591);
        dialCodesByIso.put("ba", 387);
        dialCodesByIso.put("bw", 267);
        dialCodesByIso.put("br", 55);
        dialCodesByIso.put("vg", 1);
        dialCodesByIso.put("bn", 673);
        dialCodesByIso.put("bg", 359);
        dialCodesByIso.put("bf", 226);
        dialCodesByIso.put("bi", 257);
        dialCodesByIso.put("kh", 855);
        dialCodesByIso.put("cm", 237);
        dialCodesByIso.put("ca", 1);
        dialCodesByIso.put("cv", 238);
        dialCodesByIso.put("ky", 1);
        dialCodesByIso.put("cf", 236);
        dialCodesByIso.put("td", 235);
        dialCodesByIso.put("cl", 56);
        dialCodesByIso.put("cn", 86);
        dialCodesByIso.put("co", 57);
        dialCodesByIso.put("km", 269);
        dialCodesByIso.put("cg", 242);
        dialCodesByIso.put("ck", 682);
        dialCodesByIso.put("cr", 506);
        dialCodesByIso.put("ci", 225);
        dialCodesByIso.put("hr", 385);
        dialCodesByIso.put("cu", 53);
        dialCodesByIso.put("cy", 357);
        dialCodesByIso.put("cz", 420);
        dialCodesByIso.put("cd", 243);
        dialCodesByIso.put("dk", 45);
        dialCodesByIso.put("dj", 253);
        dialCodesByIso.put("dm", 1);
        dialCodesByIso.put("do", 1);
        dialCodesByIso.put("tl", 670);
        dialCodesByIso.put("ec", 593);
        dialCodesByIso.put("eg", 20);
        dialCodesByIso.put("sv", 503);
        dialCodesByIso.put("gq", 240);
        dialCodesByIso.put("er", 291);
        dialCodesByIso.put("ee", 372);
        dialCodesByIso.put("et", 251);
        dialCodesByIso.put("fk", 500);
        dialCodesByIso.put("fo", 298);
        dialCodesByIso.put("fj", 679);
        dialCodesByIso.put("fi", 358);
        dialCodesByIso.put("fr", 33);
        dialCodesByIso.put("gf", 594);
        dialCodesByIso.put("pf", 689);
        dialCodesByIso.put("ga", 241);
        dialCodesByIso.put("gm", 220);
        dialCodesByIso.put("ge", 995);
        dialCodesByIso.put("de", 49);
        dialCodesByIso.put("gh", 233);
        dialCodesByIso.put("gi", 350);
        dialCodesByIso.put("gr", 30);
        dialCodesByIso.put("gl", 299);
        dialCodesByIso.put("gd", 1);
        dialCodesByIso.put("gp", 590);
        dialCodesByIso.put("gu", 1);
        dialCodesByIso.put("gt", 502);
        dialCodesByIso.put("gn", 224);
        dialCodesByIso.put("gw", 245);
        dialCodesByIso.put("gy", 592);
        dialCodesByIso.put("ht", 509);
        dialCodesByIso.put("hn", 504);
        dialCodesByIso.put("hk", 852);
        dialCodesByIso.put("hu", 36);
        dialCodesByIso.put("is", 354);
        dialCodesByIso.put("in", 91);
        // Repeats the previous put with the same key and value. HashMap.put replaces the value of
        // an existing key and leaves the size unchanged, so "in" still has one entry holding 91.
        // The same holds for the repeated "jp", "ae", "gb" and "us" lines below.
        dialCodesByIso.put("in", 91);
        dialCodesByIso.put("id", 62);
        dialCodesByIso.put("ir", 98);
        dialCodesByIso.put("iq", 964);
        dialCodesByIso.put("ie", 353);
        dialCodesByIso.put("il", 972);
        dialCodesByIso.put("it", 39);
        dialCodesByIso.put("jm", 1);
        dialCodesByIso.put("jp", 81);
        dialCodesByIso.put("jp", 81);
        dialCodesByIso.put("jo", 962);
        // Here "kz" gets 7 and "ru" later gets 7 as well. Both entries live side by side in this
        // map, because the keys differ. The clash only matters in isoCodesByDialCode, where 7 is
        // the key.
        dialCodesByIso.put("kz", 7);
        dialCodesByIso.put("ke", 254);
        dialCodesByIso.put("ki", 686);
        dialCodesByIso.put("kp", 850);
        dialCodesByIso.put("kr", 82);
        dialCodesByIso.put("kw", 965);
        dialCodesByIso.put("kg", 996);
        dialCodesByIso.put("la", 856);
        dialCodesByIso.put("lv", 371);
        dialCodesByIso.put("lb", 961);
        dialCodesByIso.put("ls", 266);
        dialCodesByIso.put("lr", 231);
        dialCodesByIso.put("ly", 218);
        dialCodesByIso.put("li", 423);
        dialCodesByIso.put("lt", 370);
        dialCodesByIso.put("lu", 352);
        dialCodesByIso.put("mo", 853);
        dialCodesByIso.put("mk", 389);
        dialCodesByIso.put("mg", 261);
        dialCodesByIso.put("mw", 265);
        dialCodesByIso.put("my", 60);
        dialCodesByIso.put("mv", 960);
        dialCodesByIso.put("ml", 223);
        dialCodesByIso.put("mt", 356);
        dialCodesByIso.put("mh", 692);
        dialCodesByIso.put("mr", 222);
        dialCodesByIso.put("mu", 230);
        dialCodesByIso.put("mx", 52);
        dialCodesByIso.put("fm", 691);
        dialCodesByIso.put("md", 373);
        dialCodesByIso.put("mc", 377);
        dialCodesByIso.put("mn", 976);
        dialCodesByIso.put("me", 382);
        dialCodesByIso.put("ms", 1);
        dialCodesByIso.put("ma", 212);
        dialCodesByIso.put("mz", 258);
        dialCodesByIso.put("mm", 95);
        dialCodesByIso.put("na", 264);
        dialCodesByIso.put("nr", 674);
        dialCodesByIso.put("np", 977);
        dialCodesByIso.put("nl", 31);
        dialCodesByIso.put("an", 599);
        dialCodesByIso.put("nc", 687);
        dialCodesByIso.put("nz", 64);
        dialCodesByIso.put("ni", 505);
        dialCodesByIso.put("ne", 227);
        dialCodesByIso.put("ng", 234);
        dialCodesByIso.put("no", 47);
        dialCodesByIso.put("om", 968);
        dialCodesByIso.put("pk", 92);
        dialCodesByIso.put("pw", 680);
        dialCodesByIso.put("ps", 970);
        dialCodesByIso.put("pa", 507);
        dialCodesByIso.put("pg", 675);
        dialCodesByIso.put("py", 595);
        dialCodesByIso.put("pe", 51);
        dialCodesByIso.put("ph", 63);
        dialCodesByIso.put("pl", 48);
        dialCodesByIso.put("pt", 351);
        dialCodesByIso.put("pr", 1);
        dialCodesByIso.put("qa", 974);
        dialCodesByIso.put("re", 262);
        dialCodesByIso.put("ro", 40);
        dialCodesByIso.put("ru", 7);
        dialCodesByIso.put("rw", 250);
        dialCodesByIso.put("kn", 1);
        dialCodesByIso.put("lc", 1);
        dialCodesByIso.put("pm", 508);
        dialCodesByIso.put("vc", 1);
        dialCodesByIso.put("ws", 685);
        dialCodesByIso.put("sm", 378);
        dialCodesByIso.put("st", 239);
        dialCodesByIso.put("sa", 966);
        dialCodesByIso.put("sn", 221);
        dialCodesByIso.put("rs", 381);
        dialCodesByIso.put("sc", 248);
        dialCodesByIso.put("sl", 232);
        dialCodesByIso.put("sg", 65);
        dialCodesByIso.put("sk", 421);
        dialCodesByIso.put("si", 386);
        dialCodesByIso.put("sb", 677);
        dialCodesByIso.put("so", 252);
        dialCodesByIso.put("za", 27);
        dialCodesByIso.put("es", 34);
        dialCodesByIso.put("lk", 94);
        dialCodesByIso.put("sd", 249);
        dialCodesByIso.put("sr", 597);
        dialCodesByIso.put("sz", 268);
        dialCodesByIso.put("se", 46);
        dialCodesByIso.put("ch", 41);
        dialCodesByIso.put("sy", 963);
        dialCodesByIso.put("tw", 886);
        dialCodesByIso.put("tj", 992);
        dialCodesByIso.put("tz", 255);
        dialCodesByIso.put("th", 66);
        dialCodesByIso.put("tg", 228);
        dialCodesByIso.put("to", 676);
        dialCodesByIso.put("tt", 1);
        dialCodesByIso.put("tn", 216);
        dialCodesByIso.put("tr", 90);
        dialCodesByIso.put("tm", 993);
        dialCodesByIso.put("tc", 1);
        dialCodesByIso.put("ug", 256);
        dialCodesByIso.put("ua", 380);
        dialCodesByIso.put("ae", 971);
        // Third put for "ae" with the same 971. The map still holds exactly one "ae" entry after
        // these lines.
        dialCodesByIso.put("ae", 971);
        dialCodesByIso.put("ae", 971);
        dialCodesByIso.put("gb", 44);
        dialCodesByIso.put("gb", 44);
        // The first of seven consecutive puts for "us", each with 1. Once they have run, get("us")
        // returns 1 and the map holds a single "us" key.
        dialCodesByIso.put("us", 1);
        dialCodesByIso.put("us", 1);
        dialCodesByIso.put("us", 1);
        dialCodesByIso.put("us", 1);
        dialCodesByIso.put("us", 1);
        dialCodesByIso.put("us", 1);
        dialCodesByIso.put("us", 1);
        // "vi" also holds 1. The dial-code-to-code table later inverts this relation, and the
        // order in which the puts for 1 appear there decides which code 1 maps back to.
        dialCodesByIso.put("vi", 1);
        dialCodesByIso.put("uy", 598);
        dialCodesByIso.put("uz", 998);
        dialCodesByIso.put("vu", 678);
        dialCodesByIso.put("va", 379);
        dialCodesByIso.put("ve", 58);
        dialCodesByIso.put("vn", 84);
        dialCodesByIso.put("wf", 681);
        dialCodesByIso.put("ye", 967);
        dialCodesByIso.put("zm", 260);
        dialCodesByIso.put("zw", 263);

        // These two calls must stay inside the constructor. Until they run, isoCodesByName and
        // isoCodesByDialCode are null, and the matching getters would hand null to callers.
        // Neither method reads the maps built above, so these two calls could run in either order
        // relative to each other.
        populateIsoCodesByName();
        populateIsoCodesByDialCode();
    }

    /**
     * Returns the field itself, not a copy. For example get("de") gives 49 and get("DE") gives
     * null, because keys are lowercase. A put or remove done on the returned map changes this
     * instance's table for every other caller. HashMap is not synchronized, so any mutation done
     * while other threads are reading needs outside locking.
     */
    public final HashMap<String, Integer> getDialCodes() {
        return dialCodesByIso;
    }

    /**
     * Returns the live map filled by populateIsoCodesByName. get("United Kingdom") gives "gb", and
     * a name that is missing or spelled differently gives null. As with the other getters, any
     * change made through the result alters the instance's own table.
     */
    public final HashMap<String, String> getIsoCodesByName() {
        return isoCodesByName;
    }

    /**
     * Returns the live map filled by populateIsoCodesByDialCode. Tracing the puts in order, get(1)
     * gives "vi", get(7) gives "ru", get(44) gives "gb" and get(0) gives null. A caller that needs
     * every code sharing one number cannot get them from this map, and should scan getDialCodes()
     * for entries with that value instead.
     */
    public final HashMap<Integer, String> getIsoCodesByDialCode() {
        return isoCodesByDialCode;
    }

    /**
     * Allocates a fresh map each time it runs and stores it in the field, so calling it again
     * would drop the old map, including any entries callers had added through the getter. It is
     * private and is called once, from the constructor.
     */
    private void populateIsoCodesByName() {
        isoCodesByName = new HashMap<String, String>();
        // Keys are full English names, and values are the same lowercase two-letter codes used as
        // keys in dialCodesByIso. So a name can be chained through this map into getDialCodes(),
        // for example "France" gives "fr", which gives 33.
        isoCodesByName.put("Afghanistan", "af");
        isoCodesByName.put("Albania", "al");
        isoCodesByName.put("Algeria", "dz");
        isoCodesByName.put("American Samoa", "as");
        isoCodesByName.put("Andorra", "ad");
        isoCodesByName.put("Angola", "ao");
        isoCodesByName.put("Anguilla", "ai");
        isoCodesByName.put("Antigua and Barbuda", "ag");
        isoCodesByName.put("Argentina", "ar");
        isoCodesByName.put("Armenia", "am");
        isoCodesByName.put("Aruba", "aw");
        isoCodesByName.put("Australia", "au");
        isoCodesByName.put("Austria", "at");
        isoCodesByName.put("Azerbaijan", "az");
        isoCodesByName.put("Bahamas", "bs");
        isoCodesByName.put("Bahrain", "bh");
        isoCodesByName.put("Bangladesh", "bd");
        isoCodesByName.put("Barbados", "bb");
        isoCodesByName.put("Belarus", "by");
        isoCodesByName.put("Belgium", "be");
        isoCodesByName.put("Belize", "bz");
        isoCodesByName.put("Benin", "bj");
        isoCodesByName.put("Bermuda", "bm");
        isoCodesByName.put("Bhutan", "bt");
        isoCodesByName.put("Bolivia", "bo");
        isoCodesByName.put("Bosnia and Herzegovina", "ba");
        isoCodesByName.put("Botswana", "bw");
        isoCodesByName.put("Brazil", "br");
        isoCodesByName.put("British Virgin Islands", "vg");
        isoCodesByName.put("Brunei", "bn");
        isoCodesByName.put("Bulgaria", "bg");
        isoCodesByName.put("Burkina Faso", "bf");
        isoCodesByName.put("Burundi", "bi");
        isoCodesByName.put("Cambodia", "kh");
        isoCodesByName.put("Cameroon", "cm");
        isoCodesByName.put("Canada", "ca");
        isoCodesByName.put("Cape Verde", "cv");
        isoCodesByName.put("Cayman Islands", "ky");
        isoCodesByName.put("Central African Republic", "cf");
        isoCodesByName.put("Chad", "td");
        isoCodesByName.put("Chile", "cl");
        isoCodesByName.put("China", "cn");
        isoCodesByName.put("Colombia", "co");
        isoCodesByName.put("Comoros", "km");
        isoCodesByName.put("Congo", "cg");
        isoCodesByName.put("Cook Islands", "ck");
        isoCodesByName.put("Costa Rica", "cr");
        isoCodesByName.put("Ivory Coast", "ci");
        isoCodesByName.put("Croatia", "hr");
        isoCodesByName.put("Cuba", "cu");
        isoCodesByName.put("Cyprus", "cy");
        isoCodesByName.put("Czech Republic", "cz");
        isoCodesByName.put("Democratic Republic of Congo", "cd");
        isoCodesByName.put("Denmark", "dk");
        isoCodesByName.put("Djibouti", "dj");
        isoCodesByName.put("Dominica", "dm");
        isoCodesByName.put("Dominican Republic", "do");
        isoCodesByName.put("East Timor", "tl");
        isoCodesByName.put("Ecuador", "ec");
        isoCodesByName.put("Egypt", "eg");
        isoCodesByName.put("El Salvador", "sv");
        isoCodesByName.put("Equatorial Guinea", "gq");
        isoCodesByName.put("Eritrea", "er");
        isoCodesByName.put("Estonia", "ee");
        isoCodesByName.put("Ethiopia", "et");
        isoCodesByName.put("Falkland (Malvinas) Islands", "fk");
        isoCodesByName.put("Faroe Islands", "fo");
        isoCodesByName.put("Fiji", "fj");
        isoCodesByName.put("Finland", "fi");
        isoCodesByName.put("France", "fr");
        isoCodesByName.put("French Guiana", "gf");
        isoCodesByName.put("French Polynesia", "pf");
        isoCodesByName.put("Gabon", "ga");
        isoCodesByName.put("Gambia", "gm");
        isoCodesByName.put("Georgia", "ge");
        isoCodesByName.put("Germany", "de");
        isoCodesByName.put("Ghana", "gh");
        isoCodesByName.put("Gibraltar", "gi");
        isoCodesByName.put("Greece", "gr");
        isoCodesByName.put("Greenland", "gl");
        isoCodesByName.put("Grenada", "gd");
        isoCodesByName.put("Guadeloupe", "gp");
        isoCodesByName.put("Guam", "gu");
        isoCodesByName.put("Guatemala", "gt");
        isoCodesByName.put("Guinea", "gn");
        isoCodesByName.put("Guinea-Bissau", "gw");
        isoCodesByName.put("Guyana", "gy");
        isoCodesByName.put("Haiti", "ht");
        isoCodesByName.put("Honduras", "hn");
        isoCodesByName.put("Hong Kong", "hk");
        isoCodesByName.put("Hungary", "hu");
        isoCodesByName.put("Iceland", "is");
        isoCodesByName.put("India", "in");
        // Same key and value as the previous line, so the map still holds one "India" entry with
        // "in". The repeated "Japan" put below behaves the same way.
        isoCodesByName.put("India", "in");
        isoCodesByName.put("Indonesia", "id");
        isoCodesByName.put("Iran", "ir");
        isoCodesByName.put("Iraq", "iq");
        isoCodesByName.put("Ireland", "ie");
        isoCodesByName.put("Israel", "il");
        isoCodesByName.put("Italy", "it");
        isoCodesByName.put("Jamaica", "jm");
        isoCodesByName.put("Japan", "jp");
        isoCodesByName.put("Japan", "jp");
        isoCodesByName.put("Jordan", "jo");
        isoCodesByName.put("Kazakhstan", "kz");
        isoCodesByName.put("Kenya", "ke");
        isoCodesByName.put("Kiribati", "ki");
        isoCodesByName.put("North Korea", "kp");
        isoCodesByName.put("South Korea", "kr");
        isoCodesByName.put("Kuwait", "kw");
        isoCodesByName.put("Kyrgyzstan", "kg");
        isoCodesByName.put("Laos", "la");
        isoCodesByName.put("Latvia", "lv");
        isoCodesByName.put("Lebanon", "lb");
        isoCodesByName.put("Lesotho", "ls");
        isoCodesByName.put("Liberia", "lr");
        isoCodesByName.put("Libya", "ly");
        isoCodesByName.put("Liechtenstein", "li");
        isoCodesByName.put("Lithuania", "lt");
        isoCodesByName.put("Luxembourg", "lu");
        isoCodesByName.put("Macau", "mo");
        isoCodesByName.put("Macedonia", "mk");
        isoCodesByName.put("Madagascar", "mg");
        isoCodesByName.put("Malawi", "mw");
        isoCodesByName.put("Malaysia", "my");
        isoCodesByName.put("Maldives", "mv");
        isoCodesByName.put("Mali", "ml");
        isoCodesByName.put("Malta", "mt");
        isoCodesByName.put("Marshall Islands", "mh");
        isoCodesByName.put("Mauritania", "mr");
        isoCodesByName.put("Mauritius", "mu");
        isoCodesByName.put("Mexico", "mx");
        isoCodesByName.put("Micronesia", "fm");
        isoCodesByName.put("Moldova", "md");
        isoCodesByName.put("Monaco", "mc");
        isoCodesByName.put("Mongolia", "mn");
        isoCodesByName.put("Montenegro", "me");
        isoCodesByName.put("Montserrat", "ms");
        isoCodesByName.put("Morocco", "ma");
        isoCodesByName.put("Mozambique", "mz");
        isoCodesByName.put("Myanmar", "mm");
        isoCodesByName.put("Namibia", "na");
        isoCodesByName.put("Nauru", "nr");
        isoCodesByName.put("Nepal", "np");
        isoCodesByName.put("Netherlands", "nl");
        isoCodesByName.put("Netherlands Antilles", "an");
        isoCodesByName.put("New Caledonia", "nc");
        isoCodesByName.put("New Zealand", "nz");
        isoCodesByName.put("Nicaragua", "ni");
        isoCodesByName.put("Niger", "ne");
        isoCodesByName.put("Nigeria", "ng");
        isoCodesByName.put("Norway", "no");
        isoCodesByName.put("Oman", "om");
        isoCodesByName.put("Pakistan", "pk");
        isoCodesByName.put("Palau", "pw");
        // This key is "Palestinian Territory". Because lookups use exact string equality, a name
        // matches here only if it is spelled exactly like this key. A name fetched from
        // countryNamesByIso for "ps" is spelled differently and gives null.
        isoCodesByName.put("Palestinian Territory", "ps");
        isoCodesByName.put("Panama", "pa");
        isoCodesByName.put("Papua New Guinea", "pg");
        isoCodesByName.put("Paraguay", "py");
        isoCodesByName.put("Peru", "pe");
        isoCodesByName.put("Philippines", "ph");
        isoCodesByName.put("Poland", "pl");
        isoCodesByName.put("Portugal", "pt");
        isoCodesByName.put("Puerto Rico", "pr");
        isoCodesByName.put("Qatar", "qa");
        isoCodesByName.put("Reunion", "re");
        isoCodesByName.put("Romania", "ro");
        isoCodesByName.put("Russian Federation", "ru");
        isoCodesByName.put("Rwanda", "rw");
        isoCodesByName.put("Saint Kitts and Nevis", "kn");
        isoCodesByName.put("Saint Lucia", "lc");
        isoCodesByName.put("Saint Pierre and Miquelon", "pm");
        isoCodesByName.put("Saint Vincent and the Grenadines", "vc");
        isoCodesByName.put("Samoa", "ws");
        isoCodesByName.put("San Marino", "sm");
        isoCodesByName.put("Sao Tome and Principe", "st");
        isoCodesByName.put("Saudi Arabia", "sa");
        isoCodesByName.put("Senegal", "sn");
        isoCodesByName.put("Serbia", "rs");
        isoCodesByName.put("Seychelles", "sc");
        isoCodesByName.put("Sierra Leone", "sl");
        isoCodesByName.put("Singapore", "sg");
        isoCodesByName.put("Slovakia", "sk");
        isoCodesByName.put("Slovenia", "si");
        isoCodesByName.put("Solomon Islands", "sb");
        isoCodesByName.put("Somalia", "so");
        isoCodesByName.put("South Africa", "za");
        isoCodesByName.put("Spain", "es");
        isoCodesByName.put("Sri Lanka", "lk");
        isoCodesByName.put("Sudan", "sd");
        isoCodesByName.put("Suriname", "sr");
        isoCodesByName.put("Swaziland", "sz");
        isoCodesByName.put("Sweden", "se");
        isoCodesByName.put("Switzerland", "ch");
        isoCodesByName.put("Syria", "sy");
        isoCodesByName.put("Taiwan", "tw");
        isoCodesByName.put("Tajikistan", "tj");
        isoCodesByName.put("Tanzania", "tz");
        isoCodesByName.put("Thailand", "th");
        isoCodesByName.put("Togo", "tg");
        isoCodesByName.put("Tonga", "to");
        isoCodesByName.put("Trinidad and Tobago", "tt");
        isoCodesByName.put("Tunisia", "tn");
        isoCodesByName.put("Turkey", "tr");
        isoCodesByName.put("Turkmenistan", "tm");
        isoCodesByName.put("Turks and Caicos Islands", "tc");
        isoCodesByName.put("Uganda", "ug");
        isoCodesByName.put("Ukraine", "ua");
        isoCodesByName.put("United Arab Emirates", "ae");
        isoCodesByName.put("United Kingdom", "gb");
        isoCodesByName.put("United States", "us");
        isoCodesByName.put("U.S. Virgin Islands", "vi");
        isoCodesByName.put("Uruguay", "uy");
        isoCodesByName.put("Uzbekistan", "uz");
        isoCodesByName.put("Vanuatu", "vu");
        isoCodesByName.put("Vatican City", "va");
        isoCodesByName.put("Venezuela", "ve");
        isoCodesByName.put("Vietnam", "vn");
        isoCodesByName.put("Wallis and Futuna", "wf");
        isoCodesByName.put("Yemen", "ye");
        isoCodesByName.put("Zambia", "zm");
        isoCodesByName.put("Zimbabwe", "zw");
    }

    /**
     * Unlike the other tables, the order of the puts decides the result here. For each repeated
     * number, the last put wins, so moving a line can change which code a shared dial code
     * returns.
     */
    private void populateIsoCodesByDialCode() {
        // Assigned before any put. Keys are boxed Integers, so callers may pass an int literal and
        // Java autoboxes it for the lookup. Iterating this map, or any of the others, follows
        // HashMap bucket order, not the order of the lines below.
        isoCodesByDialCode = new HashMap<Integer, String>();
        isoCodesByDialCode.put(93, "af");
        isoCodesByDialCode.put(355, "al");
        isoCodesByDialCode.put(213, "dz");
        // First put for key 1, giving "as". The next lines overwrite it in turn with "ai", "ag",
        // "bs" and so on. Each later put with 1 replaces the previous value, and the last one, for
        // "vi" further down, is what stays.
        isoCodesByDialCode.put(1, "as");
        isoCodesByDialCode.put(376, "ad");
        isoCodesByDialCode.put(244, "ao");
        isoCodesByDialCode.put(1, "ai");
        isoCodesByDialCode.put(1, "ag");
        isoCodesByDialCode.put(54, "ar");
        isoCodesByDialCode.put(374, "am");
        isoCodesByDialCode.put(297, "aw");
        isoCodesByDialCode.put(61, "au");
        isoCodesByDialCode.put(43, "at");
        isoCodesByDialCode.put(994, "az");
        isoCodesByDialCode.put(1, "bs");
        isoCodesByDialCode.put(973, "bh");
        isoCodesByDialCode.put(880, "bd");
        isoCodesByDialCode.put(1, "bb");
        isoCodesByDialCode.put(375, "by");
        isoCodesByDialCode.put(32, "be");
        isoCodesByDialCode.put(501, "bz");
        isoCodesByDialCode.put(229, "bj");
        isoCodesByDialCode.put(1, "bm");
        isoCodesByDialCode.put(975, "bt");
        isoCodesByDialCode.put(591, "bo");
        isoCodesByDialCode.put(387, "ba");
        isoCodesByDialCode.put(267, "bw");
        isoCodesByDialCode.put(55, "br");
        isoCodesByDialCode.put(1, "vg");
        isoCodesByDialCode.put(673, "bn");
        isoCodesByDialCode.put(359, "bg");
        isoCodesByDialCode.put(226, "bf");
        isoCodesByDialCode.put(257, "bi");
        isoCodesByDialCode.put(855, "kh");
        isoCodesByDialCode.put(237, "cm");
        isoCodesByDialCode.put(1, "ca");
        isoCodesByDialCode.put(238, "cv");
        isoCodesByDialCode.put(1, "ky");
        isoCodesByDialCode.put(236, "cf");
        isoCodesByDialCode.put(235, "td");
        isoCodesByDialCode.put(56, "cl");
        isoCodesByDialCode.put(86, "cn");
        isoCodesByDialCode.put(57, "co");
        isoCodesByDialCode.put(269, "km");
        isoCodesByDialCode.put(242, "cg");
        isoCodesByDialCode.put(682, "ck");
        isoCodesByDialCode.put(506, "cr");
        isoCodesByDialCode.put(225, "ci");
        isoCodesByDialCode.put(385, "hr");
        isoCodesByDialCode.put(53, "cu");
        isoCodesByDialCode.put(357, "cy");
        isoCodesByDialCode.put(420, "cz");
        isoCodesByDialCode.put(243, "cd");
        isoCodesByDialCode.put(45, "dk");
        isoCodesByDialCode.put(253, "dj");
        isoCodesByDialCode.put(1, "dm");
        isoCodesByDialCode.put(1, "do");
        isoCodesByDialCode.put(670, "tl");
        isoCodesByDialCode.put(593, "ec");
        isoCodesByDialCode.put(20, "eg");
        isoCodesByDialCode.put(503, "sv");
        isoCodesByDialCode.put(240, "gq");
        isoCodesByDialCode.put(291, "er");
        isoCodesByDialCode.put(372, "ee");
        isoCodesByDialCode.put(251, "et");
        isoCodesByDialCode.put(500, "fk");
        isoCodesByDialCode.put(298, "fo");
        isoCodesByDialCode.put(679, "fj");
        isoCodesByDialCode.put(358, "fi");
        isoCodesByDialCode.put(33, "fr");
        isoCodesByDialCode.put(594, "gf");
        isoCodesByDialCode.put(689, "pf");
        isoCodesByDialCode.put(241, "ga");
        isoCodesByDialCode.put(220, "gm");
        isoCodesByDialCode.put(995, "ge");
        isoCodesByDialCode.put(49, "de");
        isoCodesByDialCode.put(233, "gh");
        isoCodesByDialCode.put(350, "gi");
        isoCodesByDialCode.put(30, "gr");
        isoCodesByDialCode.put(299, "gl");
        isoCodesByDialCode.put(1, "gd");
        isoCodesByDialCode.put(590, "gp");
        isoCodesByDialCode.put(1, "gu");
        isoCodesByDialCode.put(502, "gt");
        isoCodesByDialCode.put(224, "gn");
        isoCodesByDialCode.put(245, "gw");
        isoCodesByDialCode.put(592, "gy");
        isoCodesByDialCode.put(509, "ht");
        isoCodesByDialCode.put(504, "hn");
        isoCodesByDialCode.put(852, "hk");
        isoCodesByDialCode.put(36, "hu");
        isoCodesByDialCode.put(354, "is");
        isoCodesByDialCode.put(91, "in");
        isoCodesByDialCode.put(91, "in");
        isoCodesByDialCode.put(62, "id");
        isoCodesByDialCode.put(98, "ir");
        isoCodesByDialCode.put(964, "iq");
        isoCodesByDialCode.put(353, "ie");
        isoCodesByDialCode.put(972, "il");
        isoCodesByDialCode.put(39, "it");
        isoCodesByDialCode.put(1, "jm");
        isoCodesByDialCode.put(81, "jp");
        isoCodesByDialCode.put(81, "jp");
        isoCodesByDialCode.put(962, "jo");
        // Key 7 first maps to "kz". The later put of 7 with "ru" replaces it, so after
        // construction get(7) returns "ru", and "kz" cannot be reached through this map.
        isoCodesByDialCode.put(7, "kz");
        isoCodesByDialCode.put(254, "ke");
        isoCodesByDialCode.put(686, "ki");
        isoCodesByDialCode.put(850, "kp");
        isoCodesByDialCode.put(82, "kr");
        isoCodesByDialCode.put(965, "kw");
        isoCodesByDialCode.put(996, "kg");
        isoCodesByDialCode.put(856, "la");
        isoCodesByDialCode.put(371, "lv");
        isoCodesByDialCode.put(961, "lb");
        isoCodesByDialCode.put(266, "ls");
        isoCodesByDialCode.put(231, "lr");
        isoCodesByDialCode.put(218, "ly");
        isoCodesByDialCode.put(423, "li");
        isoCodesByDialCode.put(370, "lt");
        isoCodesByDialCode.put(352, "lu");
        isoCodesByDialCode.put(853, "mo");
        isoCodesByDialCode.put(389, "mk");
        isoCodesByDialCode.put(261, "mg");
        isoCodesByDialCode.put(265, "mw");
        isoCodesByDialCode.put(60, "my");
        isoCodesByDialCode.put(960, "mv");
        isoCodesByDialCode.put(223, "ml");
        isoCodesByDialCode.put(356, "mt");
        isoCodesByDialCode.put(692, "mh");
        isoCodesByDialCode.put(222, "mr");
        isoCodesByDialCode.put(230, "mu");
        isoCodesByDialCode.put(52, "mx");
        isoCodesByDialCode.put(691, "fm");
        isoCodesByDialCode.put(373, "md");
        isoCodesByDialCode.put(377, "mc");
        isoCodesByDialCode.put(976, "mn");
        isoCodesByDialCode.put(382, "me");
        isoCodesByDialCode.put(1, "ms");
        isoCodesByDialCode.put(212, "ma");
        isoCodesByDialCode.put(258, "mz");
        isoCodesByDialCode.put(95, "mm");
        isoCodesByDialCode.put(264, "na");
        isoCodesByDialCode.put(674, "nr");
        isoCodesByDialCode.put(977, "np");
        isoCodesByDialCode.put(31, "nl");
        isoCodesByDialCode.put(599, "an");
        isoCodesByDialCode.put(687, "nc");
        isoCodesByDialCode.put(64, "nz");
        isoCodesByDialCode.put(505, "ni");
        isoCodesByDialCode.put(227, "ne");
        isoCodesByDialCode.put(234, "ng");
        isoCodesByDialCode.put(47, "no");
        isoCodesByDialCode.put(968, "om");
        isoCodesByDialCode.put(92, "pk");
        isoCodesByDialCode.put(680, "pw");
        isoCodesByDialCode.put(970, "ps");
        isoCodesByDialCode.put(507, "pa");
        isoCodesByDialCode.put(675, "pg");
        isoCodesByDialCode.put(595, "py");
        isoCodesByDialCode.put(51, "pe");
        isoCodesByDialCode.put(63, "ph");
        isoCodesByDialCode.put(48, "pl");
        isoCodesByDialCode.put(351, "pt");
        isoCodesByDialCode.put(1, "pr");
        isoCodesByDialCode.put(974, "qa");
        isoCodesByDialCode.put(262, "re");
        isoCodesByDialCode.put(40, "ro");
        isoCodesByDialCode.put(7, "ru");
        isoCodesByDialCode.put(250, "rw");
        isoCodesByDialCode.put(1, "kn");
        isoCodesByDialCode.put(1, "lc");
        isoCodesByDialCode.put(508, "pm");
        isoCodesByDialCode.put(1, "vc");
        isoCodesByDialCode.put(685, "ws");
        isoCodesByDialCode.put(378, "sm");
        isoCodesByDialCode.put(239, "st");
        isoCodesByDialCode.put(966, "sa");
        isoCodesByDialCode.put(221, "sn");
        isoCodesByDialCode.put(381, "rs");
        isoCodesByDialCode.put(248, "sc");
        isoCodesByDialCode.put(232, "sl");
        isoCodesByDialCode.put(65, "sg");
        isoCodesByDialCode.put(421, "sk");
        isoCodesByDialCode.put(386, "si");
        isoCodesByDialCode.put(677, "sb");
        isoCodesByDialCode.put(252, "so");
        isoCodesByDialCode.put(27, "za");
        isoCodesByDialCode.put(34, "es");
        isoCodesByDialCode.put(94, "lk");
        isoCodesByDialCode.put(249, "sd");
        isoCodesByDialCode.put(597, "sr");
        isoCodesByDialCode.put(268, "sz");
        isoCodesByDialCode.put(46, "se");
        isoCodesByDialCode.put(41, "ch");
        isoCodesByDialCode.put(963, "sy");
        isoCodesByDialCode.put(886, "tw");
        isoCodesByDialCode.put(992, "tj");
        isoCodesByDialCode.put(255, "tz");
        isoCodesByDialCode.put(66, "th");
        isoCodesByDialCode.put(228, "tg");
        isoCodesByDialCode.put(676, "to");
        isoCodesByDialCode.put(1, "tt");
        isoCodesByDialCode.put(216, "tn");
        isoCodesByDialCode.put(90, "tr");
        isoCodesByDialCode.put(993, "tm");
        isoCodesByDialCode.put(1, "tc");
        isoCodesByDialCode.put(256, "ug");
        isoCodesByDialCode.put(380, "ua");
        isoCodesByDialCode.put(971, "ae");
        // Repeats 971 with "ae", which leaves the entry unchanged. The repeated puts for 44 and
        // for 1 with "us" just below likewise rewrite the same key with the same value, until the
        // "vi" line changes the value of 1.
        isoCodesByDialCode.put(971, "ae");
        isoCodesByDialCode.put(971, "ae");
        isoCodesByDialCode.put(44, "gb");
        isoCodesByDialCode.put(44, "gb");
        // The first of seven puts that set key 1 to "us". None of them is the final word for 1,
        // because the "vi" put follows them.
        isoCodesByDialCode.put(1, "us");
        isoCodesByDialCode.put(1, "us");
        isoCodesByDialCode.put(1, "us");
        isoCodesByDialCode.put(1, "us");
        isoCodesByDialCode.put(1, "us");
        isoCodesByDialCode.put(1, "us");
        isoCodesByDialCode.put(1, "us");
        // This is the last put for key 1 in the method, so get(1) returns "vi". Adding or moving
        // any put with key 1 below this line would change that result for every caller of
        // getIsoCodesByDialCode.
        isoCodesByDialCode.put(1, "vi");
        isoCodesByDialCode.put(598, "uy");
        isoCodesByDialCode.put(998, "uz");
        isoCodesByDialCode.put(678, "vu");
        isoCodesByDialCode.put(379, "va");
        isoCodesByDialCode.put(58, "ve");
        isoCodesByDialCode.put(84, "vn");
        isoCodesByDialCode.put(681, "wf");
        isoCodesByDialCode.put(967, "ye");
        isoCodesByDialCode.put(260, "zm");
        // Last entry. None of the following puts shares its key with an earlier one, so the order
        // among them does not affect any lookup.
        isoCodesByDialCode.put(263, "zw");
    }

}
