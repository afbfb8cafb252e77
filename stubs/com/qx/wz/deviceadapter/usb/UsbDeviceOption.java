// Stand-in for the RTK SDK's receiver link options: DeviceOption plus serial path, baud rates,
// module and chip names.
package com.qx.wz.deviceadapter.usb;

import com.qx.wz.deviceadapter.option.DeviceOption;

public class UsbDeviceOption extends DeviceOption {
    private final String serialPath;
    private final int defaultBaudRate;
    private final int realBaudRate;
    private final String module;
    private final String ic;

    private UsbDeviceOption(Builder builder) {
        super(builder);
        serialPath = builder.serialPath;
        defaultBaudRate = builder.defaultBaudRate;
        realBaudRate = builder.realBaudRate;
        module = builder.module;
        ic = builder.ic;
    }

    public String getSerialPath() {
        return serialPath;
    }

    public int getDefaultBaudRate() {
        return defaultBaudRate;
    }

    public int getRealBaudRate() {
        return realBaudRate;
    }

    public String getModule() {
        return module;
    }

    public String getIC() {
        return ic;
    }

    @Override
    public String toString() {
        return super.toString() + " serialPath=" + serialPath + " baud=" + defaultBaudRate + "/" + realBaudRate
                + " module=" + module + " ic=" + ic;
    }

    public static class Builder extends DeviceOption.Builder<Builder> {
        private String serialPath;
        private int defaultBaudRate;
        private int realBaudRate;
        private String module;
        private String ic;

        public Builder serialPath(String serialPath) {
            this.serialPath = serialPath;
            return this;
        }

        public Builder defaultBaudRate(int baudRate) {
            this.defaultBaudRate = baudRate;
            return this;
        }

        public Builder realBaudRate(int baudRate) {
            this.realBaudRate = baudRate;
            return this;
        }

        public Builder module(String module) {
            this.module = module;
            return this;
        }

        public Builder ic(String ic) {
            this.ic = ic;
            return this;
        }

        @Override
        public UsbDeviceOption build() {
            super.build();
            return new UsbDeviceOption(this);
        }
    }
}
