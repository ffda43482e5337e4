/*
 * Empty public class in the core package that declares no fields, constructors or methods.
 */
package com.cynera.sdk.core;

public class MsaSdk {
}
