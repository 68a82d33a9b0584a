/*
 * Logs an exception's message at debug level; a null message is logged as the text "null".
 */
package com.dravivo.Utils;

import android.util.Log;

public class ExceptionUtils {
    public  static void logException(Exception ex){
        try{
            Log.d("Exception:", ""+ex.getMessage());
        }catch (Exception e1){
            e1.printStackTrace();
        }
    }
}
