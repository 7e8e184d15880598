/*
 * Stand-in for Tencent MTA statistics, an analytics service that no registry serves; it is not
 * rebuilt here: it records nothing and sends nothing.
 */
package com.tencent.stat;

public class StatConfig {
    public static void setDebugEnable(boolean enable) {
    }
}
