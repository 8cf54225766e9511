package com.haima.hmcp;

/**
 * Stand-in for the cloud-game SDK's log switches (no registry serves the SDK).
 */
public class Constants {
    public static boolean IS_DEBUG;
    public static boolean IS_INFO;
    public static boolean IS_ERROR;
}
