/*
 * Defines a checked exception that carries a message and keeps the InvalidParameter detail given
 * when it is created.
 */
package jp.co.elviro.rtoaster.api.proxy;

import rtoaster.InvalidParameter;

public class RtoasterInvalidParameterException extends Exception  {
    private InvalidParameter detail;

    public RtoasterInvalidParameterException(String msg, InvalidParameter detail) {
        super(msg);
        this.detail = detail;
    }
}
