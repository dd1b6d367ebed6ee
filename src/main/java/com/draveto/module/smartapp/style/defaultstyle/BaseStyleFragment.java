/*
 * A base fragment for the default style that only passes an optional layout id to SmartFragment.
 */
package com.draveto.module.smartapp.style.defaultstyle;

import com.draveto.module.smartapp.base.SmartFragment;

public class BaseStyleFragment extends SmartFragment {
    public BaseStyleFragment(int layout_id) {
        super(layout_id);
    }

    public BaseStyleFragment() {
    }
}
