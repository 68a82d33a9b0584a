/*
 * Hosts a JavaScript-enabled WebView for a payment flow and gives page scripts access to native
 * bridge objects. onCreate builds the shared Gson, the device-details object and each bridge, with
 * this activity as their callback, and only then calls bindViews to find the views and register
 * the bridges on the WebView. Bridges answer through the BridgeCallback methods: dispatchEvent
 * turns a result into an escaped javascript: call run on the UI thread, and onRedirect loads a
 * plain URL. Activity results and permission results go to the bridge that asked, chosen by
 * request code. Subclasses supply the retry and cancel actions and, through BaseActivity2, the
 * presenter and view.
 */
package com.valdano.android.sdk.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.gson.Gson;
import com.valdano.android.sdk.R;
import com.valdano.android.sdk.api.PhonePe;
import com.valdano.android.sdk.callback.ActivityEventBridge;
import com.valdano.android.sdk.callback.BridgeCallback;
import com.valdano.android.sdk.callback.BridgeHandler;
import com.valdano.android.sdk.callback.IntentBridge;
import com.valdano.android.sdk.callback.PermissionManager;
import com.valdano.android.sdk.data.model2.BackPressEvent;
import com.valdano.android.sdk.data.model.store.NativeStore;
import com.valdano.android.sdk.factory.DataObjectFactory;
import com.valdano.android.sdk.ui.base.mvp.IntentPresenter;
import com.valdano.android.sdk.ui.core.views.BaseActivity2;
import com.valdano.android.sdk.ui.debit.views.TransactionActivity;
import com.valdano.android.sdk.ui.sms.SmsBridge;
import com.valdano.android.sdk.util.CellDetails;

import java.util.HashMap;

public abstract class WebPaymentActivity extends BaseActivity2 implements BridgeCallback {
    protected ProgressBar progressBar;
    protected LinearLayout errorContainer;
    protected TextView retryButton;
    protected TextView cancelButton;
    protected WebView webView;
    protected CoordinatorLayout coordinatorLayout;
    protected TextView statusText;
    protected TextView loadingText;
    /**
     * Set in onCreate and never reset, so onDestroy and the SMS branch of
     * onRequestPermissionsResult, which use it without a null check, depend on onCreate having
     * run.
     */
    private SmsBridge smsManager;
    private Gson gson;
    private NativeStore nativeStore;
    private IntentPresenter intentPresenter;
    private PermissionManager permissionManager;
    private IntentBridge intentHandler;
    private BridgeHandler npciBridge;
    private ActivityEventBridge eventLogger;

    /**
     * Called from the retry button's click listener that bindViews sets up.
     */
    protected abstract void onRetry();

    /**
     * Called from the cancel button's click listener that bindViews sets up.
     */
    protected abstract void onCancel();

    @Override
    public void onIntentLaunch(IntentBridge.IntentRequest intentRequest) {
        intentPresenter.setIntentInfo(intentRequest);
    }


