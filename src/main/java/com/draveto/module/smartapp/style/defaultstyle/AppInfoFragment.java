package com.draveto.module.smartapp.style.defaultstyle;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draveto.module.smartapp.base.AppConfig;
import com.draveto.module.smartapp.base.AppInfoUtil;
import com.draveto.module.smartapp.base.SmartFragment;

/**
 * Screen showing the app icon, name and developer details from AppConfig.
 */
public class AppInfoFragment extends SmartFragment {
    public AppInfoFragment() {
        super(LayoutIds.fragment_app_info);
    }

    /**
     * A long press on the logo opens the version screen; returning true consumes the event.
     */
    private boolean onLogoLongClick(View v) {
        FragmentLauncher.launchVersion(requireActivity());
        return true;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        ImageView image = v.findViewById(ViewIds.app_icon);
        image.setImageDrawable(AppInfoUtil.getAppIcon(requireContext()));

        image.setOnLongClickListener(view -> onLogoLongClick(view));

        TextView app_name = v.findViewById(ViewIds.app_name);
        app_name.setText(AppInfoUtil.getAppName(requireContext()));

        TextView developer = v.findViewById(ViewIds.developer);
        developer.setText(AppConfig.getInstance().developer);

        TextView website = v.findViewById(ViewIds.website);
        website.setText(AppConfig.getInstance().website);

        TextView email = v.findViewById(ViewIds.email);
        email.setText(AppConfig.getInstance().email);

        TextView address = v.findViewById(ViewIds.address);
        // Shown as "city, country", for example "Paris, France".
        address.setText(String.format("%s, %s", AppConfig.getInstance().city, AppConfig.getInstance().country));

        TextView copyright = v.findViewById(ViewIds.copyright);
        copyright.setText(AppConfig.getInstance().copyright);
    }
}
