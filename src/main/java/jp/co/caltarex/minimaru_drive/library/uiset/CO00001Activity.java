/*
 * Turns a tap on a drawer item into navigation: switchViewIdToShow compares the item's id with the
 * known menu ids. For a match it opens that screen by class name through jumpToActivity or, for
 * one item, logs out. Both helpers come from the base class.
 */
package jp.co.caltarex.minimaru_drive.library.uiset;

import jp.co.caltarex.minimaru_drive.R;
import jp.co.caltarex.minimaru_drive.common.lib.ui.activity.support.CO00800Activity;
import jp.co.caltarex.minimaru_drive.library.base.co00001.BaseDrawerActivity;
import jp.co.caltarex.minimaru_drive.ui.activity.MD00103Activity;
import jp.co.caltarex.minimaru_drive.ui.activity.MD00300Activity;
import jp.co.caltarex.minimaru_drive.ui.activity.MD00700Activity;
import jp.co.caltarex.minimaru_drive.ui.activity.MD00704Activity;
import jp.co.caltarex.minimaru_drive.ui.activity.MD00800Activity;
import jp.co.caltarex.minimaru_drive.ui.activity.MD01000Activity;
import jp.co.caltarex.minimaru_drive.ui.activity.MD01100Activity;

/**
 * The drawer screens of this app: each item of the drawer menu opens its screen, and the last
 * one logs out.
 */
public abstract class CO00001Activity extends BaseDrawerActivity {

    /**
     * Ids are compared one by one; since each id is distinct, the order of the checks does not
     * matter, and an id not listed here does nothing.
     */
    @Override
    public void switchViewIdToShow(final int id) {
        if (id == R.id.nav_md00900_01) {
            jumpToActivity(MD00300Activity.class.getName());
        } else if (id == R.id.nav_md00900_02) {
            jumpToActivity(MD00103Activity.class.getName());
        } else if (id == R.id.nav_md00900_03) {
            jumpToActivity(MD00700Activity.class.getName());
        } else if (id == R.id.nav_md00900_16) {
            jumpToActivity(MD00704Activity.class.getName());
        } else if (id == R.id.nav_md00900_20) {
            jumpToActivity(MD00800Activity.class.getName());
        } else if (id == R.id.nav_md00900_04) {
            jumpToActivity(MD01100Activity.class.getName());
        } else if (id == R.id.nav_md00900_05) {
            jumpToActivity(CO00800Activity.class.getName());
        } else if (id == R.id.nav_md00900_06) {
            // Opened without extras, the terms show for reading only.
            jumpToActivity(CO00600Activity.class.getName());
        } else if (id == R.id.nav_md00900_07) {
            jumpToActivity(MD01000Activity.class.getName());
        } else if (id == R.id.nav_md00900_21) {
            // The one branch that opens no screen of its own.
            doLogout();
        }
    }
}
