/*
 * Edits one entry of a reservation list passed in by the caller (start hour, minute in 5-minute
 * steps, course and run mode) and then writes the whole schedule back to the device. initData
 * stores the list and the selected index, and every later step reads them. findViewById fills the
 * pickers and labels from that entry, and the course and mode pickers change it in place. On the
 * next button, moveInf fetches the device's current list and puts the edited entry at the selected
 * index; ctrlIns then sends all entries hex-encoded and finishes with RESULT_OK on success.
 */
package jp.co.caltarex.minimaru_drive.ui.activity;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import jp.bigkoo.pickerview.OptionsPickerView;
import jp.co.caltarex.minimaru_drive.MyApplication;
import jp.co.caltarex.minimaru_drive.R;
import jp.co.caltarex.minimaru_drive.constant.Constant;
import jp.co.caltarex.minimaru_drive.data.http.HttpMethods;
import jp.co.caltarex.minimaru_drive.data.http.observer.BaseObserver;
import jp.co.caltarex.minimaru_drive.data.http.observer.IOnObserverListener;
import jp.co.caltarex.minimaru_drive.entity.http.dto.DataReservation;
import jp.co.caltarex.minimaru_drive.entity.http.response.BaseResponse;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResCtrlIns;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResFwInfo;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResMoveInf;
import jp.co.caltarex.minimaru_drive.library.base.BaseDrawerMoveActivity;
import jp.co.caltarex.minimaru_drive.library.utils.DialogUtils;
import jp.co.caltarex.minimaru_drive.library.utils.EmptyUtils;
import jp.co.caltarex.minimaru_drive.library.utils.LogUtils;
import jp.co.caltarex.minimaru_drive.library.utils.Utils;

/**
 * @Package jp.co.caltarex.minimaru_drive.ui.activity;
 * @Description :予約設定
 */
public class MD00401Activity extends BaseDrawerMoveActivity {
    /**
     * COURSE
     */
    public static LinkedHashMap<Integer, String> mCourseMap = new LinkedHashMap<>();

    /**
     * 曜日
     */
    private List<DataReservation> mDataReservationList;
    /**
     * 予約リストpos
     */
    private int mSelPos;

    /**
     * 定数
     */
    private static final int INTERVAL = 5;

    /**
     * number formatter
     */
    private static final DecimalFormat FORMATTER = new DecimalFormat("00");

    /**
     * UIコントロールID
     */
    private TimePicker mTp;
    /**
     * Labels for the selected entry: mTvCourse shows its course name from mCourseMap and mTvMode
     * its run-mode name from MODE_EASY_MAP.
     */
    private TextView mTvCourse;
    private TextView mTvMode;
    private TextView mTvSubTitle;
    private Button mBtnNext;
    private LinearLayout mLlBack, mLlCancel;
    /**
     * mRlMode is disabled while the entry's course is 7, 8 or 9, because those courses fix the run
     * mode.
     */
    private RelativeLayout mRlCourse, mRlMode;
    /**
     * The TimePicker's own minute spinner, looked up by its system id in setMinutePicker; it stays
     * null when that view is not found, and getMinute then reads the TimePicker directly.
     */
    private NumberPicker mMinutePicker;

    /**
     * ポップアップ
     */
    private OptionsPickerView mPvOptions;

    /**
     * ファームのバージョン
     */
    private String mFwVersion = "0";

