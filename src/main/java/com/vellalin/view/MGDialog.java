package com.vellalin.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vellalin.listener.PaymentListener;

/**
 * The payment page in a dialog: a WebView over the whole screen that loads the page's address;
 * the WebViewClient that the caller sets reads the page's answer.
 */
public class MGDialog extends Dialog {

	private final String url;
	private final WebView webView;

	public MGDialog(Context context, boolean isLandscape, String url, PaymentListener listener) {
		super(context);
		this.url = url;
		webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
	}

	public void setWebViewClient(WebViewClient client) {
		webView.setWebViewClient(client);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; requesting a window feature after content is set
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(webView);
		// Set after the content so the dialog fills the screen instead of wrapping the WebView.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Loading starts in onCreate, so a client must be set before the dialog is shown to see
		// the first page.
		webView.loadUrl(url);
	}
}
