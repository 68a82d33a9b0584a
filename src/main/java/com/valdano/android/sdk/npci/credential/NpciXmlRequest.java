package com.valdano.android.sdk.npci.credential;

import java.util.HashMap;

/**
 * NPCI configuration keys and values, passed through as JSON unchanged.
 */
public class NpciXmlRequest extends HashMap<String, String> {
}
