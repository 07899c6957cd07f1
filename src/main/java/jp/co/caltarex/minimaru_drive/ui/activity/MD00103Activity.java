/*
 * Shows the user's registered home destinations and lets the user delete one. On load it reads
 * every MachineInfo row from the local greenDAO store, joins their mobile IDs with "|" and asks
 * the server for the matching device entries, which refill mDevList and the RecyclerView. Tapping
 * a row asks for confirmation and sends a delete request. On success the matching local row is
 * removed, the app-wide src/dst are cleared if the deleted entry was the current home, and the
 * list reloads through the same DB-then-web path. The DB list and isMyDstDelete then decide what
 * the back key does.
 */
package jp.co.caltarex.minimaru_drive.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.Strings;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import jp.co.caltarex.minimaru_drive.MyApplication;
import jp.co.caltarex.minimaru_drive.R;
import jp.co.caltarex.minimaru_drive.data.AppDataManager;
import jp.co.caltarex.minimaru_drive.data.db.model.MachineInfo;
import jp.co.caltarex.minimaru_drive.data.db.model.MachineInfoDao;
import jp.co.caltarex.minimaru_drive.data.http.HttpMethods;
import jp.co.caltarex.minimaru_drive.data.http.observer.BaseObserver;
import jp.co.caltarex.minimaru_drive.data.http.observer.IOnObserverListener;
import jp.co.caltarex.minimaru_drive.entity.http.dto.DevInfo;
import jp.co.caltarex.minimaru_drive.entity.http.response.BaseResponse;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResDelete;
import jp.co.caltarex.minimaru_drive.entity.http.response.ResGetDevId;
import jp.co.caltarex.minimaru_drive.library.uiset.CO00001Activity;
import jp.co.caltarex.minimaru_drive.library.utils.ActivityUtils;
import jp.co.caltarex.minimaru_drive.library.utils.DialogUtils;
import jp.co.caltarex.minimaru_drive.library.utils.EmptyUtils;
import jp.co.caltarex.minimaru_drive.library.utils.LogUtils;
import jp.co.caltarex.minimaru_drive.library.utils.Utils;
import jp.co.caltarex.minimaru_drive.ui.adapter.MD00103RvAdapter;

/**
 * 自宅設定画面
 */
public class MD00103Activity extends CO00001Activity {

    //　自宅削除済みフラグ
    private Boolean isMyDstDelete = false;

    //　マシンID
    private String mStrMinimaruId;
    //　デバディス
    private String mStrDeviceId;
    //　ニックネーム
    private String mStrNickName;

    //　表示項目：タイトル
    private TextView mTvTitle;
    //　表示項目：サブタイトル
    private TextView mTvSubTitle;
    //　表示項目：デバイスない場合表示項目
    private TextView mTvNoDev;

    //　表示項目：ステータス領域
    private RelativeLayout mRlStatus;
    //　表示項目：ステータス
    private Button mBtnStatus;
    //　表示項目：エラー
    private Button mBtnError;
    //　表示項目：インフォ
    private Button mBtnInfo;

    // RecyclerViewのレイアウトマネージャ
    private LinearLayoutManager mLayoutManager;
    // RecyclerView
    private RecyclerView mRecyclerView;
    //　Recyclerviewのアダプタ
    private MD00103RvAdapter mAdapter;
    //　Recyclerviewのバインド対象のリスト
    private List<DevInfo> mDevList = new ArrayList<>();

    //　機器情報DB
    private List<MachineInfo> mMachineInfoList = new ArrayList<>();

    //　オプションツール：キャンセル
    private LinearLayout mLlCancel;
    //　オプションツール：戻る
    private LinearLayout mLlBack;


    @Override
    public int bindLayout() {
        return R.layout.activity_md00103;
    }

