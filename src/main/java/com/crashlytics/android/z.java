package com.crashlytics.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ScrollView;
import android.widget.TextView;

final class z implements Runnable {
    final F a;
    final Crashlytics b;
    private Activity c;
    private aj d;
    private ax e;

    z(Crashlytics crashlytics, Activity activity, F f, aj ajVar, ax axVar) {
        this.b = crashlytics;
        this.c = activity;
        this.a = f;
        this.d = ajVar;
        this.e = axVar;
    }

    @Override
    public final void run() {
        // Builder.show() must run on the UI thread, so this Runnable has to be posted there.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.c);
        A neutralListener = new A(this);
        float f = this.c.getResources().getDisplayMetrics().density;
        // Padding is derived from the screen density and the base value 5. The scroll view uses
        // 14, 2, 10 and 12 the same way.
        int padding = Crashlytics.access$2100(this.b, f, 5);
        TextView textView = new TextView(this.c);
        // 15 combines web, email, phone and map links (Linkify.ALL).
        textView.setAutoLinkMask(15);
        textView.setText(this.d.b());
        textView.setTextAppearance(this.c, 16973892);
        textView.setPadding(padding, padding, padding, padding);
        textView.setFocusable(false);
        ScrollView scrollView = new ScrollView(this.c);
        scrollView.setPadding(Crashlytics.access$2100(this.b, f, 14), Crashlytics.access$2100(this.b, f, 2), Crashlytics.access$2100(this.b, f, 10), Crashlytics.access$2100(this.b, f, 12));
        scrollView.addView(textView);
        // Not cancelable, so the dialog closes only through a button. The neutral button is always
        // present.
        builder.setView(scrollView).setTitle(this.d.a()).setCancelable(false).setNeutralButton(this.d.c(), neutralListener);
        // The negative and positive buttons are added only when their flags on e are set.
        if (this.e.d) {
            B negativeListener = new B(this);
            builder.setNegativeButton(this.d.e(), negativeListener);
        }
        if (this.e.f) {
            C positiveListener = new C(this);
            builder.setPositiveButton(this.d.d(), positiveListener);
        }
        builder.show();
    }
}
