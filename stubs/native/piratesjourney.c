/*
 * Stand-in for the game's native engine, libpiratesjourney (C++ running the game's Lua scripts),
 * which is not part of this project. It has one entry point for each native method the Java side
 * declares. Each logs one line through android.util.Log with the tag "piratesjourney": its name
 * and its arguments, such as "touchEvent(1, 10, 20, 1)". The ones that return a value answer as
 * an engine whose scripts handle nothing.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define J(cls, name) JNICALL Java_com_brivitor_piratesjourney_utils_##cls##_##name

static void append(char **buf, size_t *len, const char *text)
{
    size_t n = strlen(text);
    *buf = realloc(*buf, *len + n + 1);
    memcpy(*buf + *len, text, n + 1);
    *len += n;
}

/* types holds one letter per argument: s jstring, i jint, z jboolean, f jfloat (passed as double) */
static void logCall(JNIEnv *env, const char *name, const char *types, ...)
{
    char *buf = NULL, num[64];
    size_t len = 0;
    const char *t;
    va_list args;

    append(&buf, &len, name);
    append(&buf, &len, "(");
    va_start(args, types);
    for (t = types; *t; t++) {
        if (t != types)
            append(&buf, &len, ", ");
        if (*t == 's') {
            jstring s = va_arg(args, jstring);
            if (s == NULL) {
                append(&buf, &len, "null");
            } else {
                const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
                append(&buf, &len, chars);
                (*env)->ReleaseStringUTFChars(env, s, chars);
            }
        } else {
            if (*t == 'i')
                snprintf(num, sizeof num, "%d", va_arg(args, int));
            else if (*t == 'z')
                snprintf(num, sizeof num, "%s", va_arg(args, int) ? "true" : "false");
            else
                snprintf(num, sizeof num, "%.3f", va_arg(args, double));
            append(&buf, &len, num);
        }
    }
    va_end(args);
    append(&buf, &len, ")");

    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    jstring tag = (*env)->NewStringUTF(env, "piratesjourney");
    jstring msg = (*env)->NewStringUTF(env, buf);
    (*env)->CallStaticIntMethod(env, log, info, tag, msg);
    (*env)->DeleteLocalRef(env, msg);
    (*env)->DeleteLocalRef(env, tag);
    (*env)->DeleteLocalRef(env, log);
    free(buf);
}

/* utils.gl.GL2JNILib */
void J(gl_GL2JNILib, step)(JNIEnv *env, jclass c) { logCall(env, "step", ""); }
void J(gl_GL2JNILib, resize)(JNIEnv *env, jclass c, jint width, jint height) { logCall(env, "resize", "ii", width, height); }
void J(gl_GL2JNILib, initGL)(JNIEnv *env, jclass c) { logCall(env, "initGL", ""); }
void J(gl_GL2JNILib, stateChanged)(JNIEnv *env, jclass c, jboolean running) { logCall(env, "stateChanged", "z", running); }
jint J(gl_GL2JNILib, getNumExtraContext)(JNIEnv *env, jclass c) { logCall(env, "getNumExtraContext", ""); return 0; }
void J(gl_GL2JNILib, setNumExtraContext)(JNIEnv *env, jclass c, jint context) { logCall(env, "setNumExtraContext", "i", context); }
void J(gl_GL2JNILib, touchEvent)(JNIEnv *env, jclass c, jint type, jint x, jint y, jint id) { logCall(env, "touchEvent", "iiii", type, x, y, id); }
void J(gl_GL2JNILib, getViewSettings)(JNIEnv *env, jclass c) { logCall(env, "getViewSettings", ""); }
void J(gl_GL2JNILib, setPaths)(JNIEnv *env, jclass c, jstring codePath, jstring docPath) { logCall(env, "setPaths", "ss", codePath, docPath); }
void J(gl_GL2JNILib, accelerometerEvent)(JNIEnv *env, jclass c, jfloat x, jfloat y, jfloat z) { logCall(env, "accelerometerEvent", "fff", (double) x, (double) y, (double) z); }

/* utils.common.CommonUtils */
void J(common_CommonUtils, NotifySNS)(JNIEnv *env, jclass c, jstring param) { logCall(env, "NotifySNS", "s", param); }
void J(common_CommonUtils, callLuaHandleWebViewURL)(JNIEnv *env, jclass c, jstring url) { logCall(env, "callLuaHandleWebViewURL", "s", url); }
void J(common_CommonUtils, callLuaOnAlertViewCanceled)(JNIEnv *env, jclass c, jint cancelID) { logCall(env, "callLuaOnAlertViewCanceled", "i", cancelID); }
jint J(common_CommonUtils, callLuaOnBackPressed)(JNIEnv *env, jclass c) { logCall(env, "callLuaOnBackPressed", ""); return 0; }
void J(common_CommonUtils, callLuaOnPause)(JNIEnv *env, jclass c) { logCall(env, "callLuaOnPause", ""); }
void J(common_CommonUtils, callLuaOnResume)(JNIEnv *env, jclass c) { logCall(env, "callLuaOnResume", ""); }
void J(common_CommonUtils, initJNI)(JNIEnv *env, jclass c) { logCall(env, "initJNI", ""); }
void J(common_CommonUtils, releaseJNI)(JNIEnv *env, jclass c) { logCall(env, "releaseJNI", ""); }

