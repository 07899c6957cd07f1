/*
 * Shows the cleaning history list in a tab of the host screen. getHistory requests the history,
 * parses the comma-separated data into the list the adapter was built with, and refreshes the
 * view. Empty data shows an error and leaves the list alone, while connection failures clear it.
 * Selecting a row marks that entry with from "0" and opens MD00501Activity with it. onResume asks
 * the host MD00300Activity for moveInfo only while this tab is visible, and setUserVisibleHint
 * drives onResume and onPause from tab visibility.
 */
package jp.co.caltarex.minimaru_drive.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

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
import jp.co.caltarex.minimaru_drive.entity.http.dto.DataHistory;
import jp.co.caltarex.minimaru_drive.entity.http.response.BaseResponse;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResHistory;
import jp.co.caltarex.minimaru_drive.library.base.BaseFragment;
import jp.co.caltarex.minimaru_drive.library.utils.ActivityUtils;
import jp.co.caltarex.minimaru_drive.library.utils.DialogUtils;
import jp.co.caltarex.minimaru_drive.library.utils.EmptyUtils;
import jp.co.caltarex.minimaru_drive.library.utils.LogUtils;
import jp.co.caltarex.minimaru_drive.ui.activity.MD00300Activity;
import jp.co.caltarex.minimaru_drive.ui.activity.MD00501Activity;
import jp.co.caltarex.minimaru_drive.ui.adapter.IRvOnItemSelectedListener;
import jp.co.caltarex.minimaru_drive.ui.adapter.MD00500RvAdapter;

public class MD00500Fragment extends BaseFragment implements TabLayout.OnTabSelectedListener {

    /**
     * The instance built most recently by newInstance; null before the first call.
     */
    private static MD00500Fragment mFragment = null;

    public static MD00500Fragment getInstance() {
        return mFragment;
    }

    /**
     * 画面	インスタンス化
     *
     * @return 画面
     */
    public static MD00500Fragment newInstance() {
        Bundle args = new Bundle();
        MD00500Fragment fragment = new MD00500Fragment();
        fragment.setArguments(args);
        mFragment = fragment;
        return fragment;
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_md00500;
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
        getHistory();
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
        // Position 2 is this fragment's tab. The pause/resume pair re-triggers the host refresh
        // before the history is reloaded.
        if (2 == tab.getPosition()) {
            onPause();
            onResume();
            getHistory();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser){
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible while resumed re-runs onResume, and being hidden runs onPause, so the
        // host refresh follows the visible tab.
        if (isVisibleToUser && isResumed()) {
            onResume();
        } else if (!isVisibleToUser) {
            onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The host call runs only while this fragment is the visible tab; the cast requires the
        // host to be MD00300Activity.
        if (getUserVisibleHint()) {
            ((MD00300Activity)this.getActivity()).moveInfo();
        }
    }

    /**
     * Passed to the adapter in initRecyclerView, so it is refilled in place and never replaced.
     */
    private List<DataHistory> mList = new ArrayList<DataHistory>();

    private RecyclerView mRv;

    private LinearLayoutManager mLayoutManager;

    private MD00500RvAdapter mAdapter;

    /**
     *	RecyclerViewアイテムの選択処理リスナー
     */
    public IRvOnItemSelectedListener onItemSelecteListener = new IRvOnItemSelectedListener() {

        @Override
        public void onItemSelected(int position) {
            Bundle data = new Bundle();
            // The flag is written on the list entry itself, not on a copy, before that entry is
            // put into the Bundle.
            mList.get(position).setFrom("0");
            data.putSerializable("data_moveinf", (Serializable) mList.get(position));
            ActivityUtils.startActivity(data, MD00501Activity.class);
        }

        @Override
        public void onItemViewClick(View v, int position) {

        }
    };

    private void getHistory() {
        /* 「履歴」送信パケット */
        HttpMethods.getInstance().wsHistory(
            new BaseObserver<>(
                new IOnObserverListener() {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        ResHistory response = (ResHistory)baseResponse;
                        // Empty data keeps the previous rows and only shows E0023.
                        if (EmptyUtils.isEmpty(response.getDATA())) {
                            DialogUtils.createGenericErrorDialog(mActivity, R.string.E0023);
                        } else {
                            try {
                                // The list is cleared before parsing, so if parsing throws it
                                // stays empty and the refresh below shows no rows. The exception
                                // is only logged.
                                mList.clear();
                                mList.addAll(new DataHistory().convertToListDataComma(response.getDATA()));
                            } catch (Exception e) {
                                LogUtils.e(Log.getStackTraceString(e));
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onNetworkError(Throwable throwable) {
                        // Connection errors clear the old rows so they are not mistaken for a
                        // fresh result; E0003 is used for network errors and E0004 for HTTP
                        // errors.
                        mList.clear();
                        mAdapter.notifyDataSetChanged();
                        DialogUtils.createGenericErrorDialog(mActivity, R.string.E0003, "掃除の履歴");
                    }

                    @Override
                    public void onHttpError(Throwable throwable) {
                        mList.clear();
                        mAdapter.notifyDataSetChanged();
                        DialogUtils.createGenericErrorDialog(mActivity, R.string.E0004, "掃除の履歴");
                    }
                },mActivity
            )
        );
    }

    private void initRecyclerView(View v) {
        mAdapter = new MD00500RvAdapter(getContext(), R.layout.item_md00500, mList, onItemSelecteListener);
        //RecyclerView
        mRv = v.findViewById(R.id.rv);
        // Keeps one gesture from being split across rows, and setHasFixedSize below skips
        // re-measuring when the contents change.
        mRv.setMotionEventSplittingEnabled(false);
        mRv.setHasFixedSize(true);
        //LinearLayoutManager
        mLayoutManager = new LinearLayoutManager(this.getActivity());
        mRv.setLayoutManager(mLayoutManager);
        mRv.setAdapter(mAdapter);
        //Border
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mRv.getContext(), mLayoutManager.getOrientation());
        // The divider follows the vertical orientation of the layout manager.
        mRv.addItemDecoration(itemDecoration);
    }

}
