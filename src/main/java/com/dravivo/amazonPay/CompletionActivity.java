/*
 * Completes a charge whose ProcessChargeResponse arrives in the launching intent. It has the
 * backend check that response, polls AmazonPay for the charge status, has the backend check that
 * status response too, and then opens a thank-you screen. Each backend step runs on a new
 * EncryptionTask, and the Handler.Callback it is given picks the next step. Control runs from
 * onCreate to verifyProcessChargeResponse, getChargeStatus, the polling loop and
 * verifyChargeStatusResponse. The order extras read in onCreate are passed on to the thank-you
 * screen, and AppController's paymentforWhich decides which screen that is. A failed validation, a
 * null status response or an SDK error shows a toast and finishes the activity.
 */
package com.dravivo.amazonPay;

import amazonpay.silentpay.APayCallback;
import amazonpay.silentpay.APayError;
import amazonpay.silentpay.AmazonPay;
import amazonpay.silentpay.EncryptedRequest;
import amazonpay.silentpay.GetChargeStatusResponse;
import amazonpay.silentpay.ProcessChargeResponse;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dravivo.Activities.R;
import com.dravivo.Utils.UserCartInfo;
import com.dravivo.Utils.Utils;
import com.dravivo.base.AppController;
import com.dravivo.payment.activities.ThankuActivity;
import com.dravivo.payment_subscription.activities.PassThankuActivity;

import java.util.HashMap;
import java.util.Map;

public class CompletionActivity extends AppCompatActivity {
    /**
     * This is kept after onCreate so the first validation callback can ask for the charge status
     * of this response's transaction ID.
     */
    ProcessChargeResponse processChargeResponse;
    String orderId = "";
    String orderTime = "";
    String shareMsgDisplay = "";
    String shareMsg = "";
    /**
     * A no-argument Handler binds to the looper of the thread that creates it. That is the main
     * thread while the activity is being built, so the delayed polling runnables run there.
     */
    private final Handler pollHandler = new Handler();
    /**
     * The flag is set in onDestroy and checked by each delayed poll before it calls AmazonPay
     * again.
     */
    private boolean pollingStopped = false;

    @Override
    protected void onDestroy() {
        // Two guards stop polling. The flag covers a poll runnable that has already been dequeued,
        // and the next call removes the ones still waiting.
        pollingStopped = true;
        pollHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_completion);
        Bundle bundle = getIntent().getExtras();
        if(bundle  != null){
            // Bundle.getString returns null for a missing key, so any of these four fields can
            // become null here even though each starts as "".
            orderId = bundle.getString("ORDER_ID");
            orderTime = bundle.getString("ORDER_TIME");
            shareMsgDisplay = bundle.getString("SHARE_MSG_DISPLAY");
            shareMsg = bundle.getString("SHARE_MSG");
        }

        TextView textView = (TextView)findViewById(R.id.completeMoreInfoView);
        // Only a ProcessChargeResponse starts the verification chain. Any other result, null
        // included, ends the screen with an error toast.
        Object response = ResponseProcessor.processIntentForTextView(getIntent(), textView, getLocalClassName());

