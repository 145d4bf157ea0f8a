/*
 * Stand-in for the Agricultural Bank of China pay client (bank.abc.pay.AbcPayClient), which no
 * package registry serves. Written from the app's calls (PayActivity). The real client hands the
 * pay token to the bank's app, and the bank's answer comes back to the app as a result string
 * "TokenID=...&STT=...&Msg=..." that PayActivity receives as a String event on EventBus.
 *
 * This is a billing service, so the stand-in never pays: every startPay answers unpaid, with the
 * failure code STT=9999 ("payment not completed"). Only a test's own call to answerNextPayWith may
 * set another answer, and that answer is used for the next startPay only.
 */
package bank.abc.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;

public final class AbcPayClient {

    /** The failure code every payment gets unless a test set another answer. */
    public static final String UNPAID_CODE = "9999";

    private static String nextCode;
    private static String nextMessage;
    private static String lastTokenId;

    private AbcPayClient() {
    }

    /** The stand-in plays the bank's app, so it is always there. */
    public static boolean isAppInstalled(Context context) {
        return true;
    }

    /**
     * Answers the pay request. The answer is posted after the caller's current work on the main
     * thread, the way the bank's app answers after the caller has moved on.
     */
    public static void startPay(Context context, String appPackage, String mainActivityClass,
                                String method, String tokenId) {
        String code;
        String message;
        synchronized (AbcPayClient.class) {
            lastTokenId = tokenId;
            code = nextCode != null ? nextCode : UNPAID_CODE;
            message = nextCode != null ? nextMessage : "";
            nextCode = null;
            nextMessage = null;
        }
        final String result = "TokenID=" + (tokenId == null ? "" : tokenId)
                + "&STT=" + code + "&Msg=" + (message == null ? "" : message);
        new Handler(Looper.getMainLooper()).post(() -> EventBus.getDefault().post(result));
    }

    /** For tests only: the answer (STT code and message) for the next startPay. */
    public static synchronized void answerNextPayWith(String code, String message) {
        nextCode = code;
        nextMessage = message;
    }

    /** For tests only: the token of the last startPay, or null. */
    public static synchronized String lastTokenId() {
        return lastTokenId;
    }
}
