/*
 * Stand-in for the app's native library "setcallertune" (its source is not in the project).
 * Each native method returns the Java system property "setcallertune.<method name>", which the
 * start script and the tests set to the stand-in server on this machine (null when unset).
 */
#include <jni.h>

static jstring setting(JNIEnv *env, const char *name)
{
    jclass system = (*env)->FindClass(env, "java/lang/System");
    if (system == NULL) return NULL;
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;)Ljava/lang/String;");
    if (getProperty == NULL) return NULL;
    jstring key = (*env)->NewStringUTF(env, name);
    return (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty, key);
}

#define SETTING(cls, method) \
    JNIEXPORT jstring JNICALL \
    Java_com_teltadex_nameringtonemaker_setcallertune_callertune_1allactivities_##cls##_##method( \
            JNIEnv *env, jobject thiz) \
    { \
        (void) thiz; \
        return setting(env, "setcallertune." #method); \
    }

SETTING(CallerTune_1Act_1SplashScreen, stringGetAppadscodeStartstr1)
SETTING(CallerTune_1Act_1SplashScreen, stringGetAppadscodeStart)
SETTING(CallerTune_1Act_1AppStart, stringGetAppadscodeStartApp)
SETTING(CallerTune_1Act_1AppStart, stringGetAppadscodeStartstrApp1)
SETTING(CallerTune_1Act_1AppStart, stringFromGetUpDownCount)
SETTING(CallerTune_1Act_1Category_1AllList, stringFromGetAllCategoryImages)
SETTING(CallerTune_1Act_1Category_1AllList, stringFromGetAllCategoryImagesstr1)
SETTING(CallerTune_1Act_1List_1OnlineMusic, stringFromOnlineMusicList)
SETTING(CallerTune_1Act_1List_1OnlineMusic, stringFromOnlineMusicListstr1)
SETTING(CallerTune_1Act_1List_1OnlineMusic, stringFromOnlineMusicListstr2)
