/*
 * A minimal host activity that inflates a layout and places a SettingsFragment in its container
 * when created.
 */
package com.jalvebex.migrationapp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.fragments.SettingsFragment;

public class TestListActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_list_activity_main);
        // Uses add rather than replace, so each onCreate call puts a new fragment instance into
        // the container.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_cointainter, new SettingsFragment()).commit();
    }
}
