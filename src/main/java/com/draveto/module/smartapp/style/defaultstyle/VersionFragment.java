/*
 * Shows the package name, the configured version name and the installed version code, and opens
 * the app's store page through MarketLauncher when the rate button is tapped.
 */
package com.draveto.module.smartapp.style.defaultstyle;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.draveto.module.smartapp.R;
import com.draveto.module.smartapp.base.AppConfig;
import com.draveto.module.smartapp.base.AppInfoUtil;
import com.draveto.module.smartapp.base.MarketLauncher;
import com.draveto.module.smartapp.base.SmartFragment;

public class VersionFragment extends SmartFragment {
    public VersionFragment() {
        super(R.layout.fragment_version);
    }

    private void onRateClick(View view) {
        MarketLauncher.launch(requireActivity());
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        TextView package_name = v.findViewById(R.id.package_name);
        package_name.setText(requireContext().getPackageName());

        TextView version_name = v.findViewById(R.id.version_name);
        // The version name comes from AppConfig while the version code is read from the installed
        // package, so the two can disagree if the config is not kept in step.
        version_name.setText(AppConfig.getInstance().versionName);

        TextView version_code = v.findViewById(R.id.version_code);
        // Converted to text first, because an int passed to setText would be taken as a string
        // resource id.
        version_code.setText(String.valueOf(AppInfoUtil.getVersionCode(requireContext())));

        View rate = v.findViewById(R.id.btn_rate);
        rate.setOnClickListener(view -> onRateClick(view));
    }
}
