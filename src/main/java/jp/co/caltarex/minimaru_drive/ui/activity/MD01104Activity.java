/*
 * Shows a list of devices, each with an on/off switch, and lets the user change a device's state
 * from that list. On start it loads every stored machine record from the local database and sends
 * their mobile IDs to the device-ID service. It then sends the returned source IDs to the state
 * service, and joins the two results by source ID into DevState rows that back the RecyclerView.
 * Tapping a row's switch sends the new state for that row, reverts the switch on any failure, and
 * asks the server to sync on success.
 */
package jp.co.caltarex.minimaru_drive.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.Joiner;
import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import jp.co.caltarex.minimaru_drive.MyApplication;
import jp.co.caltarex.minimaru_drive.R;
import jp.co.caltarex.minimaru_drive.data.db.model.MachineInfo;
import jp.co.caltarex.minimaru_drive.data.http.HttpMethods;
import jp.co.caltarex.minimaru_drive.data.http.observer.BaseObserver;
import jp.co.caltarex.minimaru_drive.data.http.observer.IOnObserverListener;
import jp.co.caltarex.minimaru_drive.entity.http.dto.DevInfo;
import jp.co.caltarex.minimaru_drive.entity.http.dto.ShState;
import jp.co.caltarex.minimaru_drive.entity.http.response.BaseResponse;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResGetDevId;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResGetShState;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResSetShState;
import jp.co.caltarex.minimaru_drive.library.base.BaseDrawerMoveActivity;
import jp.co.caltarex.minimaru_drive.library.utils.DialogUtils;
import jp.co.caltarex.minimaru_drive.library.utils.EmptyUtils;
import jp.co.caltarex.minimaru_drive.library.utils.LogUtils;
import jp.co.caltarex.minimaru_drive.ui.adapter.IRvOnItemSelectedListener;
import jp.co.caltarex.minimaru_drive.ui.adapter.MD01104RvAdapter;

public class MD01104Activity extends BaseDrawerMoveActivity implements IRvOnItemSelectedListener {

    private LinearLayout mLlCancel, mLlBack;
    private TextView mTvSubTitle, mTvNoDev, mTvInfo;
    private RecyclerView mRecyclerView;
    /**
     * Switch of the most recently tapped row. The setShState callbacks invert it on failure, so
     * they act on whichever switch is stored when the response arrives.
     */
    private Switch mItemSwitch;
    private MD01104RvAdapter mAdapter;

    /**
     * Rows shown by the adapter. updateList fills this list, and onItemViewClick indexes it by
     * adapter position.
     */
    private List<DevState> mDevStateList = new ArrayList<>();
    /**
     * Devices parsed from the last device-ID response. They supply the nicknames for rows, and
     * getShState checks whether this list is empty.
     */
    private List<DevInfo> mDevList = new ArrayList<>();
    /**
     * Machine records from the local database. If loading throws, this keeps its previous value,
     * which starts as an empty list.
     */
    private List<MachineInfo> mMachineInfoList = new ArrayList<>();


    @Override
    public int bindLayout() {
        return R.layout.activity_md01104;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        findViewById();
        initView();
        initRecyclerView();
    }

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public void doBusiness(Context mContext) {
        getDbToGetDevId();
    }

    @Override
    public void onWidgetClick(View view) {
        if (view.getId() == R.id.ll_back) {
            this.onBackPressed();
        }
    }

    @Override
    protected void doOnBackPressed() {
        this.finish();
    }


    /**
     * The position indexes mDevStateList, so rows must keep that list's order. The switch is kept
     * so the callbacks can undo it. A switch that reads checked sends "1"; unchecked sends "0".
     */
    @Override
    public void onItemViewClick(View itemView, int position) {
        // 押下された項目のスイッチを取得する
        mItemSwitch = itemView.findViewById(R.id.sw);
        // 引数に更新する機器のSRCと次の状態を渡す
        setShState(mDevStateList.get(position).getSrc(), mItemSwitch.isChecked() ? "1" : "0");
    }

    @Override
    public void onItemSelected(int position) {
    }

    /**
     * mDBから機器IDを取得する
     */
    private void getDbToGetDevId() {
        // mDBから全レコードを取得する
        try {
            // A database failure is only logged, and the method continues with the list unchanged.
            mMachineInfoList = ((MyApplication) getApplication()).getDaoSession().getMachineInfoDao().loadAll();
        } catch (Exception e) {
            LogUtils.e(Log.getStackTraceString(e));
        }

        // Each mobile ID is followed by "|" and the trailing one is then removed, so IDs A and B
        // give "A|B|" and then "A|B". The non-empty check ensures deleteCharAt has a character to
        // remove. With no records, an empty ID string is still sent.
        if (EmptyUtils.isNotEmpty(mMachineInfoList)) {
            // mIDリストを生成する
            StringBuilder sb = new StringBuilder();
            for (MachineInfo machineInfo : mMachineInfoList) {
                sb.append(machineInfo.getMobileId()).append("|");
            }
            sb.deleteCharAt(sb.length() - 1);
            // 機器IDを取得する
            getDevIds(sb.toString());
        } else {
            getDevIds("");
        }

    }

