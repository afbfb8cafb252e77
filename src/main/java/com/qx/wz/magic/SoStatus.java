/*
 * Maps numeric status codes reported by the SDK to constants, and each constant holds an int code
 * and a short text message. Codes fall into decimal blocks by area: general errors from 1001,
 * lifecycle results from 2000, GNSS states from 3000, authorization from 4000, NTRIP identity from
 * 4500, OSS connection from 5000, NOSR from 6000, IAP from 7000, FOTA from 8000 and AGNSS from
 * 9000. Callers that have only a raw int call getMessageByCode to get the text. toString renders a
 * constant as its decimal code followed by its message.
 */
package com.qx.wz.magic;

/**
 * Declaration order is not sorted by code: AUTH_NO_SUPL_PERMISSION (4018) comes after the NTRIP
 * block (4500..4502), so values() order and ordinal() cannot be used to compare or range-check
 * codes.
 */
public enum SoStatus {
    //未知错误
    QXWZ_SDK_STATUS_UNKNOWN(0x0000000, "UNKNOWN"),
    //系统错误
    QXWZ_SDK_STATUS_SYSTEM_FAILURE(0x00003e9, "SYSTEM_FAILURE"),
    //网络不可用(手机或者设备本身网络不可达)
    QXWZ_SDK_STATUS_NETWORK_UNAVAILABLE(0x00003ea, "NETWORK_UNAVAILABLE"),
    //网络无权限(网络没有访问互联网上网权限)
    QXWZ_SDK_STATUS_NETWORK_NO_PERMISSION(0x00003eb, "NETWORK_NO_PERMISSION"),
    //不支持的配置项(当前算法不支持该配置项为用户所用)
    QXWZ_SDK_STATUS_CONFIG_ERROR(0x00003ec, "CONFIG_ERROR"),
    //不合法的参数(调用 API 时必备参数不合法或者缺失)
    QXWZ_SDK_STATUS_INVALID_PARAM(0x00003ed, "INVALID_PARAM"),
    //qx平台apikey错误
    QXWZ_SDK_STATUS_UNKNOWN_APPKEY(0x00003ee, "_UNKNOWN_APPKEY"),
    //没有访问权限(当前用户账号未被授权使用当前位置API等)
    QXWZ_SDK_STATUS_NO_ACCESS(0x00003ef, "NO_ACCESS"),
    //服务器端暂停服务(系统维护或者内部系统故障导致)
    QXWZ_SDK_STATUS_SERVER_ABORT(0x00003f0, "SERVER_ABORT"),
    //http 请求错误(一般调用描述错误或错误参数导致)
    QXWZ_SDK_STATUS_HTTP_REQUEST_ERROR(0x00003f1, "HTTP_REQUEST_ERROR"),
    //初始化成功
    QXWZ_SDK_STATUS_INIT_SUCCESS(0x00007d0, "INIT_SUCCESS"),
    //初始化失败
    QXWZ_SDK_STATUS_INIT_FAILED(0x00007d1, "INIT_FAILED"),
    //启动成功
    QXWZ_SDK_STATUS_START_SUCCESS(0x00007d2, "START_SUCCESS"),
    //启动失败
    QXWZ_SDK_STATUS_START_FAILED(0x00007d3, "START_FAILED"),
    //停止成功
    QXWZ_SDK_STATUS_STOP_SUCCESS(0x00007d4, "STOP_SUCCESS"),
    //停止失败
    QXWZ_SDK_STATUS_STOP_FAILED(0x00007d5, "STOP_FAILED"),
    //清理成功
    QXWZ_SDK_STATUS_CLEANUP_SUCCESS(0x00007d6, "CLEANUP_SUCCESS"),
    //清理失败
    QXWZ_SDK_STATUS_CLEANUP_FAILED(0x00007d7, "CLEANUP_FAILED"),
    //位置运行错误（比如:无星历数据等）
    QXWZ_SDK_STATUS_GNSS_RUNTIME_ERROR(0x0000bb8, "GNSS_RUNTIME_ERROR"),
    //算法丢失位置（网络差或者卫星信号差等原因）
    QXWZ_SDK_STATUS_GNSS_LOST_POSITION(0x0000bb9, "GNSS_LOST_POSITION"),
    //算法拥有位置（一般指历史位置借用等）
    QXWZ_SDK_STATUS_GNSS_HAVE_POSITION(0x0000bba, "GNSS_HAVE_POSITION"),
    //用户账号密码参数错误
    QXWZ_SDK_STATUS_AUTH_PARAM_ERROR(0x0000fa0, "AUTH_PARAM_ERROR"),
    //用户账号未知
    QXWZ_SDK_STATUS_AUTH_ACCOUNT_NOT_EXIST(0x0000fa1, "AUTH_ACCOUNT_NOT_EXIST"),
    //用户账号未激活
    QXWZ_SDK_STATUS_AUTH_UNACTIVATED_ACCOUNT(0x0000fa2, "AUTH_UNACTIVATED_ACCOUNT"),
    //用户账号无可用授权
    QXWZ_SDK_STATUS_AUTH_NO_AVAILABLE_ACCOUNT(0x0000fa3, "AUTH_NO_AVAILABLE_ACCOUNT"),
    //用户账号已过期
    QXWZ_SDK_STATUS_AUTH_ACCOUNT_EXPIRED(0x0000fa4, "AUTH_ACCOUNT_EXPIRED"),
    //用户账号快过期
    QXWZ_SDK_STATUS_AUTH_ACCOUNT_TOEXPIRE(0x0000fa5, "AUTH_ACCOUNT_TOEXPIRE"),
    //用户账号需要绑定
    QXWZ_SDK_STATUS_AUTH_ACCOUNT_NEED_BIND(0x0000fa6, "AUTH_ACCOUNT_NEED_BIND"),
    //用户账号无VDR使用权
    QXWZ_SDK_STATUS_AUTH_NO_VDR_PERMISSION(0x0000fa7, "AUTH_NO_VDR_PERMISSION"),
    //用户账号无PDR使用权
    QXWZ_SDK_STATUS_AUTH_NO_PDR_PERMISSION(0x0000fa8, "AUTH_NO_PDR_PERMISSION"),
    //用户账号没有agnss操作权限
    QXWZ_SDK_STATUS_AUTH_NO_AGNSS_PERMISSION(0x0000fa9, "AUTH_NO_AGNSS_PERMISSION"),
    //用户账号没有rtk操作权限
    QXWZ_SDK_STATUS_AUTH_NO_RTK_PERMISSION(0x0000faa, "AUTH_NO_RTK_PERMISSION"),
    //认证成功
    QXWZ_SDK_STATUS_AUTH_SUCCESS(0x0000fab, "STATUS_AUTH_SUCCESS"),
    //授权异常: 需要手动激活
    QXWZ_SDK_STATUS_AUTH_NEED_MANUAL_ACTIVATION(0x0000fac, "AUTH_NEED_MANUAL_ACTIVATION"),
    //授权异常: 需要终端激活
    QXWZ_SDK_STATUS_AUTH_NEED_TERMINAL_ACTIVATION(0x0000fad, "AUTH_NEED_TERMINAL_ACTIVATION"),
    //该账号正在被其他进程或其他OP认证
    QXWZ_SDK_STATUS_AUTH_ACCOUNT_BEING_PROCESSED(0x0000fae, "AUTH_ACCOUNT_BEING_PROCESSED"),
    //该账号被禁止使用
    QXWZ_SDK_STATUS_AUTH_ACCOUNT_FORBIDDEN(0x0000faf, "AUTH_ACCOUNT_FORBIDDEN"),
    //用户账号只有部分能力可用
    QXWZ_SDK_STATUS_AUTH_PARTIAL_CAPS_UNAVAILABLE(0x0000fb0, "AUTH_PARTIAL_CAPS_UNAVAILABLE"),
    //用户账号无可用能力
    QXWZ_SDK_STATUS_AUTH_NO_CAPS_AVAILABLE(0x0000fb1, "AUTH_NO_CAPS_AVAILABLE"),
    //NTRIP用户身份鉴权成功
    QXWZ_SDK_STATUS_NTRIP_USER_IDENTIFY_SUCCESS(0x0001194, "NTRIP_USER_IDENTIFY_SUCCESS"),
    //NTRIP用户身份鉴权失败
    QXWZ_SDK_STATUS_NTRIP_USER_IDENTIFY_FAILED(0x0001195, "NTRIP_USER_IDENTIFY_FAILED"),
    //NTRIP用户身份鉴权过期
    QXWZ_SDK_STATUS_NTRIP_USER_IDENTIFY_EXPIRED(0x0001196, "NTRIP_USER_IDENTIFY_EXPIRED"),
    //用户账号未授权SUPL
    QXWZ_SDK_STATUS_AUTH_NO_SUPL_PERMISSION(0x0000fb2, "AUTH_NO_SUPL_PERMISSION"),

