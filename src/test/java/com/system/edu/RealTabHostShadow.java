package com.system.edu;

import android.widget.TabHost;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Replaces Robolectric's ShadowTabHost: no @Implementation methods, so the real TabHost code runs. */
@Implements(TabHost.class)
public class RealTabHostShadow extends ShadowViewGroup {}
