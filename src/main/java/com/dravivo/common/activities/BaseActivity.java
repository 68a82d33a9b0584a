/*
 * Base activity for the app's screens. It sets up the toolbar title and back arrow, swaps
 * fragments into a container, and handles back presses through the fragment back stack. The
 * toolbar arrow and the system back button follow the same rule: pop while more than one entry
 * remains, otherwise finish the activity. Permission results go to MarshMallowPermissionsUtils
 * only when the subclass implements onPermissionGrantedListener.
 */
package com.dravivo.common.activities;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dravivo.Activities.R;
import com.dravivo.common.listeners.onPermissionGrantedListener;
import com.dravivo.common.utils.MarshMallowPermissionsUtils;

public class BaseActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private long backPressedTime;
    private long delayTimeForExitToast = 2000;

    /**
     * Call after the content view is set, since it looks up R.id.toolbar and R.id.tv_title; if the
     * layout lacks either, findViewById returns null and the following calls throw
     * NullPointerException.
     */
    public void setTitle(String title, boolean showBackButton) {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ((TextView)findViewById(R.id.tv_title)).setText(title);
        ((TextView)findViewById(R.id.tv_title)).setTextColor(getResources().getColor(R.color.app_theme_color));
        if (showBackButton) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Keeps the last back-stack entry: with two entries one is popped, while with
                    // one or none the activity closes instead of undoing the first fragment
                    // transaction.
                    if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                        getSupportFragmentManager().popBackStack();
                    } else {
                        finish();
                    }
                }
            });
        }
    }
    protected  void changeIcon(){

    }

    private void hideSoftKeyBoard() {
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Replaces whatever is in R.id.frame_container and tags the fragment with its simple class
     * name, so findFragmentByTag can find it. Arguments are set only when non-null, so passing
     * null keeps any the fragment already has.
     */
    public void replaceFragment(Fragment fragment, Bundle arguments, boolean addToBackStack) {
        if (arguments != null) {
            fragment.setArguments(arguments);
        }
        String backStateName = fragment.getClass().getSimpleName();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        int fragmentContainerId = R.id.frame_container;
        fragmentTransaction.replace(fragmentContainerId, fragment, backStateName);
        // A retained fragment instance survives configuration changes instead of being recreated.
        fragment.setRetainInstance(true);
        // Back-stack entries are unnamed (null), so they can only be popped one at a time, not by
        // name.
        if (addToBackStack)
            fragmentTransaction.addToBackStack(null);
        // commit throws if the activity state is already saved, so commitAllowingStateLoss is used
        // then. Failures are only logged, so the caller never sees an exception and the fragment
        // may not be shown.
        try {
            if (getSupportFragmentManager().isStateSaved())
                fragmentTransaction.commitAllowingStateLoss();
            else
                fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                fragmentTransaction.commitAllowingStateLoss();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }
    /**
     * Same as the overload above but targets the caller's container id, with the same tag,
     * retention, back-stack and commit fallback rules.
     */
    public void replaceFragment(Fragment fragment,int containerId, Bundle arguments, boolean addToBackStack) {
        if (arguments != null) {
            fragment.setArguments(arguments);
        }
        String backStateName = fragment.getClass().getSimpleName();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(containerId, fragment, backStateName);
        fragment.setRetainInstance(true);
        if (addToBackStack)
            fragmentTransaction.addToBackStack(null);
        try {
            if (getSupportFragmentManager().isStateSaved())
                fragmentTransaction.commitAllowingStateLoss();
            else
                fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                fragmentTransaction.commitAllowingStateLoss();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }


    /**
     * Same rule as the toolbar arrow in setTitle; super.onBackPressed is not called here, so
     * closing happens only through finish().
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    private void exitApplication() {
        exitapp();
    }

    /**
     * Super runs first so the framework's own dispatch still happens. The helper is called only
     * when this activity implements onPermissionGrantedListener, which keeps the cast below from
     * failing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (this instanceof onPermissionGrantedListener)
            MarshMallowPermissionsUtils.onRequestPermissionsResult(requestCode, permissions, grantResults,
                    (onPermissionGrantedListener) this,this);
    }

    /**
     * Double-press check. The first call only records the time, and a second call within
     * delayTimeForExitToast (2000 ms) runs the platform back handling. Example: calls at 10000 and
     * 11500 ms exit, because 10000 + 2000 > 11500.
     */
    private void exitapp() {
        if (this.backPressedTime + this.delayTimeForExitToast > System.currentTimeMillis()) {
            super.onBackPressed();
            return;
        }
        this.backPressedTime = System.currentTimeMillis();
    }
}
