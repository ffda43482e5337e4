/*
 * Lists the four CPU ABIs a native library package can be built for.
 */
package com.u3d.webglhost.dynamic.base;

public enum AbiType {
    ARM64_V8A, ARMEABI_V7A, X86, X86_64
}
