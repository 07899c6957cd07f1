/*
 * Lists the users returned by the user-query web service, leaving out the entry whose src equals
 * the app's own src, and deletes a user after a yes/no confirmation. The base activity drives the
 * order: initData reads the nickname, initView binds widgets and builds the RecyclerView, and
 * doBusiness starts the first query. mList is shared with the adapter, so each query refills that
 * same list in place and notifies the adapter. A successful delete calls user() again, so the list
 * shown matches the server after every removal.
 */
package jp.co.caltarex.minimaru_drive.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.co.caltarex.minimaru_drive.MyApplication;
import jp.co.caltarex.minimaru_drive.R;
import jp.co.caltarex.minimaru_drive.data.http.HttpMethods;
import jp.co.caltarex.minimaru_drive.data.http.observer.BaseObserver;
import jp.co.caltarex.minimaru_drive.data.http.observer.IOnObserverListener;
import jp.co.caltarex.minimaru_drive.entity.http.dto.User;
import jp.co.caltarex.minimaru_drive.entity.http.response.BaseResponse;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResDelete;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResUser;
import jp.co.caltarex.minimaru_drive.library.base.BaseDrawerMoveActivity;
import jp.co.caltarex.minimaru_drive.library.utils.DialogUtils;
import jp.co.caltarex.minimaru_drive.library.utils.EmptyUtils;
import jp.co.caltarex.minimaru_drive.library.utils.Utils;
import jp.co.caltarex.minimaru_drive.ui.adapter.IRvOnItemSelectedListener;
import jp.co.caltarex.minimaru_drive.ui.adapter.MD00702RvAdapter;

/**
 * ユーザーの削除画面
 */
public class MD00702Activity extends BaseDrawerMoveActivity {
    private TextView mTvSubTitle;//title
    private TextView mTvLoginUser;//制御対象名称

    private LinearLayout mLlBack;//戻る
    private LinearLayout mLlCancel;//キャンセル

    private RecyclerView mRv;
    private MD00702RvAdapter mAdapter;

    //制御対象ニックネーム
    private String mStrNickName;

    private LinearLayoutManager mLayoutManager;
    /**
     * Handed to the adapter in initRecyclerView, so it must be cleared and refilled rather than
     * reassigned, or the adapter would keep rendering the old list object.
     */
    private List<User> mList = new ArrayList<>();

    @Override
    public int bindLayout() {
        return R.layout.activity_md00702;
    }


    @Override
    public void initData(Bundle bundle) {
        if (EmptyUtils.isNotEmpty(bundle)){
            // The caller is expected to pass "nickname"; initView substitutes this value into the
            // login-user label, and without a bundle it stays null.
            mStrNickName = bundle.getString("nickname");
        }
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        //widget findviewbyid
        findViewById();
        //RecyclerView setting
        initRecyclerView();

        //title
        mTvSubTitle.setText(getString(R.string.MD00702_5));
        // Replaces a fixed placeholder substring in the resource text with the nickname from the
        // bundle.
        mTvLoginUser.setText(getString(R.string.MD00702_6).replace("\u307f\u306b\u307e\u308b", mStrNickName));
    }

    @Override
    public void doBusiness(Context mContext) {
        // Initial load; later reloads come only from a successful delete.
        user();
    }




    /**
     *  widget click event
     * @param v the widget view
     */
    @Override
    public void onWidgetClick(View v) {
        switch (v.getId()){
            case R.id.ll_back://戻るボタン
                onBackPressed();
                break;
        }

    }

    /**
     * ユーザー問い合わせ
     */
    private void user() {
        HttpMethods.getInstance().wsUser(new BaseObserver<BaseResponse>(new IOnObserverListener() {
            @Override
            public void onNext(BaseResponse baseResponse) {

                // The cast assumes wsUser always delivers a ResUser to this observer.
                ResUser resUser = (ResUser) baseResponse;
                // JSONオブジェクトのデータを解析し、ユーザーのリストデータに変換
                List<User> result = new User().convertToListData(resUser.getUSER());
                // A null or empty conversion shows E0027 and returns before clearing, so whatever
                // mList held stays on screen.
                if (EmptyUtils.isEmpty(result)) {
                    DialogUtils.createGenericErrorDialog(mActivity, R.string.E0027);
                    return;
                }
                // リクエスト成功の場合、取得したListデータをlistにセットしrefreshする
                mList.clear();
                // Skips the app's own entry. Example: result [A (own src), B, C] leaves mList as
                // [B, C].
                for (User user : result) {
                    if (((MyApplication) Utils.getApp()).getAppSrc().equals(user.getSrc())) {
                        continue;
                    }
                    mList.add(user);
                }

                mAdapter.notifyDataSetChanged();
                // E0040 appears only when the server returned exactly one user and it is the app's
                // own: result [A (own)] leaves mList empty and shows the dialog. An empty list
                // reached any other way shows nothing.
                if (result.size() == 1 && ((MyApplication) Utils.getApp()).getAppSrc().equals(result.get(0).getSrc())) {
                    // 自分以外のユーザーがいない場合、エラーダイアログを表示
                    DialogUtils.createGenericErrorDialog(mActivity, R.string.E0040);
                }
            }

            @Override
            public void onNetworkError(Throwable e) {
                // Network and HTTP failures use different messages, each passed the same fixed
                // string argument; mList is not touched.
                DialogUtils.createGenericErrorDialog(mActivity, R.string.E0003, "\u30e6\u30fc\u30b6\u30fc");
            }

            @Override
            public void onHttpError(Throwable e) {
                DialogUtils.createGenericErrorDialog(mActivity, R.string.E0004, "\u30e6\u30fc\u30b6\u30fc");
            }

        }, mActivity));
    }

