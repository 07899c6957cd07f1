package androidx.appcompat.app;

/**
 * Stand-in for AndroidX AppCompat's ActionBar (not served as a jar here): the Toolbar that an
 * activity took as its action bar; the Toolbar stand-in shows no title, so the flag is only kept.
 */
public class ActionBar {

    private boolean mShowTitle = true;

    public void setDisplayShowTitleEnabled(boolean showTitle) {
        mShowTitle = showTitle;
    }
}
