package com.alvonia.insight.results;

/**
 * Base of stored records: the record's own id and the id of the export it belongs to.
 */
public class BaseResult {

    public String Uuid;
    public String ExportUuid;

    public BaseResult(String uuid, String exportUuid) {
        this.Uuid = uuid;
        this.ExportUuid = exportUuid;
    }
}