    /**
     * When the bundle is absent the three ID fields stay null.
     */
    @Override
    public void initData(Bundle bundle) {
        //　デバライスＩＤ、マシーンＩＤを取得する場合
        if (EmptyUtils.isNotEmpty(bundle)) {
            mStrMinimaruId = bundle.getString("minimaru_id");
            mStrDeviceId = bundle.getString("device_id");
            mStrNickName = bundle.getString("nickname");
        }
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {

        // Must run first, because it assigns mRecyclerView and the text views that
        // initRecyclerView and the title line below use.
        this.findViewById();

        //　RecyclerViewの初期設定
        this.initRecyclerView();

        mTvTitle.setText(mStrNickName);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on each return to the foreground, so the status area is hidden again every time.
        mRlStatus.setVisibility(View.GONE);
    }

    /**
     * Starts the load chain: the DB read, then the web request whose callback fills the list.
     */
    @Override
    public void doBusiness(Context mContext) {
        //　デバディスを取得する
        getDbToGetDevId();

    }

    @Override
    public void onWidgetClick(View view) {

        int i = view.getId();
        // The back button is the only view handled, and it routes through onBackPressed to
        // doOnBackPressed.
        if (i == R.id.ll_back) {//　戻る
            onBackPressed();
        }

    }

    @Override
    public void doOnBackPressed() {

        // mMachineInfoList holds the latest DB load; when it is empty the user is sent to
        // MD00200Activity and this screen closes.
        if (mMachineInfoList.size() == 0) {
            ActivityUtils.startActivity(MD00200Activity.class);
            finish();
        } else {
            // If the current home was deleted on this screen, an OK dialog is shown whose button
            // restarts the app instead of simply returning.
            if (isMyDstDelete) {
                this.dlgShowOk(getString(R.string.MD00103_6));
            } else {
                finish();
            }
        }
    }

    /*
    *
    * **************************************************************************
    *                     :                DBAccess  処理            :
    * **************************************************************************
    *
    * コンテンツ
    *
    * 　１．　getDbToGetDevId　　@param 　　　　　　デバディス取得
    *
    * */


    /**
     * ＤＢから、機器情報テーブルMachine_Infoからユーザーのデバディスを取得する処理
     */
    private void getDbToGetDevId() {
        try {
            // If the query throws, the error is only logged and mMachineInfoList keeps its
            // previous contents, which is an empty list on the first load.
            mMachineInfoList = ((MyApplication) getApplication()).getDaoSession().getMachineInfoDao().loadAll();
        } catch (Exception e) {
            LogUtils.e(Log.getStackTraceString(e));
        }
        if (EmptyUtils.isNotEmpty(mMachineInfoList)) {
            StringBuilder strdevid = new StringBuilder();
            for (MachineInfo model : mMachineInfoList) {
                strdevid.append(model.getMobileId());
                strdevid.append("|");
            }
            // Removes the trailing separator. At least one "|" was appended because the list is
            // non-empty. Example: mobile IDs A and B give "A|B|", then "A|B".
            strdevid.deleteCharAt(strdevid.length() - 1);
            getDevId(strdevid.toString());
        } else {
            // With no registered machines the request is still sent, with an empty ID string.
            getDevId("");
        }
    }

    /*
    *
    * **************************************************************************
    *                     :     WebService  　  Access  処理：get  :
    * **************************************************************************
    *
    *
    * 　１． wsGetDevId       　　@param 　　　　　　自宅取得
    *
    * */


    /**
     * wsGetDevId : デバイスID取得のWEBアクセス 自宅設定画面のバインド対象のデータ取得の為
     */
    private void getDevId(String device_id) {
        // The observer is bound to mActivity, and device_id is passed as the request parameter.
        // onNext receives a BaseResponse that is cast to ResGetDevId.
        HttpMethods.getInstance().wsGetDevId(new BaseObserver(new IOnObserverListener() {
            @Override
            public void onNext(BaseResponse resBaseGetBaseResult) {
                //成功
                ResGetDevId resGetDevId = (ResGetDevId) resBaseGetBaseResult;
                // convertToListData is called on this instance, and isDeleted is read from the
                // same instance afterwards to detect a deleted-device reply.
                DevInfo tmpDevInfo = new DevInfo();
                // デバイス情報読み出す
                List<DevInfo> tmpDevInfoList = tmpDevInfo.convertToListData(resGetDevId.getDEVINFO());
                //　削除済　
                if (tmpDevInfo.isDeleted()) {
                    // On that reply an error dialog is shown, a sync is requested and the list is
                    // left as it was.
                    DialogUtils.createGenericErrorDialog(mActivity, getString(R.string.M0038));
                    updateDevice();
                    return;
                }

                // Both branches clear mDevList in place and notify the adapter, so no rows from an
                // earlier load remain.
                if (EmptyUtils.isEmpty(tmpDevInfoList)) {
//				自宅は一つも存在しない場合
                    //　リスを初期化する
                    mDevList.clear();
                    //　リストの変更通知
                    mAdapter.notifyDataSetChanged();
                    //　無自宅処理
                    mTvNoDev.setVisibility(View.VISIBLE);
                } else {

                    //　リスを初期化する
                    mDevList.clear();
                    //　取得自宅リストを追加する
                    mDevList.addAll(tmpDevInfoList);
                    //　リストの変更通知
                    mAdapter.notifyDataSetChanged();


                    // Finds an entry whose src and dst both equal the app-wide current src and dst
                    // and shows its nickname as the title. If several match the last one wins; if
                    // none match the title keeps its current text.
                    for (DevInfo model : mDevList) {
                        if (model.getSrc().equals(((MyApplication) Utils.getApp()).getAppSrc()) && model.getDst().equals(((MyApplication) Utils.getApp()).getAppDst())) {
                            mTvTitle.setText(model.getNickName());
                        }
                    }

                }
            }

            @Override
            public void onNetworkError(Throwable e) {
                //リストｚクリア
                clearListView();
                // The list is emptied so stale rows cannot be tapped, then error E0003 is shown.
                DialogUtils.createGenericErrorDialog(mActivity, R.string.E0003, getString(R.string.MD00102_7));
            }

            @Override
            public void onHttpError(Throwable e) {
                //リストｚクリア
                clearListView();
                // Same as the network path except the error code is E0004.
                DialogUtils.createGenericErrorDialog(mActivity, R.string.E0004, getString(R.string.MD00102_7));
            }
        }, mActivity), device_id);
    }

    /**
     * 　wsDelete : 自宅削除のWEBアクセス  削除する自宅をリストからウェブアクセスで消す
     * @param src  送信元アドレス
     * @param dst  送信先アドレス
     * @param ownkey  ユーザーID
     */
    private void delete(final String src, final String dst, final String ownkey) {
        HttpMethods.getInstance().wsDelete(new BaseObserver(new IOnObserverListener() {
            @Override
            public void onNext(BaseResponse resBaseGetBaseResult) {
                //成功
                ResDelete resDelete = (ResDelete) resBaseGetBaseResult;
                // SUCCESS is a string code. "1" shows error E0019. "2" asks again with M0039, and
                // on Yes calls the four-argument delete with flag "1". Any other value is taken as
                // success.
                if ("1".equals(resDelete.getSUCCESS())) {
                    DialogUtils.createGenericErrorDialog(mActivity, R.string.E0019);
                } else if ("2".equals(resDelete.getSUCCESS())) {

                    dlgShowYesNo(getString(R.string.M0039), src, dst, ownkey, "1");
                } else { //　削除成功
                    //　削除済みのデバディスは、Ｄｂから除きます
                    MachineInfoDao devInfoDao = ((MyApplication) getApplication()).getDaoSession().getMachineInfoDao();
                    // uniqueOrThrow throws when no MachineInfo row has ProductId equal to dst.
                    MachineInfo machineInfo = devInfoDao.queryBuilder().where(MachineInfoDao.Properties.ProductId.eq(dst)).uniqueOrThrow();
                    devInfoDao.deleteByKey(machineInfo.getId());

                    //　動作履歴同期を請求
                    updateDevice();

                    //　自宅を消したら
                    if (dst.equals(((MyApplication) Utils.getApp()).getAppDst())) {
                        ((MyApplication) Utils.getApp()).setAppSrc(null);
                        ((MyApplication) Utils.getApp()).setAppDst(null);
                        // Set only when the deleted entry was the current home, after the app-wide
                        // src/dst were nulled above. doOnBackPressed then offers a restart instead
                        // of finishing.
                        isMyDstDelete = true;

                        // Cleared because the reload below sets the title only for an entry
                        // matching the current src and dst, which are now null.
                        mTvTitle.setText("");

                    }

                    //画面更新するため、自宅リスト取得
                    getDbToGetDevId();
                }


            }

            @Override
            public void onNetworkError(Throwable e) {
                // A delete request that fails at network level shows E0017; nothing local is
                // changed.
                DialogUtils.createGenericErrorDialog(mActivity, R.string.E0017);
            }

            @Override
            public void onHttpError(Throwable e) {
                // An HTTP-level failure shows E0018; the DB and list are left as they were.
                DialogUtils.createGenericErrorDialog(mActivity, R.string.E0018);
            }
        }, mActivity), src, dst, ownkey);
    }

    /**
     * 　wsDelete ： 自宅削除のWEBアクセス  削除する自宅をリストからウェブアクセスで消す
     * @param src  送信元アドレス
     * @param dst  送信先アドレス
     * @param ownkey  ユーザーID
     * @param flg  削除フラグ
     */
    private void delete(final String src, final String dst, final String ownkey, final String flg) {
        HttpMethods.getInstance().wsDelete(new BaseObserver(new IOnObserverListener() {
            @Override
            public void onNext(BaseResponse resBaseGetBaseResult) {
                //成功
                ResDelete resDelete = (ResDelete) resBaseGetBaseResult;
                // Reached after the user confirms the "2" reply. Any SUCCESS other than "1" counts
                // as success. Unlike the three-argument version there is no "2" branch and no sync
                // request.
                if ("1".equals(resDelete.getSUCCESS())) {
                    DialogUtils.createGenericErrorDialog(mActivity, R.string.E0019);
                } else { // 削除成功
                    //　削除済みのデバディスは、Ｄｂから除きます
                    MachineInfoDao devInfoDao = ((MyApplication) getApplication()).getDaoSession().getMachineInfoDao();
                    // As above, this throws when no row has ProductId equal to dst.
                    MachineInfo devInfo = devInfoDao.queryBuilder().where(MachineInfoDao.Properties.ProductId.eq(dst)).uniqueOrThrow();
                    devInfoDao.deleteByKey(devInfo.getId());

                    //　自宅を消したら
                    if (dst.equals(((MyApplication) Utils.getApp()).getAppDst())) {
                        ((MyApplication) Utils.getApp()).setAppSrc(null);
                        ((MyApplication) Utils.getApp()).setAppDst(null);
                        // Same current-home handling as the three-argument delete, so the back key
                        // offers a restart.
                        isMyDstDelete = true;

                        mTvTitle.setText("");
                    }

                    //更新リストの最新データを取得
                    getDbToGetDevId();
                }

            }

            @Override
            public void onNetworkError(Throwable e) {
                DialogUtils.createGenericErrorDialog(mActivity, R.string.E0017);
            }

            @Override
            public void onHttpError(Throwable e) {
                DialogUtils.createGenericErrorDialog(mActivity, R.string.E0018);
            }
        }, mActivity), src, dst, ownkey, flg);
    }

    /*
     *
     * **************************************************************************
     *                     :     WebService  　  Access  処理：同期  :
     * **************************************************************************
     *
     *
     * 　１． updateDevice       　　@param 　　　　　　動作履歴同
     *
     * */

    /**
     * 動作履歴同期(請求)
     * ログイン情報にCSPF IDがある場合のみ請求する。
     */
    void updateDevice() {
        // A sync is requested only when the login info has a non-empty CSPF ID. All three
        // callbacks are empty, so the outcome is ignored.
        if (!Strings.isNullOrEmpty(AppDataManager.getInstance().getLoginInfo().getCspf_id())) {
            HttpMethods.getInstance().wsRequestSync(new BaseObserver(new IOnObserverListener() {
                @Override
                public void onNext(BaseResponse resBaseGetBaseResult) {


                }


                @Override
                public void onNetworkError(Throwable e) {

                }

                @Override
                public void onHttpError(Throwable e) {

                }
            }));
        }
    }


    /*
    *
    * **************************************************************************
    *                     :                画面共通処理           :
    * **************************************************************************
    *
    * コンテンツ
    *
    * 　１．　this.initRecyclerView　　@param 　　　　　　　Recyclerviewの初期設定
    * 　２．　this.clearListView　　@param 　　　　　　　　リストｚクリア
    * 　３．　findViewById　　@param 　　　　　　　　要素　バインド　＆　注册
    *  ４．　dlgShowYesNo　　@param 　　　　　　　　ダイアログを表示
    *
    * */

    /**
     * RecyclerViewのレイアウトマネージャ設定処理
     */
    private void initRecyclerView() {
        // Disables splitting touches across children, so two rows cannot take taps at once and
        // open two confirmation dialogs.
        mRecyclerView.setMotionEventSplittingEnabled(false);
        // Tells RecyclerView that adapter content changes do not alter its own size.
        mRecyclerView.setHasFixedSize(true);

        // レイアウトマネージャを作成
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        //RecyclerViewにAdapter(RvAdapter)を通してデータを設定する
        mAdapter = new MD00103RvAdapter(mActivity, R.layout.item_md00103, mDevList);
        //　イベントの取得処理
        mAdapter.setOnItemClickListener(onItemClickListener);
        // Clicks reach onItemClickListener, which opens the delete confirmation for the tapped
        // row.
        mRecyclerView.setAdapter(mAdapter);

        //　ItemDecorationの設定：区切り線
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                mRecyclerView.getContext(),
                mLayoutManager.getOrientation()
        );
        // The divider follows the layout manager's orientation, which is vertical by default.
        mRecyclerView.addItemDecoration(dividerItemDecoration);

    }

