package com.alvonia.insight.json;

import com.alvonia.insight.enums.FileTypes;
import com.alvonia.insight.utils.JsonUtils;

/**
 * A latency test server with its counts of tests and successful tests. Stored as its toString
 * (JSON) and read back with JsonUtils.fromJson.
 */
public class LtrCriteria {

    public String address = "";
    public int totalTests;
    public int successfulTests;

    @Override
    public String toString() {
        return JsonUtils.toJson(FileTypes.LTR, this);
    }
}
