/*
 * Lets the user pick one favorite mode from a fixed list and returns it to the caller. The list
 * depends on the app's destination prefix, and the incoming mode is mapped to its row position,
 * which is passed to the adapter. When a row's radio changes, the adapter calls onRadioChanged.
 * That method may refuse positions 3 and 4 for RV_EX20 destinations with older firmware. An
 * accepted choice is sent back as "select_favorite_course" with RESULT_OK, and the screen closes.
 */
package jp.co.caltarex.minimaru_drive.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import jp.co.caltarex.minimaru_drive.MyApplication;
import jp.co.caltarex.minimaru_drive.R;
import jp.co.caltarex.minimaru_drive.constant.Constant;
import jp.co.caltarex.minimaru_drive.entity.entity.Favorite;
import jp.co.caltarex.minimaru_drive.library.utils.LogUtils;
import jp.co.caltarex.minimaru_drive.library.utils.Utils;
import jp.co.caltarex.minimaru_drive.ui.adapter.IRvOnRadioChangedListener;
import jp.co.caltarex.minimaru_drive.ui.adapter.MD00301RvAdapter;

public class MD00301Activity extends Activity implements View.OnClickListener, IRvOnRadioChangedListener {
	/**
	 * The M ll back.
	 */
	private LinearLayout mLlBack;
	/**
	 * The M toolbar title.
	 */
	private TextView mTvTitle;

	/**
	 * The M rv like mode.
	 */
	private RecyclerView mRvLikeMode;

	/**
	 * The M layout manager.
	 */
	private RecyclerView.LayoutManager mLayoutManager;

	/**
	 * The M adapter.
	 */
	private MD00301RvAdapter mAdapter;

	/**
	 * The M select favorite course.
	 */
	private int mLikeMode = -1;

	/**
	 * The M position.
	 */
	private int mPosition = -1;

	/**
	 * The Datas.
	 */
	private List<Favorite> datas = new ArrayList<Favorite>();

