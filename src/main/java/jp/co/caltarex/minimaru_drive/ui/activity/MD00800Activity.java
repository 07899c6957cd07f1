/*
 * Shows the list of notices fetched from the server, sorted by date string, and records in the
 * local MachineInfo table the latest notice time seen. getNotice2 fills mList, the same list
 * instance handed to the adapter in initRecyclerView, so the list is cleared and refilled in place
 * and then the adapter is notified. The previously stored time is read and given to the adapter
 * before the new time is written. The adapter therefore works with the time from the earlier load
 * while the database moves on to the newest one.
 */
package jp.co.caltarex.minimaru_drive.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.co.caltarex.minimaru_drive.MyApplication;
import jp.co.caltarex.minimaru_drive.R;
import jp.co.caltarex.minimaru_drive.data.db.model.MachineInfo;
import jp.co.caltarex.minimaru_drive.data.db.model.MachineInfoDao;
import jp.co.caltarex.minimaru_drive.data.http.HttpMethods;
import jp.co.caltarex.minimaru_drive.data.http.observer.BaseObserver;
import jp.co.caltarex.minimaru_drive.data.http.observer.IOnObserverListener;
import jp.co.caltarex.minimaru_drive.entity.http.dto.MessageMinimaru;
import jp.co.caltarex.minimaru_drive.entity.http.response.BaseResponse;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResGetNotice2;
import jp.co.caltarex.minimaru_drive.library.base.BaseDrawerMoveActivity;
import jp.co.caltarex.minimaru_drive.library.utils.DialogUtils;
import jp.co.caltarex.minimaru_drive.library.utils.EmptyUtils;
import jp.co.caltarex.minimaru_drive.library.utils.TimeUtils;
import jp.co.caltarex.minimaru_drive.library.utils.Utils;
import jp.co.caltarex.minimaru_drive.ui.adapter.MD00800RvAdapter;

public class MD00800Activity extends BaseDrawerMoveActivity {

    private TextView mTvSubTitle;
    //back,cancel
    private LinearLayout mLlBack;
    private LinearLayout mLlCancel;

    /**
     * The adapter holds this same instance, so it must be changed in place; reassigning the field
     * would leave the adapter holding the old list.
     */
    private List<MessageMinimaru> mList = new ArrayList<>();

    private MD00800RvAdapter mAdapter;
    private RecyclerView mRv;
    private RecyclerView.LayoutManager mLayoutManager;

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // Views are bound first because initRecyclerView uses mRv.
        findViewById();

