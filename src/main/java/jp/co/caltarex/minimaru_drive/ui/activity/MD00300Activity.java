/*
 * Hosts a four-tab screen and keeps two shared drawer flags current. Launch extras give the ids
 * and nickname handed to the first tab's fragment. The pager, tab strip and fragments are built
 * once in initViewPager, and startup sends the device's push token to the server. getNotice2 and
 * fwInfo each call a web service, write a static flag on BaseDrawerActivity (unread messages,
 * firmware update available) and then rerun initToolBar; fwInfo also keeps the firmware version
 * that getFwVersion returns. Back press asks for confirmation before closing the app's task.
 */
package jp.co.caltarex.minimaru_drive.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.co.caltarex.minimaru_drive.MyApplication;
import jp.co.caltarex.minimaru_drive.R;
import jp.co.caltarex.minimaru_drive.data.db.model.MachineInfo;
import jp.co.caltarex.minimaru_drive.data.http.HttpMethods;
import jp.co.caltarex.minimaru_drive.data.http.observer.BaseObserver;
import jp.co.caltarex.minimaru_drive.data.http.observer.IOnObserverListener;
import jp.co.caltarex.minimaru_drive.entity.http.dto.MessageMinimaru;
import jp.co.caltarex.minimaru_drive.entity.http.response.BaseResponse;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResFwInfo;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResGetNotice2;
import jp.co.caltarex.minimaru_drive.library.base.BaseDrawerMoveActivity;
import jp.co.caltarex.minimaru_drive.library.base.co00001.BaseDrawerActivity;
import jp.co.caltarex.minimaru_drive.library.utils.EmptyUtils;
import jp.co.caltarex.minimaru_drive.library.utils.TimeUtils;
import jp.co.caltarex.minimaru_drive.library.utils.Utils;
import jp.co.caltarex.minimaru_drive.ui.adapter.MD00300FpAdapter;
import jp.co.caltarex.minimaru_drive.ui.adapter.MD00800RvAdapter;
import jp.co.caltarex.minimaru_drive.ui.fragment.MD00300Fragment;
import jp.co.caltarex.minimaru_drive.ui.fragment.MD00400Fragment;
import jp.co.caltarex.minimaru_drive.ui.fragment.MD00500Fragment;
import jp.co.caltarex.minimaru_drive.ui.fragment.MD00600Fragment;

public class MD00300Activity extends BaseDrawerMoveActivity {
    /**
     * The M tab adapter.
     */
    private MD00300FpAdapter mTabAdapter;
    /**
     * The View pager.
     */
    private ViewPager mViewPager;
    /**
     * The Tab layout.
     */
    private TabLayout mTabLayout;
    /**
     * The M title list.
     */
    private List<String> mTitleList;
    /**
     * The M fragment list.
     */
    private List<Fragment> mFragmentList;
    /**
     * The M fw version.
     */
    private String mFwVersion;
    /**
     * The M minimaru id.
     */
    private String mStrMinimaruId;
    /**
     * The M device id.
     */
    private String mStrDeviceId;
    /**
     * The M nickname.
     */
    private String mStrNickName;

    /**
     * Copies the three launch extras into fields. initViewPager reads these fields, so this must
     * run before initView. With no extras they stay null, and null is passed to the first
     * fragment.
     */
    @Override
    public void initData(Bundle extras) {
        if (EmptyUtils.isNotEmpty(extras)) {
            mStrMinimaruId = extras.getString("minimaru_id");
            mStrDeviceId = extras.getString("device_id");
            mStrNickName = extras.getString("nickname");
        }
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        initToolBar();
        initViewPager();
    }

    @Override
    public void doBusiness(Context mContext) {
        // The registration result is never observed: pushToken's callbacks do nothing on success
        // or on either kind of failure.
        pushToken(FirebaseInstanceId.getInstance().getToken());
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_md00300;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        mViewPager = findViewById(R.id.view_pager);
        mTabLayout = findViewById(R.id.tab_layout);

        // 初始化页卡标题
        mTitleList = new ArrayList<>();
        // Titles are index-aligned with mFragmentList below, so title i labels page i. Both lists
        // must be edited together.
        mTitleList.add(getString(R.string.MD00300_4));
        mTitleList.add(getString(R.string.MD00300_5));
        mTitleList.add(getString(R.string.MD00300_6));
        mTitleList.add(getString(R.string.MD00300_7));

        // 初始化Fragment
        mFragmentList = new ArrayList<>();
        mFragmentList.add(MD00300Fragment.newInstance(mStrMinimaruId, mStrDeviceId, mStrNickName));
        mFragmentList.add(MD00400Fragment.newInstance());
        mFragmentList.add(MD00500Fragment.newInstance());
        mFragmentList.add(MD00600Fragment.newInstance());

        // The adapter receives both lists; setupWithViewPager then creates one tab per adapter
        // page.
        mTabAdapter = new MD00300FpAdapter(getSupportFragmentManager(), mTitleList, mFragmentList);
        // 给ViewPager设置适配器
        mViewPager.setAdapter(mTabAdapter);
        // 将tabLayout与ViewPager连在一起
        mTabLayout.setupWithViewPager(mViewPager);
        // 指定分页点击监听器
        mTabLayout.addOnTabSelectedListener(MD00300Fragment.getInstance());
        // Listeners come from each fragment class's static getInstance(), not from the list
        // entries above. Only the first three page classes are registered, so the fourth page gets
        // no tab-selection callbacks here.
        mTabLayout.addOnTabSelectedListener(MD00400Fragment.getInstance());
        mTabLayout.addOnTabSelectedListener(MD00500Fragment.getInstance());
    }

    @Override
    public void doOnBackPressed() {
        // Back never closes the screen directly; it only opens the exit confirmation.
        dlgExit(getString(R.string.M0033));
    }

