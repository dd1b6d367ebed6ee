package com.draveto.module.smartapp.style.defaultstyle;

import com.draveto.module.smartapp.R;

/**
 * R.string under the names this package's code uses.
 */
final class StringIds {
    static final int agreement_description = R.string.agreement_description;
    static final int feedback_contact_empty = R.string.feedback_contact_empty;
    static final int feedback_failed = R.string.feedback_failed;
    static final int feedback_succeed = R.string.feedback_succeed;
    static final int pay_button = R.string.pay_button;
    static final int pay_message = R.string.pay_message;
    static final int pay_or_reward_button_pay = R.string.pay_or_reward_button_pay;
    static final int pay_or_reward_button_reward = R.string.pay_or_reward_button_reward;
    static final int pay_or_reward_message = R.string.pay_or_reward_message;
    static final int pay_or_reward_title = R.string.pay_or_reward_title;
    static final int pay_title = R.string.pay_title;
    static final int privacy_policy = R.string.privacy_policy;
    static final int remove_ads_button = R.string.remove_ads_button;
    static final int remove_ads_message = R.string.remove_ads_message;
    static final int unlock_button_reward = R.string.unlock_button_reward;
    static final int unlock_message = R.string.unlock_message;
    static final int unlock_title = R.string.unlock_title;
    static final int user_agreement = R.string.user_agreement;
}
