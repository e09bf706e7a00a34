/*
 * Holds one firmware image as a bank byte, a declared length and the image bytes, with getters
 * only. The array is stored and returned as the same reference, and the length is never checked
 * against the array size.
 */
package com.norbeza.api.fw;

public final class FPFirmwareContent
{

    private byte firmwareBank;
    private long firmwareImageLength;
    private byte[] firmwareImage;

    public FPFirmwareContent(byte inFirmwareBank, long inFirmwareImageLength, byte[] inFirmwareImage)
    {
        this.firmwareBank = inFirmwareBank;
        this.firmwareImageLength = inFirmwareImageLength;
        this.firmwareImage = inFirmwareImage;
    }

    public final byte getFirmwareBank()
    {
        return firmwareBank;
    }

    public final long getFirmwareImageLength()
    {
        return firmwareImageLength;
    }

    public final byte[] getFirmwareImage()
    {
        return firmwareImage;
    }

}
