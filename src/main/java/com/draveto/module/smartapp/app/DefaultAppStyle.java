/*
 * A style fragment with no behaviour of its own; it passes an optional layout id up to
 * BaseStyleFragment.
 */
package com.draveto.module.smartapp.app;

import com.draveto.module.smartapp.style.defaultstyle.BaseStyleFragment;

public class DefaultAppStyle extends BaseStyleFragment {
    public DefaultAppStyle(int layout_id) {
        super(layout_id);
    }

    public DefaultAppStyle() {
    }
}