    /**
     *  リスト初期化
     */
    private void clearListView() {
        //　リスを初期化する
        mDevList.clear();
        //　リストの変更通知
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 要素　バインド　＆　注册
     */
    private void findViewById() {
        mRecyclerView = this.findViewById(R.id.rv);

        mLlCancel = findViewById(R.id.ll_cancel);
        // Cancel is hidden and back is shown; back reports to onWidgetClick through this.
        mLlCancel.setVisibility(View.GONE);
        mLlBack = findViewById(R.id.ll_back);
        mLlBack.setVisibility(View.VISIBLE);
        mLlBack.setOnClickListener(this);

        mTvTitle = findViewById(R.id.tv_title);
        mTvSubTitle = findViewById(R.id.tv_subtitle);
        mTvSubTitle.setText(getString(R.string.MD00103_5));
        mTvNoDev = findViewById(R.id.tv_nodev);

        // The status views are only looked up here; onStart keeps the area hidden.
        mRlStatus = findViewById(R.id.rl_status);
        mBtnStatus = findViewById(R.id.btn_status);
        mBtnError = findViewById(R.id.btn_error);
        mBtnInfo = findViewById(R.id.btn_info);
    }

    /**
     * ダイアログを表示
     */
    private MultiItemTypeAdapter.OnItemClickListener onItemClickListener = new MultiItemTypeAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
            // The tapped position is captured here, and the Yes handler reads mDevList at that
            // position only when pressed.
            dlgShowYesNo(getString(R.string.M0026), position);

        }