/* utils.keyboard.TextObject: the jni* methods belong to an instance */
void J(keyboard_TextObject, initJNI)(JNIEnv *env, jclass c) { logCall(env, "initJNI", ""); }
void J(keyboard_TextObject, releaseJNI)(JNIEnv *env, jclass c) { logCall(env, "releaseJNI", ""); }
void J(keyboard_TextObject, jniEndEditing)(JNIEnv *env, jobject o) { logCall(env, "jniEndEditing", ""); }
void J(keyboard_TextObject, jniDidChange)(JNIEnv *env, jobject o) { logCall(env, "jniDidChange", ""); }
jboolean J(keyboard_TextObject, jniChangeCharacter)(JNIEnv *env, jobject o, jstring content, jint start, jint length)
{
    logCall(env, "jniChangeCharacter", "sii", content, start, length);
    return JNI_TRUE;
}
void J(keyboard_TextObject, jniNotifyKeyboardHidden)(JNIEnv *env, jobject o) { logCall(env, "jniNotifyKeyboardHidden", ""); }

/* utils.notification.NotificationUtils */
void J(notification_NotificationUtils, initJNI)(JNIEnv *env, jclass c) { logCall(env, "initJNI", ""); }
void J(notification_NotificationUtils, releaseJNI)(JNIEnv *env, jclass c) { logCall(env, "releaseJNI", ""); }

/* utils.sns.SNSFacebook */
void J(sns_SNSFacebook, initJNI)(JNIEnv *env, jclass c) { logCall(env, "initJNI", ""); }
void J(sns_SNSFacebook, callLuaGetFriendsCallback)(JNIEnv *env, jclass c) { logCall(env, "callLuaGetFriendsCallback", ""); }
void J(sns_SNSFacebook, callLuaLoginCallback)(JNIEnv *env, jclass c, jstring userId, jstring token, jstring name) { logCall(env, "callLuaLoginCallback", "sss", userId, token, name); }
void J(sns_SNSFacebook, callLuaGetRequestCallback)(JNIEnv *env, jclass c, jstring appId, jstring title, jstring message, jstring data, jstring action)
{
    logCall(env, "callLuaGetRequestCallback", "sssss", appId, title, message, data, action);
}
void J(sns_SNSFacebook, callLuaLogoutCallback)(JNIEnv *env, jclass c) { logCall(env, "callLuaLogoutCallback", ""); }

/* utils.sns.SNSGoogleplus */
void J(sns_SNSGoogleplus, initJNI)(JNIEnv *env, jclass c) { logCall(env, "initJNI", ""); }
void J(sns_SNSGoogleplus, callLuaLoginCallback)(JNIEnv *env, jclass c, jstring accessToken, jstring serverAuthCode, jstring email) { logCall(env, "callLuaLoginCallback", "sss", accessToken, serverAuthCode, email); }
void J(sns_SNSGoogleplus, callLuaLogoutCallback)(JNIEnv *env, jclass c) { logCall(env, "callLuaLogoutCallback", ""); }

/* utils.store.StoreUtils */
void J(store_StoreUtils, initJNI)(JNIEnv *env, jclass c) { logCall(env, "initJNI", ""); }
void J(store_StoreUtils, releaseJNI)(JNIEnv *env, jclass c) { logCall(env, "releaseJNI", ""); }
void J(store_StoreUtils, transactionCompleted)(JNIEnv *env, jclass c, jstring productId, jstring receipt) { logCall(env, "transactionCompleted", "ss", productId, receipt); }
void J(store_StoreUtils, transactionFailed)(JNIEnv *env, jclass c, jboolean userCanceled) { logCall(env, "transactionFailed", "z", userCanceled); }
void J(store_StoreUtils, transactionConsumed)(JNIEnv *env, jclass c) { logCall(env, "transactionConsumed", ""); }
void J(store_StoreUtils, productDataReceived)(JNIEnv *env, jclass c, jstring productData) { logCall(env, "productDataReceived", "s", productData); }

/* utils.audio.AudioEngine */
void J(audio_AudioEngine, initJNI)(JNIEnv *env, jclass c) { logCall(env, "initJNI", ""); }
void J(audio_AudioEngine, pauseJNI)(JNIEnv *env, jclass c) { logCall(env, "pauseJNI", ""); }
void J(audio_AudioEngine, resumeJNI)(JNIEnv *env, jclass c) { logCall(env, "resumeJNI", ""); }
void J(audio_AudioEngine, releaseJNI)(JNIEnv *env, jclass c) { logCall(env, "releaseJNI", ""); }
