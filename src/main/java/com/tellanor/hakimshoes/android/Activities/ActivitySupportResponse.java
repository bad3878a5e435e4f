/*
 * Fills the response screen from the starting intent's extras. Nothing is loaded from the server,
 * and the back icon leaves through onBackPressed.
 */
package com.tellanor.hakimshoes.android.Activities;

import android.os.Bundle;
import android.widget.TextView;

import com.tellanor.hakimshoes.android.R;

/**
 * Shows one ticket, from the extras title, message and date, and its answer (message_res) under the
 * response heading. title_res is the toolbar's title.
 */
public class ActivitySupportResponse extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_response);

        setSupportActionBar(findViewById(R.id.toolbar));
        findViewById(R.id.img_toolbar_back).setOnClickListener(v -> onBackPressed());

        // getExtras() is null when the intent has no extras, so this screen must be started the
        // way ActivitySupport starts it. A missing key only gives null, and the text view then
        // shows empty text.
        Bundle extras = getIntent().getExtras();
        ((TextView) findViewById(R.id.txt_toolbar_title)).setText(extras.getString("title_res"));
        ((TextView) findViewById(R.id.txt_response_title)).setText(extras.getString("title"));
        ((TextView) findViewById(R.id.txt_response_date)).setText(extras.getString("date"));
        ((TextView) findViewById(R.id.txt_response_message)).setText(extras.getString("message"));
        ((TextView) findViewById(R.id.txt_response_answer)).setText(extras.getString("message_res"));
    }
}
