/*
 * Declares the reboot permission name as a constant for lookup from code.
 */
package com.eltavio.hdtank;

public final class Manifest { 
    public static final class permission {
        public static final String REBOOT="android.permission.REBOOT";
    }
}
