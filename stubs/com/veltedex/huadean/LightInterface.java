// Stand-in for the vendor device library's light interface, which HdaDeviceManager implements:
// not served by any registry. No member of it is called.
package com.veltedex.huadean;

public interface LightInterface {
}
