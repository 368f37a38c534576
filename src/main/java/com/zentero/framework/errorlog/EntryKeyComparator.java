package com.zentero.framework.errorlog;

import java.util.Comparator;
import java.util.Map;

// orders the signed parameters by key
class EntryKeyComparator implements Comparator
{

    final HttpSender sender;

    EntryKeyComparator(HttpSender httpsender)
    {
        sender = httpsender;
    }

    public int compare(Object o1, Object o2)
    {
        return ((String)((Map.Entry)o1).getKey()).compareTo((String)((Map.Entry)o2).getKey());
    }
}
