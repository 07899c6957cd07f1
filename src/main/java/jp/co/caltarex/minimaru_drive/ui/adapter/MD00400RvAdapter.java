/*
 * Binds DataReservation items to reservation rows. The weekday and course/mode labels come from
 * constant lookup maps, the time is shown as is, and the status picks the check icon and text
 * colour. A tap on the row reports onItemViewClick and a tap on the check icon reports
 * onItemSelected, both with the row position. The three-argument constructor leaves the listener
 * null, so taps do nothing.
 */
package jp.co.caltarex.minimaru_drive.ui.adapter;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.List;

import jp.co.caltarex.minimaru_drive.R;
import jp.co.caltarex.minimaru_drive.base.BaseRvAdapter;
import jp.co.caltarex.minimaru_drive.constant.Constant;
import jp.co.caltarex.minimaru_drive.entity.http.dto.DataReservation;

/**
 * 予約一覧アダプター
 */
public class MD00400RvAdapter extends BaseRvAdapter {

    private IRvOnItemSelectedListener mListener;
    private Context mContext;

    public MD00400RvAdapter(Context context, int layoutId, List data) {
        super(context, layoutId, data);
        this.mContext = context;
    }

    public MD00400RvAdapter(Context context, int layoutId, List data, IRvOnItemSelectedListener listener) {
        super(context, layoutId, data);
        this.mListener = listener;
        this.mContext = context;
    }

    @Override
    protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, Object item, int position) {
        DataReservation dataReservation = (DataReservation) item;
        holder.setText(R.id.tv_week, Constant.WEEK_MAP.get(dataReservation.getWeek()));
        holder.setText(R.id.tv_time, dataReservation.getTime());
        // A code that is missing from a map makes get return null, and string concatenation prints
        // that as "null" on either side of the slash.
        holder.setText(R.id.tv_course, Constant.COURSE_EASY_MAP.get(dataReservation.getCourse()) + "/" + Constant.MODE_EASY_MAP.get(dataReservation.getRunMode()));
        // Status 0 uses the plain check icon with colorBack text, and status 1 uses the red icon
        // with black text. Any other status sets neither, so the view keeps the icon and colours
        // from an earlier bind.
        if (dataReservation.getStatus() == 0) {
            holder.setBackgroundRes(R.id.iv_rightcheck, R.drawable.ic_action_rightcheck);
            holder.setTextColor(R.id.tv_week, ContextCompat.getColor(mContext, R.color.colorBack));
            holder.setTextColor(R.id.tv_time, ContextCompat.getColor(mContext, R.color.colorBack));
            holder.setTextColor(R.id.tv_course, ContextCompat.getColor(mContext, R.color.colorBack));
        } else if (1 == dataReservation.getStatus()) {
            holder.setBackgroundRes(R.id.iv_rightcheck, R.drawable.ic_action_rightcheck_red);
            holder.setTextColor(R.id.tv_week, ContextCompat.getColor(mContext, R.color.colorBlack));
            holder.setTextColor(R.id.tv_time, ContextCompat.getColor(mContext, R.color.colorBlack));
            holder.setTextColor(R.id.tv_course, ContextCompat.getColor(mContext, R.color.colorBlack));
        }
        holder.setOnClickListener(R.id.ll_item_md00400, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onItemViewClick(view, position);
                }
            }
        });
        holder.setOnClickListener(R.id.iv_rightcheck, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onItemSelected(position);
                }
            }
        });
    }
}
