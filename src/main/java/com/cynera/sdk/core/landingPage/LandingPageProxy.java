/*
 * Empty public class that declares no fields, constructors or methods.
 */
package com.cynera.sdk.core.landingPage;

public class LandingPageProxy {
}
