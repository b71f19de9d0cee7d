/*
 * Stand-in for the Adjust attribution SDK, which no registry serves: the fragments forward
 * resume and pause to it, and it records nothing.
 */
package com.adjust.sdk;

public class Adjust {

    public static void onResume() {
    }

    public static void onPause() {
    }
}
