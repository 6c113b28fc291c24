/* Stand-in for the Designer host's genericClnt library: forwards each callback to standin.DesignerHost. */
#include <jni.h>
#include <stdarg.h>

static void forward(JNIEnv *env, const char *name, const char *sig, ...)
{
	jclass host = (*env)->FindClass(env, "standin/DesignerHost");
	jmethodID m;
	va_list args;

	if (host == NULL || (m = (*env)->GetStaticMethodID(env, host, name, sig)) == NULL)
		return; /* the pending exception reaches the Java caller */
	va_start(args, sig);
	(*env)->CallStaticVoidMethodV(env, host, m, args);
	va_end(args);
}

JNIEXPORT void JNICALL Java_com_valmeto_designer_client_GenericImportDialogWizard_dialogClosed(JNIEnv *env, jclass cls,
	jlong pluginHndl, jint widgetType, jobjectArray meta, jobjectArray imfExport, jobjectArray uiOptions, jobjectArray custMeta)
{
	forward(env, "dialogClosed", "(JI[Ljava/lang/Object;[Ljava/lang/Object;[Ljava/lang/Object;[Ljava/lang/Object;)V",
		pluginHndl, widgetType, meta, imfExport, uiOptions, custMeta);
}

JNIEXPORT void JNICALL Java_com_valmeto_designer_client_GenericImportDialogWizard_helpLaunch(JNIEnv *env, jclass cls,
	jlong pluginHndl, jint helpID)
{
	forward(env, "helpLaunch", "(JI)V", pluginHndl, helpID);
}

JNIEXPORT void JNICALL Java_com_valmeto_designer_client_GenericCustomizeDialog_customizeDialogClosed(JNIEnv *env, jclass cls,
	jlong pluginHndl, jint widgetType, jlong objHndl, jobject meta, jobject imfExport, jobject custMeta)
{
	forward(env, "customizeDialogClosed", "(JIJLjava/lang/Object;Ljava/lang/Object;Ljava/lang/Object;)V",
		pluginHndl, widgetType, objHndl, meta, imfExport, custMeta);
}

JNIEXPORT void JNICALL Java_com_valmeto_designer_client_GenericCustomizeDialog_helpLaunch(JNIEnv *env, jclass cls,
	jlong pluginHndl, jint helpID)
{
	forward(env, "helpLaunch", "(JI)V", pluginHndl, helpID);
}
