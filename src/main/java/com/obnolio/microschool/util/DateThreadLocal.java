/*
 * Gives each thread its own yyyy-MM-dd SimpleDateFormat, since instances keep mutable state while
 * formatting and parsing.
 */
package com.obnolio.microschool.util;

import java.text.SimpleDateFormat;

class DateThreadLocal extends ThreadLocal
{
    
    protected SimpleDateFormat formatDate()
    {
        return new SimpleDateFormat("yyyy-MM-dd");
    }
    
    @Override
    protected Object initialValue()
    {
        return formatDate();
    }
    
}
