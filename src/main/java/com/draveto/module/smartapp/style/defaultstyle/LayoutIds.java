package com.draveto.module.smartapp.style.defaultstyle;

import com.draveto.module.smartapp.R;

/**
 * R.layout under the names this package's code uses.
 */
final class LayoutIds {
    static final int activity_index = R.layout.activity_index;
    static final int dialog_agreement = R.layout.dialog_agreement;
    static final int dialog_pay = R.layout.dialog_pay;
    static final int dialog_pay_or_reward = R.layout.dialog_pay_or_reward;
    static final int dialog_remove_ads = R.layout.dialog_remove_ads;
    static final int dialog_unlock = R.layout.dialog_unlock;
    static final int fragment_app_info = R.layout.fragment_app_info;
    static final int fragment_feedback = R.layout.fragment_feedback;
    static final int fragment_styled = R.layout.fragment_styled;
    static final int fragment_version = R.layout.fragment_version;
}