    //用户账号没有星历权限
    QXWZ_SDK_STATUS_AUTH_NO_EPH_PERMISSION(0x0000fb3, "AUTH_NO_EPH_PERMISSION"),

    //用户账号没有原始观测值权限
    QXWZ_SDK_STATUS_AUTH_NO_NOSR_PERMISSION(0x0000fb4, "AUTH_NO_NOSR_PERMISSION"),

    //dgk激活：不合法的dgk、dgs
    QXWZ_SDK_STATUS_AUTH_DGK_INVALID_DGK_DGS(0x0000fb5, "AUTH_DGK_INVALID_DGK_DGS"),

    //dgk激活：无可用的dsk
    QXWZ_SDK_STATUS_AUTH_DGK_NO_DSK_AVAILABLE(0x0000fb6, "AUTH_DGK_NO_DSK_AVAILABLE"),

    //dgk激活：服务器系统异常
    QXWZ_SDK_STATUS_AUTH_DGK_SYS_ERR(0x0000fb7, "AUTH_DGK_SYS_ERR"),

    //dgk激活：不合法的参数
    QXWZ_SDK_STATUS_AUTH_DGK_INVALID_PARA(0x0000fb8, "AUTH_DGK_INVALID_PAR"),

    //设备id类型不一致，账号关联的授权资源不满足要求，没有权限直接拒绝
    QXWZ_SDK_STATUS_AUTH_ACCOUNT_DEV_ID_TYPE_NOT_MATCH(0x0000fd2, "AUTH_ACCOUNT_DEV_ID_TYPE_NOT_MATCH"),

