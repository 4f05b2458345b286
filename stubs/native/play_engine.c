/* Stand-in for the native stream engine libplay_engine_v7 (not to be had here): the JNI methods
 * PlayEngine declares. It fetches an http stream and hands its bytes on as audio data. */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <errno.h>
#include <unistd.h>
#include <netdb.h>
#include <sys/socket.h>
#include <sys/time.h>

#define CHUNK 4096

/* Engine states and error codes as in Constants. */
#define ENGINE_IDLE 0
#define ENGINE_CONNECTING 1
#define ENGINE_PLAYING 2
#define ENGINE_STOPPING 3
#define ERROR_NONE 0
#define ERROR_CONNECTIONTIMEOUT 1
#define ERROR_EOF 2
#define ERROR_NETWORK 6

/* One playStreamURL call and its thread. All fields after urls are guarded by lock. */
struct session {
	JavaVM *vm;
	jobject engine;
	pthread_t thread;
	char **urls;
	int count;
	int running;	/* the thread has not ended yet */
	int playing;	/* a URL has answered */
	int stop;	/* asked to end */
	int quiet;	/* end without a report */
	int error;	/* error code of the final report */
	int fd;		/* socket in use, or -1 */
};

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static struct session *cur;	/* the last session started; only playStreamURL replaces it */
static char *current_url;

/* What the engine was given; nothing here plays video or previews. */
static jboolean enable_video, enable_audio, paused;
static jint screen_width, screen_height, preview_count;
static jfloat seek_value;
static int exited;

static jmethodID m_update, m_init_audio, m_buffer, m_audio, m_timer;
static jclass c_inet;
static jmethodID m_by_name, m_host_address;

static void cache_ids(JNIEnv *env, jobject thiz)
{
	jclass c;
	if (m_update)
		return;
	c = (*env)->GetObjectClass(env, thiz);
	m_update = (*env)->GetMethodID(env, c, "updateInterfaceForEngine", "(IIZLjava/lang/String;)V");
	m_init_audio = (*env)->GetMethodID(env, c, "initAudioFromEngine", "(III)V");
	m_buffer = (*env)->GetMethodID(env, c, "updateBufferStatus", "(I)V");
	m_audio = (*env)->GetMethodID(env, c, "updateAudioWithData", "(Ljava/lang/Object;)V");
	m_timer = (*env)->GetMethodID(env, c, "runConnectTimer", "()V");
	c = (*env)->FindClass(env, "java/net/InetAddress");
	c_inet = (*env)->NewGlobalRef(env, c);
	m_by_name = (*env)->GetStaticMethodID(env, c, "getByName", "(Ljava/lang/String;)Ljava/net/InetAddress;");
	m_host_address = (*env)->GetMethodID(env, c, "getHostAddress", "()Ljava/lang/String;");
}

static void report(JNIEnv *env, jobject engine, int state, int error, const char *msg)
{
	jstring s = msg ? (*env)->NewStringUTF(env, msg) : NULL;
	(*env)->CallVoidMethod(env, engine, m_update, state, error, JNI_FALSE, s);
	if (s)
		(*env)->DeleteLocalRef(env, s);
}

/* On the engine thread there is no Java caller to take an exception, so it is printed and cleared. */
static void clear(JNIEnv *env)
{
	if ((*env)->ExceptionCheck(env)) {
		(*env)->ExceptionDescribe(env);
		(*env)->ExceptionClear(env);
	}
}

static int stopped(struct session *s)
{
	int r;
	pthread_mutex_lock(&lock);
	r = s->stop;
	pthread_mutex_unlock(&lock);
	return r;
}

/* Asks the session to end; wakes a blocked connect or recv. Called with lock held. */
static void ask_stop(struct session *s, int quiet)
{
	s->stop = 1;
	if (quiet)
		s->quiet = 1;
	if (s->fd >= 0)
		shutdown(s->fd, SHUT_RDWR);
}

static void close_socket(struct session *s)
{
	pthread_mutex_lock(&lock);
	if (s->fd >= 0)
		close(s->fd);
	s->fd = -1;
	pthread_mutex_unlock(&lock);
}

