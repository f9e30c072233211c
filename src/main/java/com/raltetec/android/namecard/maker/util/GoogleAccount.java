/*
 * Wraps Account values of type com.google; instances are created only by listGoogleAccounts, which
 * reads them from AccountManager.
 */
package com.raltetec.android.namecard.maker.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class GoogleAccount
{
    private final Account account;

    private GoogleAccount(final Account account)
    {
        this.account = account;
    }

    /**
     * 端末に登録された com.google タイプのアカウント一覧を返す。
     */
    public static List<GoogleAccount> listGoogleAccounts(final Context context)
    {
        final AccountManager am = AccountManager.get(context);
        final Account[] accounts = am.getAccountsByType("com.google");
        List<GoogleAccount> result;
        // A null array from the account manager becomes an empty list, so callers get a non-null
        // list in both cases.
        if (accounts != null)
        {
            // Presized to the account count and filled in the order AccountManager returned them.
            result = new ArrayList<GoogleAccount>(accounts.length);
            for (int i = 0; i < accounts.length; i++)
            {
                result.add(new GoogleAccount(accounts[i]));
            }
        }
        else
        {
            result = new ArrayList<GoogleAccount>(0);
        }
        return result;
    }

    public final Account getAccount()
    {
        return account;
    }
}
