package com.zalvebex.aiyuebao.ui.fragment.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zalvebex.aiyuebao.ZalvebexApplication;
import com.zalvebex.aiyuebao.mvp.views.BaseView;
import com.zalvebex.aiyuebao.ui.widgets.LoadingDialog;
import com.zalvebex.aiyuebao.utils.ToastUtil;

/**
 * Base of the app's fragments, the fragment side of BaseActivity: the view is inflated from
 * getContentViewLayoutID() and initViewsAndEvents() runs once it exists; navigation, the loading
 * dialog, toasts and the missing-permission dialog.
 */
public abstract class BaseFragment extends Fragment implements BaseView {

    protected Context mContext;
    protected LoadingDialog progressDialog;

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
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(getActivity());
            progressDialog.setLoadText(message);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    @Override
    public void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.show(ZalvebexApplication.getContext(), msg);
        }
    }

    /**
     * Tells that the permission for what was refused and offers the app's settings page.
     */
    protected void showMissingPermissionDialog(String what) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        new AlertDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage("当前应用缺少" + what + "权限。请点击\"设置\"-\"权限\"打开所需权限。")
                .setNegativeButton("取消", null)
                .setPositiveButton("设置", (dialog, which) -> startActivity(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + requireContext().getPackageName()))))
                .setCancelable(false)
                .show();
    }
}
