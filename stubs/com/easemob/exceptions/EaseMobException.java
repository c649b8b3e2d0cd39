// Replacement for the Easemob chat SDK (com.easemob.exceptions): a failed chat call.
package com.easemob.exceptions;

public class EaseMobException extends Exception {

    public EaseMobException(String message) {
        super(message);
    }
}
