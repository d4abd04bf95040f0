package com.google.android.gms.c;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.util.UUID;

/**
 * Stand-in for Play services' token call: for a Google account on the device it answers a token
 * made from the account and the scope.
 */
public final class b {
    /**
     * Makes the token on the device from the name and scope; Play services gets one from Google's
     * servers.
     */
    public static String a(Context context, String accountName, String scope) throws a {
        for (Account account : AccountManager.get(context).getAccountsByType("com.google")) {
            if (account.name.equals(accountName))
                return UUID.nameUUIDFromBytes((account.name + "\n" + scope).getBytes()).toString();
        }
        throw new a("No Google account " + accountName);
    }
}
