/*
 * Shows the payment web page and links it, through debitPresenter, to a TransactionService that
 * onCreate both starts and binds. onCreate must set up the two timer runnables and the main-thread
 * handler before debitPresenter.onResume runs. Requests from the page reach the presenter
 * unchanged. The showResponse overloads forward them to the service only while it is bound.
 * Service results come back through onResult. When a page finishes loading, a credential result
 * the service held for lack of a listener is replayed. Each outcome ends the activity with a
 * result code and the string under key_txn_result.
 */
package com.valdano.android.sdk.ui.debit.views;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valdano.android.sdk.R;
import com.valdano.android.sdk.api.PhonePe;
import com.valdano.android.sdk.api.models.TransactionRequest;
import com.valdano.android.sdk.data.model.ConfigResponse;
import com.valdano.android.sdk.data.model2.MobileToken;
import com.valdano.android.sdk.data.model2.PaymentRequest;
import com.valdano.android.sdk.data.model2.TypeInfo;
import com.valdano.android.sdk.factory.DebitUiFactory;
import com.valdano.android.sdk.ui.base.WebPaymentActivity;
import com.valdano.android.sdk.ui.core.mvp.Presenter;
import com.valdano.android.sdk.ui.core.mvp.ViewContract;
import com.valdano.android.sdk.ui.core.widgets.UrlWhitelistWebViewClient;
import com.valdano.android.sdk.ui.debit.mvp.DebitPresenterContract;
import com.valdano.android.sdk.ui.debit.mvp.DebitView;
import com.valdano.android.sdk.ui.service.TransactionService;
import com.valdano.android.sdk.util.CryptoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the payment web page and forwards its challenge, credential and registration requests to a
 * bound TransactionService; the service answers through onResult, which hands everything to
 * debitPresenter.
 */
