package com.qualelor.doublebubble;

import android.opengl.GLES20;

import java.nio.IntBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

/**
 * Stand-in for the device's GL driver, for the tests only: Robolectric's GLES20 draws nothing and
 * answers only the int[] queries, while libGDX asks through IntBuffers. Every shader compiles and
 * links, and the driver names itself OpenGL ES 2.0 with no extensions.
 */
@Implements(GLES20.class)
public class ShadowDriverGLES20 extends ShadowGLES20 {

	@Implementation
	protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
		params.put(params.position(), pname == GLES20.GL_COMPILE_STATUS ? GLES20.GL_TRUE : 0);
	}

	@Implementation
	protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
		params.put(params.position(), pname == GLES20.GL_LINK_STATUS ? GLES20.GL_TRUE : 0);
	}

	@Implementation
	protected static String glGetString(int name) {
		return name == GLES20.GL_VERSION ? "OpenGL ES 2.0" : "";
	}
}
