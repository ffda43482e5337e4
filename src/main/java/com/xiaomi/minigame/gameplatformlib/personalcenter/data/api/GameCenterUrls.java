/*
 * Holds string constants that are decoded from Base64 once, when the class is initialized. The
 * primary and secondary values are each picked from a pair of decoded strings by
 * DebugUtils.isStaging(). The two prefix constants are decoded the same way, with no environment
 * choice. Since the choice runs in the static initializer, the values are fixed from first use of
 * the class and don't follow later results of isStaging().
 */
package com.xiaomi.minigame.gameplatformlib.personalcenter.data.api;

import android.util.Base64;

import com.xiaomi.minigame.gamebaselib.utils.DebugUtils;

import java.nio.charset.StandardCharsets;

public class GameCenterUrls {

    /**
     * Declared final without a value, so the static block must assign it exactly once on every
     * path; the choice depends on the staging check, which is why it isn't set inline.
     */
    public static final String ENV_PRIMARY_VALUE;

    public static final String ENV_SECONDARY_VALUE;

    /**
     * Base64.DEFAULT accepts line breaks in the input, and new String(byte[]) turns the decoded
     * bytes into text with the platform default charset.
     */
    public static final String OPEN_URL_PREFIX = new String(Base64.decode("bWlnYW1lY2VudGVyOi8vb3BlbnVybC8=", Base64.DEFAULT));

    public static final String ACC_EXCHANGE_URL_PREFIX =
        new String(Base64.decode("bWlnYW1lY2VudGVyOi8vYWNjX2V4Y2hhbmdlP2Rlc3RVcmw9", Base64.DEFAULT));

    static {
        // Staging builds take the staging value, all others the release value
        String stagingValue = new String(Base64.decode("aHR0cDovL2ZlLmh5LmcubWkuY29tOjMwMTgvZHhuL21pZ2MtdmlwLW51eHQtcGxhdGZvcm0vP3JlZnJlc2g9dHJ1ZSZoaWRlVGl0bGVCYXI9MSZkZWJ1Zz0xJm1lbWJlcnNvdXJjZT1WSVBfV2VsRmFyZSZ0YWJQb3M9MA==", Base64.DEFAULT));
        String releaseValue = new String(Base64.decode("aHR0cHM6Ly92aXBoNS5oLm1pZ2FtZXMuY29tLz9yZWZyZXNoPXRydWUmaGlkZVRpdGxlQmFyPTEmdGFiUG9zPTA=", Base64.DEFAULT));
        // The check is negated, so a false result from isStaging() selects releaseValue and a true
        // result selects stagingValue.
        ENV_PRIMARY_VALUE = !DebugUtils.isStaging() ? releaseValue : stagingValue;

        String otherStagingValue = new String(Base64.decode("aHR0cHM6Ly9taWdjLWZlLXN0YWdpbmcuZy5taS5jb20vZHhuL21pZ2MtdmlwLW51eHQtcGxhdGZvcm0vdmlwQmVuZWZpdHM/dGFiSWR4PTUmcmVmcmVzaD10cnVlJnNob3dWaXBUaXRsZT0xJm1lbWJlcnNvdXJjZT1IWTAmdGFiUG9zPTAmaGlkZVRpdGxlQmFyPTE=", Base64.DEFAULT));
        String otherReleaseValue = new String(Base64.decode("aHR0cHM6Ly92aXBoNS5oLm1pZ2FtZXMuY29tL3ZpcEJlbmVmaXRzP3RhYklkeD01JnJlZnJlc2g9dHJ1ZSZzaG93VmlwVGl0bGU9MSZtZW1iZXJzb3VyY2U9SFkwJnRhYlBvcz0wJmhpZGVUaXRsZUJhcj0x", Base64.DEFAULT));
        ENV_SECONDARY_VALUE = !DebugUtils.isStaging() ? otherReleaseValue : otherStagingValue;

        new String(Base64.decode("aHR0cDovL21pZ2MtZmUtc3RhZ2luZy5nLm1pLmNvbS93YW5nY2FvL3BvaW50cy1tYWxsL2luZGV4Lmh0bWw/JmhpZGVUaXRsZUJhcj0xJnJlZnJlc2g9dHJ1ZSMvaG9tZS85OTk=", Base64.DEFAULT));

        if (!DebugUtils.isStaging()) {
            try {
                new String(Base64.decode("aHR0cHM6Ly9zdGF0aWMuaC5taWdhbWVzLmNvbS9nYW1lL3BvaW50cy1tYWxsL2luZGV4Lmh0bWw/ZnJvbV9jaGFubmVsPW15Z2FtZSZoaWRlVGl0bGVCYXI9MSZyZWZyZXNoPXRydWUjL2hvbWUvOTk5=", Base64.NO_WRAP), StandardCharsets.UTF_8);
            } catch (Exception e) {
            }
        }
    }
}
