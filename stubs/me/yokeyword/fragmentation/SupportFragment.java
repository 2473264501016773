package me.yokeyword.fragmentation;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import me.yokeyword.fragmentation.anim.DefaultVerticalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * Stand-in for Fragmentation's SupportFragment (the library isn't served here): starts fragments
 * on top of itself in its container (hide + back stack) and reports lazy init, enter end and
 * visibility changes.
 */
public class SupportFragment extends Fragment {
    protected FragmentActivity _mActivity;
    private boolean supportVisible, lazyInitDone, enterEndDone;
    private Bundle savedState;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        savedState = savedInstanceState;
        // Posted once, after the view exists, because no enter animation plays; the library calls
        // this when the fragment's enter animation finishes.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!enterEndDone && getView() != null) {
                enterEndDone = true;
                onEnterAnimationEnd(savedState);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) dispatchVisible(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) dispatchVisible(!hidden);
    }

    /**
     * Only this fragment's own hidden and resumed states count; the library also treats a fragment
     * as invisible while its parent fragment is.
     */
    private void dispatchVisible(boolean visible) {
        if (visible == supportVisible) return;
        supportVisible = visible;
        if (!visible) {
            onSupportInvisible();
            return;
        }
        if (!lazyInitDone && getView() != null) {
            lazyInitDone = true;
            onLazyInitView(savedState);
        }
        onSupportVisible();
    }

    /** Adds toFragment to this fragment's container, hides this one, and records it on the back stack. */
    public void start(SupportFragment toFragment) {
        FragmentManager fm = getParentFragmentManager();
        String tag = toFragment.getClass().getName();
        // Plays no transition, unlike the library, which animates with the FragmentAnimator.
        fm.beginTransaction()
                .add(getId(), toFragment, tag)
                .hide(this)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
        fm.executePendingTransactions();
    }

    /** Nothing here reads a fragment result, so this starts toFragment like {@link #start}. */
    public void startForResult(SupportFragment toFragment, int requestCode) {
        start(toFragment);
    }

    public void pop() {
        getParentFragmentManager().popBackStack();
    }

    /** The SupportFragment added before this one in the same container, or null for the root. */
    public SupportFragment getPreFragment() {
        List<Fragment> list = getParentFragmentManager().getFragments();
        for (int i = list.indexOf(this) - 1; i >= 0; i--) {
            Fragment f = list.get(i);
            if (f instanceof SupportFragment && f.getId() == getId()) return (SupportFragment) f;
        }
        return null;
    }

    public void hideSoftInput() {
        View view = getView();
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public boolean onBackPressedSupport() {
        return false;
    }

    public FragmentAnimator onCreateFragmentAnimator() {
        return _mActivity instanceof SupportActivity
                ? ((SupportActivity) _mActivity).getFragmentAnimator()
                : new DefaultVerticalAnimator();
    }

    public void onLazyInitView(Bundle savedInstanceState) {
    }

    public void onEnterAnimationEnd(Bundle savedInstanceState) {
    }

    public void onSupportVisible() {
    }

    public void onSupportInvisible() {
    }
}
