/*
 * Public class with only a public no-argument constructor and no state or behaviour.
 */
package com.cynera.sdk.core.landingPage;

public class LandingPageHelper {
    public LandingPageHelper() {
    }
}
