package com.draveto.module.smartapp.base;

import android.os.Bundle;

import androidx.fragment.app.FragmentFactory;

/**
 * Hosts the fragment named by "extra_fragment_class_name"; the intent's extras become its
 * arguments, so "extra_data" reaches it.
 */
public class SmartFragmentActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a restart the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            // This must name a Fragment subclass that this class loader can load; otherwise
            // loadFragmentClass throws.
            String name = getIntent().getStringExtra("extra_fragment_class_name");
            // The fragment is instantiated through the fragment factory, so hosted fragments need
            // the no-argument constructor.
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, FragmentFactory.loadFragmentClass(getClassLoader(), name), getIntent().getExtras())
                    .commit();
        }
    }
}
