/*
 * Abstract RecyclerView adapter base that passes the context, item layout id and data list
 * unchanged to CommonAdapter.
 */
package jp.co.caltarex.minimaru_drive.base;

import android.content.Context;

import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.List;

public abstract class BaseRvAdapter extends CommonAdapter {
    public BaseRvAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
    }
}
