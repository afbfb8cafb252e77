package com.qx.wz.magic.datacenter;

import android.os.Bundle;

import com.qx.wz.QxLocation;
import com.qx.wz.magic.NetUtil;
import com.qx.wz.magic.location.QxDeviceAttr;
import com.qx.wz.magic.location.QxSvStatus;

/**
 * Receives everything BizProcessor forwards: provider events through its inner callback, and
 * network changes from NetUtil. No call is made when the builder was given no listener.
 */
public interface WrapperQxLocationListener {

    /**
     * 状态回调
     * @param status    状态码
     * @param extras    携带状态描述 message
     */
    void onInternalStatusChanged(int status, Bundle extras);

    /**
     * 定位结果回调，抛出定位结果给调用者
     * @param location  定位结果
     */
    void onInternalLocationChanged(QxLocation location);

    /**
     * 卫星状态回调，抛出卫星状态信息给调用者
     * @param status    卫星状态
     */
    void onInternalSvStatusChanged(QxSvStatus status);

    /**
     * NMEA数据回调，抛出NMEA数据给调用者
     * @param nmea  NMEA数据
     */
    void onInternalNmeaReceived(String nmea);

    /**
     * 设备ID回调，抛出设备ID给调用者
     * @param deviceId  设备ID
     */
    void onInternalDeviceIdReceived(String deviceId);


    /**
     * 监听网络模块的变化 抛出网络信息给调用者
     * @param status  网络状态
     */
    void onInternalNetworkChanged(NetUtil.ConnectStatus status);

    /**
     * OTA信息回调，抛出设备属性给调用者
     * @param attr  设备属性
     */
    void onInternalOTAReceived(QxDeviceAttr attr);
}
