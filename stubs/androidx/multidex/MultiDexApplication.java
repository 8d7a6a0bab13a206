package androidx.multidex;

import android.app.Application;

/** Stand-in for androidx.multidex (AAR only): the platform Application, no extra dex loading. */
public class MultiDexApplication extends Application {
}
