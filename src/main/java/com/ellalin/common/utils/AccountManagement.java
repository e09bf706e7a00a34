package com.ellalin.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ellalin.pojos.Child;
import com.ellalin.pojos.UserAccount;
import com.google.gson.Gson;

/**
 * The signed-in account and its child, kept across starts in their own preferences file. No
 * saved account means no one is signed in.
 */
public class AccountManagement {
    private static final String ACCOUNT_PREF = "account_management";
    private static final String USER_ACCOUNT = "user_account";
    private static final String CHILD = "child";
    private static final String USER_FROM_SIGN_IN_FLOW = "user_from_sign_in_flow";

    private static AccountManagement sInstance;

    private final Context mContext;
    private final SharedPreferences mPreferences;
    private final Gson mGson = new Gson();
    private Child mChild;

    private AccountManagement(Context context) {
        mContext = context.getApplicationContext();
        mPreferences = mContext.getSharedPreferences(ACCOUNT_PREF, Context.MODE_PRIVATE);
    }

    public static synchronized AccountManagement getInstance(Context context) {
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new AccountManagement(context);
        }
        return sInstance;
    }

    public UserAccount getUserAccount() {
        return mGson.fromJson(mPreferences.getString(USER_ACCOUNT, null), UserAccount.class);
    }

    public void setUserAccount(UserAccount userAccount) {
        mPreferences.edit().putString(USER_ACCOUNT, mGson.toJson(userAccount)).apply();
    }

    /**
     * The child set in this run, with its photo; after a restart the saved one, without it.
     */
    public Child getChild() {
        if (mChild == null) {
            mChild = mGson.fromJson(mPreferences.getString(CHILD, null), Child.class);
        }
        return mChild;
    }

    public void setChild(Child child) {
        mChild = child;
        mPreferences.edit().putString(CHILD, mGson.toJson(child)).apply();
    }

    /**
     * Whether the next account to reach the dashboard came through sign-in (set at sign-out).
     */
    public boolean getIsUserFromSignInFlow() {
        return mPreferences.getBoolean(USER_FROM_SIGN_IN_FLOW, false);
    }

    public void saveIsUserFromSignInFlow(boolean isUserFromSignInFlow) {
        mPreferences.edit().putBoolean(USER_FROM_SIGN_IN_FLOW, isUserFromSignInFlow).apply();
    }

    /**
     * Forgets the account and its child (sign-out).
     */
    public void clear() {
        mChild = null;
        mPreferences.edit().clear().apply();
    }
}