    /**
     * ユーザー削除要求
     * @param src ユーザーのsrc
     */
    private void delete(String src) {
        HttpMethods.getInstance().wsDelete(new BaseObserver<BaseResponse>(new IOnObserverListener() {
            @Override
            public void onNext(BaseResponse baseResponse) {

                ResDelete resDelete = (ResDelete) baseResponse;
                // Only the string "0" counts as success; any other value, including null, shows
                // E0028 and keeps the list as is.
                if (!"0".equals(resDelete.getSUCCESS())) {
                    //削除失敗：エラーダイアログを表示
                    DialogUtils.createGenericErrorDialog(mActivity, R.string.E0028);
                } else {
                    // Re-queries instead of removing the row locally, so the list reflects the
                    // server's result.
                    user();
                }

            }

            @Override
            public void onNetworkError(Throwable e) {
                DialogUtils.createGenericErrorDialog(mActivity, R.string.E0037, "\u30e6\u30fc\u30b6\u30fc\u306e\u524a\u9664");
            }

            @Override
            public void onHttpError(Throwable e) {
                DialogUtils.createGenericErrorDialog(mActivity, R.string.E0038, "\u30e6\u30fc\u30b6\u30fc\u306e\u524a\u9664");
            }
        }, mActivity), src);
    }
    /////////////////////////////////////////RecyclerView///////////////////////////////////////////

    private void initRecyclerView(){
        //create adapter
        mAdapter = new MD00702RvAdapter(mActivity, R.layout.item_md00702, mList, new IRvOnItemSelectedListener() {
            @Override
            public void onItemViewClick(View parent, int position) {
                // Only the position is passed; the user's src is read from mList when the yes
                // button is pressed.
                dlgShowYesNo(getString(R.string.M0031), position);
            }

            @Override
            public void onItemSelected(int pos) {
                // nothing
            }
        });
        //set adapter
        //RV性能設定
        mRv.setMotionEventSplittingEnabled(false);

        // Row changes do not alter the RecyclerView's own size, so layout passes can skip
        // re-measuring it.
        mRv.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(mActivity);
        //レイアウト
        mRv.setLayoutManager(mLayoutManager);
        //adapter
        mRv.setAdapter(mAdapter);

        //add recyclerview divider
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mRv.getContext(),
                mLayoutManager.getOrientation());
        mRv.addItemDecoration(dividerItemDecoration);
    }


    /**
     *  widget findviewbyid
     */
    private void findViewById(){
        // The other fields are resolved before initView sets their text.
        mRv = findViewById(R.id.rv);
        mTvSubTitle = findViewById(R.id.tv_subtitle);//title
        // The same subtitle is set again in initView.
        mTvSubTitle.setText(getString(R.string.MD00702_5));
        mTvLoginUser = findViewById(R.id.tv_login_user);

        mLlBack = findViewById(R.id.ll_back);//戻る
        mLlBack.setVisibility(View.VISIBLE);
        // The activity is the listener; the ll_back case in onWidgetClick handles this view.
        mLlBack.setOnClickListener(this);

        mLlCancel = findViewById(R.id.ll_cancel);//キャンセル
        // This screen offers only back, not cancel.
        mLlCancel.setVisibility(View.GONE);
    }


    @Override
    protected void doOnBackPressed() {
        // close this activity
        finish();
    }


    /**
     *  the dialog for deleting a user  -- YesNo
     * @param msg the content show inDialog
     * @param pos the position of the user in the list
     */
    private void dlgShowYesNo(String msg, int pos) {
        // Skips showing a dialog on an activity that is already closing.
        if (isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setNegativeButton(R.string.dialog_no, null);
        builder.setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reads mList at confirmation time, so pos is taken against the list's current
                // contents.
                delete(mList.get(pos).getSrc());
            }
        });
        // Not cancelable, so only the yes or no button dismisses it.
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


}