    /**
     * 機器IDを取得する
     */
    private void getDevIds(String srcDevId) {
        // Each outcome ends either in a getShState call or in the no-device text plus an error
        // dialog. The dialog uses E0003 for a network failure, and E0004 for an HTTP failure or an
        // empty DEVINFO; only the two failure callbacks clear mDevList.
        BaseObserver observer = new BaseObserver(new IOnObserverListener() {
            @Override
            public void onNext(BaseResponse baseResponse) {
                ResGetDevId resGetDevId = (ResGetDevId) baseResponse;
                if (resGetDevId != null && !Strings.isNullOrEmpty(resGetDevId.getDEVINFO())) {
                    mDevList.clear();
                    DevInfo devInfo = new DevInfo();
                    // 結果を取得し、インスタンスmDevListに機器情報を格納する
                    List<DevInfo> lst = devInfo.convertToListData(resGetDevId.getDEVINFO());
                    // The deleted flag is read from the same DevInfo used for conversion, after
                    // conversion. The warning dialog is shown, but processing still continues with
                    // the parsed list.
                    if (devInfo.isDeleted()) {
                        DialogUtils.createGenericErrorDialog(mActivity, getString(R.string.M0038));
                    }
                    mDevList.addAll(lst);
                    // Source IDs are joined with "|" in list order, so sources X and Y give "X|Y",
                    // and are sent as a single state request.
                    List<String> srcidList = new ArrayList<>();
                    for (DevInfo dev : lst) {
                        srcidList.add(dev.getSrc());
                    }
                    // 機器の状態を取得する
                    getShState(Joiner.on("|").join(srcidList));

                } else {
                    // 結果が空の場合
                    mTvNoDev.setVisibility(View.VISIBLE);
                    DialogUtils.createGenericErrorDialog(mActivity, R.string.E0004, getString(R.string.MD00102_7));
                }
            }

            @Override
            public void onNetworkError(Throwable e) {
                mDevList.clear();
                mTvNoDev.setVisibility(View.VISIBLE);
                DialogUtils.createGenericErrorDialog(mActivity, R.string.E0003, getString(R.string.MD00102_7));
            }

            @Override
            public void onHttpError(Throwable e) {
                mDevList.clear();
                mTvNoDev.setVisibility(View.VISIBLE);
                DialogUtils.createGenericErrorDialog(mActivity, R.string.E0004, getString(R.string.MD00102_7));
            }
        }, mActivity);

        HttpMethods.getInstance().wsGetDevId(observer, srcDevId);

    }

    /**
     * Parses SHSTATE and builds rows only when mDevList has devices. With no devices it shows the
     * no-device text and no dialog. The error callbacks also hide the info text with INVISIBLE,
     * which keeps its space in the layout.
     */
    void getShState(String ids) {
        BaseObserver observer = new BaseObserver<>(new IOnObserverListener() {
            @Override
            public void onNext(BaseResponse baseResponse) {
                ResGetShState resGetShState = (ResGetShState) baseResponse;
                if (resGetShState != null && !Strings.isNullOrEmpty(resGetShState.getSHSTATE())) {
                    ShState shState = new ShState();
                    List<ShState> stateList = shState.convertToListData(resGetShState.getSHSTATE());
                    if (mDevList.isEmpty()) {
                        mTvNoDev.setVisibility(View.VISIBLE);
                    } else {
                        updateList(stateList);
                        mTvInfo.setVisibility(View.VISIBLE);
                    }
                } else {
                    // 結果が空の場合
                    mTvNoDev.setVisibility(View.VISIBLE);
                    DialogUtils.createGenericErrorDialog(mActivity, R.string.E0004, getString(R.string.MD00102_7));
                }
            }

            @Override
            public void onNetworkError(Throwable e) {
                mTvNoDev.setVisibility(View.VISIBLE);
                mTvInfo.setVisibility(View.INVISIBLE);
                DialogUtils.createGenericErrorDialog(mActivity, R.string.E0003, getString(R.string.MD00102_7));
            }

            @Override
            public void onHttpError(Throwable e) {
                mTvNoDev.setVisibility(View.VISIBLE);
                mTvInfo.setVisibility(View.INVISIBLE);
                DialogUtils.createGenericErrorDialog(mActivity, R.string.E0004, getString(R.string.MD00102_7));
            }
        }, mActivity);

        HttpMethods.getInstance().wsGetShState(observer, ids);

    }

