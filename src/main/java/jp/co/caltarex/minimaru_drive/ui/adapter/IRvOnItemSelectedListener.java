package jp.co.caltarex.minimaru_drive.ui.adapter;

import android.view.View;

/**
 * RV選択リスナー
 */
public interface IRvOnItemSelectedListener {

    // item選択された場合
    void onItemSelected(int pos);

    // item中のビューがクリックされた場合
    void onItemViewClick(View v, int position);
}