    @Override
    public void dispatchEvent(String functionName, final String error, final String response, final String context, final String body,
                              boolean postToDomain) {
        // Every argument goes through escapeJsString and is wrapped in single quotes. For example,
        // functionName "cb", error "e" and response "it's" give javascript:cb('e'  , 'it\'s' ,
        // ...; a null argument turns into the text null through String.valueOf. The body slot
        // keeps a space before its closing quote.
        final String script = "javascript:" + functionName + "('" +
                escapeJsString(error) + "'  , '" + escapeJsString(response) + "' , '" + escapeJsString(context) + "' , '" +
                escapeJsString(body) + " ') ";


        if(PhonePe.isDebuggable()){
            Log.i(TransactionActivity.TAG, "onBridgeCallBack: for " + functionName + " " + this);
        }

        // Bridge calls can arrive off the main thread (JavascriptInterface methods run on a
        // WebView background thread), and WebView calls must be made on the UI thread, hence
        // runOnUiThread. Nothing is posted once the activity is finishing.
        if(!isFinishing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // webView is null until bindViews has run, and a queued callback can also run
                    // after that point.
                    if (webView != null) {
                        webView.loadUrl(script);
                    }
                }
            });
        }
    }

    /**
     * Escapes a value so it stays inside one single-quoted JavaScript string literal. Backslash,
     * both quote marks, CR and LF get short escapes. Each character is checked on its own, so the
     * output grows by at most six characters for each input character.
     */
    private static String escapeJsString(String value) {
        String text = String.valueOf(value);
        StringBuilder builder = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '\\':
                    builder.append("\\\\");
                    break;
                case '\'':
                    builder.append("\\'");
                    break;
                case '"':
                    builder.append("\\\"");
                    break;
                case '\n':
                    builder.append("\\n");
                    break;
                case '\r':
                    builder.append("\\r");
                    break;
                default:
                    if (c < 0x20 || c == '%' || c == '<' || c == '>' || c == '\u2028' || c == '\u2029') {
                        builder.append(String.format("\\u%04x", (int) c));
                    } else {
                        builder.append(c);
                    }
                    break;
            }
        }
        return builder.toString();
    }

    @Override
    public void onRedirect(String url) {
        if(webView != null){
            webView.loadUrl(url);
        }
    }

    /**
     * Must run after setContentView so that findViewById finds the layout's views, and after every
     * bridge field is built, because the current field values are what get registered.
     */
    protected void bindViews() {
        webView = (WebView) findViewById(R.id.webviewId);
        loadingText = (TextView) findViewById(R.id.loading_status);
        progressBar = (ProgressBar) findViewById(R.id.id_progressBar);
        errorContainer = (LinearLayout) findViewById(R.id.error_container);
        statusText = (TextView) findViewById(R.id.id_status);
        retryButton = (TextView) findViewById(R.id.id_button_retry);
        cancelButton = (TextView) findViewById(R.id.id_button_cancel);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator_layout);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetry();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancel();
            }
        });
        // Page script can reach the bridges only with JavaScript enabled. Each object is exposed
        // under the string name beside it, and page JavaScript has to use exactly those names.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(npciBridge, "NativeNPCI");
        webView.addJavascriptInterface(nativeStore, "NativeStore");
        webView.addJavascriptInterface(smsManager, "SMSManager");
        webView.addJavascriptInterface(permissionManager, "PermissionManager"); //coordinates between native and JS for permission related issues
        webView.addJavascriptInterface(intentHandler, "IntentHandler");

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (intentHandler != null &&  IntentBridge.REQUEST_CODE == requestCode ) {
            intentHandler.onActivityResult(requestCode, resultCode, data);
        }
        if (smsManager != null && 100 == requestCode ) {
            smsManager.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        BackPressEvent backPressEvent = new BackPressEvent();
        backPressEvent.setEventType("BACK_PRESSED");
        HashMap<String, String> data = new HashMap<>();
        data.put("action", "back press");
        backPressEvent.setData(data);

        eventLogger.sendTransactionEvent(gson.toJson(backPressEvent, BackPressEvent.class)
        );
        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Whatever the subclass returns from createPresenter has to implement IntentPresenter, or
        // this cast throws ClassCastException.
        intentPresenter = (IntentPresenter) createPresenter();
        // Has to come before bindViews, whose findViewById calls read this layout.
        setContentView(R.layout.ph_activity_main);
        DataObjectFactory factory = DataObjectFactory.getInstance();
        gson = factory.getGson();
        CellDetails sdkInfo = factory.getPaymentManager();

        // All bridges share the same Gson and use this activity as their BridgeCallback, so every
        // reply to page script goes through dispatchEvent or onRedirect.
        smsManager = new SmsBridge(WebPaymentActivity.this, sdkInfo, gson, this);

        permissionManager = new PermissionManager(WebPaymentActivity.this, gson, this);
        npciBridge = new BridgeHandler(getApplicationContext(), gson, this);
        // The intent bridge gets whatever intent info the presenter holds at this moment. That
        // value can be null on a first launch.
        intentHandler = new IntentBridge(WebPaymentActivity.this, intentPresenter.getIntentInfo(), gson, this);
        nativeStore = new NativeStore(this, this);
        eventLogger = new ActivityEventBridge(WebPaymentActivity.this, gson, this);
        // Last step, because registration needs all bridges already built.
        bindViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        smsManager.unregisterReceivers();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 456:
            case 457:
            case 458:
                smsManager.onRequestPermissionsResult(permissions, grantResults);
                break;
            case PermissionManager.REQUEST_CODE:
                if (permissionManager != null)
                    permissionManager.onRequestPermissionsResult(permissions, grantResults);
                break;
        }
    }

}
