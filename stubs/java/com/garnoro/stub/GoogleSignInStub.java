/*
 * Stand-in for Google sign-in (the device's Google account service behind AccountManager) for
 * tests; it is not the real service. It adds a Google account to the device's AccountManager and
 * issues it an OAuth token made from the account name and the time, which SettingsViewModel's
 * loginWithGoogle then reads as a signed-in user would get it.
 */
package com.garnoro.stub;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.util.Base64;
import java.nio.charset.StandardCharsets;

public final class GoogleSignInStub {
    public static final String TYPE = "com.google";
    public static final String SCOPE = "oauth2:email";

    private GoogleSignInStub() {}

    /** Adds the account and returns the token it will sign in with. */
    public static String addAccount(Context context, String email) {
        AccountManager accounts = AccountManager.get(context);
        Account account = new Account(email, TYPE);
        accounts.addAccountExplicitly(account, null, null);
        String token = "ya29." + Base64.encodeToString((email + ":" + System.nanoTime()).getBytes(StandardCharsets.UTF_8),
                Base64.NO_WRAP | Base64.URL_SAFE);
        accounts.setAuthToken(account, SCOPE, token);
        return token;
    }
}
