package ss.passion.blockgram.boost;

import android.support.v7.app.AppCompatActivity;

/** A screen that the main menu or drawer opens; its manifest label titles it. */
public class NewSettingsBoost extends AppCompatActivity {
}
