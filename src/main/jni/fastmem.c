/*
 * Native side of com.obnolio.fastmem.FastMem: pixel copies between Bitmap ints (0xAARRGGBB) and
 * the BGRA byte buffers libwebp takes (B, G, R, A per pixel).
 */
#include <jni.h>

JNIEXPORT jbyteArray JNICALL Java_com_obnolio_fastmem_FastMem_ints2Bytes(JNIEnv *env, jclass cls, jintArray data)
{
	jsize n = (*env)->GetArrayLength(env, data);
	jbyteArray out = (*env)->NewByteArray(env, n * 4);
	jint *in = (*env)->GetIntArrayElements(env, data, NULL);
	jbyte *b = (*env)->GetByteArrayElements(env, out, NULL);
	for (jsize i = 0; i < n; i++) {
		unsigned int p = (unsigned int) in[i];
		b[4 * i] = (jbyte) (p & 0xff);
		b[4 * i + 1] = (jbyte) ((p >> 8) & 0xff);
		b[4 * i + 2] = (jbyte) ((p >> 16) & 0xff);
		b[4 * i + 3] = (jbyte) (p >> 24);
	}
	(*env)->ReleaseByteArrayElements(env, out, b, 0);
	(*env)->ReleaseIntArrayElements(env, data, in, JNI_ABORT);
	return out;
}

JNIEXPORT jintArray JNICALL Java_com_obnolio_fastmem_FastMem_bytes2Ints(JNIEnv *env, jclass cls, jbyteArray data)
{
	jsize n = (*env)->GetArrayLength(env, data) / 4;
	jintArray out = (*env)->NewIntArray(env, n);
	jbyte *b = (*env)->GetByteArrayElements(env, data, NULL);
	jint *p = (*env)->GetIntArrayElements(env, out, NULL);
	for (jsize i = 0; i < n; i++) {
		const unsigned char *c = (const unsigned char *) b + 4 * i;
		p[i] = (jint) (c[0] | (c[1] << 8) | (c[2] << 16) | ((unsigned int) c[3] << 24));
	}
	(*env)->ReleaseIntArrayElements(env, out, p, 0);
	(*env)->ReleaseByteArrayElements(env, data, b, JNI_ABORT);
	return out;
}
