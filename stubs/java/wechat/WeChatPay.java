/*
 * Stand-in for WeChat, the payment service that pays red packets out to the user's WeChat
 * wallet. It can't be had here and is not rebuilt: every packet handed to it is answered as not
 * claimed.
 */
package wechat;

/** Takes a red packet to claim and answers whether the claim was made. */
public class WeChatPay {

    /** The answer to one claim. */
    public interface Callback {
        void onClaim(boolean made, String message);
    }

    public static void claimHongbao(String packet, Callback callback) {
        callback.onClaim(false, "WeChat is not available here");
    }
}
