/*
 * Shows the temperature layout, answers any tap on it with a short toast, and closes through the
 * back icon.
 */
package com.tellanor.hakimshoes.android.Activities;

import android.os.Bundle;
import android.widget.Toast;

import com.tellanor.hakimshoes.android.R;

/**
 * The shoe's temperature sensor screen. A tap shows the t5_toast message.
 */
public class ActivityTemperat extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temperat);

        // The toast text comes from resources; HardwareTest expects it to say the feature is not
        // available yet.
        findViewById(R.id.layout_temperat).setOnClickListener(v -> Toast.makeText(ActivityTemperat.this, getResources().getString(R.string.t5_toast), Toast.LENGTH_SHORT).show());

        setSupportActionBar(findViewById(R.id.toolbar));
        findViewById(R.id.img_toolbar_back).setOnClickListener(v -> onBackPressed());
    }
}