/* The host name goes through the JVM's resolver, so -Djdk.net.hosts.file applies. */
static int resolve(JNIEnv *env, const char *host, char *addr, size_t len)
{
	jstring h = (*env)->NewStringUTF(env, host);
	jobject a = (*env)->CallStaticObjectMethod(env, c_inet, m_by_name, h);
	jstring s = NULL;
	const char *c;
	int ok = 0;
	if (!(*env)->ExceptionCheck(env))
		s = (*env)->CallObjectMethod(env, a, m_host_address);
	if (!(*env)->ExceptionCheck(env) && s) {
		c = (*env)->GetStringUTFChars(env, s, NULL);
		snprintf(addr, len, "%s", c);
		(*env)->ReleaseStringUTFChars(env, s, c);
		ok = 1;
	}
	(*env)->ExceptionClear(env);
	(*env)->DeleteLocalRef(env, h);
	if (a)
		(*env)->DeleteLocalRef(env, a);
	if (s)
		(*env)->DeleteLocalRef(env, s);
	return ok;
}

/* Connects to an http URL and reads the answer's header. Returns the number of body bytes
 * already read into buf when the status is 200 (s->fd is then the open socket), else -1. */
static int open_url(JNIEnv *env, struct session *s, const char *url, char *buf)
{
	char host[256], addr[64], req[1024];
	const char *auth, *path, *port = "80";
	struct addrinfo hints, *res, *ai;
	struct timeval tv = { 1, 0 };
	size_t alen;
	int fd = -1, n = 0, r, code = 0;
	char *colon, *end;

	if (strncmp(url, "http://", 7) != 0)
		return -1;
	auth = url + 7;
	path = strchr(auth, '/');
	alen = path ? (size_t)(path - auth) : strlen(auth);
	if (!path)
		path = "/";
	if (alen == 0 || alen >= sizeof(host))
		return -1;
	memcpy(host, auth, alen);
	host[alen] = 0;
	colon = strrchr(host, ':');
	if (colon) {
		*colon = 0;
		port = colon + 1;
	}
	if (!resolve(env, host, addr, sizeof(addr)))
		return -1;

	memset(&hints, 0, sizeof(hints));
	hints.ai_socktype = SOCK_STREAM;
	hints.ai_flags = AI_NUMERICHOST | AI_NUMERICSERV;
	if (getaddrinfo(addr, port, &hints, &res) != 0)
		return -1;
	for (ai = res; ai; ai = ai->ai_next) {
		fd = socket(ai->ai_family, ai->ai_socktype, ai->ai_protocol);
		if (fd < 0)
			continue;
		setsockopt(fd, SOL_SOCKET, SO_RCVTIMEO, &tv, sizeof(tv));
		pthread_mutex_lock(&lock);
		s->fd = fd;
		if (s->stop)
			shutdown(fd, SHUT_RDWR);
		pthread_mutex_unlock(&lock);
		if (connect(fd, ai->ai_addr, ai->ai_addrlen) == 0)
			break;
		close_socket(s);
		fd = -1;
	}
	freeaddrinfo(res);
	if (fd < 0)
		return -1;

	r = snprintf(req, sizeof(req), "GET %s HTTP/1.0\r\nHost: %.*s\r\n\r\n", path, (int)alen, auth);
	if (r >= (int)sizeof(req) || send(fd, req, r, MSG_NOSIGNAL) != r) {
		close_socket(s);
		return -1;
	}
	/* read up to the end of the header */
	while (n < CHUNK && !stopped(s)) {
		r = recv(fd, buf + n, CHUNK - n, 0);
		if (r < 0 && (errno == EAGAIN || errno == EWOULDBLOCK || errno == EINTR))
			continue;
		if (r <= 0)
			break;
		n += r;
		buf[n] = 0;
		end = strstr(buf, "\r\n\r\n");
		if (end) {
			sscanf(buf, "%*s %d", &code);
			if (code != 200)
				break;
			end += 4;
			n -= end - buf;
			memmove(buf, end, n);
			return n;
		}
	}
	close_socket(s);
	return -1;
}

static void send_audio(JNIEnv *env, jobject engine, const char *buf, int n)
{
	jbyteArray a = (*env)->NewByteArray(env, n);
	(*env)->SetByteArrayRegion(env, a, 0, n, (const jbyte *)buf);
	(*env)->CallVoidMethod(env, engine, m_audio, a);
	clear(env);
	(*env)->DeleteLocalRef(env, a);
}

