/*
 * Base for the app's screens: setContentView is overridden to run ButterKnife binding right after
 * the layout is set, so @Bind fields are filled before the subclass uses them. setupToolbar and
 * the home handling give each screen the same toolbar and up behavior.
 */
package videodownloader.free.downloader.com.downloaderone.base;

import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

/**
 * Binds the views of each screen after its content is set, and sets up its toolbar.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding needs the views to exist, so it must follow super.setContentView.
        ButterKnife.bind(this);
    }

    /**
     * Makes the toolbar the action bar with the given title; with showBack its up button closes
     * the screen.
     */
    protected void setupToolbar(Toolbar toolbar, boolean showBack, String title) {
        toolbar.setTitle(title);
        setActionBar(toolbar);
        getActionBar().setDisplayHomeAsUpEnabled(showBack);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button reports android.R.id.home; it closes this screen instead of going to a
        // parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