    /*
     *   获取rtk服务器地址相关
     */
    //连接成功
    QXWZ_SDK_STATUS_OSS_CONNECT_SUCCESS(0x0001388, "OSS_CONNECT_SUCCESS"),
    //连接失败,检查接口参数和网络，可调用initialize重新初始化再调用connect来解决
    QXWZ_SDK_STATUS_OSS_CONNECT_FAIL(0x0001389, "OSS_CONNECT_FAIL"),
    //连接超时
    QXWZ_SDK_STATUS_OSS_CONNECT_TIMEOUT(0x000138A, "OSS_CONNECT_TIMEOUT"),
    //底层正在重连中
    QXWZ_SDK_STATUS_OSS_RECONNECTING(0x000138B, "OSS_RECONNECTING"),
    //断开连接成功
    QXWZ_SDK_STATUS_OSS_DISCONNECT_SUCCESS(0x000138C, "OSS_DISCONNECT_SUCCESS"),
    //断开连接失败
    QXWZ_SDK_STATUS_OSS_DISCONNECT_FAIL(0x000138D, "OSS_DISCONNECT_FAIL"),
    //连接被踢，返回该状态，应马上调用disconnect断开连接
    QXWZ_SDK_STATUS_OSS_CONNECTION_KICKOFF(0x000138E, "OSS_CONNECTION_KICKOFF"),


