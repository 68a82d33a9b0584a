/*
 * Gson model of a URL config response: a relative url and a list of key-value params that buildUrl
 * joins onto a base URL.
 */
package com.valdano.android.sdk.data.model;

import com.google.gson.annotations.SerializedName;
import com.valdano.android.sdk.data.model.payment.response.UrlParam;

import java.util.List;

public class ConfigResponse {

    @SerializedName("urlConfig")
    private UrlConfig urlConfig;

    public UrlConfig getUrlConfig() {
        return this.urlConfig;
    }

    public static class UrlConfig {

        @SerializedName("url")
        private String url;

        @SerializedName("params")
        private List<UrlParam> params;

        private String buildQueryString() {
            List<UrlParam> params = getParams();
            // No params yields an empty suffix, not a lone question mark.
            if(params == null || params.size() == 0) return "";

            StringBuilder sb = new StringBuilder("?");

            for(int i = 0 ; i < params.size(); i++) {
                sb.append(params.get(i).getKey() + "=" + params.get(i).getValue() + "&");
            }
            // drop the trailing '&'
            sb.setLength(sb.length() - 1);
            return sb.toString();
        }

        public String buildUrl(String baseUrl) {
            // A missing url gives null. Otherwise, with base "base", url "/pay" and params a=1 and
            // b=2, the result is "base/pay?a=1&b=2".
            return this.url != null ? baseUrl + this.url + buildQueryString() : null;
        }

        public List<UrlParam> getParams() {
            return this.params;
        }
    }
}
