/* STAND-IN for the Adobe Mobile SDK's callback type with an error path (see MobileCore). */
package com.adobe.marketing.mobile;

public interface AdobeCallbackWithError<T> extends AdobeCallback<T> {
    void fail(AdobeError error);
}
