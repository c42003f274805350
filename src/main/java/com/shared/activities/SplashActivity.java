package com.shared.activities;

import android.app.Activity;
import android.os.Bundle;

import app.seed.SeedDatabaseTask;

/**
 * The launcher: seeds the database. The task then opens MainActivity and finishes this activity.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new SeedDatabaseTask(this).execute();
    }
}
