/*
 * Binds Favorite items to a single-choice list in which the chosen row's title uses the accent
 * colour and the others use black. mPosition holds the chosen index; it is -1 (none) by default,
 * or set by the second constructor. A row tap reports the position to the listener, stores it, and
 * rebinds every row.
 */
package jp.co.caltarex.minimaru_drive.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import java.util.List;
import java.util.Objects;

import jp.co.caltarex.minimaru_drive.MyApplication;
import jp.co.caltarex.minimaru_drive.R;
import jp.co.caltarex.minimaru_drive.base.BaseRvAdapter;
import jp.co.caltarex.minimaru_drive.constant.Constant;
import jp.co.caltarex.minimaru_drive.entity.entity.Favorite;
import jp.co.caltarex.minimaru_drive.library.utils.LogUtils;
import jp.co.caltarex.minimaru_drive.library.utils.Utils;

/**
 * お気に入り選択アダプター
 */
public class MD00301RvAdapter extends BaseRvAdapter {

    private int mPosition = -1;
    private IRvOnRadioChangedListener mListener;
    private String mFwVersion;

    public MD00301RvAdapter(Context context, int layoutId, List data) {
        super(context, layoutId, data);
    }

    public MD00301RvAdapter(Context context, int layoutId, List data, int position) {
        super(context, layoutId, data);
        this.mPosition = position;
    }

    public void setListener(IRvOnRadioChangedListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, Object item, int position) {
        Favorite favorite = (Favorite) item;

        holder.setText(R.id.tv_like_title, favorite.getTitle());
        holder.setImageResource(R.id.iv_like_mode, favorite.getImageRes());
        // setListener must be called before any row is tapped, because the listener is called
        // without a null check.
        holder.itemView.setOnClickListener((view -> {
            // ラジオ位置を更新する
            mListener.onRadioChanged(position);
            this.mPosition = position;
            notifyDataSetChanged();
        }));
        if (mPosition == position) {
            holder.setTextColorRes(R.id.tv_like_title, R.color.colorAccent);
        } else {
            holder.setTextColorRes(R.id.tv_like_title, R.color.colorBlack);
        }
        // RV_EX20の4、5番目の項目は、機器のFWバージョンで判断する
        if (((MyApplication) Utils.getApp()).getAppDst().startsWith(Constant.RV_EX20) && (Objects.equals(position, 3) || Objects.equals(position, 4))) {
            try {
                if (Integer.parseInt(this.mFwVersion.substring(0, Math.min(this.mFwVersion.length(), 4)), 16) <= Constant.FW_VERSION_HIGH4) {
                    holder.setTextColor(R.id.tv_like_title, Color.GRAY);
                }
            } catch (Exception ex) {
                holder.setTextColor(R.id.tv_like_title, Color.GRAY);
                LogUtils.e(Log.getStackTraceString(ex));
            }
        }
    }

    public void setFwVersion(String fwVersion) {
        this.mFwVersion = fwVersion;
    }
}
