/*
 * Stand-in for the native P2P tunnel library libakJniTunnel (the JNI side of
 * com.ixdavo.client.AkTunnel). It keeps the tunnel's state only: the local API on
 * 127.0.0.1:17881 and the cloud behind it are the TunnelCloud stand-in (stubs/java).
 * Start succeeds only with a readable config that names a server; stop stops it;
 * the status is 0 while started and 1 while stopped.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

static volatile int started = 0;
static char sys_info[1024];

JNIEXPORT jint JNICALL Java_com_ixdavo_client_AkTunnel_jniTunnelStart(JNIEnv *env, jclass cls, jstring cfg, jstring info)
{
	const char *path = (*env)->GetStringUTFChars(env, cfg, NULL);
	FILE *f = fopen(path, "r");
	(*env)->ReleaseStringUTFChars(env, cfg, path);
	if (f == NULL)
		return -1;
	char line[256];
	int has_server = 0;
	while (fgets(line, sizeof line, f) != NULL)
		if (strncmp(line, "server=", 7) == 0 && line[7] != '\n' && line[7] != '\0')
			has_server = 1;
	fclose(f);
	if (!has_server)
		return -2;
	if (info != NULL) {
		const char *s = (*env)->GetStringUTFChars(env, info, NULL);
		snprintf(sys_info, sizeof sys_info, "%s", s);
		(*env)->ReleaseStringUTFChars(env, info, s);
	}
	started = 1;
	return 0;
}

JNIEXPORT void JNICALL Java_com_ixdavo_client_AkTunnel_jniTunnelStop(JNIEnv *env, jclass cls)
{
	started = 0;
}

JNIEXPORT jint JNICALL Java_com_ixdavo_client_AkTunnel_jniTunnelStatusGet(JNIEnv *env, jclass cls, jint type)
{
	return started ? 0 : 1;
}

JNIEXPORT jint JNICALL Java_com_ixdavo_client_AkTunnel_jniTunnelSysInfo(JNIEnv *env, jclass cls, jstring key, jstring val, jint vlen)
{
	return started ? 0 : 1;
}
