// Stand-in for the device SDK's TF card data interface.
package com.dream.api.infc;

public interface TFCardManager {
    void sendDatatoTFCard(byte[] bytes);
    void registerListener(TFCardListener listener);
    void unregisterListener(TFCardListener listener);
}
