/*
 * Lists the devices linked to the stored machine records and opens the detail screen for the one
 * the user taps. doBusiness joins the stored mobile IDs with "|" and sends them to the device ID
 * service; when no records exist it sends the app's current source ID instead. The returned list
 * replaces the contents of mDevList, which the adapter displays directly, and the title takes the
 * nickname of the entry whose destination matches the app's. A deleted-device response shows M0038
 * and, when the login has a cspf_id, sends a sync request before the list is updated. The
 * is_showback flag and an empty result control whether back navigation is offered.
 */
package jp.co.caltarex.minimaru_drive.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.List;

import jp.co.caltarex.minimaru_drive.MyApplication;
import jp.co.caltarex.minimaru_drive.R;
import jp.co.caltarex.minimaru_drive.data.AppDataManager;
import jp.co.caltarex.minimaru_drive.data.db.model.MachineInfo;
import jp.co.caltarex.minimaru_drive.data.http.HttpMethods;
import jp.co.caltarex.minimaru_drive.data.http.observer.BaseObserver;
import jp.co.caltarex.minimaru_drive.data.http.observer.IOnObserverListener;
import jp.co.caltarex.minimaru_drive.entity.http.dto.DevInfo;
import jp.co.caltarex.minimaru_drive.entity.http.response.BaseResponse;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResGetDevId;
import jp.co.caltarex.minimaru_drive.library.uiset.CO00001Activity;
import jp.co.caltarex.minimaru_drive.library.utils.ActivityUtils;
import jp.co.caltarex.minimaru_drive.library.utils.DialogUtils;
import jp.co.caltarex.minimaru_drive.library.utils.EmptyUtils;
import jp.co.caltarex.minimaru_drive.library.utils.LogUtils;
import jp.co.caltarex.minimaru_drive.library.utils.Utils;
import jp.co.caltarex.minimaru_drive.ui.adapter.IRvOnItemSelectedListener;
import jp.co.caltarex.minimaru_drive.ui.adapter.MD00102RvAdapter;

public class MD00102Activity extends CO00001Activity implements IRvOnItemSelectedListener {

    // inner
    private RecyclerView mRecyclerView;
    /**
     * Built over the same mDevList object, so the list must be changed in place with clear and
     * addAll and then notified, never reassigned.
     */
    private MD00102RvAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;

    // outer
    private LinearLayout mLlCancel;
    private LinearLayout mLlBack;
    private RelativeLayout mRlStatus;
    private Button mBtnStatus;
    private Button mBtnError;
    private Button mBtnInfo;
    private TextView mTvTitle;
    private TextView mTvSubTitle;
    private TextView mTvNoDev;

    /**
     * Default true; false hides the back button after each load and makes back presses do nothing.
     * An empty result also sets it to false.
     */
    private Boolean mIsShowBack = true;


    private List<DevInfo> mDevList = new ArrayList<>();

    @Override
    public int bindLayout() {
        return R.layout.activity_md00102;
    }

    @Override
    public void initData(Bundle bundle) {
        // getBoolean returns false for a missing key, so any bundle without is_showback hides back
        // navigation.
        if (bundle != null) {
            mIsShowBack = bundle.getBoolean("is_showback");
        }
    }

    @Override
    public void initView(Bundle bundle, View view) {
        findViewById();
        initRecyclerView();
    }

