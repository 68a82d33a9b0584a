// Stand-in for the YES Bank NPCI credential library (not served by any registry): carries the
// caller's ResultReceiver to the credential screen.
package com.yesbank.npcilibrary;

import android.os.Bundle;
import android.os.ResultReceiver;

public class NpciRemoteResultReceiver {
    private final ResultReceiver receiver;

    public NpciRemoteResultReceiver(ResultReceiver receiver) {
        this.receiver = receiver;
    }

    void send(int resultCode, Bundle resultData) {
        receiver.send(resultCode, resultData);
    }
}