    /**
     * The bundle carries the list under "data_moveinf" and the index under "selected_position";
     * findViewById and every handler index the list with mSelPos, so this must run before the view
     * is built.
     */
    @Override
    public void initData(Bundle bundle) {
        if (EmptyUtils.isNotEmpty(bundle)) {
            mDataReservationList = (List<DataReservation>) bundle.getSerializable("data_moveinf");
            mSelPos = bundle.getInt("selected_position");
        }
        // コースを判断する (the same test as DataReservation.getCourseNameList)
        if (((MyApplication) Utils.getApp()).getAppDst().startsWith(Constant.RV_X10J)) {
            // The map is stored in a static field, so the choice remains in effect for any code
            // that reads mCourseMap after this screen has started.
            mCourseMap = Constant.COURSE_MAP_401_RV_X10J;
        } else {
            mCourseMap = Constant.COURSE_MAP_401;
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_md00401;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Order matters: findViewById passes the saved minute through setMinute as a position from
        // 0 to 11, and only then does setMinutePicker narrow the spinner to that range.
        findViewById(contentView);
        //setTime Picker
        setMinutePicker();
        initToolBar();
    }

    @Override
    public void doBusiness(Context mContext) {
        // The request is asynchronous; until it answers, or if it fails, mFwVersion keeps "0", and
        // onModeClick then parses that as 0.
        fwInfo();
    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                onButtonDecideClick();
                break;
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.rl_mode:
                // The labels for run modes 1 and 2 are added in that order, so a picker index is
                // the run mode minus 1: run mode 2 preselects index 1, and choosing index 0 stores
                // run mode 1.
                List<String> modelList = new ArrayList<>();
                modelList.add(Constant.MODE_EASY_MAP.get(1));
                modelList.add(Constant.MODE_EASY_MAP.get(2));
                showPickerView(modelList, mDataReservationList.get(mSelPos).getRunMode() - 1, (options1, option2, options3, v) -> {
                    mDataReservationList.get(mSelPos).setRunMode(options1 + 1);
                    mTvMode.setText(modelList.get(options1));
                });
                break;
            case R.id.rl_course:
                onModeClick();
                break;
        }
    }

    /**
     * ファームのバージョンを取得する
     */
    public void fwInfo() {
        // On success the reply is cast to ResFwInfo and its FWVER kept for onModeClick; both error
        // callbacks leave the previous value in place.
        HttpMethods.getInstance().wsFwInfo(new BaseObserver<>(new IOnObserverListener() {
            @Override
            public void onNext(BaseResponse response) {
                ResFwInfo resFwInfo = (ResFwInfo) response;
                mFwVersion = resFwInfo.getFWVER();
            }

            @Override
            public void onHttpError(Throwable e) {
                // empty
            }

            @Override
            public void onNetworkError(Throwable e) {
                // empty
            }
        }, mActivity));
    }

    /**
     * check mode
     */
    private void onModeClick() {
        // The picker is preselected at the position of the entry's current course key in
        // mCourseMap. The chosen name is mapped back to a key by value, so the names in this list
        // must match mCourseMap values, or course becomes null.
        List<String> courseList = mDataReservationList.get(mSelPos).getCourseNameList();
        showPickerView(courseList, getIndexByKey(mCourseMap, mDataReservationList.get(mSelPos).getCourse()), (pos, option2, options3, v) -> {
            Integer course = getKeyByValue(mCourseMap, courseList.get(pos));
            // Only on RV_EX20 destinations do courses 7 and 8 need firmware whose first four hex
            // digits exceed FW_VERSION_HIGH4.
            if (((MyApplication) Utils.getApp()).getAppDst().startsWith(Constant.RV_EX20)) {
                if (Objects.equals(course, 7) || Objects.equals(course, 8)) {
                    // ファームの上位4桁(16進数)が基準以下の場合は更新が必要
                    try {
                        // For example, "1A2B3" gives "1A2B", which parses to 6699; a shorter
                        // version string is used whole. Text that is not hexadecimal throws and is
                        // handled below like an old firmware.
                        String firstFour = mFwVersion.substring(0, Math.min(mFwVersion.length(), 4));
                        int value = Integer.parseInt(firstFour, 16);
                        if (value <= Constant.FW_VERSION_HIGH4) {
                            showNeedUpdateDlg();
                            // Returning here leaves the entry's course and both labels unchanged;
                            // the picker is closed when the dialog's button is pressed.
                            return;
                        }
                    } catch (Exception e) {
                        showNeedUpdateDlg();
                        LogUtils.e(Log.getStackTraceString(e));
                        return;
                    }
                }
            }
            updateModeLabel(course, courseList.get(pos));
        });
    }

