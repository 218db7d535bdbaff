/* Stand-in for the cloud folder's SDK: the session type and its access types. */
package com.dropbox.client2.session;

public class Session {
    public enum AccessType { DROPBOX }
}
