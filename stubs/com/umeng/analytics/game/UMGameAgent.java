/*
 * Nothing is queued or sent to Umeng's servers, unlike the real agent, which reports these calls
 * there; the context arguments are not read and each call only writes its log line.
 */
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng game analytics SDK: only the methods the game calls, each logging its
 * event with its values under the tag "UMGameAgent".
 */
public class UMGameAgent {

	private static void log(String event, Object... values) {
		StringBuilder line = new StringBuilder(event);
		for (Object value : values) {
			line.append(' ').append(value);
		}
		Log.i("UMGameAgent", line.toString());
	}

	public static void init(Context context) {
		log("init");
	}

	public static void onPause(Context context) {
		log("onPause");
	}

	public static void onResume(Context context) {
		log("onResume");
	}

	public static void startLevel(String level) {
		log("startLevel", level);
	}

	public static void failLevel(String level) {
		log("failLevel", level);
	}

	public static void finishLevel(String level) {
		log("finishLevel", level);
	}

	public static void pay(double money, double coin, int source) {
		log("pay", money, coin, source);
	}

	public static void pay(double money, String item, int number, double price, int source) {
		log("pay", money, item, number, price, source);
	}

	public static void buy(String item, int number, double price) {
		log("buy", item, number, price);
	}

	public static void use(String item, int number, double price) {
		log("use", item, number, price);
	}

	public static void bonus(double coin, int trigger) {
		log("bonus", coin, trigger);
	}

	public static void bonus(String item, int number, double price, int trigger) {
		log("bonus", item, number, price, trigger);
	}

	public static void setPlayerInfo(String id, int age, int gender, String source) {
		log("setPlayerInfo", id, age, gender, source);
	}

	public static void setPlayerLevel(String level) {
		log("setPlayerLevel", level);
	}

	public static void onEvent(Context context, String eventId) {
		log("onEvent", eventId);
	}

	public static void onEventBegin(Context context, String eventId) {
		log("onEventBegin", eventId);
	}

	public static void onEventEnd(Context context, String eventId) {
		log("onEventEnd", eventId);
	}
}
