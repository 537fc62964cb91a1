package com.system.edu;

import android.app.Activity;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * ShadowActivity answers getParent from a field of its own that only setParent fills, so a tab's
 * or an ActivityGroup page's activity had no parent. This one answers the parent the framework gave
 * the activity, as on a device.
 */
@Implements(Activity.class)
public class RealParentActivityShadow extends ShadowActivity {
    @RealObject
    private Activity realActivity;

    @Override
    @Implementation
    protected Activity getParent() {
        return ReflectionHelpers.getField(realActivity, "mParent");
    }
}
