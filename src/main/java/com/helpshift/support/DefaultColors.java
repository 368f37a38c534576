package com.helpshift.support;

public final class DefaultColors {
    // Theme attribute of the tint that icons get by default
    public static final int defaultTintAttr = android.R.attr.colorControlNormal;
}
