package com.system.edu;

import android.app.ActivityGroup;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Replaces ShadowActivityGroup (which fakes getCurrentActivity). */
@Implements(ActivityGroup.class)
public class RealActivityGroupShadow extends ShadowActivity {}