    /**
     * The course key is looked up again from the name, so both lookups agree when names are
     * unique. Courses 7 and 9 force run mode 1 and course 8 forces run mode 2, with the mode row
     * disabled. Any other course re-enables the row and keeps the current run mode.
     */
    private void updateModeLabel(Integer course, String courseName) {
        mDataReservationList.get(mSelPos).setCourse(getKeyByValue(mCourseMap, courseName));
        mTvCourse.setText(courseName);
        // Mode status
        if (Objects.equals(course, 7) || Objects.equals(course, 9)) {
            mDataReservationList.get(mSelPos).setRunMode(1);
            mTvMode.setText(Constant.MODE_EASY_MAP.get(1));
            mRlMode.setEnabled(false);
        } else if (Objects.equals(course, 8)) {
            mDataReservationList.get(mSelPos).setRunMode(2);
            mTvMode.setText(Constant.MODE_EASY_MAP.get(2));
            mRlMode.setEnabled(false);
        } else {
            mRlMode.setEnabled(true);
        }
    }

    /**
     * The button dismisses mPvOptions, which showPickerView always points at the most recently
     * opened picker.
     */
    private void showNeedUpdateDlg() {
        DialogUtils.createOnClickDialog(this,
                R.string.E0051,
                (dialog, which) -> {
                    mPvOptions.dismissDialog();
                });
    }

