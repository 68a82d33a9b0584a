// Stand-in for the Amazon Pay silent-pay SDK (not served by any registry): a wallet balance request.
package amazonpay.silentpay;

public class GetBalanceRequest {
    final String sellerId;
    final boolean isSandbox;

    public GetBalanceRequest(String sellerId, boolean isSandbox) {
        this.sellerId = sellerId;
        this.isSandbox = isSandbox;
    }
}
