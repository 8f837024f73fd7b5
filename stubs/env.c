/*
 * Stand-in for the suite's native library, <install>/System/env, which SysInfoTool loads.
 * Only the natives that the code calls, each doing the real work on this machine.
 * stubs/host.sh builds it: gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux
 */
#include <jni.h>
#include <fcntl.h>
#include <netdb.h>
#include <pwd.h>
#include <stdio.h>
#include <string.h>
#include <sys/stat.h>
#include <unistd.h>
#include <arpa/inet.h>

static jstring homeWith(JNIEnv *env, const char *dir)
{
    struct passwd *pw = getpwuid(geteuid());
    char path[4096];

    if (pw == NULL)
        return NULL;
    snprintf(path, sizeof(path), "%s%s", pw->pw_dir, dir);
    return (*env)->NewStringUTF(env, path);
}

JNIEXPORT jstring JNICALL Java_common_util_SysInfoTool_getCurrUserName(JNIEnv *env, jclass cls)
{
    struct passwd *pw = getpwuid(geteuid());

    return pw == NULL ? NULL : (*env)->NewStringUTF(env, pw->pw_name);
}

JNIEXPORT jstring JNICALL Java_common_util_SysInfoTool_getCurrUserDesktopPath(JNIEnv *env, jclass cls)
{
    return homeWith(env, "/Desktop/");
}

JNIEXPORT jstring JNICALL Java_common_util_SysInfoTool_getCurrUserTemplatePath(JNIEnv *env, jclass cls)
{
    return homeWith(env, "/Templates/");
}

JNIEXPORT void JNICALL Java_common_util_SysInfoTool_fileCpToDest(JNIEnv *env, jclass cls, jstring src, jstring dst)
{
    const char *from = (*env)->GetStringUTFChars(env, src, NULL);
    const char *to = (*env)->GetStringUTFChars(env, dst, NULL);
    int in = open(from, O_RDONLY);
    int out = in < 0 ? -1 : open(to, O_WRONLY | O_CREAT | O_TRUNC, 0644);
    char buf[16384];
    ssize_t len;

    if (out < 0)
        perror(in < 0 ? from : to);
    else
        while ((len = read(in, buf, sizeof(buf))) > 0 && write(out, buf, len) == len)
            ;
    if (in >= 0)
        close(in);
    if (out >= 0)
        close(out);
    (*env)->ReleaseStringUTFChars(env, src, from);
    (*env)->ReleaseStringUTFChars(env, dst, to);
}

JNIEXPORT void JNICALL Java_common_util_SysInfoTool_chgFileMode(JNIEnv *env, jclass cls, jstring src, jint opt)
{
    const char *name = (*env)->GetStringUTFChars(env, src, NULL);

    if (chmod(name, opt) != 0)
        perror(name);
    (*env)->ReleaseStringUTFChars(env, src, name);
}

JNIEXPORT void JNICALL Java_common_util_SysInfoTool_unlinkFile(JNIEnv *env, jclass cls, jstring fname)
{
    const char *name = (*env)->GetStringUTFChars(env, fname, NULL);

    if (unlink(name) != 0)
        perror(name);
    (*env)->ReleaseStringUTFChars(env, fname, name);
}

/* 0: uninstall may go on */
JNIEXPORT jint JNICALL Java_common_util_SysInfoTool_doExit(JNIEnv *env, jclass cls)
{
    return 0;
}

JNIEXPORT jfloat JNICALL Java_common_util_SysInfoTool_getDPIByJni(JNIEnv *env, jclass cls)
{
    return 1.0f;
}

/* the first IPv4 address of host (a leading http:// dropped), or null; the resolver's own timeout applies */
JNIEXPORT jstring JNICALL Java_common_util_SysInfoTool_resolveHost(JNIEnv *env, jclass cls, jstring host, jint timeout)
{
    const char *name = (*env)->GetStringUTFChars(env, host, NULL);
    const char *bare = strncmp(name, "http://", 7) == 0 ? name + 7 : name;
    struct addrinfo hints = {0}, *res = NULL;
    char ip[INET_ADDRSTRLEN];
    jstring result = NULL;

    hints.ai_family = AF_INET;
    if (getaddrinfo(bare, NULL, &hints, &res) == 0 && res != NULL) {
        inet_ntop(AF_INET, &((struct sockaddr_in *) res->ai_addr)->sin_addr, ip, sizeof(ip));
        result = (*env)->NewStringUTF(env, ip);
    }
    if (res != NULL)
        freeaddrinfo(res);
    (*env)->ReleaseStringUTFChars(env, host, name);
    return result;
}
