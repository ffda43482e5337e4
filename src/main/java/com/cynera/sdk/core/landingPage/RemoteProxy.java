/*
 * Package-private empty class whose only member is a package-private no-argument constructor.
 */
package com.cynera.sdk.core.landingPage;

class RemoteProxy {
    RemoteProxy() {
    }
}
