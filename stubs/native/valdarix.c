/*
 * Stand-in for the native library "valdarix" (UserAppEnv). Only jniCall is given, as the code calls
 * nothing else of it. Its encodings ("3" dynamic, "5" easy) are a plain reversible one of its own:
 * the UTF-8 bytes of the text as lower-case hex, which travels safely in URLs, headers and forms.
 * The stand-in server reads it back (hex to UTF-8). Other method names return the parameter as it is.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

JNIEXPORT jobject JNICALL Java_com_valdarix_common_UserAppEnv_jniCall(JNIEnv *env, jobject self, jstring method, jobject param) {
    if (method == NULL || param == NULL) return param;
    const char *m = (*env)->GetStringUTFChars(env, method, NULL);
    int encode = strcmp(m, "3") == 0 || strcmp(m, "5") == 0;
    (*env)->ReleaseStringUTFChars(env, method, m);
    if (!encode) return param;
    jclass stringClass = (*env)->FindClass(env, "java/lang/String");
    if (!(*env)->IsInstanceOf(env, param, stringClass)) return param;
    jmethodID getBytes = (*env)->GetMethodID(env, stringClass, "getBytes", "(Ljava/lang/String;)[B");
    jbyteArray bytes = (jbyteArray) (*env)->CallObjectMethod(env, param, getBytes, (*env)->NewStringUTF(env, "UTF-8"));
    jsize n = (*env)->GetArrayLength(env, bytes);
    jbyte *b = (*env)->GetByteArrayElements(env, bytes, NULL);
    static const char hex[] = "0123456789abcdef";
    char *out = malloc((size_t) n * 2 + 1);
    for (jsize i = 0; i < n; i++) {
        out[2 * i] = hex[(b[i] >> 4) & 0xf];
        out[2 * i + 1] = hex[b[i] & 0xf];
    }
    out[2 * n] = 0;
    (*env)->ReleaseByteArrayElements(env, bytes, b, JNI_ABORT);
    jstring result = (*env)->NewStringUTF(env, out);
    free(out);
    return result;
}
