/*
 * Lets the user pick one of a set of color themes and records the choice in the "COLOREBAR"
 * preferences file. On creation the activity reads the stored theme style id and label color,
 * applies them to itself, and wires one click listener per color button. Each listener writes a
 * style resource id under "coloreBar" and a matching hex string under "colorBn", saves them
 * through the shared editor, closes this screen and opens settingActivity. The back key also leads
 * to settingActivity instead of simply returning to the previous screen.
 */
package com.zalbeza.memo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Theme picker screen; the only state it keeps between launches is what it writes to preferences.
 */
public class menu_context extends AppCompatActivity{
    /**
     * Editor for the "COLOREBAR" file, created once in onCreate and shared by every listener; each
     * click stages two keys on it and then saves them.
     */
    private SharedPreferences.Editor colore;


    /**
     * Reads the saved theme before the base class is created so the layout is inflated with it.
     */
    @Override
protected void onCreate(Bundle savedInstanceState) {
    // The same file and keys are read here and written by the listeners below, so the key names in
    // both places must stay in step.
    SharedPreferences pref = getSharedPreferences("COLOREBAR", MODE_PRIVATE);
        //Recurpero colore attivvo
    Integer prefcolore=pref.getInt("coloreBar",R.style.AppTheme);
    // The default "#1a237e" matches what the indigo button writes, together with AppTheme, so a
    // fresh install looks the same as choosing indigo.
    String bncolore=pref.getString("colorBn","#1a237e" );

    //Assegno il colore canonico alla attivity
    setTheme(prefcolore);

    // setTheme must come before this call and before setContentView; a theme set after the views
    // are inflated would not restyle them.
    super.onCreate(savedInstanceState);

    // The layout must contain every id looked up below; a missing one yields null and the
    // setOnClickListener call on it would throw.
    setContentView(R.layout.menu_contest);
    Button red=(Button)findViewById(R.id.red);
    Button pink=(Button)findViewById(R.id.pink);
    Button purple=(Button)findViewById(R.id.purple);
    Button deep_purple=(Button)findViewById(R.id.deep_purple);
    Button indigo=(Button)findViewById(R.id.indigo);
    Button blue=(Button)findViewById(R.id.blue);
    Button light_blue=(Button)findViewById(R.id.light_blue);
    Button cyan=(Button)findViewById(R.id.cyan);
    Button teal=(Button)findViewById(R.id.teal);
    Button green=(Button)findViewById(R.id.green);
    Button light_green=(Button)findViewById(R.id.light_green);
    Button lime=(Button)findViewById(R.id.lime);
    Button yellow=(Button)findViewById(R.id.yellow);
    Button amber=(Button)findViewById(R.id.amber);
    Button orange=(Button)findViewById(R.id.orange);
    Button deep_orange=(Button)findViewById(R.id.deep_orange);
    Button brown=(Button)findViewById(R.id.brown);
    Button grey=(Button)findViewById(R.id.grey);
    Button blue_grey=(Button)findViewById(R.id.blue_grey);
    Button light_grey=(Button)findViewById(R.id.light_grey);
    Button light_blue_grey=(Button)findViewById(R.id.light_blue_grey);
    Button facebook=(Button)findViewById(R.id.facebook);
    Button web=(Button)findViewById(R.id.web);
    Button twitter=(Button)findViewById(R.id.twitter);
    // Status label, tinted with the saved color so it reflects the current choice.
    TextView Lb_Stato = (TextView) findViewById(R.id.Lb_Stato);
    // Editor on the same file read above; changes staged on it stay invisible to readers until
    // apply or commit is called.
    colore = getSharedPreferences("COLOREBAR", MODE_PRIVATE).edit();
    // parseColor throws IllegalArgumentException on a malformed string; every value written in
    // this class is a six-digit #RRGGBB string, which it accepts.
    Lb_Stato.setTextColor(Color.parseColor(bncolore));



    // Final so the anonymous listeners can capture it; all buttons reuse this one Intent to open
    // settingActivity.
    final Intent intent = new Intent(getApplicationContext(), settingActivity.class);


   // Every listener below follows the same order: stage the theme id and color, save, finish,
   // start settings. Example: tapping red stores AppTheme_Red and "#b71c1c", so the next time this
   // screen is created, setTheme receives AppTheme_Red and the label turns #b71c1c.
   red.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            colore.putInt("coloreBar", R.style.AppTheme_Red);
            colore.putString("colorBn", "#b71c1c");
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background; the other buttons use commit(), which writes synchronously and returns
            // whether it succeeded, a result not checked here.
            colore.apply();
            // finish() only marks this activity for closing, so startActivity on the next line
            // still runs from it.
            finish();
            startActivity(intent);


        }
    });
    pink.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            colore.putInt("coloreBar",R.style.AppTheme_Pink);
            colore.putString("colorBn", "#880e4f");
            colore.commit();
            finish();
            startActivity(intent);
        }
    });
    purple.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            colore.putInt("coloreBar",R.style.AppTheme_Purple);
            colore.putString("colorBn", "#4a148c");
            colore.commit();
            finish();
            startActivity(intent);
        }
    });
    deep_purple.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            colore.putInt("coloreBar",R.style.AppTheme_Deep_Purple);
            colore.putString("colorBn", "#311b92");
            colore.commit();
            finish();
            startActivity(intent);
        }
    });
    indigo.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Indigo stores exactly the values used as defaults in onCreate.
            colore.putInt("coloreBar",R.style.AppTheme);
            colore.putString("colorBn", "#1a237e");
            colore.commit();
            finish();
            startActivity(intent);

        }
    });
    blue.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            colore.putInt("coloreBar",R.style.AppTheme_Blue);
            colore.putString("colorBn", "#0d47a1");
            colore.commit();
            finish();
            startActivity(intent);
        }
    });
    light_blue.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            colore.putInt("coloreBar",R.style.AppTheme_Light_Blue);
            colore.putString("colorBn", "#01579b");
            colore.commit();
            finish();
            startActivity(intent);
        }
    });
    cyan.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            colore.putInt("coloreBar",R.style.AppTheme_Cyan);
            colore.putString("colorBn", "#006064");
            colore.commit();
            finish();
            startActivity(intent);
        }
    });
    teal.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            colore.putInt("coloreBar",R.style.AppTheme_Teal);
            colore.putString("colorBn", "#004d40");
            colore.commit();
            finish();
            startActivity(intent);
        }
    });
    green.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            colore.putInt("coloreBar",R.style.AppTheme_Green);
            colore.putString("colorBn", "#1b5e20");
            colore.commit();
            finish();
            startActivity(intent);
        }

    });
    light_green.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            colore.putInt("coloreBar",R.style.AppTheme_Light_Green);
            colore.putString("colorBn", "#33691e");
            colore.commit();
            finish();
            startActivity(intent);
        }
    });
    lime.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        colore.putInt("coloreBar",R.style.AppTheme_Lime);
        colore.putString("colorBn", "#827717");
            colore.commit();
            finish();
            startActivity(intent);
        }
    });
    yellow.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            colore.putInt("coloreBar",R.style.AppTheme_Yellow);
            colore.putString("colorBn", "#f57f17");
            colore.commit();
            finish();
            startActivity(intent);
        }
    });

    amber.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            colore.putInt("coloreBar",R.style.AppTheme_Amber);
            colore.putString("colorBn", "#ff6f00");
            colore.commit();
            finish();
            startActivity(intent);
        }
    });
    orange.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            colore.putInt("coloreBar",R.style.AppTheme_Orange);
            colore.putString("colorBn", "#e65100");
            colore.commit();
            finish();
            startActivity(intent);
        }
    });

    deep_orange.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            colore.putInt("coloreBar",R.style.AppTheme_Deep_Orange);
            colore.putString("colorBn", "#bf360c");
            colore.commit();
            finish();
            startActivity(intent);
        }
    });
    brown.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            colore.putInt("coloreBar",R.style.AppTheme_Brown);
            colore.putString("colorBn", "#5d4037");
            colore.commit();
            finish();
            startActivity(intent);
        }
    });
    grey.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            colore.putInt("coloreBar",R.style.AppTheme_Grey);
            colore.putString("colorBn", "#424242");
            colore.commit();
            finish();
            startActivity(intent);
        }
    });
    blue_grey.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            colore.putInt("coloreBar",R.style.AppTheme_Blue_Grey);
            colore.putString("colorBn", "#37474f");
            colore.commit();
            finish();
            startActivity(intent);
        }
    });
    light_grey.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            colore.putInt("coloreBar",R.style.AppTheme_Light_Grey);
            colore.putString("colorBn", "#616161");
            colore.commit();
            finish();
            startActivity(intent);
        }
    });
    light_blue_grey.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            colore.putInt("coloreBar",R.style.AppTheme_Light_Blue_Grey);
            colore.putString("colorBn", "#455a64");
            colore.commit();
            finish();
            startActivity(intent);
        }
    });
    facebook.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            colore.putInt("coloreBar",R.style.AppTheme_Facebook);
            colore.putString("colorBn", "#3b5998");
            colore.commit();
            finish();
            startActivity(intent);
        }
    });
    web.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            colore.putInt("coloreBar",R.style.AppTheme_Web);
            colore.putString("colorBn", "#607d8b");
            colore.commit();
            finish();
            startActivity(intent);
        }
    });
    twitter.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            colore.putInt("coloreBar",R.style.AppTheme_Twitter);
            // Each hex string is paired with its style id only inside these listeners; a new color
            // button must write both keys together, or the label color and the theme will
            // disagree.
            colore.putString("colorBn", "#1da1f2");
            colore.commit();
            finish();
            startActivity(intent);
        }
    });

}
    /**
     * Back closes this screen through the base class and then opens a fresh settingActivity on
     * top, so the user lands on settings whatever was below in the stack.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), settingActivity.class);
        startActivity(intent);
        finish();
    }

}
