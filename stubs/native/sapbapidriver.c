/* Stand-in for the native RFC driver sapbapidriver: each native of SAPConnection is forwarded to standin.SapSystem. */
#include <jni.h>

#define CONN "Lcom/valmeto/metadata/sap/bapi/SAPConnection;"
#define STR "Ljava/lang/String;"

/* Finds the static method of standin.SapSystem; on failure an exception is pending and NULL is returned. */
static jmethodID target(JNIEnv *env, jclass *cls, const char *name, const char *sig)
{
	*cls = (*env)->FindClass(env, "standin/SapSystem");
	return *cls == NULL ? NULL : (*env)->GetStaticMethodID(env, *cls, name, sig);
}

JNIEXPORT jint JNICALL Java_com_valmeto_metadata_sap_bapi_SAPConnection_connect(JNIEnv *env, jobject self,
		jstring dest, jstring systnr, jstring client, jstring user, jstring password, jstring language)
{
	jclass cls;
	jmethodID m = target(env, &cls, "connect", "(" CONN STR STR STR STR STR STR ")I");
	return m == NULL ? 0 : (*env)->CallStaticIntMethod(env, cls, m, self, dest, systnr, client, user, password, language);
}

JNIEXPORT void JNICALL Java_com_valmeto_metadata_sap_bapi_SAPConnection_close(JNIEnv *env, jobject self, jint handle)
{
	jclass cls;
	jmethodID m = target(env, &cls, "close", "(" CONN "I)V");
	if (m != NULL)
		(*env)->CallStaticVoidMethod(env, cls, m, self, handle);
}

JNIEXPORT jint JNICALL Java_com_valmeto_metadata_sap_bapi_SAPConnection_fetchSAPBAPIMetadata(JNIEnv *env, jobject self,
		jint handle, jchar ctype, jstring objName)
{
	jclass cls;
	jmethodID m = target(env, &cls, "fetchSAPBAPIMetadata", "(" CONN "IC" STR ")I");
	return m == NULL ? 1 : (*env)->CallStaticIntMethod(env, cls, m, self, handle, ctype, objName);
}

JNIEXPORT jint JNICALL Java_com_valmeto_metadata_sap_bapi_SAPConnection_importSAPBAPIMetadata(JNIEnv *env, jobject self,
		jint handle, jstring funcName)
{
	jclass cls;
	jmethodID m = target(env, &cls, "importSAPBAPIMetadata", "(" CONN "I" STR ")I");
	return m == NULL ? 1 : (*env)->CallStaticIntMethod(env, cls, m, self, handle, funcName);
}

JNIEXPORT jint JNICALL Java_com_valmeto_metadata_sap_bapi_SAPConnection_importStructFieldMetadata(JNIEnv *env, jobject self,
		jint handle, jstring name)
{
	jclass cls;
	jmethodID m = target(env, &cls, "importStructFieldMetadata", "(" CONN "I" STR ")I");
	return m == NULL ? 1 : (*env)->CallStaticIntMethod(env, cls, m, self, handle, name);
}
