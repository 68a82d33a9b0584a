/*
 * Replays the payment web pages inside the SDK's WebView, because Robolectric's WebView runs no
 * script. awaitLoad drives the main looper task by task while recording every URL the WebView
 * loads. playPayPage fetches the pay page over HTTP, calls its NativeNPCI bridge methods in page
 * order, waits for each javascript: callback, and posts the last answer to the page's POST target.
 * playResultPage fetches the result page and passes its result to the bridge's
 * onTransactionComplete.
 */
package com.dravivo.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONTokener;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Plays the payment page in the SDK's WebView as its script would: Robolectric's WebView runs no JavaScript. */
final class SdkPage {

    /**
     * Matches calls like NativeNPCI.foo('a', 'b c', 'done'). Group 1 is the method (foo), groups 2
     * and 3 are its first two arguments (a and "b c"), and group 4 is the callback name (done),
     * later awaited as javascript:done(.
     */
    private static final Pattern BRIDGE_CALL = Pattern.compile("NativeNPCI\\.(\\w+)\\('(\\w+)', '([^']*)', '(\\w+)'\\)");

    private final WebView webView;
    /**
     * URLs seen but not yet consumed by awaitLoad, in load order. lastSeen holds the latest one
     * added.
     */
    private final List<String> loads = new ArrayList<>();
    private String lastSeen;

    SdkPage(WebView webView) {
        this.webView = webView;
    }

    /** Runs the main looper task by task, keeping each URL the WebView loads, until one starts with prefix (10 s at most). */
    String awaitLoad(String prefix) throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // 400 rounds with a 25 ms sleep each make about 10 s, plus the time spent running tasks.
        for (int i = 0; i < 400; i++) {
            see();
            for (String url : loads) {
                if (url.startsWith(prefix)) {
                    // The match is removed so a later wait for the same prefix needs a new load.
                    // Removing inside the loop is harmless because the method returns at once.
                    loads.remove(url);
                    return url;
                }
            }
            while (!looper.isIdle()) {
                looper.runOneTask();
                // Checked after every task, because getLastLoadedUrl keeps only the latest URL and
                // one task can be followed by another load.
                see();
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no load of " + prefix + " in " + loads);
    }

    private void see() {
        String url = shadowOf(webView).getLastLoadedUrl();
        // Compared by reference, not equals, so only the very object already recorded is skipped.
        if (url != null && url != lastSeen) {
            lastSeen = url;
            loads.add(url);
        }
    }

    /** The payment page: its bridge calls in order, each after the answer to the one before; then the PIN posted. */
    void playPayPage(String url) throws Exception {
        // A null body makes http send a GET.
        String page = http(url, null);
        Object bridge = shadowOf(webView).getJavascriptInterface("NativeNPCI");
        String answer = null;
        for (Matcher call = BRIDGE_CALL.matcher(page); call.find(); ) {
            // Each bridge method takes three Strings. Reflection is used because the bridge's
            // class is only known at run time.
            bridge.getClass().getMethod(call.group(1), String.class, String.class, String.class)
                    .invoke(bridge, call.group(2), call.group(3), call.group(4));
            // Waits for the page's callback after each call before making the next, as the page's
            // script would. The page must contain at least one call, or answer stays null.
            answer = awaitLoad("javascript:" + call.group(4) + "(");
        }
        // The last callback looks like javascript:cb('x', 'p\'q'). Splitting on quote-comma-quote
        // gives "p\'q')" as the last piece. Stripping the closing quote and parenthesis and
        // unescaping backslashes leaves p'q as the posted body.
        String[] arguments = answer.split("'\\s*,\\s*'");
        String body = arguments[arguments.length - 1].replaceAll("\\s*'\\)\\s*$", "").replaceAll("\\\\(.)", "$1");
        // The first x.open('POST', …) target in the page is resolved against the page URL, so a
        // relative path works.
        Matcher post = Pattern.compile("x\\.open\\('POST', '([^']+)'").matcher(page);
        post.find();
        http(new URL(new URL(url), post.group(1)).toString(), body);
    }

    /** The result page: hands its result to the bridge. */
    void playResultPage(String url) throws Exception {
        // The greedy .* captures from the first quote to the last one before the closing
        // parenthesis. JSONTokener then decodes that JSON string literal into a Java String.
        Matcher result = Pattern.compile("onTransactionComplete\\((\".*\")\\)").matcher(http(url, null));
        result.find();
        Object bridge = shadowOf(webView).getJavascriptInterface("NativeNPCI");
        bridge.getClass().getMethod("onTransactionComplete", String.class).invoke(bridge, new JSONTokener(result.group(1)).nextValue());
    }

    /**
     * A body makes setDoOutput switch HttpURLConnection to POST; without one it is a GET. The
     * whole response is read as UTF-8, and an error status makes getInputStream throw.
     */
    static String http(String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString("UTF-8");
        }
    }
}
