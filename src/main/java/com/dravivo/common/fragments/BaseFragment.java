/*
 * Base fragment that ties each screen to its host BaseActivity, the EventBus and its presenter. It
 * registers on the default EventBus in onCreate and unregisters in onDetach, and between those it
 * turns network-refresh and logout events into the abstract refreshNetworkRequest and onLogout
 * calls. In onDestroy it lets the presenter release itself.
 */
package com.dravivo.common.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dravivo.common.activities.BaseActivity;
import com.dravivo.common.listeners.IViewControllerListener;
import com.dravivo.common.listeners.onPermissionGrantedListener;
import com.dravivo.common.utils.MarshMallowPermissionsUtils;
import com.dravivo.events.LogouModelEvent;
import com.dravivo.events.RefreshNetworkModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment {
    protected View mFragmentView;
    protected BaseActivity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException when the host is not a BaseActivity; mActivity is null again
        // after onDetach.
        mActivity = (BaseActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with unregister in onDetach; EventBus throws if the same object registers twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
        mActivity = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        // Casts this to onPermissionGrantedListener, so any subclass that receives permission
        // results must implement it; super is not called.
        MarshMallowPermissionsUtils.onRequestPermissionsResult(requestCode, permissions, grantResults,
                (onPermissionGrantedListener) this, mActivity);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(getBasePresenter() != null)
            getBasePresenter().onDestroy();
    }

    /**
     * POSTING delivers on the poster's thread, so these handlers can run off the main thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onNetworkEvent(RefreshNetworkModel pRefreshNetworkModel) {
        refreshNetworkRequest();
    }
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onLogoutEvent(LogouModelEvent pLogouModelEvent) {
        onLogout();
    }
    protected abstract IViewControllerListener getBasePresenter();
    protected abstract void refreshNetworkRequest();
    protected abstract void onLogout();
}
