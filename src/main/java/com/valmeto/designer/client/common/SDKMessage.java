/*
 * Holds the fixed prefix, id and text of one catalog message. The package-private constructor
 * leaves creation to same-package code such as MessageCatalog, and toString returns only the text.
 */
package com.valmeto.designer.client.common;

public class SDKMessage
{
    private String msgId;
    private String prefix;
    private String msgText;

    SDKMessage(String prefix, String msgId, String msgText) 
    {
        this.prefix = prefix;
        this.msgId  = msgId;
        this.msgText = msgText;
    }

    public String getMessageId() 
    {
        return msgId;
    }

    public String getPrefix() 
    {
        return prefix;
    }
    
    public String toString()
    {
        return msgText;
    }
}