    @Override
    public void doBusiness(Context mContext) {
        // Same ID joining as in MD00101: a read failure is logged and treated as no records. Two
        // records a1 and b2 give "a1|b2".
        List<MachineInfo> machineInfos = new ArrayList<>();
        try {
            machineInfos = ((MyApplication) getApplication()).getDaoSession().getMachineInfoDao().loadAll();
        } catch (Exception e) {
            LogUtils.e(Log.getStackTraceString(e));
        }

        if (EmptyUtils.isNotEmpty(machineInfos)) {
            StringBuilder stringBuilder = new StringBuilder();
            for (MachineInfo machineInfo : machineInfos) {
                stringBuilder.append(machineInfo.getMobileId());
                stringBuilder.append("|");
            }
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            getDevId(stringBuilder.toString());
        } else {
            // Falls back to the source ID held in memory by the application.
            getDevId(((MyApplication) Utils.getApp()).getAppSrc());
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        mRlStatus.setVisibility(View.GONE);
    }

    @Override
    public void onWidgetClick(View widget) {
        switch (widget.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.tv_nodev:
                // This screen stays open underneath MD00200.
                ActivityUtils.startActivity(MD00200Activity.class);
                break;
            default:
        }
    }

    @Override
    public void onItemViewClick(View view, int position) {

    }

    @Override
    public void onItemSelected(int position) {
        // The position indexes the list the adapter shows, so it matches the tapped row. The
        // device becomes the app-wide source and destination before MD00300 opens with its IDs and
        // nickname.
        DevInfo devInfo = mDevList.get(position);
        ((MyApplication)Utils.getApp()).setAppSrc(devInfo.getSrc());
        ((MyApplication)Utils.getApp()).setAppDst(devInfo.getDst());

        Bundle bundle = new Bundle();
        bundle.putString("minimaru_id", devInfo.getDst());
        bundle.putString("device_id", devInfo.getSrc());
        bundle.putString("nickname", devInfo.getNickName());
        ActivityUtils.startActivity(bundle, MD00300Activity.class);
    }
    
    private void getDevId(String mobileId) {
        HttpMethods.getInstance().wsGetDevId(new BaseObserver(new IOnObserverListener() {
            @Override
            public void onNext(BaseResponse baseResponse) {
                ResGetDevId resGetDevId = (ResGetDevId) baseResponse;
                mDevList.clear();
                DevInfo devInfo = new DevInfo();

                List<DevInfo> deviceInfoList =  devInfo.convertToListData(resGetDevId.getDEVINFO());
                // Unlike MD00101, the dialog does not block: the list update continues while the
                // message is shown.
                if (devInfo.isDeleted()) {
                    DialogUtils.createGenericErrorDialog(mActivity, getString(R.string.M0038));
                    updateDevice(deviceInfoList);
                } else {
                    updateDevList(deviceInfoList);
                }
                // Runs after every successful load, so the back button hidden here stays hidden.
                if (!mIsShowBack) {
                    mLlBack.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNetworkError(Throwable throwable) {
                // Network failures show E0003 and HTTP failures show E0004, both with MD00102_7 as
                // extra text.
                DialogUtils.createGenericErrorDialog(mActivity, R.string.E0003, getString(R.string.MD00102_7));
            }
            @Override
            public void onHttpError(Throwable e) {
                DialogUtils.createGenericErrorDialog(mActivity, R.string.E0004, getString(R.string.MD00102_7));
            }
        }, mActivity), mobileId);
    }

    /**
     * The list shown is the one already received; the sync outcome does not change it.
     */
    void updateDevice(List<DevInfo> devInfos) {
        if (Strings.isNullOrEmpty(AppDataManager.getInstance().getLoginInfo().getCspf_id())) {
            updateDevList(devInfos);
        } else {
            HttpMethods.getInstance().wsRequestSync(new BaseObserver(new IOnObserverListener() {
                @Override
                public void onNext(BaseResponse baseResponse) {
                    updateDevList(devInfos);
                }

                @Override
                public void onHttpError(Throwable e) {
                    updateDevList(devInfos);
                }

                @Override
                public void onNetworkError(Throwable e) {
                    updateDevList(devInfos);
                }
            }));
        }

    }

    /**
     * An empty result shows the no-device text and stops back presses from finishing. Otherwise
     * the shared list is refilled and the adapter notified; the title then takes the nickname of
     * each entry whose destination equals the app's, so the last match wins and no match leaves
     * the title unchanged.
     */
    void updateDevList(List<DevInfo> devList) {
        if (EmptyUtils.isEmpty(devList)) {
            mTvNoDev.setVisibility(View.VISIBLE);
            mIsShowBack = false;
        } else {
            mDevList.clear();
            mDevList.addAll(devList);

            mAdapter.notifyDataSetChanged();
            for (DevInfo devInfo : mDevList) {
                if (devInfo.getDst().equals(((MyApplication) Utils.getApp()).getAppDst())) {
                    mTvTitle.setText(devInfo.getNickName());
                }
            }
        }
    }

    private void initRecyclerView() {
        mRecyclerView.setMotionEventSplittingEnabled(false); // set whether the View supports multi-finger sliding
        // The RecyclerView's own size does not depend on how many rows the adapter holds.
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Starts on the empty shared list; rows appear once updateDevList fills it and notifies
        // the adapter.
        mAdapter = new MD00102RvAdapter(mActivity, R.layout.item_md00102, mDevList, this);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mRecyclerView.getContext(), mLayoutManager.getOrientation());
        mRecyclerView.addItemDecoration(dividerItemDecoration);
    }

    private void findViewById() {
        mRecyclerView = findViewById(R.id.rv);
        mLlCancel = findViewById(R.id.ll_cancel);
        mLlCancel.setVisibility(View.GONE);
        mLlBack = findViewById(R.id.ll_back);
        // Back is visible until a load finishes; getDevId hides it then if is_showback was false.
        mLlBack.setVisibility(View.VISIBLE);
        mLlBack.setOnClickListener(this);
        mRlStatus = findViewById(R.id.rl_status);
        mBtnStatus = findViewById(R.id.btn_status);
        mBtnError = findViewById(R.id.btn_error);
        mBtnInfo = findViewById(R.id.btn_info);
        mTvTitle = findViewById(R.id.tv_title);
        mTvSubTitle = findViewById(R.id.tv_subtitle);
        mTvSubTitle.setText(getString(R.string.MD00102_1));
        mTvNoDev = findViewById(R.id.tv_nodev);
        mTvNoDev.setOnClickListener(this);
    }

    @Override
    protected void doOnBackPressed() {
        // When back navigation is off, a back press leaves the screen open.
        if (mIsShowBack) {
            finish();
        }
    }
}
