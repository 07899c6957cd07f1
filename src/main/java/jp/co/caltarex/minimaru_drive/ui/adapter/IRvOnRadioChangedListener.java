package jp.co.caltarex.minimaru_drive.ui.adapter;

/**
 * ラジオボタンリスナー
 */
public interface IRvOnRadioChangedListener {
    // ラジオボタンが変更された場合
    void onRadioChanged(int position);
}
