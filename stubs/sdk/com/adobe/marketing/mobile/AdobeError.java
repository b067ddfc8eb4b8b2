/* STAND-IN for the Adobe Mobile SDK's error values (see MobileCore). */
package com.adobe.marketing.mobile;

public enum AdobeError {
    UNEXPECTED_ERROR,
    CALLBACK_TIMEOUT,
    CALLBACK_NULL,
    EXTENSION_NOT_INITIALIZED
}
