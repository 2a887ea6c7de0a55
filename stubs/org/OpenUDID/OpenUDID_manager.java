/*
 * Nothing sets openUDID, so isInitialized is always false and getOpenUDID null.
 */
package org.OpenUDID;

/**
 * Replacement for the OpenUDID library, which is not served: only the members this app calls.
 * Nothing in this app initializes it, so callers fall back to their own ID.
 */
public class OpenUDID_manager {
    private static String openUDID;

    public static boolean isInitialized() {
        return openUDID != null;
    }

    public static String getOpenUDID() {
        return openUDID;
    }
}
