package com.u3d.webglhost.dynamicres;

/**
 * Platform settings of the dynamic engine libraries (kept as JSON): a download url per ABI that
 * replaces the one of the resource list, the preferred ABI, the resource list itself (as JSON text
 * or a path; an asset name when relative), whether a verified library is trusted for 24 hours,
 * and whether unpacked files are checked at all.
 */
public class TJDynamicConfig {
    private String arm64V8a;
    private String armeabiV7a;
    private String x86_64;
    private String preferredAbi;
    private boolean verificationCacheEnabled;
    private String resourceJson;
    private String resourceJsonPath;
    private boolean skipVerify;

    public String getArm64V8a() {
        return arm64V8a;
    }

    public void setArm64V8a(String arm64V8a) {
        this.arm64V8a = arm64V8a;
    }

    public String getArmeabiV7a() {
        return armeabiV7a;
    }

    public void setArmeabiV7a(String armeabiV7a) {
        this.armeabiV7a = armeabiV7a;
    }

    public String getX86_64() {
        return x86_64;
    }

    public void setX86_64(String x86_64) {
        this.x86_64 = x86_64;
    }

    public String getPreferredAbi() {
        return preferredAbi;
    }

    public void setPreferredAbi(String preferredAbi) {
        this.preferredAbi = preferredAbi;
    }

    public boolean isVerificationCacheEnabled() {
        return verificationCacheEnabled;
    }

    public void setVerificationCacheEnabled(boolean verificationCacheEnabled) {
        this.verificationCacheEnabled = verificationCacheEnabled;
    }

    public String getResourceJson() {
        return resourceJson;
    }

    public void setResourceJson(String resourceJson) {
        this.resourceJson = resourceJson;
    }

    public String getResourceJsonPath() {
        return resourceJsonPath;
    }

    public void setResourceJsonPath(String resourceJsonPath) {
        this.resourceJsonPath = resourceJsonPath;
    }

    public boolean isSkipVerify() {
        return skipVerify;
    }

    public void setSkipVerify(boolean skipVerify) {
        this.skipVerify = skipVerify;
    }
}
