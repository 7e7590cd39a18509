/*
 * An ArrayList of StatModel that also holds a separately set count, joins each event's payload
 * into one string, collects row ids, and checks for an event name. The count is never derived from
 * the list size, so it changes only through setCount.
 */
package com.calldorado.analytics;

import java.util.ArrayList;

public final class StatsEventList extends ArrayList<StatModel>
{
    private int count;

    public final int getCount()
    {
        return count;
    }

    public final void setCount(int count)
    {
        this.count = count;
    }

    public final String formatEntries()
    {
        StringBuilder builder = new StringBuilder();

        for (StatModel statModel : this)
        {
            builder.append(StatsHelper
                    .buildEventPayload(statModel
                            .getEvent(), statModel.getTimestamp(), statModel.getAdUnit()));
        }

        return builder.toString();
    }

    public final ArrayList<Long> getTimestamps()
    {
        // Despite the method name, each entry added is the model's row id.
        ArrayList<Long> ts = new ArrayList();

        for (StatModel statModel : this)
        {
            ts.add(statModel.getRowId());
        }

        return ts;
    }

    public final boolean hasEvent(String event)
    {

        for (StatModel statModel : this)
        {
            // The null check skips unnamed events, so hasEvent(null) returns false.
            if (statModel.getEvent() != null && statModel.getEvent().equals(event))
            {
                return true;
            }
        }

        return false;
    }

    public static final class EventType
    {
        public static final int TYPE_ONE = 1;
        public static final int TYPE_TWO = 2;
        private static final int[] VALUES = {TYPE_ONE, TYPE_TWO};

        public static int[] values()
        {
            // A clone is returned so callers cannot change VALUES.
            return VALUES.clone();
        }
    }
}
