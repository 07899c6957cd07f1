/*
 * Third step of the flow. It receives the SSID, the two IDs, the security value and the password,
 * and on Next forwards them unchanged to MD00204Activity after registering itself with
 * CacheActivityUtils. It keeps the values only in fields and never displays them; only the
 * subtitle depends on the IDs. Cancel asks to exit the app on a normal launch, otherwise it
 * delegates to CacheActivityUtils and finishes. Back just finishes.
 */
package jp.co.caltarex.minimaru_drive.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.common.base.Strings;

import jp.co.caltarex.minimaru_drive.MyApplication;
import jp.co.caltarex.minimaru_drive.R;
import jp.co.caltarex.minimaru_drive.library.base.BaseDrawerNoMoveActivity;
import jp.co.caltarex.minimaru_drive.library.utils.ActivityUtils;
import jp.co.caltarex.minimaru_drive.library.utils.CacheActivityUtils;
import jp.co.caltarex.minimaru_drive.library.utils.EmptyUtils;
import jp.co.caltarex.minimaru_drive.library.utils.StringUtils;
import jp.co.caltarex.minimaru_drive.library.utils.Utils;

public class MD00203Activity extends BaseDrawerNoMoveActivity {
	private TextView mTvTitle, mTvSubTitle;
	private Button mBtnNext;
	private LinearLayout mLlCancel, mLlBack;
	private String mStrSSID, mStrSecurity, mStrPassword;
	private String mStrMinimaruId, mStrDeviceId;

	@Override
	public int bindLayout() {
		return R.layout.activity_md00203;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// With no bundle, all five values stay null and are later forwarded as null.
		if (EmptyUtils.isNotEmpty(savedInstanceState)) {
			mStrSSID = savedInstanceState.getString("ssid");
			mStrMinimaruId = savedInstanceState.getString("minimaru_id");
			mStrDeviceId = savedInstanceState.getString("device_id");
			mStrSecurity = savedInstanceState.getString("security");
			mStrPassword = savedInstanceState.getString("password");
		}
		
	}

	@Override
	public void initView(Bundle savedInstanceState, View contentView) {
		// 起動元が指定されている場合、本体IDを取得
		if (EmptyUtils.isNotEmpty(((MyApplication)Utils.getApp()).getAppDst())) {
			getDevId();
		}
		findViewById();
	}

	@Override
	public void doBusiness(Context mContext) {
		
	}

	@Override
	public void onWidgetClick(View view) {
		switch (view.getId()) {
		// 次へ
		case R.id.btn_next:
			// These keys must match those MD00204Activity reads. The password passes through
			// untouched, including when it is empty.
			Bundle bundle = new Bundle();
			// 選択したSSID名
			bundle.putString("ssid", mStrSSID);
			// ミニマルID
			bundle.putString("minimaru_id", mStrMinimaruId);
			// 本体ID
			bundle.putString("device_id", mStrDeviceId);
			// 選択したセキュリティ
			bundle.putString("security", mStrSecurity);
			// パスワード
			bundle.putString("password", mStrPassword);
			// 页面添加至缓存
			CacheActivityUtils.addActivity(this);
			// activity遷移
			ActivityUtils.startActivity(bundle, MD00204Activity.class);
			break;
		// 取消
		case R.id.ll_cancel:
			doCancel();
			break;
		// 戻る
		case R.id.ll_subback:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	
	/**
	 * An empty launch destination marks a normal launch, which gets the exit confirmation.
	 * Otherwise CacheActivityUtils.finishActivity runs and this screen also finishes.
	 */
	private void doCancel() {
		// 起動方法判断(通常起動)
		if (StringUtils.isEmpty(((MyApplication)Utils.getApp()).getAppDst())) {
			dlgExit(getString(R.string.M0023));
		} else {
			CacheActivityUtils.finishActivity();
			finish();
		}
	}
	
	/**
	 * 終止確認ダイアログ
	 * @param message
	 */
	private void dlgExit(String message) {
		if (isFinishing()) return;
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setMessage(message);
		alertDialog.setNegativeButton(R.string.dialog_no, null);
		alertDialog.setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Closes this activity and those below it in the task with the same affinity; No
				// only dismisses the dialog.
				finishAffinity();
			}
		});
		alertDialog.setCancelable(false);
		alertDialog.create().show();
	}
	
	/**
	 * ビュー初期化
	 */
	private void findViewById() {
		/**
		 * 次へボタン
		 */
		mBtnNext = findViewById(R.id.btn_next);
		mBtnNext.setOnClickListener(this);
		/**
		 * 取消LinearLayout
		 */
		mLlCancel = findViewById(R.id.ll_cancel);
		mLlCancel.setOnClickListener(this);
		/**
		 * 返回LinearLayout
		 */
		mLlBack = findViewById(R.id.ll_subback);
		mLlBack.setOnClickListener(this);
		/**
		 * 標題
		 */
		mTvTitle = findViewById(R.id.tv_title);
		mTvTitle.setVisibility(View.GONE);

		/**
		 * 副標題
		 */
		mTvSubTitle = findViewById(R.id.tv_subtitle);
		// MD00200_1 when both IDs are empty, MD00200_6 when either is set, matching the earlier
		// screens.
		if (Strings.isNullOrEmpty(mStrMinimaruId) && Strings.isNullOrEmpty(mStrDeviceId)) {
			mTvSubTitle.setText(R.string.MD00200_1);
		} else {
			mTvSubTitle.setText(R.string.MD00200_6);
		}
	}

	@Override
	protected void doOnBackPressed() {
		// Back closes only this screen, returning to the password screen.
		finish();
	}

}