static void *run(void *arg)
{
	struct session *s = arg;
	JNIEnv *env;
	char buf[CHUNK + 1];
	const char *msg = NULL;
	int i, n = -1;

	(*s->vm)->AttachCurrentThread(s->vm, (void **)&env, NULL);

	pthread_mutex_lock(&lock);
	if (!s->stop)
		report(env, s->engine, ENGINE_CONNECTING, ERROR_NONE, NULL);
	clear(env);
	pthread_mutex_unlock(&lock);

	for (i = 0; i < s->count && n < 0 && !stopped(s); i++)
		n = open_url(env, s, s->urls[i], buf);

	pthread_mutex_lock(&lock);
	if (n < 0 && !s->stop) {
		s->error = ERROR_NETWORK;
	} else if (n >= 0 && !s->stop) {
		s->playing = 1;
		free(current_url);
		current_url = strdup(s->urls[i - 1]);
		(*env)->CallVoidMethod(env, s->engine, m_init_audio, 44100, 2, 16);
		clear(env);
		report(env, s->engine, ENGINE_PLAYING, ERROR_NONE, NULL);
		clear(env);
		(*env)->CallVoidMethod(env, s->engine, m_buffer, 100);
		clear(env);
	}
	pthread_mutex_unlock(&lock);

	if (n >= 0) {
		if (n > 0 && !stopped(s))
			send_audio(env, s->engine, buf, n);
		while (!stopped(s)) {
			n = recv(s->fd, buf, CHUNK, 0);
			if (n < 0 && (errno == EAGAIN || errno == EWOULDBLOCK || errno == EINTR))
				continue;
			if (n <= 0) {
				pthread_mutex_lock(&lock);
				if (!s->stop)
					s->error = ERROR_EOF;
				pthread_mutex_unlock(&lock);
				break;
			}
			send_audio(env, s->engine, buf, n);
		}
		close_socket(s);
	}

	pthread_mutex_lock(&lock);
	s->running = 0;
	if (s->error == ERROR_CONNECTIONTIMEOUT)
		msg = "connection timeout";
	else if (s->error == ERROR_NETWORK)
		msg = "no stream URL answered";
	else if (s->error == ERROR_EOF)
		msg = "end of stream";
	if (!s->quiet)
		report(env, s->engine, ENGINE_IDLE, s->error, msg);
	clear(env);
	pthread_mutex_unlock(&lock);

	(*env)->DeleteGlobalRef(env, s->engine);
	(*s->vm)->DetachCurrentThread(s->vm);
	return NULL;
}

/* Ends the last session without a report, waits for its thread and frees it. */
static void end_session(void)
{
	struct session *s = cur;
	int i;
	if (!s)
		return;
	pthread_mutex_lock(&lock);
	ask_stop(s, 1);
	cur = NULL;
	pthread_mutex_unlock(&lock);
	pthread_join(s->thread, NULL);
	for (i = 0; i < s->count; i++)
		free(s->urls[i]);
	free(s->urls);
	free(s);
}

JNIEXPORT void JNICALL Java_com_synerex_tv_engine_PlayEngine_playStreamURL(JNIEnv *env, jobject thiz, jobjectArray urlArray)
{
	struct session *s;
	jsize i, len = urlArray ? (*env)->GetArrayLength(env, urlArray) : 0;
	jstring u;
	const char *c;

	cache_ids(env, thiz);
	end_session();
	(*env)->CallVoidMethod(env, thiz, m_timer);
	if ((*env)->ExceptionCheck(env))
		return;

	s = calloc(1, sizeof(*s));
	s->urls = calloc(len ? len : 1, sizeof(char *));
	for (i = 0; i < len; i++) {
		u = (*env)->GetObjectArrayElement(env, urlArray, i);
		if (!u)
			continue;
		c = (*env)->GetStringUTFChars(env, u, NULL);
		s->urls[s->count++] = strdup(c);
		(*env)->ReleaseStringUTFChars(env, u, c);
		(*env)->DeleteLocalRef(env, u);
	}
	(*env)->GetJavaVM(env, &s->vm);
	s->engine = (*env)->NewGlobalRef(env, thiz);
	s->fd = -1;
	s->running = 1;

	pthread_mutex_lock(&lock);
	free(current_url);
	current_url = NULL;
	cur = s;
	pthread_mutex_unlock(&lock);
	pthread_create(&s->thread, NULL, run, s);
}

JNIEXPORT void JNICALL Java_com_synerex_tv_engine_PlayEngine_connectTimeout(JNIEnv *env, jobject thiz)
{
	pthread_mutex_lock(&lock);
	if (cur && cur->running && !cur->playing && !cur->stop) {
		cur->error = ERROR_CONNECTIONTIMEOUT;
		ask_stop(cur, 0);
	}
	pthread_mutex_unlock(&lock);
}

/* Stopping is reported under the lock, so the thread's last report comes after it. The UI code
 * that runs for it does not call back into the engine. */