    /**
     * 機器状態をactivity情報として更新する
     *
     * @param stateList
     */
    private void updateList(List<ShState> stateList) {
        // The list is refilled in place, so the list object given to the adapter stays the one
        // being filled. Rows follow stateList order, with one row per device whose src is equal.
        // Objects.equals also matches two null values. States without a matching device are
        // dropped, and a device listed twice yields two rows.
        mDevStateList.clear();
        for (ShState shState : stateList) {
            for (DevInfo devInfo : mDevList) {
                if (Objects.equals(shState.getSrc(), devInfo.getSrc())) {
                    mDevStateList.add(new DevState(devInfo.getNickName(), shState.getState(), devInfo.getSrc()));
                }
            }
        }
        // 表示を更新する
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 機器状態を設定する
     *
     * @param state
     */
    private void setShState(String src, String state) {
        // A SUCCESS value of "1" takes the branch that inverts the switch and shows E0053. Any
        // other value, including null, calls requestSync. Network and HTTP errors invert the
        // switch and show E0053 in the same way.
        BaseObserver observer = new BaseObserver<>(new IOnObserverListener() {
            @Override
            public void onNext(BaseResponse baseResponse) {
                ResSetShState resSetShState = (ResSetShState) baseResponse;
                if (Objects.equals(resSetShState.getSUCCESS(), "1")) {
                    // 設定失敗の場合
                    mItemSwitch.setChecked(!mItemSwitch.isChecked());
                    DialogUtils.createGenericErrorDialog(mActivity, R.string.E0053);
                } else {
                    // 正常処理
                    requestSync();
                }
            }

            @Override
            public void onNetworkError(Throwable e) {
                mItemSwitch.setChecked(!mItemSwitch.isChecked());
                DialogUtils.createGenericErrorDialog(mActivity, R.string.E0053);
            }

            @Override
            public void onHttpError(Throwable e) {
                mItemSwitch.setChecked(!mItemSwitch.isChecked());
                DialogUtils.createGenericErrorDialog(mActivity, R.string.E0053);
            }
        }, mActivity);
        HttpMethods.getInstance().wsSetShState(observer, src, state);
    }

    private void requestSync() {
        // The request is fire-and-forget: every callback is empty, so the outcome is neither shown
        // nor retried. Unlike the other requests, no activity is passed to the observer.
        HttpMethods.getInstance().wsRequestSync(new BaseObserver<>(new IOnObserverListener() {
            @Override
            public void onNext(BaseResponse baseResponse) {
            }

            @Override
            public void onNetworkError(Throwable e) {

            }

            @Override
            public void onHttpError(Throwable e) {

            }
        }));
    }

    /**
     * Must run before initView and initRecyclerView, because both use these views.
     */
    private void findViewById() {
        mLlCancel = findViewById(R.id.ll_cancel);
        mLlBack = findViewById(R.id.ll_back);
        mTvSubTitle = findViewById(R.id.tv_subtitle);
        mRecyclerView = findViewById(R.id.recycler_view);
        mTvNoDev = findViewById(R.id.tv_nodev);
        mTvInfo = findViewById(R.id.tv_info);
    }

    private void initView() {
        mLlCancel.setVisibility(View.GONE);
        mLlBack.setVisibility(View.VISIBLE);
        mLlBack.setOnClickListener(this::onWidgetClick);
        mTvSubTitle.setText(R.string.MD01104_1);

    }

    private void initRecyclerView() {
        // 複数の項目を同時にタッチできないようにする
        mRecyclerView.setMotionEventSplittingEnabled(false);
        // RecyclerViewの項目が変更されても、RecyclerViewのサイズは変更されません。
        mRecyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter receives mDevStateList while it is still empty, along with this activity as
        // its listener. updateList calls mAdapter, so this must have run before any state response
        // arrives.
        mAdapter = new MD01104RvAdapter(mActivity, R.layout.item_md01104, mDevStateList, this);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mRecyclerView.getContext(),
                layoutManager.getOrientation());
        mRecyclerView.addItemDecoration(dividerItemDecoration);
    }


    /**
     * One row holds the device nickname in productName, the raw state string in switchOperate, and
     * the source ID that setShState sends.
     */
    public class DevState {
        private String productName;
        private String switchOperate;
        private String src;

        DevState(String productName, String switchOperate, String srcId) {
            this.productName = productName;
            this.switchOperate = switchOperate;
            this.src = srcId;
        }

        public String getProductName() {
            return productName;
        }

        public String getSwitchOperate() {
            return switchOperate;
        }

        public String getSrc() {
            return src;
        }
    }
}
