/*
 * native-lib: the backend's endpoint addresses (ApiConstants) and the tagged log methods (Lg).
 * BACKEND_URL is the build setting backend.url of pom.xml, passed to gcc by src/build/android-res.sh.
 * EncryptionHelper.decrypt is not implemented here.
 */
#include <jni.h>
#include <stdio.h>

#ifndef BACKEND_URL
#define BACKEND_URL "http://127.0.0.1:18080/"
#endif

static jstring url(JNIEnv *env, const char *path) {
    char buffer[512];
    snprintf(buffer, sizeof(buffer), "%s%s", BACKEND_URL, path);
    return (*env)->NewStringUTF(env, buffer);
}

#define API(name, path) \
    JNIEXPORT jstring JNICALL Java_vpn_hit_vpnable_Custom_Api_ApiConstants_##name(JNIEnv *env, jclass cls) { \
        return url(env, path); \
    }

API(GET_1SERVERS, "api/GetServers")
API(CONNECTION_1REPORT, "api/ConnectionReport")
API(CONNECTION_1REPORT_1AND_1GET_1SERVER, "api/ConnectionReportAndGetServer")
API(JUST_1GET_1SERVERS, "api/JustGetServers")
API(REPORT_1ADS_1ACTION, "api/ReportAdsAction")

static void log_message(JNIEnv *env, const char *tag, jstring message) {
    const char *text = message ? (*env)->GetStringUTFChars(env, message, NULL) : NULL;
    fprintf(stderr, "%s: %s\n", tag, text ? text : "null");
    fflush(stderr);
    if (text) (*env)->ReleaseStringUTFChars(env, message, text);
}

#define LOG(name) \
    JNIEXPORT void JNICALL Java_vpn_hit_vpnable_Custom_Helper_Lg_##name(JNIEnv *env, jclass cls, jstring message) { \
        log_message(env, #name, message); \
    }

LOG(AHAC)
LOG(AHAD)
LOG(MA)
LOG(SPA)
LOG(Fcm)
LOG(WS)
LOG(AHBC)
LOG(VSSH)
