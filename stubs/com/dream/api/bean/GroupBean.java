// Stand-in for the device SDK's group record; no call manager here hands one out.
package com.dream.api.bean;

public class GroupBean {
}
