/*
 * Thrown when a preference commit fails, so no backup is requested.
 */
package com.soldelin.core.frontend.obfuscatedata.utils;

public class ObfuscationBackupException extends Exception {
    public ObfuscationBackupException(String message) {
        super(message);
    }
}
