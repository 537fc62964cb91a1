package com.system.edu;

import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * API 35 ActivityThread.performLaunchActivity (reached by LocalActivityManager.startActivity via
 * startActivityNow) asks SdkSandboxActivityAuthority with mSystemContext == null, and Robolectric's
 * IPackageManager proxy has no getSdkSandboxPackageName. Child activities are never SDK-sandbox ones.
 */
@Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
public class NoSdkSandboxShadow {
    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        return false;
    }
}
