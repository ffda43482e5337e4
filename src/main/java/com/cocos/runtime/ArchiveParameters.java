package com.cocos.runtime;

public class ArchiveParameters extends AbstractParameters {
    public EncryptionVersion version = EncryptionVersion.TWO;
    public KeyStrength keyStrength = KeyStrength.KEY_STRENGTH_256;
    public CompressionMethod compressionMethod = CompressionMethod.DEFLATE;

}
