package com.draveto.module.smartapp.base;

import androidx.fragment.app.Fragment;

/**
 * Fragment base of the module; the layout constructor inflates the given layout.
 */
public class SmartFragment extends Fragment {
    public SmartFragment(int layout) {
        super(layout);
    }

    /**
     * The fragment manager needs this no-argument constructor to recreate subclasses.
     */
    public SmartFragment() {
    }
}
