/*
 * Lists the events that can trigger a record, each with an int code. A static SparseArray maps
 * codes back to constants, so getCode and fromCode convert in both directions.
 */
package com.pritavex.core.sdk.framework;

import android.util.SparseArray;

/**
 * A non-exported enum of the events that can trigger a record, each with a unique numeric code.
 * @exclude
 */
enum TriggerType
{
    OnStart(0), ConnectionChange(1), LocationChange(2), BackgroundFetch(3), OnStop(4), OnEnteringForeground(5), OnEnteringBackground(6), OnManualRequest(7), OnExport(8), OnServerResponseTimer(9), OnThroughputTimer(10), ConnectionEnd(11), ExportStart(12);

    private static final SparseArray<TriggerType> byRepresentationNumber;
    
    /**
     * Runs once when the class loads. A repeated code throws RuntimeException, which fails
     * initialization of the enum, so each code maps to exactly one constant.
     */
    static
    {
        TriggerType[] values = values();
        byRepresentationNumber = new SparseArray<TriggerType>(values.length);
        for(TriggerType type : values)
        {
            if(byRepresentationNumber.get(type.getCode())!=null)
            {
                throw new RuntimeException("Duplicate representation number " + type.getCode() + " for " + type.name() + ", already assigned to " + byRepresentationNumber.get(type.getCode()).name());
            }
            else
            {
                byRepresentationNumber.put(type.getCode(), type);
            }
        }
    }
    
    private final int code;
    
    TriggerType(int repNumberIn)
    {
        code = repNumberIn;
    }
    
    /**
     * Returns null for a code that has no constant, such as 13 or -1.
     */
    protected static TriggerType fromCode(int repNumberIn)
    {
        return byRepresentationNumber.get(repNumberIn);
    }
    
    protected final int getCode()
    {
        return code;
    }
}
