package androidx.recyclerview.widget;

import android.content.Context;

/** Stand-in for androidx.recyclerview (AAR only): the stand-in RecyclerView always lays out a vertical list. */
public class LinearLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Lays out nothing; RecyclerView ignores it.
     */
    public LinearLayoutManager(Context context) {
    }
}
