/*
 * Builds a command byte array from one leading byte, followed by values packed least significant
 * bit first into the next bytes of a 128-byte buffer. Appends return this so calls can be chained;
 * getCommandData copies out the leading byte plus every byte filled so far.
 */
package com.norbeza.api.utilities;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class FPCommandPackager {
    private final static String logTag = FPCommandPackager.class.getSimpleName();
    private ByteBuffer buffer;
    private int bitOffset;


    public FPCommandPackager(int initialData) {
        initBuffer((byte) initialData);
    }

    public FPCommandPackager(byte initialData){
        initBuffer(initialData);
    }

    private void initBuffer(byte data){
        buffer = ByteBuffer.allocate(128);
        buffer.put(data);
        bitOffset = 0;
    }

    public FPCommandPackager appendBits(boolean data, int nBitLen){
        long l = 0L;

        if(data) l = 1L;

        return appendBits(l, nBitLen);
    }

    public FPCommandPackager appendBits(int data, int nBitLen) {
        long l = (long)data;

        return appendBits(l, nBitLen);
    }

    public FPCommandPackager appendBits(long data, int nBitLen){
        int bytesNeeded;

        try{
            while (nBitLen > 0) {
                // A full byte is committed by writing it back at the position, which advances the
                // position so that the next bits fill a fresh zero byte.
                if (bitOffset >= 8) {
                    byte b = buffer.get(buffer.position());
                    buffer.put(b);
                    bitOffset = 0;
                }
                bytesNeeded = Math.min(nBitLen, 8 - bitOffset);

                // After the header, appendBits(5, 3) then appendBits(1, 1) gives 0b101 | 1 << 3 =
                // 0x0D in the second byte.
                buffer.put(buffer.position(), (byte) (FPCommandPackager.packBits(data, bytesNeeded, bitOffset) | buffer.get(buffer.position())));

                nBitLen -= bytesNeeded;
                data >>= bytesNeeded;
                bitOffset += bytesNeeded;
            }
        } catch(Exception e) {
            FPLogger.e(logTag, "Error appending data : " + e.getMessage());
        }


        return this;
    }

    /**
     * Returns the low nBitLen bits of data, taken from the last byte of its big-endian form and
     * shifted left by bitOffset; nBitLen 3 builds the mask 0b111.
     */
    private static byte packBits(long data, int nBitLen, int bitOffset){
        byte[]b = ByteBuffer.allocate(8).putLong(data).array();

        byte mask = 0x00;

        for (int i = 0; i < nBitLen; i++){
            mask = (byte) (mask | 0x01);
            if (i < nBitLen -1){
                mask = (byte)(mask << 1);
            }
        }

        mask = (byte) (b[7] & mask);


        return (byte) (mask << bitOffset);
    }

    public byte []getCommandData(){
        byte[] data = null;

        try{
            data = new byte[buffer.position() + 1];

            ((Buffer) buffer).rewind();
            buffer.get(data, 0, data.length);
        } catch(Exception e) {
            FPLogger.e(logTag, "Error getting data : " + e.getMessage());
        }

        return data;
    }
}
