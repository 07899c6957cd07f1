/*
 * Base fragment that inflates the layout given by bindLayout and calls the IBaseView hooks in
 * lifecycle order: initData with the arguments once the view exists, initView after the host
 * activity is cast into mActivity, and doBusiness each time the fragment is reported visible to
 * the user. Clicks pass through a 500 ms debounce before reaching onWidgetClick. The hidden flag
 * is written to the saved state and put back by a transaction when the fragment is re-created, and
 * the root view consumes every touch that reaches it.
 */
package jp.co.caltarex.minimaru_drive.library.base;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

/**
 * <功能概要>Fragment の基類
 *
 */
public abstract class BaseFragment<T extends BaseActivity> extends Fragment implements IBaseView, View.OnClickListener , View.OnTouchListener{
    private static final String TAG = "BaseFragment";
    private static final String STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN";

    private long lastClick = 0;

    protected View contentView;
    protected T mActivity;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-applies the hidden or shown state saved by onSaveInstanceState, so a fragment
        // restored after re-creation keeps the visibility it had.
        if (savedInstanceState != null) {
            boolean isSupportHidden = savedInstanceState.getBoolean(STATE_SAVE_IS_HIDDEN);
            FragmentTransaction ft = null;
            if (getFragmentManager() != null) {
                ft = getFragmentManager().beginTransaction();
            }
            if (ft != null) {
                if (isSupportHidden) {
                    ft.hide(this);
                } else {
                    ft.show(this);
                }
                ft.commit();
            }
        }
        Log.d(TAG, "onCreate: ");

    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater,
                             @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        setRetainInstance(true);
        // Inflating with a null root means the layout root's own layout params are not applied,
        // and contentView is kept for initView and onDestroyView.
        contentView = inflater.inflate(bindLayout(), null);
        Log.d(TAG, "onCreateView: ");
        return contentView;

    }


    @Override
    public void onViewCreated(@NonNull View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData(getArguments());
        Log.d(TAG, "onViewCreated: ");
        // The fragment listens to touches on its own root so that onTouch can consume them.
        view.setOnTouchListener(this);

    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = (T) getActivity();
        // Runs after mActivity is set, so initView can rely on the typed host activity.
        initView(savedInstanceState, contentView);
        Log.d(TAG, "onActivityCreated: ");

    }

    @Override
    public void setUserVisibleHint(final boolean visible) {
        super.setUserVisibleHint(visible);
        if (visible) {
            doBusiness(mActivity);
        }
    }

    /**
     * isFastClick: boolean
     *
     * @return true: flag
     */
    private boolean isFastClick() {
        // Example: lastClick starts at 0, so the first click passes; a click at 1000 passes and
        // stores 1000, one at 1300 (delta 300) is blocked without moving lastClick, and one at
        // 1500 passes again.
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        long delta = 500;
        if ((currentClickTime - lastClick) >= delta) {
            flag = false;
            lastClick = currentClickTime;
        }
        return flag;
    }

    @Override
    public void onClick(View view) {
        if (!isFastClick()) {
            onWidgetClick(view);
        }
    }

    @Override
    public void onDestroyView() {
        // Detaches the inflated root from its container before the superclass tears down the view.
        if (contentView != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        super.onDestroyView();
        Log.d(TAG, "onDestroyView: ");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_SAVE_IS_HIDDEN, isHidden());
    }

    @Override
    public boolean onTouch(final View view,
                           final MotionEvent motionEvent) {
        // Returning true consumes every touch on the root view, so touches on empty areas are not
        // dispatched further.
        return true;
    }

}
