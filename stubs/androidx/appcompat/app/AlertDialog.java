package androidx.appcompat.app;

import android.content.Context;

/** Stand-in for androidx.appcompat (AAR only): the platform AlertDialog and its Builder. */
public class AlertDialog extends android.app.AlertDialog {

    protected AlertDialog(Context context) {
        super(context);
    }

    /**
     * Inherited create() returns the platform AlertDialog, where appcompat's returns this class.
     */
    public static class Builder extends android.app.AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
