/*
 * Shows the calendar layout under the theme whose style id is saved as coloreBar in the COLOREBAR
 * preferences, with AppTheme if none is saved. Back always opens MainActivity and closes this
 * screen.
 */
package com.zalbeza.memo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class activity_calendar extends AppCompatActivity {
    private Integer Prefcolore;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        sharedPreferences = this.getSharedPreferences("COLOREBAR", 0);
        Prefcolore = sharedPreferences.getInt("coloreBar", R.style.AppTheme);
        // The theme must be set before super.onCreate and setContentView, or the views inflate
        // without it.
        this.setTheme(Prefcolore);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);

    }

    @Override
    public void onBackPressed() {
        Intent note = new Intent(activity_calendar.this, MainActivity.class);
        startActivity(note);
        finish();
    }
}
