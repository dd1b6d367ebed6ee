/*
 * Fragment whose view comes from the fragment_styled layout through Fragment's layout-taking
 * constructor, with no further behaviour.
 */
package com.draveto.module.smartapp.style.defaultstyle;

import androidx.fragment.app.Fragment;

import com.draveto.module.smartapp.R;

public class StyledFragment extends Fragment {

    /**
     * 加载Layout
     */
    public StyledFragment() {
        super(R.layout.fragment_styled);
    }
}
