// Stand-in for the RTK SDK's internal serial prober: the module is one port, whose path the link
// options give (InternalSerialPortImpl.init).
package com.qx.wz.deviceadapter.internalserial;

import java.util.ArrayList;
import java.util.List;

public class InternalSerialProber {
    private static final InternalSerialProber sDefault = new InternalSerialProber();

    public static InternalSerialProber getDefaultProber() {
        return sDefault;
    }

    public List<InternalSerialPortImpl> findAllPorts(String module, String ic) {
        InternalSerialPortImpl port = new InternalSerialPortImpl();
        port.setProduct(module);
        port.setVendor(ic);
        List<InternalSerialPortImpl> ports = new ArrayList<>();
        ports.add(port);
        return ports;
    }
}
