/*
 * Stand-in for the native game engine (libgame.so), which is not rebuilt. It implements only the
 * native methods that the Java side calls: the login, logout and exit notices are logged with
 * android.util.Log under the tag "game"; the quit notice answers with poem.quitConfirm(); the charge
 * calls answer from a thread of their own, as the game's network thread would: a card list for
 * the chosen charge type, and an unpaid answer to a card charge (billing is not rebuilt).
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static void log_line(JNIEnv *env, jclass log, const char *text) {
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i",
			"(Ljava/lang/String;Ljava/lang/String;)I");
	jstring tag = (*env)->NewStringUTF(env, "game");
	jstring msg = (*env)->NewStringUTF(env, text);
	(*env)->CallStaticIntMethod(env, log, info, tag, msg);
	(*env)->DeleteLocalRef(env, tag);
	(*env)->DeleteLocalRef(env, msg);
}

static void log_here(JNIEnv *env, const char *text) {
	jclass log = (*env)->FindClass(env, "android/util/Log");
	log_line(env, log, text);
	(*env)->DeleteLocalRef(env, log);
}

/* A copy of the Java string, "" for null; the caller frees it. */
static char *copy_string(JNIEnv *env, jstring s) {
	if (s == NULL) {
		return strdup("");
	}
	const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
	char *copy = strdup(chars);
	(*env)->ReleaseStringUTFChars(env, s, chars);
	return copy;
}

JNIEXPORT void JNICALL Java_com_quavarel_Ourplam_PayManager_toLoginSucced(JNIEnv *env, jclass cls,
		jstring openid, jstring openkey, jstring loginData, jstring token, jstring pfKey,
		jstring gameRoleOrder) {
	jstring args[6] = {openid, openkey, loginData, token, pfKey, gameRoleOrder};
	char line[2048] = "toLoginSucced";
	for (int i = 0; i < 6; i++) {
		char *value = copy_string(env, args[i]);
		strncat(line, i == 0 ? " " : ",", sizeof(line) - strlen(line) - 1);
		strncat(line, value, sizeof(line) - strlen(line) - 1);
		free(value);
	}
	log_here(env, line);
}

JNIEXPORT void JNICALL Java_com_quavarel_Ourplam_PayManager_platFormLoginOut(JNIEnv *env, jclass cls) {
	log_here(env, "platFormLoginOut");
}

JNIEXPORT void JNICALL Java_com_quavarel_Ourplam_PayManager_ExitUser(JNIEnv *env, jclass cls) {
	log_here(env, "ExitUser");
}

JNIEXPORT void JNICALL Java_com_quavarel_Ourplam_PayManager_openGameQuitWindow(JNIEnv *env, jclass cls) {
	log_here(env, "openGameQuitWindow");
	jclass poem = (*env)->FindClass(env, "org/quarolix/poem");
	jmethodID quitConfirm = (*env)->GetStaticMethodID(env, poem, "quitConfirm", "()V");
	(*env)->CallStaticVoidMethod(env, poem, quitConfirm);
}

/* What an answering thread needs: the classes are global references taken in the native call. */
struct answer {
	JavaVM *vm;
	jclass target;
	jclass log;
	int key;
	char *value;
};

static struct answer *new_answer(JNIEnv *env, jclass target, int key, char *value) {
	struct answer *a = malloc(sizeof(struct answer));
	(*env)->GetJavaVM(env, &a->vm);
	a->target = (*env)->NewGlobalRef(env, target);
	jclass log = (*env)->FindClass(env, "android/util/Log");
	a->log = (*env)->NewGlobalRef(env, log);
	a->key = key;
	a->value = value;
	return a;
}

static void end_answer(JNIEnv *env, struct answer *a) {
	(*env)->DeleteGlobalRef(env, a->target);
	(*env)->DeleteGlobalRef(env, a->log);
	free(a->value);
	JavaVM *vm = a->vm;
	free(a);
	(*vm)->DetachCurrentThread(vm);
}

