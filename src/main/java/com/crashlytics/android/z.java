/*
 * Builds and shows a dialog on the given activity: a title, scrollable text with clickable links,
 * a neutral button, and negative and positive buttons only when the flags in buttons allow. Back
 * presses and outside taps cannot dismiss it, so it closes only through its buttons, whose
 * listeners A, B and C each receive this runnable. Because run creates views, it must execute on
 * the activity's UI thread.
 */
package com.crashlytics.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.util.Linkify;
import android.widget.ScrollView;
import android.widget.TextView;

final class z implements Runnable {
    final F a;
    final Crashlytics b;
    private Activity activity;
    private aj texts;
    private ax buttons;

    z(Crashlytics crashlytics, Activity activity, F f, aj ajVar, ax axVar) {
        this.b = crashlytics;
        this.activity = activity;
        this.a = f;
        this.texts = ajVar;
        this.buttons = axVar;
    }

    @Override
    public final void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        float f = this.activity.getResources().getDisplayMetrics().density;
        // Every padding comes from Crashlytics.access$2100 given the screen density and a base
        // number, here 5 on all four sides of the text.
        int padding = Crashlytics.access$2100(this.b, f, 5);
        TextView textView = new TextView(this.activity);
        textView.setAutoLinkMask(Linkify.ALL);
        textView.setText(this.texts.b());
        textView.setTextAppearance(this.activity, android.R.style.TextAppearance_Medium);
        textView.setPadding(padding, padding, padding, padding);
        textView.setFocusable(false);
        ScrollView scrollView = new ScrollView(this.activity);
        // Padding order is left, top, right, bottom, from bases 14, 2, 10 and 12.
        scrollView.setPadding(Crashlytics.access$2100(this.b, f, 14), Crashlytics.access$2100(this.b, f, 2), Crashlytics.access$2100(this.b, f, 10), Crashlytics.access$2100(this.b, f, 12));
        scrollView.addView(textView);
        builder.setView(scrollView).setTitle(this.texts.a()).setCancelable(false).setNeutralButton(this.texts.c(), new A(this));
        // The negative and positive buttons are added only when their flags are set.
        if (this.buttons.d) {
            builder.setNegativeButton(this.texts.e(), new B(this));
        }
        if (this.buttons.f) {
            builder.setPositiveButton(this.texts.d(), new C(this));
        }
        builder.show();
    }
}
