// Stand-in for the device SDK's lone-worker callback; no callback is made here.
package com.dream.api.infc;

public interface LoneWorkerListener {
}
