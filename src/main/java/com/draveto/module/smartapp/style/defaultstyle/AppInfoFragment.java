package com.draveto.module.smartapp.style.defaultstyle;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draveto.module.smartapp.R;
import com.draveto.module.smartapp.base.AppConfig;
import com.draveto.module.smartapp.base.AppInfoUtil;
import com.draveto.module.smartapp.base.SmartFragment;

public class AppInfoFragment extends SmartFragment {
    public AppInfoFragment() {
        super(R.layout.fragment_app_info);
    }

    /**
     * Returning true consumes the long press, so no ordinary click is delivered after it.
     */
    private boolean onLogoLongClick(View v) {
        FragmentLauncher.launchVersion(requireActivity());
        return true;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        ImageView image = v.findViewById(R.id.app_icon);
        image.setImageDrawable(AppInfoUtil.getAppIcon(requireContext()));

        image.setOnLongClickListener(view -> onLogoLongClick(view));

        TextView app_name = v.findViewById(R.id.app_name);
        app_name.setText(AppInfoUtil.getAppName(requireContext()));

        TextView developer = v.findViewById(R.id.developer);
        developer.setText(AppConfig.getInstance().developer);

        TextView website = v.findViewById(R.id.website);
        website.setText(AppConfig.getInstance().website);

        TextView email = v.findViewById(R.id.email);
        email.setText(AppConfig.getInstance().email);

        TextView address = v.findViewById(R.id.address);
        // City and country are joined with a comma and a space, so a city A and a country B show
        // as "A, B".
        address.setText(String.format("%s, %s", AppConfig.getInstance().city, AppConfig.getInstance().country));

        TextView copyright = v.findViewById(R.id.copyright);
        copyright.setText(AppConfig.getInstance().copyright);
    }
}
