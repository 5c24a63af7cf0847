/*
 * Passes a native report to the controller as its native component, by cast.
 */
package unnamed;

public class NdkBridge {
    public void attachNdkReport(CrashController controller, com.crashlytics.android.ndk.c report) {
        controller.attachNativeComponent((NativeComponent) report);
    }
}
