package ss.passion.blockgram.applock_new;

import android.support.v7.app.AppCompatActivity;

/** A screen that the main menu or drawer opens; its manifest label titles it. */
public class SplashLockActivity extends AppCompatActivity {
}
