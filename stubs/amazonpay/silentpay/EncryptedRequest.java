// Stand-in for the Amazon Pay silent-pay SDK (not served by any registry): a server-encrypted request.
package amazonpay.silentpay;

public class EncryptedRequest {
    final String payload, key, iv;
    final boolean isSandbox;

    public EncryptedRequest(String payload, String key, String iv, boolean isSandbox) {
        this.payload = payload;
        this.key = key;
        this.iv = iv;
        this.isSandbox = isSandbox;
    }
}
