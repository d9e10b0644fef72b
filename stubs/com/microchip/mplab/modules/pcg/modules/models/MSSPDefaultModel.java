// Stand-in for MCC's MSSPDefaultModel: the data of an MSSP mode: instance, slave address and mask, buffer sizes.
package com.microchip.mplab.modules.pcg.modules.models;

import com.microchip.mplab.modules.pcg.core.models.ModuleConfigurationModel;

public class MSSPDefaultModel extends ModuleConfigurationModel {

    private final String instanceNumber;
    private int slaveAddress = 0x08;
    private int slaveAddressMask = 0x7F;
    private boolean sevenBitAddress = true;
    private int readBufferSize = 8;
    private int writeBufferSize = 8;

    public MSSPDefaultModel(String name, String instanceNumber) {
        super(name);
        this.instanceNumber = instanceNumber;
    }

    public String getInstanceNumber() {
        return instanceNumber;
    }

    public int getSlaveAddressInt() {
        return slaveAddress;
    }

    public void setSlaveAddress(int slaveAddress) {
        this.slaveAddress = slaveAddress;
    }

    public int getSlaveAddressMaskInt() {
        return slaveAddressMask;
    }

    public void setSlaveAddressMask(int slaveAddressMask) {
        this.slaveAddressMask = slaveAddressMask;
    }

    /** "true" or "false". */
    public String getSevenBitAddress() {
        return Boolean.toString(sevenBitAddress);
    }

    public void setSevenBitAddress(boolean sevenBitAddress) {
        this.sevenBitAddress = sevenBitAddress;
    }

    public String getReadBufferSize() {
        return Integer.toString(readBufferSize);
    }

    /** Throws NumberFormatException on a non-number and keeps the old size. */
    public void setReadBufferSize(String size) {
        readBufferSize = Integer.parseInt(size);
    }

    public String getWriteBufferSize() {
        return Integer.toString(writeBufferSize);
    }

    public void setWriteBufferSize(String size) {
        writeBufferSize = Integer.parseInt(size);
    }
}
