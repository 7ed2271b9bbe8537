package ss.passion.blockgram.appmanager;

import android.support.v7.app.AppCompatActivity;

/** A screen that the main menu or drawer opens; its manifest label titles it. */
public class AppManagerActivity extends AppCompatActivity {
}
