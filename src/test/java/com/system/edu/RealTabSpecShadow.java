package com.system.edu;

import android.widget.TabHost;
import org.robolectric.annotation.Implements;

/** Replaces ShadowTabHost.ShadowTabSpec (which only records setIndicator/setContent). */
@Implements(TabHost.TabSpec.class)
public class RealTabSpecShadow {}
