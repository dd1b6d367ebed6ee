package com.draveto.module.smartapp.style.defaultstyle;

import com.draveto.module.smartapp.R;

/**
 * R.id under the names this package's code uses.
 */
final class ViewIds {
    static final int address = R.id.address;
    static final int app_icon = R.id.app_icon;
    static final int app_name = R.id.app_name;
    static final int btn_cancel = R.id.btn_cancel;
    static final int btn_ok = R.id.btn_ok;
    static final int btn_rate = R.id.btn_rate;
    static final int button_negative = R.id.button_negative;
    static final int button_pay = R.id.button_pay;
    static final int button_positive = R.id.button_positive;
    static final int button_reward = R.id.button_reward;
    static final int copyright = R.id.copyright;
    static final int developer = R.id.developer;
    static final int email = R.id.email;
    static final int feedback_contact = R.id.feedback_contact;
    static final int feedback_message = R.id.feedback_message;
    static final int fragment_container = R.id.fragment_container;
    static final int message = R.id.message;
    static final int package_name = R.id.package_name;
    static final int title = R.id.title;
    static final int version_code = R.id.version_code;
    static final int version_name = R.id.version_name;
    static final int warning = R.id.warning;
    static final int website = R.id.website;
}
