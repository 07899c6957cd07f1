/*
 * Read-only adapter that shows each DevInfo's nickname in tv_item; it has no listener and sets up
 * no click handling.
 */
package jp.co.caltarex.minimaru_drive.ui.adapter;

import android.content.Context;

import java.util.List;

import jp.co.caltarex.minimaru_drive.R;
import jp.co.caltarex.minimaru_drive.base.BaseRvAdapter;
import jp.co.caltarex.minimaru_drive.entity.http.dto.DevInfo;

/**
 * 機器名一覧アダプター
 */
public class MD00103RvAdapter extends BaseRvAdapter {


    public MD00103RvAdapter(Context context, int layoutId, List data) {
        super(context, layoutId, data);

    }

    @Override
    protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, Object item, int position) {
        // Every item must be a DevInfo, or the cast fails.
        DevInfo devInfo = (DevInfo) item;
        holder.setText(R.id.tv_item, devInfo.getNickName());
    }
}