public class TransactionActivity extends WebPaymentActivity implements DebitView,
        TransactionService.ResultCallback {

    public static final String TAG = "TransactionActivity";

    /**
     * Puts the merchant id, the request (which may be null, stored as Serializable) and the debug
     * flag into one Bundle. Whatever reads this intent must use these same three keys.
     */
    public static Intent createIntent(Context context,
                                      @NonNull String merchantId,
                                      @Nullable TransactionRequest transactionRequest,
                                      boolean isDebuggable) {
        Intent intent = new Intent(context, TransactionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("key_payment_merchant_id", merchantId);
        bundle.putSerializable("key_debit_info", transactionRequest);
        bundle.putBoolean("key_debuggable", isDebuggable);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Created lazily by createPresenter. onCreate and every view callback use it without a null
     * check, so createPresenter must run before any of them.
     */
    private DebitPresenterContract debitPresenter;

    private TransactionService service;
    /**
     * Only the connection callbacks change this flag. The showResponse overloads check it together
     * with service, so both must agree that the binding is live.
     */
    private boolean bound = false;

    /**
     * On connect, this activity registers as the service's ResultCallback so that results reach
     * onResult. On disconnect, the registration is cleared so the service stops calling into a
     * lost activity.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            service = ((TransactionService.TransactionBinder) iBinder).getService();
            service.setResultCallback(TransactionActivity.this);
            Log.v(TAG, TransactionActivity.this
                    + " got binded to " + service);
            bound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            service.setResultCallback(null);
            service = null;
            bound = false;
        }
    };

    /**
     * Created in onCreate with the default constructor, so it posts to the main thread's looper.
     * Both runnables are posted on it with a 10 000 ms delay.
     */
    private Handler handler;

    /**
     * Posted by showError and removed by hideAllViews and onDestroy. When it fires, it reveals
     * only the cancel button.
     */
    private Runnable showLoaderRunnable;
    /**
     * Posted by showLoader and removed by hideLoader. If loading lasts 10 s, it shows the cancel
     * button and the loading text.
     */
    private Runnable showFallbackRunnable;

    @Override
    protected Presenter createPresenter() {
        // Repeated calls return the same presenter instance.
        if (debitPresenter == null) {
            debitPresenter = DebitUiFactory.getInstance().createDebitPresenter(this);
        }

        return debitPresenter;
    }

    @Override
    protected ViewContract createView() {
        return this;
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void showLoader() {
        progressBar.setVisibility(View.VISIBLE);
        // Each call posts another copy. removeCallbacks in hideLoader drops every pending copy of
        // this runnable.
        handler.postDelayed(showFallbackRunnable, 10 * 1000);
    }

    @Override
    public void hideLoader() {
        progressBar.setVisibility(View.GONE);
        handler.removeCallbacks(showFallbackRunnable);
        cancelButton.setVisibility(View.GONE);
        loadingText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onChallengeRequest(TypeInfo typeInfo, String context, String callback) {
        debitPresenter.onResponse(typeInfo, context, callback);
    }

    @Override
    public void onCredBlockRequest(PaymentRequest paymentRequest, String context, String callback) {
        debitPresenter.onResponse(paymentRequest, context, callback);
    }

    @Override
    public void onRegisterRequest(MobileToken mobileToken, String context, String callback) {
        debitPresenter.onResponse(mobileToken, context, callback);
    }

    @Override
    public void onUrlConfig(ConfigResponse.UrlConfig urlConfig) {
        debitPresenter.setIntentInfo(urlConfig);
    }

    @Override
    public void onEvent(String jsonEvent) {
        debitPresenter.onPaymentResult(jsonEvent);
    }

    /**
     * runOnUiThread makes the reload run on the main thread whatever thread called this method. If
     * the caller is already on the main thread, it runs at once.
     */
    @Override
    public void dispatchEvent(String functionName, String error, String response,
                              String context, String body, boolean redirectionRequired) {
        super.dispatchEvent(functionName, error, response, context, body, redirectionRequired);

        if (redirectionRequired) {
            Log.v(TAG, "Redirection is being done by " + this);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    debitPresenter.reloadUrl();
                }
            });
        }
    }

    @Override
    public void showResponse(TypeInfo typeInfo, String context, String callback) {
        // A request made before the service connects is not queued; debitPresenter gets
        // onServiceNotReady with the same context and callback.
        if (bound && service != null) {
            service.getChallenge(typeInfo, context, callback);
        } else {
            debitPresenter.onServiceNotReady(context, callback);
        }
    }

    /**
     * Same rule as the challenge overload: without a live binding, the credential request goes
     * back to the presenter as onServiceNotReady.
     */
    @Override
    public void showResponse(PaymentRequest paymentRequest, String context, String callback) {
        if (bound && service != null) {
            service.fetchCredential(paymentRequest, context, callback);
        } else {
            debitPresenter.onServiceNotReady(context, callback);
        }
    }

    /**
     * Registration follows the same bound-or-not-ready split.
     */
    @Override
    public void showResponse(MobileToken mobileToken, String context, String callback) {
        if (bound && service != null) {
            service.registerApp(mobileToken, context, callback);
        } else {
            debitPresenter.onServiceNotReady(context, callback);
        }
    }

    /**
     * requiresRedirection is passed through unchanged. The service sets it to true for credential
     * results and to false for challenge and registration results.
     */
    @Override
    public void onResult(String error, String response, String body,
                         String context, String callback, boolean requiresRedirection) {
        debitPresenter.onTransactionCallback(error, response, body, context, callback, requiresRedirection);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        List<String> allowedPrefixes = new ArrayList<>();

        // The page client replays held results in onPageFinished. The chrome client drives the
        // loader from load progress.
        PageWebViewClient pageWebViewClient = new PageWebViewClient(allowedPrefixes);
        webView.setWebViewClient(pageWebViewClient);

        webView.setWebChromeClient(new ProgressWebChromeClient());
    }

    /**
     * hideAllViews also cancels the pending cancel-button reveal that showError scheduled.
     */
    @Override
    protected void onRetry() {
        debitPresenter.startPayment();
        hideAllViews();
    }

    @Override
    protected void onCancel() {
        debitPresenter.cancelPayment();
    }

    protected void hideAllViews() {
        errorContainer.setVisibility(View.GONE);
        statusText.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
        handler.removeCallbacks(showLoaderRunnable);
        cancelButton.setVisibility(View.GONE);
    }

    /**
     * The status text appears only for a non-null, non-empty message. The retry button always
     * appears, and the cancel button follows 10 s later unless hideAllViews runs first.
     */
    protected void showError(String error) {
        errorContainer.setVisibility(View.VISIBLE);
        if (!CryptoUtils.isNullOrEmpty(error)) {
            statusText.setText(error);
            statusText.setVisibility(View.VISIBLE);
        } else {
            statusText.setVisibility(View.GONE);
        }
        retryButton.setVisibility(View.VISIBLE);
        handler.postDelayed(showLoaderRunnable, 10 * 1000);
    }

    @Override
    public void showError() {
        showError(getString(R.string.load_again));
    }

    /**
     * Both outcomes return the string under key_txn_result. The caller tells failure (RESULT_OK)
     * apart from cancellation (RESULT_CANCELED) only by the result code.
     */
    @Override
    public void showFailure(String s) {
        Intent intent = new Intent();
        intent.putExtra("key_txn_result", s);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showCancellation(String s) {
        Intent intent = new Intent();
        intent.putExtra("key_txn_result", s);
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The presenter is told first. The default handling then finishes the activity.
        debitPresenter.cancelPayment();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Because the service is started as well as bound, it keeps running after onDestroy
        // unbinds. A result it holds can therefore outlive this activity.
        Intent intent = new Intent(getApplicationContext(), TransactionService.class);
        startService(intent);
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);

        // Both runnables and handler are set up before debitPresenter.onResume, so any showLoader or
        // showError it triggers finds them in place.
        showLoaderRunnable = new Runnable() {
            @Override
            public void run() {
                if (cancelButton != null) {
                    cancelButton.setVisibility(View.VISIBLE);
                }
            }
        };

        showFallbackRunnable = new Runnable() {
            @Override
            public void run() {
                if (cancelButton != null && loadingText != null) {
                    cancelButton.setVisibility(View.VISIBLE);
                    loadingText.setVisibility(View.VISIBLE);
                }
            }
        };

        handler = new Handler();

        debitPresenter.onResume();
    }

    @Override
    public void onDestroy() {
        // Pending timer posts are removed so they do not fire on a destroyed activity. The
        // callback is cleared before unbinding so results stop reaching this instance.
        super.onDestroy();
        handler.removeCallbacks(showLoaderRunnable);
        handler.removeCallbacks(showFallbackRunnable);

        if (service != null) {
            service.setResultCallback(null);
        }
        unbindService(serviceConnection);
    }

    /**
     * Progress below 20 shows the loader and hides the WebView. Progress above 90 hides the loader
     * and shows the page. Values from 20 to 90 change nothing. The visibility checks keep repeated
     * ticks, such as 5 then 10, from posting the fallback runnable twice.
     */
    private class ProgressWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress < 20) {
                if (progressBar != null && progressBar.getVisibility() != View.VISIBLE) {
                    showLoader();
                }

                if (webView != null) {
                    if (webView.getVisibility() == View.VISIBLE) {
                        webView.setVisibility(View.INVISIBLE);
                    }
                }
            } else if (newProgress > 90) {
                if (progressBar == null ? false : progressBar.getVisibility() == View.VISIBLE) {
                    hideLoader();
                }

                if (webView != null) {
                    if (webView.getVisibility() != View.VISIBLE) {
                        webView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage cm) {
            // Returning true marks the console message as handled, so it is not logged. Console
            // output therefore shows only when the debug flag is set.
            return !PhonePe.isDebuggable();
        }
    }

    private class PageWebViewClient extends UrlWhitelistWebViewClient {

        public PageWebViewClient(List<String> allowedPrefixes) {
            super();
            super.setAllowedPrefixes(allowedPrefixes);
        }

        /**
         * Left empty, so UrlWhitelistWebViewClient's own onPageStarted is not called.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // debitPresenter learns about the page before any held result is replayed into it.
            if (debitPresenter != null && url != null) {
                PhonePe.isDebuggable();
                debitPresenter.setRedirectUrl(url);
            }

            // Deliver a credential result that arrived while no page was listening
            if (service != null && bound) {
                // The service returns a result only while its state is FETCHED, meaning a
                // credential result found no callback. It is replayed with requiresRedirection
                // true, the same as a direct delivery.
                TransactionService.CredBlockStore credBlockStore = service.popPendingResult();
                if (credBlockStore != null) {
                    Log.v(TAG, TransactionActivity.this + " got old result. Returning it now");
                    Log.v(TAG, credBlockStore.toString());
                    debitPresenter.onTransactionCallback(credBlockStore.error,
                            credBlockStore.response,
                            credBlockStore.body,
                            credBlockStore.context,
                            credBlockStore.callback, true);
                }
            }
        }
    }
}
