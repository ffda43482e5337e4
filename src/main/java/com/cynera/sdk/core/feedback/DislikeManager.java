/*
 * Holds no state and no methods, and its only constructor is private, so no code outside the class
 * can create an instance.
 */
package com.cynera.sdk.core.feedback;

public class DislikeManager {

    private DislikeManager() {
    }
}