    @Override
    public void onWidgetClick(View view) {

    }

    /**
     * The type Custom comparator.
     */
    private class CustomComparator implements Comparator<MessageMinimaru> {
        @Override
        public int compare(MessageMinimaru first, MessageMinimaru second) {
            // Negating the string comparison sorts newest first, comparing dates as text. If
            // first's date sorts before second's, compareTo is negative and the negation positive,
            // so first is placed after second.
            return -first.getDate().compareTo(second.getDate());
        }
    }

    /**
     * ミニマルメッセージ一覧の取得
     */
    public void getNotice2() {
        HttpMethods.getInstance().wsGetNotice2(new BaseObserver<>(new IOnObserverListener() {
            @Override
            public void onNext(BaseResponse response) {
                ResGetNotice2 msgResponse = (ResGetNotice2) response;
                // Messages are converted and sorted before the empty check, so messages.get(0)
                // below is the entry with the greatest date.
                List<MessageMinimaru> messages = new MessageMinimaru().convertToListData(msgResponse.getMESSAGE());
                Collections.sort(messages, new CustomComparator());

                // An empty message list means nothing is unread, and no stored read time means
                // unread. Otherwise messages are unread only when the stored time in millis is
                // earlier than the newest message's date. Example: stored "1000" and a newest date
                // parsing to 2000 gives 1000 < 2000, so unread is true; equal values count as
                // read.
                if (EmptyUtils.isEmpty(msgResponse.getMESSAGE())) {
                    BaseDrawerActivity.isMessageUnread = false;
                } else {
                    String msgTime = getMachineInfoMsgTime();
                    if (EmptyUtils.isNotEmpty(msgTime)) {
                        if (Long.parseLong(msgTime) < TimeUtils.string2Millis(messages.get(0).getDate(), MD00800RvAdapter.DATE_FORMAT_2DATE)) {
                            BaseDrawerActivity.isMessageUnread = true;
                        } else {
                            BaseDrawerActivity.isMessageUnread = false;
                        }
                    } else {
                        BaseDrawerActivity.isMessageUnread = true;
                    }
                }
                // Rerun after the flag is written so the toolbar is set up again with the new
                // state.
                initToolBar();
            }

            @Override
            public void onHttpError(Throwable ex) {
                // Any HTTP or network failure clears the unread flag rather than keeping its last
                // value.
                BaseDrawerActivity.isMessageUnread = false;
                initToolBar();
            }

            @Override
            public void onNetworkError(Throwable ex) {
                BaseDrawerActivity.isMessageUnread = false;
                initToolBar();
            }
        }));
    }

    private String getMachineInfoMsgTime() {
        // Looks up MachineInfo rows whose DEVICE_ID equals the app's getAppSrc() value and uses
        // the first one. Its msgUpdateTime holds a millisecond count as text, which the caller
        // parses with Long.parseLong.
        MachineInfo queryData = ((MyApplication) getApplication()).getDaoSession().getMachineInfoDao().queryRaw("where DEVICE_ID = ?", ((MyApplication) Utils.getApp()).getAppSrc()).get(0);
        return queryData.getMsgUpdateTime();
    }

    /**
     * ファームウェアの更新内容をバージョンチェアＵＰ
     */
    public void fwInfo() {
        HttpMethods.getInstance().wsFwInfo(new BaseObserver<>(new IOnObserverListener() {
            @Override
            public void onNext(BaseResponse response) {
                ResFwInfo fwinfoResponse = (ResFwInfo) response;
                // FWSTS "0" clears the update flag, and "1" or "2" sets it. Any other status
                // leaves the flag as it was, while the version is stored regardless.
                if ("0".equals(fwinfoResponse.getFWSTS())) {
                    BaseDrawerActivity.isFwUpdate = false;
                } else if ("1".equals(fwinfoResponse.getFWSTS()) || "2".equals(fwinfoResponse.getFWSTS())) {
                    BaseDrawerActivity.isFwUpdate = true;
                }
                mFwVersion = fwinfoResponse.getFWVER();
                initToolBar();
            }

            @Override
            public void onHttpError(Throwable ex) {
                // On failure the flag is cleared and mFwVersion keeps its previous value, which is
                // null if no call has succeeded.
                BaseDrawerActivity.isFwUpdate = false;
                initToolBar();
            }

            @Override
            public void onNetworkError(Throwable ex) {
                BaseDrawerActivity.isFwUpdate = false;
                initToolBar();
            }
        }));
    }

    /**
     * プッシュトークンを登録する
     *
     * @param token the push token
     */
    private void pushToken(String token) {
        HttpMethods.getInstance().wsPushToken(new BaseObserver<>(new IOnObserverListener() {
            @Override
            public void onNext(BaseResponse response) {
            }

            @Override
            public void onHttpError(Throwable e) {
            }

            @Override
            public void onNetworkError(Throwable e) {
            }
        }), token);
    }

    /**
     * Gets fw version.
     *
     * @return the fw version
     */
    public String getFwVersion() {
        // Null until fwInfo has received a successful response.
        return mFwVersion;
    }

    /**
     * 終了確認ダイアログを表示する
     *
     * @param message the message
     */
    private void dlgExit(String message) {
        // Skips the dialog when the activity is already finishing, so nothing is shown on a
        // closing screen.
        if (isFinishing()) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage(message);
        builder.setNegativeButton(R.string.dialog_no, null);
        builder.setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // finishAffinity closes this activity and those below it in the task that share
                // its affinity. "No" only dismisses the dialog.
                finishAffinity();
            }
        });
        // Not cancelable, so the user must pick Yes or No; back or an outside touch does not
        // dismiss it.
        builder.setCancelable(false);
        builder.create().show();
    }
}
