/*
 * Shows the reservation list on one tab of the host screen and lets the user toggle or edit
 * entries. moveInf requests the movement information, takes the reservations of the first parsed
 * element, and refills the list the adapter was built with. Toggling a row does not change that
 * list directly: ctrlIns sends the whole list re-encoded as hex with that row's status flipped. A
 * successful reply runs moveInf again, so the screen shows what the device reports. Tapping a
 * row's view opens the detail screen for a result, and an OK result reloads the list.
 */
package jp.co.caltarex.minimaru_drive.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.co.caltarex.minimaru_drive.R;
import jp.co.caltarex.minimaru_drive.data.http.HttpMethods;
import jp.co.caltarex.minimaru_drive.data.http.observer.BaseObserver;
import jp.co.caltarex.minimaru_drive.data.http.observer.IOnObserverListener;
import jp.co.caltarex.minimaru_drive.entity.http.dto.DataReservation;
import jp.co.caltarex.minimaru_drive.entity.http.response.BaseResponse;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResCtrlIns;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResMoveInf;
import jp.co.caltarex.minimaru_drive.library.base.BaseFragment;
import jp.co.caltarex.minimaru_drive.library.utils.DialogUtils;
import jp.co.caltarex.minimaru_drive.library.utils.LogUtils;
import jp.co.caltarex.minimaru_drive.ui.activity.MD00300Activity;
import jp.co.caltarex.minimaru_drive.ui.activity.MD00401Activity;
import jp.co.caltarex.minimaru_drive.ui.adapter.IRvOnItemSelectedListener;
import jp.co.caltarex.minimaru_drive.ui.adapter.MD00400RvAdapter;

/**
 * 予約設定 画面
 *
 */
public class MD00400Fragment extends BaseFragment implements TabLayout.OnTabSelectedListener {


    /**
     * Request code for the detail screen; onActivityResult checks only the result code, not this
     * value.
     */
    private static final int requestCode = 1;

    /**
     * Holds the instance created most recently by newInstance; getInstance returns null until
     * newInstance has run.
     */
    private static MD00400Fragment mFragment = null;

    /**
     * This same list object is handed to the adapter, so every update clears and refills it in
     * place.
     */
    private List<DataReservation> mList = new ArrayList<>();

    private RecyclerView mRv;

    private LinearLayoutManager mLayoutManager;

    private MD00400RvAdapter mAdapter;

    public static MD00400Fragment getInstance() {
        return mFragment;
    }

    /**
     * 画面	インスタンス化
     *
     * @return 画面
     */
    public static MD00400Fragment newInstance() {
        Bundle args = new Bundle();
        MD00400Fragment fragment = new MD00400Fragment();
        fragment.setArguments(args);
        mFragment = fragment;
        return fragment;
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_md00400;
    }

    @Override
    public void initData(Bundle arguments) {
    }

    @Override
    public void initView(Bundle savedInstanceState, View v) {
        //画面を初期化する
        initRecyclerView(v);
    }

