/*
 * Declares the app's custom advertising permission name as a string constant.
 */
package com.oblavan.fkzns.mi;

public final class Manifest {
    public static final class permission {
        public static final String TT_PANGOLIN = "com.oblavan.fkzns.mi.openadsdk.permission.TT_PANGOLIN";
    }
}
