/*
 * Fetches a challenge string from the credential provider on a background thread and reports it to
 * a registered ChallengeListener on the main thread. The provider is passed per request, while the
 * CellDetails given at construction supplies the device info for every fetch. The listener is read
 * only when the result arrives, so setListener must be called before the task completes for the
 * result to be seen.
 */
package com.valdano.android.sdk.credential;

import android.os.AsyncTask;

import com.valdano.android.sdk.data.model.ChallengeType;
import com.valdano.android.sdk.util.CellDetails;
import com.yesbank.npcilibrary.NpciCredProvider;

public class ChallengeRequester {

    private CellDetails paymentManager;

    private ChallengeListener listener;

    public ChallengeRequester(CellDetails paymentManager) {
        this.paymentManager = paymentManager;
    }


    /**
     * Returns null when no provider is given, and the listener then receives null. challengeType
     * must be non-null; only a case-insensitive "INITIAL" (e.g. "initial") selects INITIAL, and
     * any other value, such as "rotate" or "", selects ROTATE.
     */
    private String fetchChallenge(NpciCredProvider cred_provider, String challengeType) {
        if(cred_provider==null){
            return null;
        }

        ChallengeType challengeTypeValue = challengeType.equalsIgnoreCase("INITIAL") ? ChallengeType.INITIAL : ChallengeType.ROTATE;
        return cred_provider.getChallenge(challengeTypeValue.getValue(),paymentManager.getDeviceInfo());
    }

    public void setListener(ChallengeListener listener) {
        this.listener = listener;
    }

    public void requestChallenge(NpciCredProvider npciCredProvider, final String challengeType) {

        new AsyncTask<NpciCredProvider,Void,String>(){
            @Override
            protected String doInBackground(NpciCredProvider... params) {
                NpciCredProvider provider = params[0];
                return fetchChallenge(provider,challengeType);
            }

            @Override
            protected void onPostExecute(String s) {
                deliverResult(s);
            }

            private void deliverResult(String challenge) {
                super.onPostExecute(challenge);
                if(listener != null) {
                    listener.onChallenge(challenge);
                }


            }
        }.execute(npciCredProvider);
    }
}