    /**
     * 値によってキーを検索する
     *
     * @param map
     * @param value
     * @param <T>
     * @param <E>
     * @return
     */
    public static <T, E> T getKeyByValue(Map<T, E> map, E value) {
        // Linear scan in the map's iteration order (insertion order for a LinkedHashMap): with
        // duplicate values the first key wins, and with no match the result is null.
        for (Map.Entry<T, E> entry : map.entrySet()) {
            if (Objects.equals(value, entry.getValue())) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Returns the key's position in iteration order; for keys 1, 2, 7 and value 7 the result is 2.
     */
    public static Integer getIndexByKey(Map<Integer, String> map, Integer value) {
        Integer index = 0;//indexの初期値を設定
        // Mapの要素数だけ、下記の繰り返しが実行
        for (Map.Entry<Integer, String> entry : map.entrySet()) {
            // 引数で指定されたキーと、Mapのキーと一致しているかを確認
            if (Objects.equals(value, entry.getKey())) {
                //一致していれば、引数で指定されたキーの順番(index値)を返す
                return index;
            }
            //一致していないければ、indexに１を足す→次のkeyをチェック
            index++;
        }
        // A missing or null key also yields 0, so the picker then falls back to its first entry.
        return 0;
    }

    /**
     * キー押下
     */
    @Override
    public void doOnBackPressed() {
        // Closes without sending anything and without setting a result.
        finish();
    }

    /**
     * 「決定」ボタン 押下
     */
    private void onButtonDecideClick() {
        // Sending always starts by reading the device's current reservations, so moveInf runs
        // before anything is written.
        moveInf();
    }

    /**
     * 予約情報を取得し、設定を送信する
     */
    private void moveInf() {
        HttpMethods.getInstance().wsMoveInf(new BaseObserver<>(new IOnObserverListener() {
            @Override
            public void onNext(BaseResponse response) {
                ResMoveInf resMoveInf = (ResMoveInf) response;
                // Any GRP other than "0" stops here with E0021, and nothing is sent.
                if (!"0".equals(resMoveInf.getGRP())) {
                    DialogUtils.createGenericErrorDialog(mActivity,
                            getString(R.string.E0021));
                } else {
                    // The chosen hour and minute are copied into the edited entry before it is
                    // encoded, and its status is set to 1.
                    setDataTime();
                    StringBuilder strReservation = new StringBuilder();
                    mDataReservationList.get(mSelPos).setStatus(1);
                    //拿回的
                    List<DataReservation> tempDataReservationList = new ArrayList<>();
                    // The reply's DATA is parsed with getPosListDataComma(..., 3), and only the
                    // first group's reservations are used. Every entry except mSelPos therefore
                    // comes from the device, not from the bundle; mSelPos must be a valid index in
                    // that list, or set throws IndexOutOfBoundsException.
                    tempDataReservationList.addAll(new DataReservation().getPosListDataComma(resMoveInf.getDATA(), 3).get(0).getReservations());
                    //替换选中的
                    tempDataReservationList.set(mSelPos, mDataReservationList.get(mSelPos));
                    // Each entry's hex form is appended in list order to build one payload string.
                    for (DataReservation tempReservations : tempDataReservationList) {
                        strReservation.append(tempReservations.convertToHex());
                    }
                    ctrlIns(strReservation.toString());
                }
            }

            @Override
            public void onHttpError(Throwable e) {
                // HTTP and network failures show E0004 and E0003 respectively, with the same
                // subject text; nothing is sent.
                DialogUtils.createGenericErrorDialog(mActivity,
                        R.string.E0004,
                        "\u4e88\u7d04\u306e\u8a2d\u5b9a");
            }

            @Override
            public void onNetworkError(Throwable e) {
                DialogUtils.createGenericErrorDialog(mActivity,
                        R.string.E0003,
                        "\u4e88\u7d04\u306e\u8a2d\u5b9a");
            }
        }, mActivity));
    }


    /**
     * 機器情報送信
     */
    private void ctrlIns(String tempData) {
        // Sends the payload with the code String.format("%04X", 4), which is "0004". A SUCCESS of
        // "0" returns RESULT_OK and closes the screen; any other value shows E0022.
        HttpMethods.getInstance().wsCtrlIns(new BaseObserver<>(new IOnObserverListener() {
            @Override
            public void onNext(BaseResponse response) {
                ResCtrlIns resCtrlIns = (ResCtrlIns) response;
                if (!"0".equals(resCtrlIns.getSUCCESS())) {
                    showExitDlg(getString(R.string.E0022));
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onHttpError(Throwable e) {
                String errorMessage = MD00401Activity.this.getString(R.string.E0038);
                // The subject text replaces the "{0}" placeholder in the message; the network
                // branch below does the same with E0037.
                errorMessage = errorMessage.replace("{0}", "\u4e88\u7d04\u306e\u8a2d\u5b9a");
                showExitDlg(errorMessage);
            }

            @Override
            public void onNetworkError(Throwable e) {
                String errorMessage = MD00401Activity.this.getString(R.string.E0037);
                errorMessage = errorMessage.replace("{0}", "\u4e88\u7d04\u306e\u8a2d\u5b9a");
                showExitDlg(errorMessage);
            }
        }, mActivity), String.format("%04X", 4), tempData);
    }

    /**
     * 選択された時間を予約に設定する
     */
    private void setDataTime() {
        // API 23 and later use getHour; older versions use the deprecated getCurrentHour.
        // getMinute converts the spinner position back to minutes.
        int hour = 0;
        if (Build.VERSION.SDK_INT >= 23) {
            hour = mTp.getHour();
        } else {
            hour = mTp.getCurrentHour();
        }
        int minute = getMinute();
        mDataReservationList.get(mSelPos).setTime(hour, minute);
    }

    /**
     * showPickerView
     */
    private void showPickerView(List<String> modelList, int position, OptionsPickerView.OnOptionsSelectListener onOptionsSelectListener) {
        // A new picker is built on each call and kept in mPvOptions so showNeedUpdateDlg can
        // dismiss it; position must be a valid index into modelList.
        mPvOptions = new OptionsPickerView.Builder(mActivity, onOptionsSelectListener)
                .setSubmitText(getString(R.string.picker_view_ok))
                .setCancelText(getString(R.string.picker_view_cancel))
                .build();
        mPvOptions.setPicker(modelList);
        mPvOptions.setSelectOptions(position);
        mPvOptions.show();
    }

    /**
     * 分のピッカーを5分刻みで設定する
     */
    public void setMinutePicker() {
        // Twelve labels are built, from "00" to "55" in steps of INTERVAL; for example, i = 7
        // gives "35".
        mTp.setIs24HourView(true);
        String[] displayMinuteValues = new String[12];
        for (int i = 0; i < displayMinuteValues.length; i++) {
            displayMinuteValues[i] = FORMATTER.format(i * INTERVAL);
        }
        // The spinner is looked up by the platform id "minute" in the "android" package, and the
        // null and type checks cover layouts where no such NumberPicker exists.
        View timePickerLayout = mTp.findViewById(
                Resources.getSystem().getIdentifier("minute", "id", "android"));
        if (timePickerLayout != null && timePickerLayout instanceof NumberPicker) {
            mMinutePicker = (NumberPicker) timePickerLayout;

            mMinutePicker.setMinValue(0);
            // The range 0 to 11 matches the twelve labels, so the spinner's value is a position,
            // not minutes.
            mMinutePicker.setMaxValue(11);

            // インターバルの設定
            mMinutePicker.setDisplayedValues(displayMinuteValues);
        } else {
            // The TimePicker then shows plain minutes: the position that setMinute gave it
            // becomes the reservation's minute again.
            mTp.setMinute(mTp.getMinute() * INTERVAL);
        }
    }

    /**
     * 選択された分を取得する
     *
     * @return Integer 分
     */
    public int getMinute() {
        // Position times 5 gives minutes; for example, position 7 returns 35. The fallback reads
        // the TimePicker, which setMinutePicker has already turned back into real minutes.
        if (mMinutePicker != null) {
            return mMinutePicker.getValue() * 5;
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                return mTp.getMinute();
            } else {
                return mTp.getCurrentMinute();
            }
        }
    }

    /**
     * 設定分
     *
     * @param minute
     */
    public void setMinute(String minute) {
        // A null minute leaves the TimePicker at its default. Integer division truncates, so "37"
        // becomes 7 and shows as 35.
        if (minute != null) {
            // Minutes are converted to a picker position; for example, "35" becomes 7. This runs
            // before setMinutePicker narrows the range, and a position from 0 to 11 stays valid
            // after that (without the spinner, setMinutePicker turns it back into minutes). The
            // value must be a decimal string.
            int intMinute = Integer.valueOf(minute) / 5;
            if (Build.VERSION.SDK_INT >= 23) {
                mTp.setMinute(intMinute);
            } else {
                mTp.setCurrentMinute(intMinute);
            }
        }
    }

    /**
     * エラーダイアログ
     *
     * @param msg エラーメッセージ
     */
    private void showExitDlg(String msg) {
        DialogUtils.createOnClickDialog(mActivity, msg, (dialog, which) ->
                setResult(RESULT_CANCELED)
        );
    }

    /**
     * Binds the views and fills them from the selected entry; the hour string is parsed as a
     * decimal integer and must hold one.
     */
    private void findViewById(View contentView) {
        mTp = contentView.findViewById(R.id.tp);
        if (Build.VERSION.SDK_INT >= 23) {
            mTp.setHour(Integer.parseInt(mDataReservationList.get(mSelPos).getHour()));
        } else {
            mTp.setCurrentHour(Integer.valueOf(mDataReservationList.get(mSelPos).getHour()));
        }
        setMinute(mDataReservationList.get(mSelPos).getMinute());
        mTvCourse = contentView.findViewById(R.id.tv_course);
        mTvCourse.setText(mCourseMap.get(mDataReservationList.get(mSelPos).getCourse()));
        mTvMode = contentView.findViewById(R.id.tv_mode);
        mTvMode.setText(Constant.MODE_EASY_MAP.get(mDataReservationList.get(mSelPos).getRunMode()));
        mTvSubTitle = contentView.findViewById(R.id.tv_subtitle);
        // The subtitle is the weekday label from WEEK_MAP followed by the MD00401_13 text.
        mTvSubTitle.setText(Constant.WEEK_MAP.get(mDataReservationList.get(mSelPos).getWeek()) + getString(R.string.MD00401_13));
        mBtnNext = contentView.findViewById(R.id.btn_next);
        mBtnNext.setOnClickListener(this);
        mRlCourse = contentView.findViewById(R.id.rl_course);
        mRlCourse.setOnClickListener(this);
        mRlMode = contentView.findViewById(R.id.rl_mode);
        mRlMode.setOnClickListener(this);

        // The initial state of the mode row follows the same rule as updateModeLabel: courses 7, 8
        // and 9 lock the run mode.
        Integer course = mDataReservationList.get(mSelPos).getCourse();
        if (Objects.equals(course, 7) || Objects.equals(course, 8) || Objects.equals(course, 9)) {
            mRlMode.setEnabled(false);
        } else {
            mRlMode.setEnabled(true);
        }

        //Bar
        mLlBack = contentView.findViewById(R.id.ll_back);
        // Only the back control is shown in the bar; cancel is hidden.
        mLlBack.setVisibility(View.VISIBLE);
        mLlBack.setOnClickListener(this);

        mLlCancel = contentView.findViewById(R.id.ll_cancel);
        mLlCancel.setVisibility(View.GONE);
    }
}
