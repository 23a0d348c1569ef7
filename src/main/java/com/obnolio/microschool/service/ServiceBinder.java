/*
 * Binder that keeps a MessageService reference and returns that same instance from getService to
 * whoever holds the binder.
 */
package com.obnolio.microschool.service;

import android.os.Binder;

public class ServiceBinder extends Binder
{
    
    final MessageService service;
    
    public ServiceBinder(MessageService service)
    {
        this.service = service;
    }
    
    public MessageService getService()
    {
        return service;
    }
    
}
