package androidx.appcompat.app;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

/**
 * Stand-in for AndroidX AppCompat's AppCompatActivity (not served as a jar here): a
 * FragmentActivity that takes a Toolbar from its layout as its action bar.
 */
public class AppCompatActivity extends FragmentActivity {

    private ActionBar mActionBar;

    public void setSupportActionBar(Toolbar toolbar) {
        mActionBar = toolbar == null ? null : new ActionBar();
    }

    public ActionBar getSupportActionBar() {
        return mActionBar;
    }
}
