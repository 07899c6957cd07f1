/*
 * Fragments are only ever appended and moved to the activity's state. There is no removal, back
 * stack or saved state, unlike AndroidX.
 */
package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AndroidX's FragmentManager (not served as a jar here): keeps the fragments of one
 * activity and moves each to the activity's state, creating its view in its container.
 */
public class FragmentManager {

    private final FragmentActivity mHost;
    private final List<Fragment> mAdded = new ArrayList<>();
    private int mState = Fragment.INITIALIZING;

    FragmentManager(FragmentActivity host) {
        mHost = host;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public Fragment findFragmentByTag(String tag) {
        for (Fragment fragment : mAdded) {
            if (tag != null && tag.equals(fragment.mTag)) {
                return fragment;
            }
        }
        return null;
    }

    void add(Fragment fragment, int containerId, String tag) {
        fragment.mFragmentManager = this;
        fragment.mContainerId = containerId;
        fragment.mTag = tag;
        mAdded.add(fragment);
        moveToState(fragment, mState);
    }

    void setHidden(Fragment fragment, boolean hidden) {
        if (fragment.mHidden != hidden) {
            fragment.mHidden = hidden;
            if (fragment.mView != null) {
                fragment.mView.setVisibility(hidden ? View.GONE : View.VISIBLE);
            }
        }
    }

    int indexOf(Fragment fragment) {
        return mAdded.indexOf(fragment);
    }

    Fragment get(int index) {
        return index >= 0 && index < mAdded.size() ? mAdded.get(index) : null;
    }

    void dispatch(int state) {
        mState = state;
        for (Fragment fragment : new ArrayList<>(mAdded)) {
            moveToState(fragment, state);
        }
    }

    private void moveToState(Fragment f, int target) {
        while (f.mState < target) {
            switch (f.mState) {
                case Fragment.INITIALIZING:
                    f.mHost = mHost;
                    f.onAttach(mHost);
                    // Every creation hook here gets null state, unlike AndroidX, which passes the
                    // saved bundle when the activity is recreated.
                    f.onCreate(null);
                    break;
                case Fragment.CREATED:
                    // An id that the activity's layout lacks gives a null container, and the view
                    // is then never attached. AndroidX throws IllegalArgumentException instead.
                    ViewGroup container = f.mContainerId == 0 ? null : mHost.findViewById(f.mContainerId);
                    f.mView = f.onCreateView(mHost.getLayoutInflater(), container, null);
                    if (f.mView != null) {
                        if (f.mHidden) {
                            f.mView.setVisibility(View.GONE);
                        }
                        if (container != null) {
                            container.addView(f.mView);
                        }
                        f.onViewCreated(f.mView, null);
                    }
                    f.onActivityCreated(null);
                    break;
                case Fragment.ACTIVITY_CREATED:
                    f.onStart();
                    break;
                default:
                    f.onResume();
                    break;
            }
            f.mState++;
        }
        while (f.mState > target) {
            switch (f.mState) {
                case Fragment.RESUMED:
                    f.onPause();
                    break;
                case Fragment.STARTED:
                    f.onStop();
                    break;
                case Fragment.ACTIVITY_CREATED:
                    if (f.mView != null) {
                        f.onDestroyView();
                        if (f.mView.getParent() != null) {
                            ((ViewGroup) f.mView.getParent()).removeView(f.mView);
                        }
                        f.mView = null;
                    }
                    break;
                default:
                    f.onDestroy();
                    f.onDetach();
                    f.mHost = null;
                    break;
            }
            f.mState--;
        }
    }
}
