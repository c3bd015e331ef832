/*
 * Collects device, network and display details for the SDK. The static fields cache OAID, IMEI,
 * IMSI and Android ID for the life of the process, so the first value stored is reused on every
 * later call. setOAID feeds getOAID, and getIMEI checks OAID before anything else. getNetworkCode
 * takes the first five characters of getIMSI, and getNetworkCarrier turns that code into a carrier
 * name. The other methods read Build fields, the default display size or the active connection
 * each time they are called.
 */
package com.welbedex.sdk.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 手机信息工具类
 */

public class PhoneUtil {
    /**
     * Holds the value given to setOAID with an "oaid-" prefix. It stays null until setOAID runs,
     * and getOAID reports "unknown" while it is null.
     */
    private static String Oaid;
    /**
     * Cached result of getIMEI. It can hold "unknown", and that value still short-circuits later
     * calls.
     */
    private static String Imei;
    /**
     * Cached result of getIMSI. When the telephony branch is skipped it is set to null, which
     * means nothing is cached and the next call repeats the lookup.
     */
    private static String Imsi;
    /**
     * Stays null until a value is read, so every call retries until one is stored.
     */
    private static String AndroidId;

    /**
     * 获取 ANDROID_ID，结果会被缓存
     *
     * @param context
     * @return
     */
    public static String getAndroidId(Context context) {
        if (AndroidId != null) {
            return AndroidId;
        }
        boolean hasPermission = (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_DENIED);
        if (hasPermission) {
            AndroidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return AndroidId;
    }

    /**
     * IMEI:国际移动设备身份码，国际电信联盟为每一个移动电话标准规定了唯一的身份识别码。所有的GMS、UMTS与一些iDEN的手机都有。每部GSM手机机主必须在号码簿中储存一个"IMEI"(*#06#)号码一旦发现手机遗失，可到SIM卡供应商处查到IMEI号，便可向移动一方发出通知，使手机无效。
     * 对于 GSM 手机来说，IMEI 就相当于你的 GPRS 手机的身份证一样，每一个手机 IMEI 序列号是全球唯一的,IMEI 是全球唯一，不可以修改的。
     * IMEI 码是由国际的 GSM/CDMA 通信协会统一管理、 分配、认证，目的就是全球 GSM/CDMA 网络上不能有 IMEI 相同的机器存在。
     * 当然，最近市面上也有些手机号称可以修改 IMEI 的超级手机，比如一机多卡，
     * 超级待机。但是这些机器的修改IMEI 操作不算合格，给网络安全带来不便。 对于移动通信防范、侦察工作来说，能得到监测目标的 IMEI 也是相当的重要。 IMEI 一般显示在手机电池底下的标签上，另外在手机上输入“*#06#”即可显示 IMEI信息。
     * <p>
     * 此处优先返回已设置的OAID，否则通过deviceId取imei。
     *
     * @param context
     * @param needOaid
     * @return
     */
    @SuppressLint("MissingPermission")
    public static String getIMEI(Context context, boolean needOaid) {
        // OAID is tested before the cached IMEI, so calling setOAID after an IMEI was cached still
        // changes what this method returns.
        if (Oaid != null) return Oaid;
        if (Imei != null) return Imei;
        // Oaid is null at this point, so getOAID yields "unknown". That value stays in ret if the
        // device id is not read, and the validity check below keeps it.
        String ret = getOAID();
        if (ret != null && !ret.equals("unknown")) {
            return Oaid = ret;
        }
        boolean hasPermission = (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_DENIED);
        if (hasPermission) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                // If getDeviceId throws, the trace is printed and ret keeps its earlier value.
                ret = telephonyManager.getDeviceId();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 过短或由同一字符重复组成的值视为无效
        if (ret == null || (ret.length() < 8) || Pattern.matches("(.)\\1+", ret)) {
            // Example: "1234567" is shorter than 8 characters, and "00000000" is one repeated
            // character; both become "unknown".
            ret = "unknown";
        }
        // The result is cached even when it is "unknown", so later calls never query telephony
        // again.
        return Imei = ret;
    }

    /**
     * 获取IMSI
     * IMSI:国际移动用户识别码，是区别移动用户的标志，储存在SIM卡中
     *
     * @param context
     * @param needOaid
     * @return
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMSI(Context context, boolean needOaid) {
        // A cached IMSI is returned before needOaid is looked at, so the flag has no effect once a
        // value is stored.
        if (Imsi != null) return Imsi;
        String ret = "unknown";
        // An OAID returned here is not stored in Imsi, so the next call runs this check again.
        if (needOaid) {
            String oaid = getOAID();
            if (!oaid.equals("unknown")) {
                return oaid;
            }
        }
        boolean hasPermission = (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_DENIED);
        if (hasPermission) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                // getSubscriberId can return null or an empty string; the check below turns either
                // into "unknown".
                ret = telephonyManager.getSubscriberId(); // IMSI
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(ret)) {
                ret = "unknown";
            }
        } else {
            // Storing null leaves nothing cached; getNetworkCode treats null the same as
            // "unknown".
            ret = null;
        }
        return Imsi = ret;
    }

    /**
     * 获取已设置的OAID，未设置时返回 unknown
     *
     * @return
     */
    public static String getOAID() {
        // After setOAID("abc") this returns "oaid-abc".
        if (Oaid != null)
            return Oaid;
        return "unknown";
    }

    /**
     * 设置OAID，保存时加上 oaid- 前缀
     *
     * @param oaid
     */
    public static void setOAID(String oaid) {
        // Each call replaces the earlier value. A null argument is concatenated as the text
        // "null", giving "oaid-null".
        Oaid = "oaid-" + oaid;
    }

    /**
     * 获取用户运营商代码
     *
     * @param context
     * @return 返回前5位
     */
    public static String getNetworkCode(Context context) {
        // needOaid is false so that an OAID is never cut up as if it were an IMSI.
        String imsi = getIMSI(context, false);
        // substring(0, 5) needs at least five characters, and the length guard ensures that. For
        // example, "460011234567890" gives "46001".
        if (imsi == null || imsi.equals("unknown") || imsi.length() <= 4) {
            return "unknown";
        }
        return imsi.substring(0, 5);
    }

    /**
     * 获取用户运营商 code:
     * 移动：46000	46002	46007
     * 联通：46001	46006	46009
     * 电信：46003	46005	46011
     *
     * @param code
     * @return
     */
    public static String getNetworkCarrier(String code) {
        // Codes that are not listed, including "unknown", are returned unchanged. A null code
        // would throw, but getNetworkCode never returns null.
        switch (code) {
            case "46003":
            case "46005":
            case "46011":
                return "中国电信";
            case "46000":
            case "46002":
            case "46007":
                return "中国移动";
            case "46001":
            case "46006":
            case "46009":
                return "中国联通";
            default:
                return code;
        }
    }

    /**
     * 获取手机Mac地址
     *
     * @param context
     * @return
     */
    public static String getMacAddress(Context context) {
        boolean hasPermission = (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED);

        if (hasPermission) { // 有权限才读取
            String mac = null;
            // On API 23 and above the wlan0 interface is read first, and WifiManager is used only
            // when that gives null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mac = getMacAddress();
                if (mac != null) return mac;
            }
            try {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                mac = wifiInfo.getMacAddress();
            } catch (Exception e) {
                // On failure the exception is logged and mac is returned as null.
                Log.e("PhoneUtil", "getMacAddress: ", e);
            }
            return mac;
        }
        return null;
    }

