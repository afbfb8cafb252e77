// Stand-in for the device SDK's narrowband call information callback; no callback is made here.
package com.dream.api.infc;

public interface NBCallInfoListener {
}
