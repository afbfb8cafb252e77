// Stand-in for the device SDK's lone-worker settings; the client only passes it on.
package com.dream.api.bean;

public class LoneWorkerConfig {
}
