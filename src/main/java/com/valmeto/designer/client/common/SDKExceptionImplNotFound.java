/*
 * An SDKException variant with its own SDKMessage field. The superclass is built from the text
 * only, so its message field stays null, and this class's getSDKMessage and toString read the
 * local copy.
 */
package com.valmeto.designer.client.common;

public class SDKExceptionImplNotFound extends SDKException
{
    private SDKMessage _sdkMsg;
    
    public SDKExceptionImplNotFound(SDKMessage sdkMsg)
    {
        super(sdkMsg.toString());
        _sdkMsg = sdkMsg;
    }

    public SDKExceptionImplNotFound(String message)
    {
        super(message);
    }

    public SDKExceptionImplNotFound()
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
