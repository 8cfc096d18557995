package com.zalvebex.aiyuebao.ui.fragment.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Fragment base for pager pages that load late: onFragmentFirstVisible() runs once per created
 * view, the first time the view exists while the page is visible to the user (user-visible hint
 * set by the pager, and not hidden).
 */
public abstract class LazyLoadBaseFragment extends BaseFragment {

    private boolean isViewCreated;
    private boolean isFirstVisible = true;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        dispatchFirstVisible();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        dispatchFirstVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        dispatchFirstVisible();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
        isFirstVisible = true;
    }

    @SuppressWarnings("deprecation")
    private void dispatchFirstVisible() {
        if (isFirstVisible && isViewCreated && getUserVisibleHint() && !isHidden()) {
            isFirstVisible = false;
            onFragmentFirstVisible();
        }
    }

    protected void onFragmentFirstVisible() {
    }
}
