// Stand-in for the device SDK's TF card data callback.
package com.dream.api.infc;

public interface TFCardListener {
    void SendDatatoTFCard_Reply(byte[] bytes);
}
