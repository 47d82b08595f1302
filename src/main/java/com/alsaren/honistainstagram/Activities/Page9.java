/*
 * Shows one tip's title and content, taken from the intent extras, with a banner ad below it.
 */
package com.alsaren.honistainstagram.Activities;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alsaren.honistainstagram.AdsManager;
import com.alsaren.honistainstagram.R;

public class Page9 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page9);

        // Requires the launching intent to carry extras, which Page8 supplies on each of its
        // paths; getExtras() returns null when the intent has none.
        final String title = getIntent().getExtras().getString("title");
        final String content = getIntent().getExtras().getString("content");

        LinearLayout adBanner = findViewById(R.id.adBanner);
        AdsManager adsManager = new AdsManager(this);
        adsManager.showBanner(adBanner);

        TextView txtTitle = findViewById(R.id.txtTitle);
        TextView txtContent = findViewById(R.id.txtContent);
        txtTitle.setText(title);
        txtContent.setText(content);
    }

}
