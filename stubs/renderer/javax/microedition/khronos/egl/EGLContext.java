package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

/**
 * Stand-in for the device's EGL, for the tests only. Robolectric loads javax.* unchanged from
 * android-all, where EGL is native; this class comes first on the test class path. Its EGL
 * reports one config and answers every other call with nothing.
 */
public abstract class EGLContext {

	private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGL10.class.getClassLoader(),
			new Class<?>[] { EGL10.class }, (proxy, method, args) -> {
				if (method.getName().equals("eglChooseConfig")) ((int[]) args[4])[0] = 1;
				Class<?> type = method.getReturnType();
				return type == boolean.class ? Boolean.TRUE : type == int.class ? Integer.valueOf(0) : null;
			});

	public static EGL getEGL() {
		return EGL_INSTANCE;
	}

	public abstract GL getGL();
}
