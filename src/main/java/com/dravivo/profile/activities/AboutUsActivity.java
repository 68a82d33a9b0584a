/*
 * Shows one of four server-provided content pages (about us, terms, privacy, refund) as HTML in a
 * WebView. onCreate wires the back button and four wrapper layouts to one shared click listener,
 * then loads the about-us page. The listener reads the tapped view's tag, stores the matching
 * content id in cid and calls getContent. getContent checks connectivity, shows a loader and sends
 * a GET request; resListner sets the heading from the returned page_id and renders the HTML. When
 * there is no connection an error screen opens, and onActivityResult fetches the last requested
 * page again once that screen returns RESULT_OK.
 */
package com.dravivo.profile.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dravivo.Activities.R;
import com.dravivo.Custom.CustomTextViewHeadingBold;
import com.dravivo.Utils.Utils;
import com.dravivo.network.InitRequest;

import org.json.JSONObject;

public class AboutUsActivity extends AppCompatActivity {
    WebView aboutUsWebView;
    CustomTextViewHeadingBold headingTv;
    /**
     * Content id of the page last requested, kept so onActivityResult can fetch it again; it
     * starts at the about-us id to match the fetch in onCreate.
     */
    int cid=Utils.aboutUsCid;
    String content;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ImageView ivBack=(ImageView)findViewById(R.id.image_back_top);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        headingTv=(CustomTextViewHeadingBold)findViewById(R.id.tv_heading);
        // Placeholder heading; resListner replaces it with a string resource chosen by the
        // returned page_id.
        headingTv.setText("About Us");
        aboutUsWebView=(WebView)findViewById(R.id.about_webview);
        LinearLayout about_us_layout=(LinearLayout)findViewById(R.id.about_us_wrapper);
        LinearLayout terms_layout =(LinearLayout)findViewById(R.id.terms_wrapper);
        LinearLayout privacy_layout=(LinearLayout)findViewById(R.id.privacy_wrapper);
        LinearLayout refund_layout=(LinearLayout)findViewById(R.id.refund_wrapper);
        about_us_layout.setOnClickListener(aboutUsListner);
        terms_layout.setOnClickListener(aboutUsListner);
        privacy_layout.setOnClickListener(aboutUsListner);
        refund_layout.setOnClickListener(aboutUsListner);
        getContent(Utils.aboutUsCid);
    }
    View.OnClickListener aboutUsListner=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each wrapper view carries a String tag from "1" to "4"; any other tag matches no
            // case, so nothing is fetched and cid keeps its value.
            switch ((String)v.getTag()){
                case "1":{
                    cid=Utils.aboutUsCid;
                    getContent(Utils.aboutUsCid);
                    break;
                }
                case "2":{
                    cid=Utils.termsCid;
                    getContent(Utils.termsCid);
                    break;
                }
                case "3":{
                    cid=Utils.privacyCid;
                    getContent(Utils.privacyCid);
                    break;
                }
                case "4":{
                    cid=Utils.refundCid;
                    getContent(cid);
                    break;
                }
            }
        }
    };
    /**
     * The parameter shadows the cid field, so this method never changes the stored id; only the
     * click listener does.
     */
    void getContent(int cid){
        try {
            if (Utils.checkInternetavilabel(AboutUsActivity.this)) {
                Utils.showLoader(AboutUsActivity.this);
                String url = "https://api.mealservice.example/mobileapi/v6.3/routerget.php?type=content&cid=" + cid
                        + "&platform=android";
                // Sends a GET with no body; both resListner and errorListener dismiss the loader
                // shown above.
                new InitRequest().getJsonObject(AboutUsActivity.this, url, null, resListner, errorListener);
            } else {
                // Opens the error screen; when it finishes with RESULT_OK, onActivityResult calls
                // getContent(cid) again.
                Utils.callErrorActivity(AboutUsActivity.this, true);
            }
        }catch (Exception e){
        }
    }
    Response.Listener resListner=new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            Utils.dismissLoader();
            try {
                // The raw listener receives Object, so a cast is needed; a response without
                // page_content leaves the WebView and heading unchanged.
                JSONObject resObj=(JSONObject)response;
                if(resObj!=null) {
                    if (resObj.has("page_content")) {
                        JSONObject pageObj = resObj.getJSONObject("page_content");
                        // getString throws JSONException when content or page_id is missing; the
                        // catch below then skips loading, so the previous page stays on screen.
                        content=pageObj.getString("content");
                        // page_id comes back as a string, so each int id is turned into text
                        // first; an id that matches none of the four keeps the old heading, but
                        // its content still loads.
                        if(pageObj.getString("page_id").equals(""+Utils.aboutUsCid)){
                            headingTv.setText(getString(R.string.about_us2));
                        }else if(pageObj.getString("page_id").equals(""+Utils.termsCid)){
                            headingTv.setText(getString(R.string.terms));
                        }
                        else if(pageObj.getString("page_id").equals(""+Utils.privacyCid)){
                            headingTv.setText(getString(R.string.privacy));
                        }
                        else if(pageObj.getString("page_id").equals(""+Utils.refundCid)){
                            headingTv.setText(getString(R.string.refund));
                        }
                        loaddata(content);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    Response.ErrorListener errorListener=new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Utils.dismissLoader();
            Utils.parseErrorResponse(error,AboutUsActivity.this);
        }
    };
    void loaddata(String content){
        // With a null base URL the WebView uses about:blank as the base, so relative links in the
        // HTML do not resolve to the server.
        aboutUsWebView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the error screen triggers a retry of the page last
        // requested.
        if(requestCode==Utils.errorActivityCode&&resultCode==RESULT_OK){
            getContent(cid);
        }
    }


}