    /*
     *   nosr服务
     */

    //获取服务器地址及账号成功，即获取到服务器相关信息（ServerInfo列表等），接着进行rtk请求
    QXWZ_SDK_STATUS_NOSR_REQUEST_RTK_SUCCESS(0x0001770, "NOSR_REQUEST_RTK_SUCCESS"),
    //获取服务器地址失败
    QXWZ_SDK_STATUS_NOSR_REQUEST_RTK_FAIL(0x0001771, "NOSR_REQUEST_RTK_FAIL"),
    //关闭rtk连接成功
    QXWZ_SDK_STATUS_NOSR_CLOSE_RTK_SUCCESS(0x0001772, "NOSR_CLOSE_RTK_SUCCESS"),
    //关闭rtk连接失败
    QXWZ_SDK_STATUS_NOSR_CLOSE_RTK_FAIL(0x0001773, "NOSR_CLOSE_RTK_FAIL"),
    //RTK连接不可用,如客户端没有生成GPGGA数据，或发送后无差分数据返回，需要重新初始化
    QXWZ_SDK_STATUS_NOSR_RTK_UNAVAILABLE(0x0001774, "NOSR_RTK_UNAVAILABLE"),
    //客户端传过来的GGA经纬度不在服务区范围内
    QXWZ_SDK_STATUS_NOSR_GGA_OUT_OF_SERVICE_AREA(0x0001775, "NOSR_GGA_OUT_OF_SERVICE_AREA"),
    //服务器返回无效GGA;客户端应重新定位
    QXWZ_SDK_STATUS_NOSR_INVALID_GGA(0x0001776, "NOSR_INVALID_GGA"),
    //服务器断开底层连接
    QXWZ_SDK_STATUS_NOSR_KICKOFF(0x0001777, "NOSR_KICKOFF"),

    /*
     *   iap服务
     */
    //升级成功
    QXWX_SDK_STATUS_IAP_SUCCESS(0x0001b58, "IAP_SUCCESS"),
    //升级失败
    QXWX_SDK_STATUS_IAP_FAIL(0x0001b59, "IAP_FAIL"),
    //升级中（升级中调用升级接口返回的状态）
    QXWX_SDK_STATUS_IAP_UPDATING(0x0001b5a, "IAP_UPDATING"),
    //升级超时
    QXWX_SDK_STATUS_IAP_TIMEOUT(0x0001b5b, "IAP_TIMEOUT"),

    /*
     * fota服务
     */
    //升级成功
    QXWX_SDK_STATUS_FOTA_SUCCESS(0x0001f40, "FOTA_SUCCESS"),
    //等待升级固件
    QXWX_SDK_STATUS_FOTA_WAIT_IMG(0x0001f41, "FOTA_WAIT_IMG"),
    //内部流程错误
    QXWX_SDK_STATUS_FOTA_FLOW_ERROR(0x0001f42, "FOTA_FLOW_ERROR"),
    //固件镜像出错
    QXWZ_SDK_STATUS_FOTA_IMG_ERROR(0x0001f43, "FOTA_IMG_ERROR"),
    //内存不够
    QXWZ_SDK_STATUS_FOTA_MEM_ERROR(0x0001f44, "FOTA_MEM_ERROR"),
    //进入恢复模式
    QXWZ_SDK_STATUS_FOTA_RECOVERY(0x0001f45, "FOTA_RECOVERY"),
    //模组内部通信错误
    QXWZ_SDK_STATUS_FOTA_COMM_ERROR(0x0001f46, "FOTA_COMM_ERROR"),
    //模组错误
    QXWZ_SDK_STATUS_FOTA_DEV_ERROR(0x0001f47, "FOTA_DEV_ERROR"),
    //模组升级失败
    QXWZ_SDK_STATUS_FOTA_DEV_UPGRADE_FAILED(0x0001f48, "FOTA_DEV_UPGRADE_FAILED"),
    //模组重启异常
    QXWZ_SDK_STATUS_FOTA_DEV_RESTART_ERROR(0x0001f49, "FOTA_DEV_RESTART_ERROR"),
    //模组连接异常
    QXWZ_SDK_STATUS_FOTA_DEV_CONNECT_ERROR(0x0001f4a, "FOTA_DEV_CONNECT_ERROR"),


