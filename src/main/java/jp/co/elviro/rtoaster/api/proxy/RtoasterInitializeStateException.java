/*
 * Defines a checked exception that carries a message and keeps the InitStatus detail given when it
 * is created.
 */
package jp.co.elviro.rtoaster.api.proxy;

import rtoaster.InitStatus;

public class RtoasterInitializeStateException extends Exception  {
    private InitStatus detail;

    public RtoasterInitializeStateException(String msg, InitStatus detail) {
        super(msg);
        this.detail = detail;
    }
}