JNIEXPORT void JNICALL Java_com_synerex_tv_engine_PlayEngine_normalStopEngine(JNIEnv *env, jobject thiz)
{
	int live;
	cache_ids(env, thiz);
	pthread_mutex_lock(&lock);
	live = cur && cur->running && !cur->quiet;
	if (live)
		ask_stop(cur, 0);
	report(env, thiz, ENGINE_STOPPING, ERROR_NONE, NULL);
	pthread_mutex_unlock(&lock);
	if (!live && !(*env)->ExceptionCheck(env))
		report(env, thiz, ENGINE_IDLE, ERROR_NONE, NULL);
}

static void stop_at_once(JNIEnv *env, jobject thiz)
{
	cache_ids(env, thiz);
	pthread_mutex_lock(&lock);
	if (cur)
		ask_stop(cur, 1);
	pthread_mutex_unlock(&lock);
	report(env, thiz, ENGINE_IDLE, ERROR_NONE, NULL);
}

JNIEXPORT void JNICALL Java_com_synerex_tv_engine_PlayEngine_forceStopEngine(JNIEnv *env, jobject thiz)
{
	stop_at_once(env, thiz);
}

JNIEXPORT void JNICALL Java_com_synerex_tv_engine_PlayEngine_killStopEngine(JNIEnv *env, jobject thiz)
{
	stop_at_once(env, thiz);
}

JNIEXPORT jstring JNICALL Java_com_synerex_tv_engine_PlayEngine_getCurrentUrl(JNIEnv *env, jobject thiz)
{
	jstring r = NULL;
	pthread_mutex_lock(&lock);
	if (current_url)
		r = (*env)->NewStringUTF(env, current_url);
	pthread_mutex_unlock(&lock);
	return r;
}

/* Live streams have no duration and no position. */
JNIEXPORT jint JNICALL Java_com_synerex_tv_engine_PlayEngine_getDuration(JNIEnv *env, jobject thiz, jstring identifier)
{
	return 0;
}

JNIEXPORT jint JNICALL Java_com_synerex_tv_engine_PlayEngine_getCurrentTime(JNIEnv *env, jobject thiz)
{
	return 0;
}

JNIEXPORT jobject JNICALL Java_com_synerex_tv_engine_PlayEngine_getVideoFrameFromEngine(JNIEnv *env, jobject thiz)
{
	return NULL;
}

JNIEXPORT jobject JNICALL Java_com_synerex_tv_engine_PlayEngine_getVideoFrameFromURL(JNIEnv *env, jobject thiz, jstring identify, jint index, jint time)
{
	return NULL;
}

JNIEXPORT void JNICALL Java_com_synerex_tv_engine_PlayEngine_init(JNIEnv *env, jobject thiz, jboolean benableVideo, jboolean bAudio)
{
	enable_video = benableVideo;
	enable_audio = bAudio;
}

JNIEXPORT void JNICALL Java_com_synerex_tv_engine_PlayEngine_setPauseEngine(JNIEnv *env, jobject thiz, jboolean pause)
{
	paused = pause;
}

JNIEXPORT void JNICALL Java_com_synerex_tv_engine_PlayEngine_setScreenSize(JNIEnv *env, jobject thiz, jint width, jint height)
{
	screen_width = width;
	screen_height = height;
}

JNIEXPORT void JNICALL Java_com_synerex_tv_engine_PlayEngine_seekTo(JNIEnv *env, jobject thiz, jfloat value)
{
	seek_value = value;
}

JNIEXPORT void JNICALL Java_com_synerex_tv_engine_PlayEngine_unlockBufferVideo(JNIEnv *env, jobject thiz)
{
}

JNIEXPORT void JNICALL Java_com_synerex_tv_engine_PlayEngine_destroyMutexBufferData(JNIEnv *env, jobject thiz)
{
}

JNIEXPORT void JNICALL Java_com_synerex_tv_engine_PlayEngine_exitEngine(JNIEnv *env, jobject thiz)
{
	exited = 1;
}

JNIEXPORT void JNICALL Java_com_synerex_tv_engine_PlayEngine_startPreview(JNIEnv *env, jobject thiz, jlongArray idChannelArray)
{
	preview_count = idChannelArray ? (*env)->GetArrayLength(env, idChannelArray) : 0;
}

JNIEXPORT void JNICALL Java_com_synerex_tv_engine_PlayEngine_stopPreview(JNIEnv *env, jobject thiz)
{
	preview_count = 0;
}
