/*
 * An IOException subtype that may carry an SDKMessage, for places declared to throw IOException.
 * When built from one, toString returns the message text alone rather than the class name and
 * message.
 */
package com.valmeto.designer.client.common;

import java.io.IOException;

public class SDKIOException extends IOException {
    private SDKMessage _sdkMsg;

    public SDKIOException(SDKMessage sdkMsg)
    {
        super(sdkMsg.toString());
        _sdkMsg = sdkMsg;
    }

    public SDKIOException(String message)
    {
        super(message);
    }

    public SDKIOException()
    {
        super();
    }
    public SDKMessage getSDKMessage()
    {
        return _sdkMsg;
    }
    
    public String toString()
    {
        if (_sdkMsg != null)
            return _sdkMsg.toString();
        else
            return super.toString();
    }
    
}