	/**
	 * The M fw version.
	 */
	private String mFwVersion;
	/**
	 * The Tool bar.
	 */
	private Toolbar mToolBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_md00301);
		// Order matters: initData fills datas and mPosition, findViewById binds the RecyclerView,
		// and initListView needs both.
		initData();
		findViewById();
		initListView();
	}

	//Data
	private void initData() {
		//init Card list
		getFavDatas();
		//get the selection course
		int selectFavoriteMode = getIntent().getIntExtra("select_favorite_course", -1);
		mFwVersion = getIntent().getStringExtra("fw_version");
		// getFavDatas must already have filled datas because this lookup walks it. A mode not in
		// the list, including the default -1, leaves mPosition at -1.
		setModePosFromMode(selectFavoriteMode);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_subback:
				onBackPressed();
				break;
			default:
				break;
		}
	}

	@Override
	public void onRadioChanged(int position) {
		// Only RV_EX20 destinations are gated; all others accept any position at once.
		if (((MyApplication) Utils.getApp()).getAppDst().startsWith(Constant.RV_EX20)) {
			// Objects.equals boxes position, so this holds for every position other than 3 and 4.
			if (!Objects.equals(position, 3) && !Objects.equals(position, 4)) {
				setModePosFromPos(position);
				changeLikeMode();
			} else {
				//FWバージョン(先頭4桁の16進数)が基準以下の場合、位置3・4の選択を禁止
				try {
					// The version's first four characters (fewer if shorter) are parsed as hex;
					// for example "01A2" gives 0x01A2 = 418. A value at or below FW_VERSION_HIGH4
					// blocks the choice, and the screen stays open with no result set.
					if (Integer.parseInt(mFwVersion.substring(0, Math.min(mFwVersion.length(), 4)), 16) <= Constant.FW_VERSION_HIGH4) {
						showErrDlg();
					} else {
						setModePosFromPos(position);
						changeLikeMode();
					}
				} catch (Exception e) {
					// A null or non-hex version ends up here and is treated like too-old firmware.
					showErrDlg();
					LogUtils.e(Log.getStackTraceString(e));
				}
			}
		} else {
			setModePosFromPos(position);
			changeLikeMode();
		}
	}

	@Override
	public void onBackPressed() {
		// Finishing without setResult returns RESULT_CANCELED, so the caller gets no mode back.
		finish();
	}

	//changeLikeMode
	private void changeLikeMode() {
		Intent intent = new Intent();
		// This sends the mode id, not the row position; setModePosFromPos has just updated it.
		intent.putExtra("select_favorite_course", mLikeMode);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	/**
	 * Set mode pos from mode.
	 *
	 * @param mode the mode
	 */
	public void setModePosFromMode(int mode) {
		// Linear search where the first match wins. With no match, mPosition keeps its old value.
		this.mLikeMode = mode;
		for (Favorite fav : datas) {
			if (fav.getLikeMode() == mode) {
				this.mPosition = fav.getPosition();
				break;
			}
		}
	}

	/**
	 * Set mode pos from pos.
	 *
	 * @param pos the pos
	 */
	public void setModePosFromPos(int pos) {
		// If no entry has this position, mLikeMode keeps its previous value, and that value is
		// what changeLikeMode returns.
		this.mPosition = pos;
		for (Favorite fav : datas) {
			if (fav.getPosition() == pos) {
				this.mLikeMode = fav.getLikeMode();
				break;
			}
		}
	}

	private void findViewById() {
		mLlBack = findViewById(R.id.ll_subback);
		mLlBack.setOnClickListener(this);

		mTvTitle = findViewById(R.id.tv_subsubtitle);
		mTvTitle.setText(R.string.MD00301_2);

		mRvLikeMode = findViewById(R.id.rv_like_mode);

		mToolBar = findViewById(R.id.sub_toolbar);
		mToolBar.setBackgroundResource(R.color.colorPrimaryDark);
	}

	/**
	 * Fill list view data init list view.
	 */
//Set RecyclerView
	private void initListView() {
		mAdapter = new MD00301RvAdapter(this, R.layout.item_md00301, datas, mPosition);
		mAdapter.setFwVersion(mFwVersion);
		// With motion-event splitting off, a multi-touch gesture is not split across rows, so
		// touches on two rows at once are not both delivered.
		mRvLikeMode.setMotionEventSplittingEnabled(false);
		mRvLikeMode.setHasFixedSize(true);
		mLayoutManager = new LinearLayoutManager(this);
		mRvLikeMode.setLayoutManager(mLayoutManager);
		mRvLikeMode.setAdapter(mAdapter);
		// Registers this activity as the radio listener, which routes selections to
		// onRadioChanged.
		mAdapter.setListener(this);
		mAdapter.notifyDataSetChanged();
	}

	//Data
	private List<Favorite> getFavDatas() {
		// Positions equal the list indices 0 to 4, and each mode id appears once; both lookup
		// methods rely on this. The RV_X10J list holds modes 9, 7, 4, 5, 6, and the other list
		// holds 4, 5, 6, 7, 8, so there positions 3 and 4 are modes 7 and 8. Entries are appended
		// to datas, so this must run only once.
		if (((MyApplication) Utils.getApp()).getAppDst().startsWith(Constant.RV_X10J)) {
			Favorite fav1 = new Favorite();
			fav1.setTitle(getString(R.string.MD00301_9));
			fav1.setImageRes(R.drawable.mini_btn_favorite_popup06);
			fav1.setLikeMode(9);
			fav1.setPosition(0);
			datas.add(fav1);

			Favorite fav2 = new Favorite();
			fav2.setTitle(getString(R.string.MD00301_7));
			fav2.setImageRes(R.drawable.mini_btn_favorite_popup04);
			fav2.setLikeMode(7);
			fav2.setPosition(1);
			datas.add(fav2);

			Favorite fav3 = new Favorite();
			fav3.setTitle(getString(R.string.MD00301_4));
			fav3.setImageRes(R.drawable.mini_btn_favorite_popup01);
			fav3.setLikeMode(4);
			fav3.setPosition(2);
			datas.add(fav3);

			Favorite fav4 = new Favorite();
			fav4.setTitle(getString(R.string.MD00301_5));
			fav4.setImageRes(R.drawable.mini_btn_favorite_popup02);
			fav4.setLikeMode(5);
			fav4.setPosition(3);
			datas.add(fav4);

			Favorite fav5 = new Favorite();
			fav5.setTitle(getString(R.string.MD00301_6));
			fav5.setImageRes(R.drawable.mini_btn_favorite_popup03);
			fav5.setLikeMode(6);
			fav5.setPosition(4);
			datas.add(fav5);
		} else {
			Favorite card1 = new Favorite();
			card1.setTitle(getString(R.string.MD00301_4));
			card1.setImageRes(R.drawable.mini_btn_favorite_popup01);
			card1.setLikeMode(4);
			card1.setPosition(0);
			datas.add(card1);

			Favorite card2 = new Favorite();
			card2.setTitle(getString(R.string.MD00301_5));
			card2.setImageRes(R.drawable.mini_btn_favorite_popup02);
			card2.setLikeMode(5);
			card2.setPosition(1);
			datas.add(card2);

			Favorite card3 = new Favorite();
			card3.setTitle(getString(R.string.MD00301_6));
			card3.setImageRes(R.drawable.mini_btn_favorite_popup03);
			card3.setLikeMode(6);
			card3.setPosition(2);
			datas.add(card3);

			Favorite card4 = new Favorite();
			card4.setTitle(getString(R.string.MD00301_7));
			card4.setImageRes(R.drawable.mini_btn_favorite_popup04);
			card4.setLikeMode(7);
			card4.setPosition(3);
			datas.add(card4);

			Favorite card5 = new Favorite();
			card5.setTitle(getString(R.string.MD00301_8));
			card5.setImageRes(R.drawable.mini_btn_favorite_popup05);
			card5.setLikeMode(8);
			card5.setPosition(4);
			datas.add(card5);
		}

		return datas;
	}

	/**
	 * Show err dlg.
	 */
	void showErrDlg() {
		// Skipped while finishing. The dialog has a single OK button that just dismisses it, and
		// back or an outside touch cannot cancel it.
		if (!isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert).setMessage(R.string.E0051).setPositiveButton(R.string.dialog_ok, null);
			builder.setCancelable(false);
			builder.create().show();
		}
	}

}
