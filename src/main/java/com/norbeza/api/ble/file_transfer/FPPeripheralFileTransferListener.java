package com.norbeza.api.ble.file_transfer;

/**
 * Defines an interface for handling binary file transfer for devices using a BLE peripheral
 */
public interface FPPeripheralFileTransferListener {
    /**
     * Notifies the listener that the transfer has started
     */
    void transferStarted();

    /**
     * Notifies the listener that the transfer is finished
     */
    void transferFinished();

    /**
     * Sends out a byte array of file data to a peripheral
     * @param data file packet to send
     */
    void sendFilePacket(byte[] data);

    /**
     * sends out a request with the supplied byte data to the peripheral
     * using the infrastructure that was set up for administrative requests
     * on the file transfer service
     * @param data such as start verify, etc.
     */
    void sendFileTransferInfrastructureRequest(byte[] data);

}