    @Override
    public void doBusiness(Context mContext) {
        //予約一覧取得
        moveInf();
    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Position 1 is this fragment's tab. Reselecting it runs the pause/resume pair, which
        // repeats the host's moveInfo call while visible, and then reloads the list.
        if (1 == tab.getPosition()) {
            onPause();
            onResume();
            moveInf();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Drives onResume and onPause from tab visibility, so the host refresh in onResume runs
        // only for the visible tab. Becoming visible before the fragment is resumed leaves the
        // call to the normal lifecycle.
        if (isVisibleToUser && isResumed()) {
            onResume();
        } else if (!isVisibleToUser) {
            onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Skipped while this fragment is not the visible tab, even if it is resumed. The cast
        // requires the host to be MD00300Activity.
        if (getUserVisibleHint()) {
            ((MD00300Activity)this.getActivity()).moveInfo();
        }
    }

    @Override
    public void onActivityResult(int backRequestCode, int resultCode, @Nullable Intent data) {
        // Any request code is accepted; a cancel or any other non-OK result leaves the list as it
        // is.
        if (resultCode != Activity.RESULT_OK) return;
        moveInf();
    }

    /**
     *	RecyclerViewアイテムの選択処理リスナー
     */
    public IRvOnItemSelectedListener onItemSelecteListener = new IRvOnItemSelectedListener() {

        @Override
        public void onItemSelected(int position) {
            // A copy is edited so that mList keeps the device's last reported state until the
            // reload after sending.
            DataReservation dataReservationTemp = new DataReservation(
                    mList.get(position).getStatus(),
                    mList.get(position).getWeek(),
                    mList.get(position).getTime(),
                    mList.get(position).getCourse(),
                    mList.get(position).getRunMode(),
                    mList.get(position).getReservations()
            );

            // ON/OFFを切り替える
            if(dataReservationTemp.getStatus() == 0) {
                // Only 0 and 1 are flipped; any other status is sent unchanged.
                dataReservationTemp.setStatus(1);
            } else if(dataReservationTemp.getStatus() == 1) {
                dataReservationTemp.setStatus(0);
            }

            // The whole list is re-sent. With three entries and position 1, the payload is
            // hex(entry 0), then hex(toggled copy), then hex(entry 2), joined with no separators.
            StringBuilder reservationData = new StringBuilder();
            int index = 0;
            for (DataReservation dataReservation : mList) {
                if (index == position) {
                    reservationData.append(dataReservationTemp.convertToHex());
                } else {
                    reservationData.append(dataReservation.convertToHex());
                }
                index++;
            }
            LogUtils.d(reservationData.toString());
            // ctrlIns sends this payload after a fixed code formatted by %04X from 4, which gives
            // "0004".
            ctrlIns(reservationData.toString());
        }

        @Override
        public void onItemViewClick(View v, int position) {
            Intent intent = new Intent(getActivity(), MD00401Activity.class);
            // Passes the adapter's full list plus the tapped index, not just the one entry.
            intent.putExtra("data_moveinf",(Serializable) mAdapter.getDatas());
            intent.putExtra("selected_position", position);
            startActivityForResult(intent, requestCode);
        }
    };

    private void moveInf() {
        /* 「移動情報」送信パケット */
        HttpMethods.getInstance().wsMoveInf(
            new BaseObserver<>(
                new IOnObserverListener() {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        ResMoveInf response = (ResMoveInf) baseResponse;
                        // GRP "0" marks success; any other value shows E0021 and keeps the old
                        // rows.
                        if ("0".equals(response.getGRP())) {
                            mList.clear();
                            mList.addAll(((DataReservation) new DataReservation().getPosListDataComma(response.getDATA(), 3).get(0)).getReservations());
                            mAdapter.notifyDataSetChanged();
                        } else {
                            DialogUtils.createGenericErrorDialog(mActivity, getString(R.string.E0021));
                        }
                    }

                    @Override
                    public void onNetworkError(Throwable throwable) {
                        // The list is cleared on failure so rows from an earlier load are not
                        // shown as current.
                        mList.clear();
                        mAdapter.notifyDataSetChanged();
                        DialogUtils.createGenericErrorDialog(mActivity, R.string.E0003, "予約の設定");
                    }

                    @Override
                    public void onHttpError(Throwable throwable) {
                        mList.clear();
                        mAdapter.notifyDataSetChanged();
                        // HTTP errors use E0004, while network errors use E0003; both name the
                        // same screen.
                        DialogUtils.createGenericErrorDialog(mActivity, R.string.E0004, "予約の設定");
                    }
                },mActivity
            )
        );
    }

    /**
     * 予約設定送信
     * @param reservationData
     */
    private void ctrlIns(String reservationData) {
        /* 「制御指定」送信パケット */
        HttpMethods.getInstance().wsCtrlIns(
            new BaseObserver(
                new IOnObserverListener() {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        ResCtrlIns response = (ResCtrlIns) baseResponse;
                        // SUCCESS "0" means the settings were accepted. The list is then fetched
                        // again rather than patched locally, so it matches the device.
                        if ("0".equals(response.getSUCCESS())) {
                            moveInf();
                        } else {
                            DialogUtils.createGenericErrorDialog(mActivity, getString(R.string.E0022));
                        }
                    }

                    @Override
                    public void onNetworkError(Throwable throwable) {
                        // Send failures leave the list as it was, since nothing was changed
                        // locally.
                        DialogUtils.createGenericErrorDialog(mActivity, R.string.E0037, "予約の設定");
                    }

                    @Override
                    public void onHttpError(Throwable throwable) {
                        DialogUtils.createGenericErrorDialog(mActivity, R.string.E0038, "予約の設定");
                    }
                },mActivity
                ),
            String.format("%04X", 4),
            reservationData
        );
    }

    private void initRecyclerView(View v) {
        mAdapter = new MD00400RvAdapter(getContext(), R.layout.item_md00400, mList, onItemSelecteListener);
        //RecyclerView
        mRv = v.findViewById(R.id.rv);
        // Stops one multi-touch gesture from being split across rows, so two rows cannot be tapped
        // at once.
        mRv.setMotionEventSplittingEnabled(false);
        // Tells the RecyclerView that its own size does not depend on the adapter's contents, so
        // content changes need no re-measure.
        mRv.setHasFixedSize(true);
        //LinearLayoutManager
        mLayoutManager = new LinearLayoutManager(this.getActivity());
        mRv.setLayoutManager(mLayoutManager);
        mRv.setAdapter(mAdapter);
        //Border
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mRv.getContext(), mLayoutManager.getOrientation());
        // The divider follows the layout manager's orientation, which is vertical by default.
        mRv.addItemDecoration(itemDecoration);
    }

}