        isMessageUnread = false;
        initRecyclerView();
    }

    @Override
    public void doBusiness(Context mContext) {
        getNotice2();
    }

    @Override
    public void onWidgetClick(View view) {
        if (view.getId() == R.id.ll_back) {
            onBackPressed();
        }
    }

    private void getNotice2() {
        HttpMethods.getInstance().wsGetNotice2(new BaseObserver<>(new IOnObserverListener() {
                                                                      @Override
                                                                      public void onNext(BaseResponse baseResponse) {
                                                                          ResGetNotice2 resGetNotice2 = (ResGetNotice2) baseResponse;
                                                                          // The conversion runs before the emptiness check.
                                                                          // With an empty MESSAGE the E0030 dialog is shown
                                                                          // and the list already on screen stays as it was.
                                                                          List<MessageMinimaru> messageMinimarus = new MessageMinimaru().convertToListData(resGetNotice2.getMESSAGE());
                                                                          if (EmptyUtils.isEmpty(resGetNotice2.getMESSAGE())) {
                                                                              DialogUtils.createGenericErrorDialog(mActivity, R.string.E0030);
                                                                          } else {
                                                                              mList.clear();
                                                                              //sort data
                                                                              Collections.sort(messageMinimarus, new CustomComparator());
                                                                              mList.addAll(messageMinimarus);
                                                                              //set data to save
                                                                              String timeSave = getMachineInfoMsgTime();
                                                                              // An empty stored value leaves the adapter's time
                                                                              // unchanged, and a stored "3000" becomes 3000L.
                                                                              if (EmptyUtils.isNotEmpty(timeSave)) {
                                                                                  mAdapter.setTimeSave(Long.parseLong(timeSave));
                                                                              }
                                                                              mAdapter.notifyDataSetChanged();
                                                                              //write data new to db
                                                                              getNewestDateToSave();
                                                                          }
                                                                      }

                                                                      @Override
                                                                      public void onNetworkError(Throwable e) {
                                                                          DialogUtils.createGenericErrorDialog(mActivity, R.string.E0003, "お知らせ");
                                                                      }

                                                                      @Override
                                                                      public void onHttpError(Throwable e) {
                                                                          DialogUtils.createGenericErrorDialog(mActivity, R.string.E0004, "お知らせ");
                                                                      }
                                                                  }
        ,mActivity));
    }

    /**
     * Converts every listed date to milliseconds with the adapter's DATE_FORMAT_2DATE format and
     * stores the largest in the MachineInfo row for this app's device id. For parsed times 1000,
     * 3000 and 2000 it writes "3000", which the next load reads back through
     * getMachineInfoMsgTime.
     */
    private void getNewestDateToSave() {
        List<Long> times = new ArrayList<>();
        for (MessageMinimaru messageMinimaru : mList) {
            times.add(TimeUtils.string2Millis(messageMinimaru.getDate(), MD00800RvAdapter.DATE_FORMAT_2DATE));
        }
        MyApplication myApplication = (MyApplication) getApplication();
        MachineInfoDao machineInfoDao = myApplication.getDaoSession().getMachineInfoDao();
        // Selects rows whose DEVICE_ID equals the app's getAppSrc value; only the first row is
        // read or updated.
        List<MachineInfo> machineInfosCheck = machineInfoDao.queryRaw("where DEVICE_ID = ?", ((MyApplication) Utils.getApp()).getAppSrc());
        //update message time
        machineInfosCheck.get(0).setMsgUpdateTime(String.valueOf(Collections.max(times)));
        machineInfoDao.update(machineInfosCheck.get(0));
    }

    /**
     * Orders notices by their date string in reverse of String's natural order, so "B" sorts
     * before "A".
     */
    private class CustomComparator implements Comparator<MessageMinimaru> {
        @Override
        public int compare(MessageMinimaru o1, MessageMinimaru o2) {
            return -o1.getDate().compareTo(o2.getDate());
        }
    }

    /**
     * Returns the stored message time as a string, taken from the same first matching row that
     * getNewestDateToSave updates.
     */
    private String getMachineInfoMsgTime() {
        MyApplication myApplication = (MyApplication) getApplication();
        MachineInfoDao machineInfoDao = myApplication.getDaoSession().getMachineInfoDao();
        List<MachineInfo> machineInfosCheck = machineInfoDao.queryRaw("where DEVICE_ID = ?", ((MyApplication) Utils.getApp()).getAppSrc());
        return machineInfosCheck.get(0).getMsgUpdateTime();
    }

    private void initRecyclerView() {
        // Adds a vertical divider between rows; setHasFixedSize tells RecyclerView that content
        // changes do not alter its own size.
        mRv.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));
        mAdapter = new MD00800RvAdapter(mActivity, R.layout.item_md00800, mList);
        // Turns off touch splitting, so simultaneous touches are not sent to different rows.
        mRv.setMotionEventSplittingEnabled(false);
        mRv.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(mActivity);
        mRv.setLayoutManager(mLayoutManager);
        mRv.setAdapter(mAdapter);
    }

    /**
     * Binds the views and sets the header: the subtitle, a visible back button and a hidden cancel
     * button.
     */
    private void findViewById() {
        mRv = findViewById(R.id.rv);
        mTvSubTitle = findViewById(R.id.tv_subtitle);
        mTvSubTitle.setText(getString(R.string.MD00800_5));
        mLlBack = findViewById(R.id.ll_back);
        mLlBack.setVisibility(View.VISIBLE);
        mLlBack.setOnClickListener(this);
        mLlCancel = findViewById(R.id.ll_cancel);
        mLlCancel.setVisibility(View.GONE);
    }

    @Override
    protected void doOnBackPressed() {
        finish();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_md00800;
    }

    @Override
    public void initData(Bundle bundle) {

    }

}
