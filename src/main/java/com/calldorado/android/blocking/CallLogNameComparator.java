package com.calldorado.android.blocking;

import java.util.Comparator;

// Orders call log entries by name
final class CallLogNameComparator implements Comparator {
	
	BlockFromContactsActivity activity;
	
	CallLogNameComparator(BlockFromContactsActivity m)
	{
		activity = m;
	}

	public int compare(Object o1, Object o2){ 
		
		CallLogObject detail1 = (CallLogObject )o1;  
		CallLogObject detail2 = (CallLogObject )o2;
		
		// A null name on either side is compared as the text "null".
		return (String.valueOf(detail1.getName())).compareTo(String.valueOf(detail2.getName()));
	}
}
