/*
 * Stand-in for the native library nfc that cache.wind.nfc.Native loads. The real one hides the ad
 * ids; this one knows none, so both functions return empty strings.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_cache_wind_nfc_Native_getAdUnitId(JNIEnv *env, jclass type, jobject context)
{
  return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_cache_wind_nfc_Native_getPublisherId(JNIEnv *env, jclass type, jobject context)
{
  return (*env)->NewStringUTF(env, "");
}