        if (response instanceof ProcessChargeResponse) {
            processChargeResponse = (ProcessChargeResponse)response;
            verifyProcessChargeResponse(processChargeResponse);
        } else {
            try {
                runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                                Toast.makeText(CompletionActivity.this, getResources().getString(com.valdano.android.sdk.R.string.error_msg),
                                        Toast.LENGTH_LONG).show();
                        }
                });
                finish();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This logs the verification parameters, shows the loader and sends the parameters to the
     * backend for a VALIDATE check. The result goes to onProcessChargeValidationComplete.
     */
    private void verifyProcessChargeResponse(ProcessChargeResponse processChargeResponse) {
        Log.wtf("validation params", "=");
        for(Map.Entry<String, String> entry: processChargeResponse.getVerificationParameters().entrySet()){
            Log.wtf(entry.getKey(), entry.getValue());
        }

        try {
            Utils.showLoader(CompletionActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A new task is built for every request because an AsyncTask instance can be executed only
        // once.
        EncryptionTask eTask = new EncryptionTask();
        Handler.Callback myCallback = onProcessChargeValidationComplete();
        // The argument order (callback, operation, parameter map) must match the casts at the top
        // of EncryptionTask.doInBackground.
        eTask.execute(myCallback, EncryptionTask.Operation.VALIDATE, processChargeResponse.getVerificationParameters());
    }

    /**
     * This is the second validation pass. It checks the final status response in the same way as
     * verifyProcessChargeResponse, but its result goes to
     * onGetChargeStatusResponseValidationComplete.
     */
    private void verifyChargeStatusResponse(GetChargeStatusResponse getChargeStatusResponse) {
        Log.wtf("get charge status", "validation params=");
        for(Map.Entry<String, String> entry: getChargeStatusResponse.getVerificationParameters().entrySet()){
            Log.wtf(entry.getKey(), entry.getValue());
        }

        try {
            Utils.showLoader(CompletionActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        EncryptionTask eTask = new EncryptionTask();
        Handler.Callback myCallback = onGetChargeStatusResponseValidationComplete();
        eTask.execute(myCallback, EncryptionTask.Operation.VALIDATE, getChargeStatusResponse.getVerificationParameters());
    }

    /**
     * This asks the backend to encrypt a charge-status request for this response's transaction ID.
     * onEncryptionSuccess then uses the reply to poll AmazonPay.
     */
    private void getChargeStatus(ProcessChargeResponse processChargeResponse) {
        try {
            Utils.showLoader(CompletionActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        EncryptionTask eTask = new EncryptionTask();
        Handler.Callback myCallback = onEncryptionSuccess();
        eTask.execute(myCallback, EncryptionTask.Operation.GET_CHARGE_STATUS, getChargeStatusParams(processChargeResponse.getTransactionId()));
    }

    /**
     * EncryptionTask calls this handler directly on its background thread, not through a Handler.
     * That is why the toasts inside are posted with runOnUiThread.
     */
    private Handler.Callback onProcessChargeValidationComplete() {
        return new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                Bundle bundle = msg.getData();
                try {
                    Utils.dismissLoader();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The check is a case-insensitive match of the backend body against "true". On an
                // HTTP or IO failure the task sends an empty Message, whose getData() gives an
                // empty Bundle. Then "response" is null and this takes the failure branch.
                if("true".equalsIgnoreCase(bundle.getString("response"))){
                    runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                    });
                    // This is still on the task's background thread and starts the next task from
                    // there.
                    getChargeStatus(processChargeResponse);

                } else{
                   runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                    Toast.makeText(CompletionActivity.this, "Process charge Validation failed",
                                            Toast.LENGTH_LONG).show();
                            }
                    });
                    try {
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
        };
    }

    /**
     * A passing check here is the final step and leads to a thank-you screen. A failing one shows
     * a toast and finishes, the same way the first validation does.
     */
    private Handler.Callback onGetChargeStatusResponseValidationComplete() {
        return new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                Bundle bundle = msg.getData();
                try {
                    Utils.dismissLoader();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if("true".equalsIgnoreCase(bundle.getString("response"))){
                    runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // paymentforWhich is compared with the eat-now and pass markers.
                                // If it matches neither, no screen starts and this activity stays
                                // open.
                                if(AppController.getInstance().paymentforWhich.equalsIgnoreCase(AppController.getInstance().paymentEatnow)){
                                    callThankuScreenEatnow();
                                }else if(AppController.getInstance().paymentforWhich.equalsIgnoreCase(AppController.getInstance().paymentPass)){
                                    callThankuScreenPass();
                                }
                            }
                    });


                } else{
                    runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                    Toast.makeText(CompletionActivity.this, "Charge status Validation failed",
                                            Toast.LENGTH_LONG).show();
                            }
                    });
                    try {
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
        };
    }

    /**
     * The earned e-cash is read into the intent before clearData empties UserCartInfo, so the two
     * lines cannot swap places.
     */
    void callThankuScreenEatnow(){
        Intent i = new Intent(CompletionActivity.this, ThankuActivity.class);
        i.putExtra("orderId",orderId);
        i.putExtra("orderTime",orderTime);
        i.putExtra("earnedEcash", UserCartInfo.getInstance().getEarnedEcash());
        UserCartInfo.getInstance().clearData();
        startActivity(i);
    }

    /**
     * The pass screen gets orderId as its subscription ID, along with both share messages from the
     * launching intent. Unlike the eat-now path, it leaves UserCartInfo as it is.
     */
    void callThankuScreenPass(){
        Intent i = new Intent(CompletionActivity.this, PassThankuActivity.class);
        i.putExtra("subId", orderId);
        i.putExtra("shareMsg", shareMsg);
        i.putExtra("shareMsgDisplay", shareMsgDisplay);
        startActivity(i);
    }


    /**
     * This turns the backend's payload, key and iv into an EncryptedRequest and starts polling.
     * After a failed backend call the message has no data, so all three values are null.
     */
    private Handler.Callback onEncryptionSuccess() {
        return new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                Bundle bundle = msg.getData();
                final EncryptedRequest encryptedRequest = new EncryptedRequest(bundle.getString("payload"),
                        bundle.getString("key"), bundle.getString("iv"), false );
                Log.d("Encryptedreq", "payload present:"+(bundle.getString("payload") != null));
                pollChargeStatus(encryptedRequest);
                return true;
            }

            // The same EncryptedRequest is reused for every poll. While the status stays PENDING,
            // each reply schedules the next call on pollHandler, which forms a loop with no fixed
            // limit on the number of tries.
            private void pollChargeStatus(final EncryptedRequest encryptedRequest) {
                AmazonPay.getChargeStatus(CompletionActivity.this, encryptedRequest, new APayCallback() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        GetChargeStatusResponse mGetChargeStatusResponse = GetChargeStatusResponse.fromBundle(bundle);
                        // A PENDING status schedules a new poll 2000 ms later on the main-thread
                        // pollHandler. For example, two PENDING replies followed by a final status
                        // mean three calls over about four seconds plus network time.
                        if (mGetChargeStatusResponse != null && mGetChargeStatusResponse.getTransactionStatus() == GetChargeStatusResponse.TransactionStatus.PENDING) {
                            //charge status is pending, post a delayed request for the getChargeStatus api
                            pollHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // A runnable that was already taken off the queue when
                                    // onDestroy ran stops here.
                                    if (!pollingStopped) {
                                        pollChargeStatus(encryptedRequest);
                                    }
                                }
                            },2000);
                        } else {
                            //charge status is success or failure, get details from the response and act accordingly
                            if(mGetChargeStatusResponse!=null){
                                try {
                                    Utils.dismissLoader();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // A non-pending status, success or failure alike, is sent to the
                                // backend for validation. The transaction status itself is not
                                // checked here.
                                verifyChargeStatusResponse(mGetChargeStatusResponse);
                            }else{
                                // A null status response cannot be validated, so the loader is
                                // closed and the screen ends with the generic error toast.
                                try {
                                    Utils.dismissLoader();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                    Toast.makeText(CompletionActivity.this, getResources().getString(com.valdano.android.sdk.R.string.error_msg),
                                                            Toast.LENGTH_LONG).show();
                                            }
                                    });
                                    finish();
                                } catch (Resources.NotFoundException e) {
                                   e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(APayError error) {
                        try {
                            Utils.dismissLoader();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                            Toast.makeText(CompletionActivity.this, getResources().getString(com.valdano.android.sdk.R.string.error_msg),
                                                    Toast.LENGTH_LONG).show();
                                    }
                            });
                            finish();
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
    }

    /**
     * The double-brace initializer makes an anonymous HashMap subclass. That keeps it compatible
     * with EncryptionTask's cast of params[2] to HashMap.
     */
    private Map<String, String> getChargeStatusParams(String transactionId) {
        return new HashMap<String,String>(){{
            put("transactionId", transactionId);
            put("transactionIdType", "TRANSACTION_ID");
        }};
    }
}
