/*
 * Binds each device state to a row showing its product name and a switch whose checked state
 * follows the item's operation flag. User toggles are forwarded to the listener together with the
 * row position.
 */
package jp.co.caltarex.minimaru_drive.ui.adapter;

import android.content.Context;
import android.widget.Switch;

import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;
import java.util.Objects;

import jp.co.caltarex.minimaru_drive.R;
import jp.co.caltarex.minimaru_drive.base.BaseRvAdapter;
import jp.co.caltarex.minimaru_drive.ui.activity.MD01104Activity;

/**
 * スイッチの操作選択 RecyclerViewアダプタ
 *
 */
public class MD01104RvAdapter extends BaseRvAdapter {
    /**
     * 	RecyclerViewアイテムの選択処理リスナー
     */
    private IRvOnItemSelectedListener mListener;

    /**
     * コンストラクタ
     *
     * @param context
     * @param layoutId
     * @param data
     * @param listener
     */
    public MD01104RvAdapter(Context context, int layoutId, List data,
                            IRvOnItemSelectedListener listener) {
        super(context, layoutId, data);
        this.mListener = listener;
    }

    @Override
    protected void convert(ViewHolder holder, Object item, int position) {
        MD01104Activity.DevState devState = (MD01104Activity.DevState) item;

        Switch sw = holder.getView(R.id.sw);
        // The listener is replaced on every bind so that a reused switch reports the current row's
        // position. It is attached before setChecked below; the isPressed check lets only user
        // touches through, so those programmatic updates do not call back.
        sw.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (buttonView.isPressed()) {
                mListener.onItemViewClick(buttonView, position);
            }
        });

        holder.setText(R.id.tv_product_name, devState.getProductName());

        // Only "0" and "1" are handled; any other value leaves the switch in whatever state the
        // reused view already had.
        if (Objects.equals(devState.getSwitchOperate(), "0")) {
            holder.setChecked(R.id.sw, false);
        } else if (Objects.equals(devState.getSwitchOperate(), "1")) {
            holder.setChecked(R.id.sw, true);
        }
    }
}
