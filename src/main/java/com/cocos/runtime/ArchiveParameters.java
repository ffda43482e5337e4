/*
 * Subclass of zip4j's ZipParameters with public fields that default to AES version two, 256-bit
 * key strength and DEFLATE compression.
 */
package com.cocos.runtime;

import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.AesKeyStrength;
import net.lingala.zip4j.model.enums.AesVersion;
import net.lingala.zip4j.model.enums.CompressionMethod;

public class ArchiveParameters extends ZipParameters {
    public AesVersion version = AesVersion.TWO;
    public AesKeyStrength keyStrength = AesKeyStrength.KEY_STRENGTH_256;
    public CompressionMethod compressionMethod = CompressionMethod.DEFLATE;

}
