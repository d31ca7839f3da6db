package com.vellalin.appserver;

import android.content.Context;

import com.vellalin.common.PaymentTO;
import com.vellalin.listener.PaymentListener;

/**
 * Payment entry point of the SDK.
 */
public interface MGPaymentInterface {
	/**
	 * The outcome comes back through the listener, not as a return value.
	 */
	void mgPayment(Context context, PaymentTO pto, PaymentListener listener);
}
