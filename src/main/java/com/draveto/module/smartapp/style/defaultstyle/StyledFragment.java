package com.draveto.module.smartapp.style.defaultstyle;

import androidx.fragment.app.Fragment;

/**
 * Fragment that inflates fragment_styled through the layout constructor.
 */
public class StyledFragment extends Fragment {

    /**
     * 加载Layout
     */
    public StyledFragment() {
        super(LayoutIds.fragment_styled);
    }
}
