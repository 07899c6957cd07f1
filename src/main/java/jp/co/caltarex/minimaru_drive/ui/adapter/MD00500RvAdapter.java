/*
 * Shows each DataHistory as a row of start date, start time, run time and run distance. A tap on
 * the row is reported to the listener as onItemSelected with its position.
 */
package jp.co.caltarex.minimaru_drive.ui.adapter;

import android.content.Context;
import android.view.View;

import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import jp.co.caltarex.minimaru_drive.R;
import jp.co.caltarex.minimaru_drive.base.BaseRvAdapter;
import jp.co.caltarex.minimaru_drive.entity.http.dto.DataHistory;

/**
 * 運転履歴
 */
public class MD00500RvAdapter extends BaseRvAdapter {
    private IRvOnItemSelectedListener mListener;

    public MD00500RvAdapter(Context context, int layoutId, List data) {
        super(context, layoutId, data);
    }

    public MD00500RvAdapter(Context context, int layoutId, List data, IRvOnItemSelectedListener listener) {
        super(context, layoutId, data);
        this.mListener = listener;
    }

    @Override
    protected void convert(ViewHolder holder, Object item, int position) {
        // Every item must be a DataHistory; each value is shown exactly as its getter returns it.
        DataHistory dataHistory = (DataHistory) item;
        holder.setText(R.id.tv_start_date, dataHistory.getDate());
        holder.setText(R.id.tv_start_time, dataHistory.getTime());
        holder.setText(R.id.tv_run_time, dataHistory.getRunTime());
        holder.setText(R.id.tv_run_dist, dataHistory.getRunDistance());
        // Adapters built with the three-argument constructor have no listener, and the null check
        // makes the tap do nothing.
        holder.setOnClickListener(R.id.ll_item_md00500, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onItemSelected(position);
                }
            }
        });
    }
}
