/*
 * Binds each DevInfo row to its nickname and reports a tap on the row layout to the listener as
 * onItemSelected, with the row's position.
 */
package jp.co.caltarex.minimaru_drive.ui.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

import jp.co.caltarex.minimaru_drive.R;
import jp.co.caltarex.minimaru_drive.base.BaseRvAdapter;
import jp.co.caltarex.minimaru_drive.entity.http.dto.DevInfo;

/**
 * 機器選択アダプター
 */
public class MD00102RvAdapter extends BaseRvAdapter {

    private IRvOnItemSelectedListener mListener;

    public MD00102RvAdapter(Context context, int layoutId, List data, IRvOnItemSelectedListener listener) {
        super(context, layoutId, data);
        this.mListener = listener;
    }

    @Override
    protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, Object item, int position) {
        DevInfo devInfo = (DevInfo) item;

        // The listener is set only through the constructor and is called without a null check. The
        // position is the value captured when the row was bound.
        holder.setOnClickListener(R.id.ll_item_md00102, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onItemSelected(position);
            }
        });
        holder.setText(R.id.tv_item, devInfo.getNickName());

    }
}
