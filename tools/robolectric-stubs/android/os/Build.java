package android.os;

/**
 * Seen only OUTSIDE Robolectric's sandbox, i.e. through the JVM system class loader (surefire
 * puts this directory before android-all). Robolectric's sandbox reads android.* classes from
 * its own android-all jar first, so app and test code still get the real, instrumented Build.
 * Needed because RxJava 1 calls Class.forName("android.os.Build$VERSION", true,
 * ClassLoader.getSystemClassLoader()) and the real class cannot initialise outside the sandbox
 * (UnsatisfiedLinkError: android.os.SystemProperties.native_get).
 */
public class Build {
    public static class VERSION {
        public static final int SDK_INT = 0; // 0 = "not on Android" for RxJava 1 / conscrypt
    }
}
