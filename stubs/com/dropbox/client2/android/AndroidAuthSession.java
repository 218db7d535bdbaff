/*
 * Stand-in for the cloud folder's SDK: sign-in with no web flow. startOAuth2Authentication marks
 * the session authenticated at once, finishAuthentication gives it a new token and token pair,
 * unlink logs out.
 */
package com.dropbox.client2.android;

import android.content.Context;

import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session;

import java.util.UUID;

public class AndroidAuthSession extends Session {
    private boolean authenticated = false;
    private String accessToken = null;
    private AccessTokenPair accessTokenPair = null;

    /**
     * The key pair and access type are ignored in this stub.
     */
    public AndroidAuthSession(AppKeyPair appKeyPair, AccessType type) {
    }

    public AndroidAuthSession(AppKeyPair appKeyPair, AccessType type, AccessTokenPair accessTokenPair) {
        this(appKeyPair, type);
        this.accessTokenPair = accessTokenPair;
    }

    public AccessTokenPair getAccessTokenPair() {
        return accessTokenPair;
    }

    /**
     * Marks the session signed in at once, unlike the SDK, which first opens an authorization
     * screen.
     */
    public void startOAuth2Authentication(Context context) {
        authenticated = true;
    }

    public boolean authenticationSuccessful() {
        return authenticated;
    }

    public void finishAuthentication() {
        if (!authenticated) {
            throw new IllegalStateException();
        }
        authenticated = false;
        accessToken = UUID.randomUUID().toString();
        accessTokenPair = new AccessTokenPair(accessToken, UUID.randomUUID().toString());
    }

    public String getOAuth2AccessToken() {
        return accessToken;
    }

    public void unlink() {
        accessToken = null;
        accessTokenPair = null;
    }
}
