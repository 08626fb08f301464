/* Stand-in for the app's bundled FFmpeg JNI libraries (device-native binaries, not served by any
 * registry): FFmpegCmd.ffmpegcore runs the host's ffmpeg with the given argv. Progress goes to
 * Callback.onProgress(1, 0) at start, (2, ms) for each "time=" ffmpeg reports, and at the end
 * (3, ms) on success or (-1, ms) on failure. Returns ffmpeg's exit status. */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <fcntl.h>
#include <unistd.h>
#include <sys/wait.h>

#ifndef FFMPEG_PATH
#define FFMPEG_PATH "/usr/bin/ffmpeg"
#endif

static void report(JNIEnv *env, jobject cb, jmethodID m, int state, int ms) {
    if (cb != NULL) (*env)->CallVoidMethod(env, cb, m, state, ms);
}

static int parse_time(const char *p) {
    int h = 0, m = 0;
    double s = 0;
    if (sscanf(p, "%d:%d:%lf", &h, &m, &s) != 3) return -1;
    return (int) ((h * 3600 + m * 60 + s) * 1000);
}

JNIEXPORT jint JNICALL Java_galribex_FFmpegCmd_ffmpegcore(JNIEnv *env, jclass cls, jobject cb, jint num, jobjectArray cmd) {
    jmethodID m = NULL;
    if (cb != NULL) m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, cb), "onProgress", "(II)V");
    char **argv = calloc(num + 1, sizeof(char *));
    argv[0] = strdup(FFMPEG_PATH);
    for (int i = 1; i < num; i++) {
        jstring s = (jstring) (*env)->GetObjectArrayElement(env, cmd, i);
        const char *c = (*env)->GetStringUTFChars(env, s, NULL);
        /* libfaac is not in distribution builds; the built-in AAC encoder takes its place */
        argv[i] = strdup(strcmp(c, "libfaac") == 0 ? "aac" : c);
        (*env)->ReleaseStringUTFChars(env, s, c);
    }
    int fds[2];
    if (pipe(fds) != 0) return -1;
    report(env, cb, m, 1, 0);
    pid_t pid = fork();
    if (pid == 0) {
        int null = open("/dev/null", O_RDWR);
        dup2(null, 0);
        dup2(null, 1);
        dup2(fds[1], 2);
        close(fds[0]);
        execv(argv[0], argv);
        _exit(127);
    }
    close(fds[1]);
    char buf[4096];
    size_t len = 0;
    int last = 0;
    ssize_t n;
    while (pid > 0 && (n = read(fds[0], buf + len, sizeof(buf) - 1 - len)) > 0) {
        len += n;
        buf[len] = 0;
        char *line = buf, *end;
        while ((end = strpbrk(line, "\r\n")) != NULL) {
            *end = 0;
            char *t = strstr(line, "time=");
            int ms = t ? parse_time(t + 5) : -1;
            if (ms >= 0) {
                last = ms;
                report(env, cb, m, 2, ms);
            }
            line = end + 1;
        }
        len = strlen(line);
        memmove(buf, line, len);
        if (len == sizeof(buf) - 1) len = 0;
    }
    close(fds[0]);
    int status = -1;
    if (pid > 0 && waitpid(pid, &status, 0) == pid) status = WIFEXITED(status) ? WEXITSTATUS(status) : -1;
    for (int i = 0; i < num; i++) free(argv[i]);
    free(argv);
    report(env, cb, m, status == 0 ? 3 : -1, last);
    return status;
}