static jobjectArray one_row(JNIEnv *env, const char *text) {
	jclass string = (*env)->FindClass(env, "java/lang/String");
	jstring s = (*env)->NewStringUTF(env, text);
	return (*env)->NewObjectArray(env, 1, string, s);
}

static void *answer_charge_info(void *arg) {
	struct answer *a = arg;
	JNIEnv *env;
	(*a->vm)->AttachCurrentThread(a->vm, (void **) &env, NULL);
	char key[16], name[64];
	snprintf(key, sizeof(key), "%d", a->key);
	snprintf(name, sizeof(name), "充值卡%d", a->key);
	char line[256];
	snprintf(line, sizeof(line), "getChargeInfo %d %s", a->key, a->value);
	log_line(env, a->log, line);
	/* CARD_BILLING_ID, PRICE_SHOW, SYNOK, URL, PASSWORD_NAME, NUMBER_NAME, PRICE_OTHER, NAME,
	 * SYNERR, CUE, KEY, PBNAME */
	const char *row[12] = {a->value, a->value, "", "", "密码", "卡号", "", name, "", "", key,
			a->value};
	jobjectArray arrays[12];
	for (int i = 0; i < 12; i++) {
		arrays[i] = one_row(env, row[i]);
	}
	jmethodID show = (*env)->GetStaticMethodID(env, a->target, "showSZFUI",
			"([Ljava/lang/String;[Ljava/lang/String;[Ljava/lang/String;[Ljava/lang/String;"
			"[Ljava/lang/String;[Ljava/lang/String;[Ljava/lang/String;[Ljava/lang/String;"
			"[Ljava/lang/String;[Ljava/lang/String;[Ljava/lang/String;[Ljava/lang/String;)V");
	(*env)->CallStaticVoidMethod(env, a->target, show, arrays[0], arrays[1], arrays[2], arrays[3],
			arrays[4], arrays[5], arrays[6], arrays[7], arrays[8], arrays[9], arrays[10], arrays[11]);
	end_answer(env, a);
	return NULL;
}

JNIEXPORT void JNICALL Java_com_quavarel_charge_SelectChargeTypeActivity_getChargeInfo(JNIEnv *env,
		jclass cls, jint key, jstring value) {
	pthread_t thread;
	pthread_create(&thread, NULL, answer_charge_info, new_answer(env, cls, key, copy_string(env, value)));
	pthread_detach(thread);
}

static void *answer_card_charge(void *arg) {
	struct answer *a = arg;
	JNIEnv *env;
	(*a->vm)->AttachCurrentThread(a->vm, (void **) &env, NULL);
	char line[512];
	snprintf(line, sizeof(line), "cardDoCharge %s: unpaid", a->value);
	log_line(env, a->log, line);
	jmethodID showDialog = (*env)->GetStaticMethodID(env, a->target, "showDialog",
			"(Ljava/lang/String;Ljava/lang/String;II)V");
	jstring title = (*env)->NewStringUTF(env, "充值失败");
	jstring text = (*env)->NewStringUTF(env, "本次充值未完成，未扣费。");
	(*env)->CallStaticVoidMethod(env, a->target, showDialog, title, text, 0, 1);
	end_answer(env, a);
	return NULL;
}

JNIEXPORT void JNICALL Java_com_quavarel_charge_ChargeActivity_cardDoCharge(JNIEnv *env,
		jobject activity, jstring key, jstring url, jstring cardNum, jstring cardPsw) {
	char *k = copy_string(env, key), *n = copy_string(env, cardNum);
	char *order = malloc(strlen(k) + strlen(n) + 16);
	sprintf(order, "key=%s card=%s", k, n);
	free(k);
	free(n);
	jclass base = (*env)->FindClass(env, "com/quavarel/charge/BaseActivity");
	pthread_t thread;
	pthread_create(&thread, NULL, answer_card_charge, new_answer(env, base, 0, order));
	pthread_detach(thread);
}
