package jp.co.caltarex.minimaru_drive.library.base.co00001;

/**
 * <功能概要>メニューを表示するUIの基類
 *
 */
public interface IBaseDrawerActivity {

    /**
     * Page switching
     *
     * @param id id of the selected menu item
     */
    void switchViewIdToShow(final int id);
}
