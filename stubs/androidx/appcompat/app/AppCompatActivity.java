package androidx.appcompat.app;

import android.app.Activity;

/** Stand-in for androidx.appcompat (AAR only): the platform Activity. */
public class AppCompatActivity extends Activity {
}
