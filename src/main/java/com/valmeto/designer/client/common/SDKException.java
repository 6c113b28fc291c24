/*
 * A checked exception that may carry an SDKMessage. When built from one, its text becomes the
 * exception message, and toString returns that text alone instead of the class name and message.
 */
package com.valmeto.designer.client.common;

public class SDKException extends Exception {
    private SDKMessage _sdkMsg;
    
    public SDKException(SDKMessage sdkMsg)
    {
        super(sdkMsg.toString());
        _sdkMsg = sdkMsg;
    }

    public SDKException( String message )
    {
        super(message);
    }

    public SDKException()
    {
        super();
    }
    
    public SDKMessage getSDKMessage() {
        return _sdkMsg;
    }
    
    public String toString() {
        if (_sdkMsg != null)
            return _sdkMsg.toString();
        else
            return super.toString();
    }
}