    /*
     *   AGNSS服务
     */
    //AGNSS下载星历成功
    QXWZ_SDK_STATUS_AGNSS_DOWNLOAD_SUCCESS(0x0002328, "AGNSS_DOWNLOAD_SUCCESS"),
    //AGNSS结束下载
    QXWZ_SDK_STATUS_AGNSS_DOWNLOAD_END(0x0002329, "AGNSS_DOWNLOAD_END"),
    //AGNSS下载星历失败
    QXWZ_SDK_STATUS_AGNSS_DOWNLOAD_FAILED(0x000232a, "AGNSS_DOWNLOAD_FAILED"),
    //AGNSS由于账号过期下载星历失败
    QXWZ_SDK_STATUS_AGNSS_DOWNLOAD_NULL_ACCOUNT_EXPIRED(0x000232b, "AGNSS_DOWNLOAD_NULL_ACCOUNT_EXPIRED"),
    /**
     * The semicolon closes the constant list. getMessageByCode searches constants in declaration
     * order, so a constant added here with an existing code would never be returned for that code.
     */
    ;

    /**
     * Set once per constant from the hex literals above, e.g. 0x00007d0 is 2000 and 0x0001194 is
     * 4500.
     */
    private final int code;
    /**
     * Not always the constant name without its prefix, e.g. QXWZ_SDK_STATUS_UNKNOWN_APPKEY holds
     * "_UNKNOWN_APPKEY" and QXWZ_SDK_STATUS_AUTH_SUCCESS holds "STATUS_AUTH_SUCCESS", so neither
     * can be derived from the other.
     */
    private final String message;

    /**
     * Runs once per constant when the enum class is initialized, and both fields are final, so a
     * constant's code and message never change afterwards.
     */
    private SoStatus(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Returns the raw SDK code, which is the value getMessageByCode matches against.
     */
    public int getCode() {
        return this.code;
    }

    /**
     * Returns the text stored with the constant, the same string getMessageByCode gives for that
     * constant's code.
     */
    public String getMessage() {
        return this.message;
    }

    /**
     * Reverse lookup from a raw code to its message. It returns null rather than throwing when no
     * constant has the code, so callers must handle null. Example: 0x7d2 (2002) yields
     * "START_SUCCESS", 0 yields "UNKNOWN", and 1 yields null.
     */
    public static String getMessageByCode(int aCode) {
        // values() returns a new copy of the constant array on each call, so each lookup allocates
        // that array and then scans it linearly.
        SoStatus[] statuses = values();
        int count = statuses.length;

        for(int index = 0; index < count; ++index) {
            SoStatus i = statuses[index];
            // The int is compared exactly, so a code is found only if it equals a declared value;
            // no range or group matching is done.
            if (i != null && aCode == i.getCode()) {
                // Returns on the first match in declaration order and does not check the remaining
                // constants.
                return i.getMessage();
            }
        }

        // Reached only when the scan finds no constant with the given code.
        return null;
    }

    /**
     * Replaces the default, which would return the constant's identifier. name() and valueOf still
     * use the identifier, not this text.
     */
    @Override
    public String toString() {
        // The int is concatenated in decimal, so QXWZ_SDK_STATUS_INIT_SUCCESS prints as "2000
        // INIT_SUCCESS", not in the hex form used in its declaration.
        return this.code + " " + this.message;
    }
}
