/*
 * Info screen that shows its layout under the shared toolbar, hides the progress bar, and opens
 * one of two external web pages in a browser when the matching image is tapped.
 */
package com.jalvebex.migrationapp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

public class InfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.info_activity);

        // setupToolbar assigns progressBar, so the null check below depends on this call coming
        // first and on the layout having a progress_bar view.
        setupToolbar(localizedContext.getResources().getString(R.string.info));

        findViewById(R.id.imgPage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("http://www.partner.example");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
        }

        findViewById(R.id.imgNewMediaPeople).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("http://developer.example/");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });


    }
}