        @Override
        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
            return false;
        }
    };

    /**
     *
     * 指定したアイテムをここに表示
     * @param message メッセージ
     * @param position 選択アイテムの配列
     */
    private void dlgShowYesNo(String message, final int position) {
        // No dialog is built once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(MD00103Activity.this);
        builder.setMessage(message);
        builder.setNegativeButton(R.string.dialog_no, null);
        // Yes deletes the entry at position through the three-argument delete, passing the entry's
        // src as both source and owner key.
        builder.setPositiveButton(R.string.dialog_yes, (dialog, which) -> delete(mDevList.get(position).getSrc(), mDevList.get(position).getDst(), mDevList.get(position).getSrc()));
        // Not cancelable, so only Yes or No closes it.
        builder.setCancelable(false);
        builder.create().show();

    }

    /**
     * 　指定したアイテムをダイアログに表示
     * @param message メッセージ
     * @param src 送信元アドレス
     * @param dst 送信先アドレス
     * @param ownkey ユーザーID
     * @param flg 削除フラグ（未使用、常に"1"で削除）
     */
    private void dlgShowYesNo(String message,  final String src, final String dst, final String ownkey, final String flg) {
        if (isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(MD00103Activity.this);
        builder.setMessage(message);
        builder.setNegativeButton(R.string.dialog_no, null);
        // The flg argument is not forwarded; the literal "1" is sent.
        builder.setPositiveButton(R.string.dialog_yes, (dialog, which) -> delete(src,  dst,  ownkey, "1"));
        builder.setCancelable(false);
        builder.create().show();

    }

    /**
     * リスタートアプリ
     */
    private void restartApp() {
        // getLaunchIntentForPackage may return null, so CLEAR_TOP is added only when an intent
        // exists. With it, activities above the launch activity in the task are closed.
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        startActivity(intent);

    }

    /**
     * ダイアログを表示
     */
    private void dlgShowOk(String message) {
        if (isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(MD00103Activity.this);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.dialog_ok, (dialog, which) ->{

            // The only button, so confirming this dialog always restarts the app.
            restartApp();
        });
        builder.setCancelable(false);
        builder.create().show();

    }
}
