package ss.passion.blockgram.giftt;

import android.support.v7.app.AppCompatActivity;

/** A screen that the main menu or drawer opens; its manifest label titles it. */
public class GiftActivity extends AppCompatActivity {
}
