/*
 * Gives each thread its own yyyy-MM-dd HH:mm:ss formatter with a 24-hour clock, as
 * SimpleDateFormat keeps mutable state.
 */
package com.obnolio.microschool.util;

import java.text.SimpleDateFormat;

class DateTimeThreadLocal extends ThreadLocal
{
    protected SimpleDateFormat formatDateTime()
    {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }
    
    @Override
    protected Object initialValue()
    {
        return formatDateTime();
    }
}
