// Stand-in for the Alipay service (the Alipay SDK's PayTask, which hands an order to the Alipay app):
// there is no Alipay on the host, so every order stays unpaid unless a test's own call says otherwise.
package standin;

import android.app.Activity;

/**
 * Shaped like PayTask: pay(orderInfo, showLoading) blocks and answers the result string
 * "resultStatus={..};memo={..};result={..}". It answers 6001 (not paid, cancelled) unless
 * payNextOrder was called, which makes only the next order answer 9000 (paid).
 */
public class AlipayStandIn {
	public static final String UNPAID = "resultStatus={6001};memo={用户中途取消};result={}";
	public static final String PAID = "resultStatus={9000};memo={};result={}";

	private static boolean sPayNext;

	public AlipayStandIn(Activity activity) {
	}

	/**
	 * Answers at once here; PayTask's pay waits on the Alipay app.
	 */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		synchronized (AlipayStandIn.class) {
			boolean paid = sPayNext;
			sPayNext = false;
			return paid ? PAID : UNPAID;
		}
	}

	/** Test hook: the next order handed over is paid. */
	public static synchronized void payNextOrder() {
		sPayNext = true;
	}
}
