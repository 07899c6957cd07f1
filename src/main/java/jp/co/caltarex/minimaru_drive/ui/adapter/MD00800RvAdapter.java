/*
 * Binds each message item to a row. Each row shows the message's date reformatted for display, its
 * title and its description. A New marker appears when the message's date is later than the
 * last-confirmed time given through setTimeSave. The stored date string is parsed once for that
 * comparison and once more for the display text.
 */
package jp.co.caltarex.minimaru_drive.ui.adapter;

import android.content.Context;
import android.view.View;

import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import jp.co.caltarex.minimaru_drive.R;
import jp.co.caltarex.minimaru_drive.base.BaseRvAdapter;
import jp.co.caltarex.minimaru_drive.entity.http.dto.MessageMinimaru;
import jp.co.caltarex.minimaru_drive.library.utils.TimeUtils;

/**
 * メッセージ RecyclerViewアダプタ
 *
 */
public class MD00800RvAdapter extends BaseRvAdapter {

    /**
     * Parses the date as received: year, month, day, hour and minute packed together with no
     * separators.
     */
    public static final DateFormat DATE_FORMAT_2DATE = new SimpleDateFormat("yyyyMMddHHmm",
            Locale.getDefault());

    /**
     * Display form of the same minute, with Japanese year/month/day markers followed by hours and
     * minutes.
     */
    public static final DateFormat DATE_FORMAT_2STRING = new SimpleDateFormat("yyyy年MM月dd日 HH:mm",
            Locale.getDefault());

    /**
     * 最終確認日時
     */
    private long mTimeSave;

    /**
     * コンストラクタ
     *
     * @param context
     * @param layoutId
     * @param datas
     */
    public MD00800RvAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
    }

    /**
     * コンストラクタ
     *
     * @param context
     * @param layoutId
     * @param datas
     * @param timeSave 最終確認日時（未使用）
     */
    public MD00800RvAdapter(Context context, int layoutId, List datas, long timeSave) {
        super(context, layoutId, datas);
    }

    /**
     * 最終確認日時 setter
     * @param timeSave 最終確認日時
     */
    public void setTimeSave(long timeSave) {
        // Until this is called the value stays 0, so every message whose date parses to a time
        // after the epoch shows New.
        this.mTimeSave = timeSave;
    }

    @Override
    protected void convert(ViewHolder holder, Object item, int position) {
        MessageMinimaru dataUpdate = (MessageMinimaru) item;
        /*
         * 最終確認日時より新しい場合、Newを表示する
         * それ以外の場合、Newを非表示にする
         */
        if (mTimeSave < TimeUtils.string2Millis(dataUpdate.getDate(), DATE_FORMAT_2DATE)) {
            // The comparison is strict: a message dated exactly at the saved time gets no marker.
            holder.setVisible(R.id.iv_new, true);
        } else {
            // Visibility is set in both branches because rows are reused; without it, a recycled
            // row would keep the previous item's marker. INVISIBLE rather than GONE keeps the
            // icon's space, so the texts do not shift.
            holder.getView(R.id.iv_new).setVisibility(View.INVISIBLE);
        }
        // The compact stored string is parsed with the first format and rendered with the second
        // for the date label.
        holder.setText(R.id.tv_date, TimeUtils.date2String(TimeUtils.string2Date(dataUpdate.getDate(), DATE_FORMAT_2DATE), DATE_FORMAT_2STRING));
        holder.setText(R.id.tv_title,dataUpdate.getTitle());
        holder.setText(R.id.tv_desc,dataUpdate.getDesc());
    }
}
