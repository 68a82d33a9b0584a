package com.dravivo.Utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A titled message dialog closed with OK, used for terms and notices.
 */
public class Dialog {
    private final Context mContext;

    public Dialog(Context context) {
        mContext = context;
    }

    public void showDialogDraviVo(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // An empty title leaves the dialog without a title bar.
        if (title != null && !title.isEmpty()) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
}
