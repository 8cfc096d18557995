package com.zalvebex.aiyuebao.ui.fragment.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zalvebex.aiyuebao.ZalvebexApplication;
import com.zalvebex.aiyuebao.mvp.views.BaseView;
import com.zalvebex.aiyuebao.utils.ToastUtil;
import com.zalvebex.library.base.BaseAppCompatActivity;

/**
 * Base of the app's fragments, the fragment side of BaseActivity: the view is inflated from
 * getContentViewLayoutID() and initViewsAndEvents() runs once it exists; navigation and toasts;
 * the loading and missing-permission dialogs are the host activity's (BaseActivity).
 */
public abstract class BaseFragment extends Fragment implements BaseView {

    protected Context mContext;

    protected abstract int getContentViewLayoutID();

    protected abstract void initViewsAndEvents();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getContentViewLayoutID(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewsAndEvents();
    }

    @Override
    public ZalvebexApplication getBaseApplication() {
        return (ZalvebexApplication) requireActivity().getApplication();
    }

    /**
     * Manager of the fragments placed into this fragment's own layout (the draralio feed, the
     * news page).
     */
    protected FragmentManager getSupportFragmentManager() {
        return getChildFragmentManager();
    }

    protected void readyGo(Class<?> clazz) {
        readyGo(clazz, null);
    }

    protected void readyGo(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(getActivity(), clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    public void showLoading(String message) {
        if (getActivity() instanceof BaseView) {
            ((BaseView) getActivity()).showLoading(message);
        }
    }

    @Override
    public void hideLoading() {
        if (getActivity() instanceof BaseView) {
            ((BaseView) getActivity()).hideLoading();
        }
    }

    @Override
    public void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.show(ZalvebexApplication.getContext(), msg);
        }
    }

    /**
     * The host activity's dialog that names the refused permission and offers the settings page.
     */
    protected void showMissingPermissionDialog(String what) {
        if (getActivity() instanceof BaseAppCompatActivity && !getActivity().isFinishing()) {
            ((BaseAppCompatActivity) getActivity()).showMissingPermissionDialog(what);
        }
    }
}
