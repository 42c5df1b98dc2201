/*
 * Stand-in for the native game engine libGameBox, which is not in the source. It implements the
 * three natives of com.game.GameMG and runs no game: each call logs one line through
 * android.util.Log with tag "GameBox", so the Java side can be followed.
 */
#include <jni.h>
#include <stdio.h>

static void log_line(JNIEnv *env, const char *text) {
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "GameBox"),
			(*env)->NewStringUTF(env, text));
}

JNIEXPORT jint JNICALL Java_com_game_GameMG_InitGame(JNIEnv *env, jclass cls, jint iSys,
		jint iWidth, jint iHeight, jobject surface, jobject game) {
	char text[64];
	snprintf(text, sizeof text, "InitGame %d %dx%d", iSys, iWidth, iHeight);
	log_line(env, text);
	return 1;
}

JNIEXPORT jint JNICALL Java_com_game_GameMG_PostMessage(JNIEnv *env, jclass cls, jint iMsgId,
		jint wParam, jint lParam) {
	char text[64];
	snprintf(text, sizeof text, "PostMessage %d %d %d", iMsgId, wParam, lParam);
	log_line(env, text);
	return 1;
}

JNIEXPORT void JNICALL Java_com_game_GameMG_OnSoundComplete(JNIEnv *env, jclass cls) {
	log_line(env, "OnSoundComplete");
}
