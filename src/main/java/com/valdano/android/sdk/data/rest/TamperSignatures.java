/*
 * Holds the lists of file paths, package names and driver names used for tamper checks. Most
 * entries are absolute filesystem paths, ROOT_PACKAGES holds app package names, and
 * EMULATOR_DRIVERS holds bare names, so each list must be compared in its own way.
 */
package com.valdano.android.sdk.data.rest;

/**
 * Paths, packages and driver names looked for by TamperDetector.
 */
public class TamperSignatures {

    public static final String[] ROOT_FILES = {
            "/system/bin/su",
            "/system/xbin/su",
            "/sbin/su",
            "/system/su",
            "/vendor/bin/su",
            "/data/local/su",
            "/data/local/bin/su",
            "/data/local/xbin/su",
            "/su/bin/su"
    };

    public static final String[] ROOT_PACKAGES = {
            "com.topjohnwu.magisk",
            "eu.chainfire.supersu",
            "com.koushikdutta.superuser",
            "com.noshufou.android.su",
            "de.robv.android.xposed.installer"
    };

    public static final String[] ROOT_MANAGER_FILES = {
            "/system/app/Superuser.apk",
            "/system/app/SuperSU.apk",
            "/system/app/Magisk.apk"
    };

    public static final String[] SYSTEM_ROOT_FILES = {
            "/system/bin/.ext/.su",
            "/system/xbin/daemonsu",
            "/system/etc/init.d/99SuperSUDaemon",
            "/system/xbin/busybox"
    };

    /**
     * These are name fragments, not paths. "goldfish" and "ranchu" are the Android emulator's
     * hardware names.
     */
    public static final String[] EMULATOR_DRIVERS = {
            "goldfish",
            "ranchu"
    };

    /**
     * This list mixes framework files and /dev entries.
     */
    public static final String[] DANGEROUS_FILES = {
            "/system/lib/libxposed_art.so",
            "/system/framework/XposedBridge.jar",
            "/dev/socket/qemud",
            "/dev/qemu_pipe"
    };
}
