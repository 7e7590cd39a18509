package com.calldorado.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class EmergencyNumbers {

    public final static Map<String, String[]> EMERGENCY_NUMBERS;

    static {
        final Map<String, String[]> tmpMap = new HashMap<>();
        tmpMap.put("234",new String[]{"112", "999", "911"});                      // UK
        tmpMap.put("460",new String[]{"110", "120", "119", "122", "999", "112"}); // CN
        tmpMap.put("454",new String[]{"112", "999"});                             // HK
        tmpMap.put("238",new String[]{"112", "114"});                             // DK
        tmpMap.put("262",new String[]{"112", "110"});                             // DE

        tmpMap.put("230",new String[]{"112", "158", "155", "150", "156"}); // CZ
        tmpMap.put("214",new String[]{"112", "091", "061", "080", "092", "062", "", "1006"}); // ES
        tmpMap.put("208",new String[]{"112", "17", "15"}); // FR

        tmpMap.put("404",new String[]{"100", "102", "101","108", "1906", "112", "104"}); // IN
        tmpMap.put("440",new String[]{"110","119","118", "7119", "9110", "911"});
        tmpMap.put("450",new String[]{"112","119","111", "113", "182"});                 // KR
        tmpMap.put("268",new String[]{"112","117", "144"});                              // PT
        tmpMap.put("250",new String[]{"112","102","103","101", "104", "105"});           // RU
        tmpMap.put("286",new String[]{"112","155","110","156", "158", "153", "187","186","185","114", "183", "177"});  // TR

        tmpMap.put("232",new String[]{"112", "133", "144", "122", "128", "140","141","142","147", ""});  // AT
        tmpMap.put("310",new String[]{"911", "311", "112"});                                          // US
        tmpMap.put("311",new String[]{"911", "311", "112"});                                          // US
        tmpMap.put("312",new String[]{"911", "311", "112"});                                          // US
        tmpMap.put("724",new String[]{"190", "192", "193","191", "194","197","198","199","153", "100", "128", "112","911",});  // BR
        tmpMap.put("334",new String[]{"066","911","066"});
        tmpMap.put("604",new String[]{"19","15","177","110","112"});
        tmpMap.put("510",new String[]{"110","118","113","119","115","129","123","112"});


        EMERGENCY_NUMBERS = Collections.unmodifiableMap(tmpMap);
    }



}
