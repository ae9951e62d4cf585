/*
 * Stand-in for the native "hmac" library that com.sky.sps.security.HMAC loads (the library is not
 * in the tree). It signs the given text with HMAC-SHA256 through the JVM's own javax.crypto.Mac,
 * under a stand-in key for each key set (staging or production). It holds none of the real
 * clients' keys, and the stand-in backend (stubs/backend) checks no signature. The build compiles
 * it into target/native/libhmac.so, on the tests' library path.
 */
#include <jni.h>
#include <string.h>

static jbyteArray bytes(JNIEnv *env, const char *text) {
    jsize length = (jsize) strlen(text);
    jbyteArray array = (*env)->NewByteArray(env, length);
    (*env)->SetByteArrayRegion(env, array, 0, length, (const jbyte *) text);
    return array;
}

JNIEXPORT jbyteArray JNICALL Java_com_sky_sps_security_HMAC_calculate(JNIEnv *env, jclass caller, jstring text,
                                                                      jboolean staging) {
    jstring algorithm = (*env)->NewStringUTF(env, "HmacSHA256");
    jclass macClass = (*env)->FindClass(env, "javax/crypto/Mac");
    jmethodID getInstance =
        (*env)->GetStaticMethodID(env, macClass, "getInstance", "(Ljava/lang/String;)Ljavax/crypto/Mac;");
    jobject mac = (*env)->CallStaticObjectMethod(env, macClass, getInstance, algorithm);
    if ((*env)->ExceptionCheck(env)) {
        return NULL;
    }

    jclass keyClass = (*env)->FindClass(env, "javax/crypto/spec/SecretKeySpec");
    jmethodID keyInit = (*env)->GetMethodID(env, keyClass, "<init>", "([BLjava/lang/String;)V");
    jbyteArray keyBytes = bytes(env, staging ? "stand-in staging key" : "stand-in production key");
    jobject key = (*env)->NewObject(env, keyClass, keyInit, keyBytes, algorithm);
    jmethodID init = (*env)->GetMethodID(env, macClass, "init", "(Ljava/security/Key;)V");
    (*env)->CallVoidMethod(env, mac, init, key);
    if ((*env)->ExceptionCheck(env)) {
        return NULL;
    }

    jclass stringClass = (*env)->FindClass(env, "java/lang/String");
    jmethodID getBytes = (*env)->GetMethodID(env, stringClass, "getBytes", "(Ljava/lang/String;)[B");
    jobject data = (*env)->CallObjectMethod(env, text, getBytes, (*env)->NewStringUTF(env, "UTF-8"));
    if ((*env)->ExceptionCheck(env)) {
        return NULL;
    }
    jmethodID doFinal = (*env)->GetMethodID(env, macClass, "doFinal", "([B)[B");
    return (jbyteArray) (*env)->CallObjectMethod(env, mac, doFinal, data);
}
