package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

/**
 * Stand-in for the device's EGL context, for the tests only: EGL10's constants make one, and
 * android-all's would start the native GL. This one holds no GL.
 */
public class EGLContextImpl extends EGLContext {

	long mEGLContext;

	public EGLContextImpl(long ctx) {
		mEGLContext = ctx;
	}

	@Override
	public GL getGL() {
		return null;
	}
}
