/*
 * Declares one permission name string constant for the app package.
 */
package com.lanletia.duida;

public final class Manifest {
    public static final class permission {
        public static final String duida = "getui.permission.GetuiService.com.lanletia.duida";
    }
}
