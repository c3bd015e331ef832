/*
 * Collects app, device and network details once, in the constructor, and every request class that
 * extends it sends them with its own fields. Gson writes each field under its declared name, so
 * renaming a field changes the JSON key the server receives. Values such as battery level and
 * network state are a snapshot taken when the object was built. A request object reused later
 * still reports those old values.
 */
package com.welbedex.sdk.data.remote.req;

import android.content.Context;

import com.welbedex.sdk.common.Constant;
import com.welbedex.sdk.data.local.UUIDSP;
import com.welbedex.sdk.internal.SDKInstance;
import com.welbedex.sdk.utils.BatteryUtil;
import com.welbedex.sdk.utils.ChannelUtil;
import com.welbedex.sdk.utils.CpuUtils;
import com.welbedex.sdk.utils.PackageUtil;
import com.welbedex.sdk.utils.PhoneUtil;

public class CommonParams {

    private String uuid;
    private String game_key;
    private String gamepkgname;//应用包名
    private String gamepkgversion;//游戏版本名称
    private String gamebuildversion;//游戏版本号
    private String os;//	Android
    private String osversion;//手机系统版本
    private String carrier;//	运营商
    private String devicemodel;//手机型号
    private String sdkversion;//SDK的版本信息
    private String screensize;//手机分辨率
    private String batterylevel;//电池电量
    private String batterystate;//	电池电量状态
    private String netstate;//	手机当前网络状态
    private String sdk_type;//	sdk 类型。当前为android-native
    private String androidid;//	Android ID
    private String imei;//	手机imei
    private String imsi;//	手机imsi
    private String devicemanufacturer;//	设备厂商
    private String mac_address;//mac地址
    private String cpuabi;//ARM-“armeabi”ARM v7-“armeabi-v7a”ARM64-“arm64-v8a”
    private String fenbaoid;//分包ID

    /**
     * Needs a Context for the package, metadata and device lookups. The helpers run one after
     * another, so an exception from any one of them aborts building the whole request object.
     */
    public CommonParams(Context context) {
        uuid = UUIDSP.getUUID(context);
        game_key = SDKInstance.getInstance().getAppKey(context);
        gamepkgname = context.getPackageName();
        gamepkgversion = PackageUtil.getVersionName(context);
        gamebuildversion = PackageUtil.getVersionCode(context);
        // A fixed string sent unchanged with every request.
        os = Constant.OS;
        osversion = PhoneUtil.getOSVersion();
        carrier = PhoneUtil.getNetworkCarrier(PhoneUtil.getNetworkCode(context));
        devicemodel = PhoneUtil.getModel();
        sdkversion = PackageUtil.getMetaDataString(context, Constant.USDK_VERSION);
        screensize = PhoneUtil.getResolution(context);
        batterylevel = BatteryUtil.getDump(context);
        batterystate = BatteryUtil.getStatus(context);
        netstate = PhoneUtil.getNetworkType(context);
        sdk_type = Constant.SDK_TYPE;
        androidid = PhoneUtil.getAndroidId(context);
        imei = PhoneUtil.getIMEI(context, true);
        imsi = PhoneUtil.getIMSI(context, true);
        devicemanufacturer = PhoneUtil.getManufacturer();
        mac_address = PhoneUtil.getMacAddress(context);
        cpuabi = CpuUtils.getABI();
        fenbaoid = ChannelUtil.getChannel(context, "");
    }
}
