package standin;

import org.json.JSONObject;

/** Test-only: puts a record (an order, a pass refund) in the stand-in backend's state without the flows that make it. */
public final class AccountState {

    private AccountState() {
    }

    public static void add(Backend backend, String key, JSONObject record) throws Exception {
        backend.list(key).put(record);
    }
}
