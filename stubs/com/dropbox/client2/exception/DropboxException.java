/* Stand-in for the cloud folder's SDK: the error that its calls raise. */
package com.dropbox.client2.exception;

public class DropboxException extends Exception {
    public DropboxException(String message) {
        super(message);
    }
}
