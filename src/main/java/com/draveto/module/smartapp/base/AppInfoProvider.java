package com.draveto.module.smartapp.base;

import android.content.Context;

import com.draveto.module.smartapp.R;

/**
 * Addresses of the app's privacy policy and user agreement pages.
 */
public class AppInfoProvider {
    /**
     * Both addresses come from string resources, so each build can point at its own pages.
     */
    public static String getPrivacyPolicyUrl(Context context) {
        return context.getString(R.string.privacy_policy_url);
    }

    public static String getUserAgreementUrl(Context context) {
        return context.getString(R.string.user_agreement_url);
    }
}