    /**
     * 获取当前手机网络的类型
     *
     * @param context
     * @return WIFI、2G、3G、4G 或 unknown
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no network; in that case, or when the
        // network is not connected, the result is "unknown".
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
            return "unknown";
        }
        if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }

        if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            // The subtype is only read for mobile networks. Subtypes are grouped into generation
            // labels, and any subtype not listed falls to "unknown".
            int networkType = activeNetworkInfo.getSubtype();
            switch (networkType) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_GSM:
                    return "2G";

                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    return "3G";

                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "4G";

                default:
                    return "unknown";
            }
        }

        // A connected network that is neither Wi-Fi nor mobile also reports "unknown".
        return "unknown";
    }

    /**
     * 获取设备分辨率
     *
     * @param context
     * @return
     */
    public static String getResolution(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        // Example: a width of 1080 and a height of 1920 give "1080x1920".
        return width + "x" + height;
    }

    /**
     * The brand is compared with the model ignoring case. Brand "acme" with model "ACME X1" gives
     * "ACME X1"; with model "X1" it gives "acme X1". The brand alone is returned when either value
     * is "unknown".
     */
    public static String getModel() {
        String brand = Build.BRAND;
        String model = Build.MODEL;
        if (model.toUpperCase(Locale.getDefault()).contains(brand.toUpperCase(Locale.getDefault()))) return model;
        else if (!brand.equals("unknown") && !model.equals("unknown")) {
            return brand + " " + model;
        }
        return brand;
    }

    /**
     * 设备生产商
     *
     * @return
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * 读取操作系统版本：如 android 9
     *
     * @return
     */
    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Scans the network interfaces for wlan0 and formats its hardware address. It returns null if
     * that interface is absent, has no address, or if any step throws.
     */
    private static String getMacAddress() {
        String address = null;
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface ni = networkInterfaces.nextElement();
                if (!ni.getName().equals("wlan0")) {
                    continue;
                }
                byte[] hardwareAddress = ni.getHardwareAddress();
                if (hardwareAddress == null || hardwareAddress.length == 0) {
                    // address is still null here, so an empty hardware address gives null.
                    return address;
                }
                StringBuilder buf = new StringBuilder();
                for (byte b : hardwareAddress) {
                    // Formatter prints a byte with %X as unsigned, so the bytes 0x0A and 0xFF
                    // build ":0A:FF"; the leading colon is removed below, giving "0A:FF".
                    buf.append(String.format(":%02X", b));
                }
                if (buf.length() > 0) {
                    buf.deleteCharAt(0);
                }
                address = buf.toString();
                break;
            }
        } catch (Exception ignored) {

        }
        return address;
    }
}
