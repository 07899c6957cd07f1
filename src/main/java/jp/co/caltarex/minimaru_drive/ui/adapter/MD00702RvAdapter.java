/*
 * Lists users by name and forwards a tap on a row's delete view to the listener as
 * onItemViewClick, passing the tapped view and the row position.
 */
package jp.co.caltarex.minimaru_drive.ui.adapter;

import android.content.Context;
import android.view.View;

import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import jp.co.caltarex.minimaru_drive.R;
import jp.co.caltarex.minimaru_drive.base.BaseRvAdapter;
import jp.co.caltarex.minimaru_drive.entity.http.dto.User;

/**
 * ユーザー一覧アダプター
 */
public class MD00702RvAdapter extends BaseRvAdapter {

    private IRvOnItemSelectedListener mListener;

    public MD00702RvAdapter(Context context, int layoutId, List data) {
        super(context, layoutId, data);
    }

    public MD00702RvAdapter(Context context, int layoutId, List data, IRvOnItemSelectedListener listener) {
        super(context, layoutId, data);
        this.mListener = listener;
    }

    @Override
    protected void convert(ViewHolder holder, Object item, int position) {
        User user = (User) item;
        holder.setText(R.id.tv_username, user.getUserName());
        // The listener is called without a null check, so delete taps need an adapter built with
        // the four-argument constructor.
        holder.setOnClickListener(R.id.tv_delete, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onItemViewClick(view, position);
            }
        });
    }
}
