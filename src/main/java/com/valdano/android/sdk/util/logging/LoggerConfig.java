/*
 * Holds the debuggable flag, fixed once when the class initialises.
 */
package com.valdano.android.sdk.util.logging;

import com.valdano.android.sdk.api.PhonePe;

class LoggerConfig {

    static final boolean debuggable = PhonePe.isDebuggable();

}
