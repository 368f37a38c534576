/*
 * Stand-in for the native game engine, the JNI library GameApp loads (libtitan.so; the engine's
 * own code is not part of these sources). It implements the JNI functions GameApp declares:
 * init, start and update succeed, the rest do nothing. Each call is written to the Android log
 * under the tag "engine", so that runs and tests can see what reached the engine.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *format, ...)
{
	char text[128];
	va_list args;
	va_start(args, format);
	vsnprintf(text, sizeof text, format, args);
	va_end(args);

	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "engine"), (*env)->NewStringUTF(env, text));
}

#define ENGINE(type, name) JNIEXPORT type JNICALL Java_com_sellerex_titan_GameApp_##name

ENGINE(jboolean, init)(JNIEnv *env, jclass cls, jint width, jint height, jstring args)
{
	say(env, "init %d %d", width, height);
	return JNI_TRUE;
}

ENGINE(void, start)(JNIEnv *env, jclass cls, jstring args)
{
	say(env, "start");
}

ENGINE(jboolean, update)(JNIEnv *env, jclass cls)
{
	say(env, "update");
	return JNI_FALSE; /* keep running */
}

ENGINE(void, deinit)(JNIEnv *env, jclass cls)
{
	say(env, "deinit");
}

ENGINE(void, stop)(JNIEnv *env, jclass cls)
{
	say(env, "stop");
}

ENGINE(void, logDebuggerException)(JNIEnv *env, jclass cls, jstring message)
{
	say(env, "logDebuggerException");
}

ENGINE(void, dialogDismissed)(JNIEnv *env, jclass cls, jint id, jint button)
{
	say(env, "dialogDismissed %d %d", id, button);
}

ENGINE(jboolean, backButtonPressed)(JNIEnv *env, jclass cls)
{
	say(env, "backButtonPressed");
	return JNI_FALSE; /* not handled: the game quits */
}

ENGINE(void, clearTouches)(JNIEnv *env, jclass cls)
{
	say(env, "clearTouches");
}

ENGINE(void, setTouch)(JNIEnv *env, jclass cls, jint x, jint y, jint sequence, jint index)
{
	say(env, "setTouch %d %d %d %d", x, y, sequence, index);
}

ENGINE(void, setPushNotificationValues)(JNIEnv *env, jclass cls, jint errorCode, jstring id, jstring errorMessage)
{
	say(env, "setPushNotificationValues %d", errorCode);
}

ENGINE(void, keyboardSizeChanged)(JNIEnv *env, jclass cls, jfloat height, jfloat offset)
{
	say(env, "keyboardSizeChanged %.0f", height);
}
