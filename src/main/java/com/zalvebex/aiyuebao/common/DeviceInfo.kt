/*
 * Collects device, SIM, network, hardware and installed-app facts from Android system services,
 * system properties and files under /sys and /proc, and returns them as strings, booleans or 1/0
 * integers. A single lazily created instance keeps the application Context, which it takes once at
 * construction, and most methods read it through mContext!!. Most lookups catch their own
 * exceptions and return a fallback such as "", "unknow", "0", 0 or a fixed MAC-shaped string
 * instead of failing. getNewModel joins several of the other lookups into one summary line.
 */
package com.zalvebex.aiyuebao.common

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Proxy
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.os.SystemClock
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils

import com.zalvebex.aiyuebao.R
import com.zalvebex.aiyuebao.ZalvebexApplication
import com.zalvebex.aiyuebao.utils.SimUtils
import com.zalvebex.aiyuebao.utils.StorageQueryUtil
import com.zalvebex.aiyuebao.utils.SystemUtils
import com.zalvebex.library.utils.json.JsonUtil

import java.io.BufferedReader
import java.io.File
import java.io.FileFilter
import java.io.FileReader
import java.io.IOException
import java.lang.reflect.Method
import java.net.NetworkInterface
import java.util.Collections
import java.util.Locale

/**
 * The constructor is private, so the only instance comes from the companion's instance getter.
 */
class DeviceInfo private constructor() {

    /**
     * Set once by init(); stays null if the application has no Context yet, and every later
     * `mContext!!` then throws.
     */
    private var mContext: Context? = null

    // 开机时间
    val elapsedRealtime = SystemClock.elapsedRealtime()

    /**
     * Must come after the mContext declaration: initializers run in source order, so placing this
     * block earlier would let the `= null` initializer overwrite the Context it sets.
     */
    init {
        init()
    }

    companion object {
        /**
         * Holds the single instance after the first read of instance; it is never cleared.
         */
        private var _inst: DeviceInfo? = null

        /**
         * The JVM name "instance" keeps this getter from clashing with the explicit getInstance()
         * below, which would otherwise have the same JVM signature.
         */
        @get:JvmName("instance")
        val instance: DeviceInfo
            get() {
                return if (_inst != null) {
                    _inst!!
                } else {
                    _inst = DeviceInfo()
                    _inst!!
                }
            }

        /**
         * Returns the same object as instance, for callers that use the method form.
         */
        fun getInstance() = instance
    }

    // Property forms that Kotlin callers read next to the getX() calls of others; each JvmName
    // keeps a getter apart from the function that has its Java name.
    val imei get() = getIMEI()
    /**
     * No JvmName is needed here: the generated getter getOsVersion differs in case from
     * getOSVersion. Each of these properties has no backing field and reruns its lookup on every
     * read.
     */
    val osVersion get() = getOSVersion()
    @get:JvmName("macAddressValue") val macAddress get() = getMacAddress()
    @get:JvmName("newModelValue") val newModel get() = getNewModel()
    @get:JvmName("signInfoValue") val signInfo get() = getSignInfo()
    @get:JvmName("androidIdValue") val androidId get() = getAndroidId()
    @get:JvmName("brandValue") val brand get() = getBrand()
    @get:JvmName("mobileModelValue") val mobileModel get() = getMobileModel()
    @get:JvmName("totalMemoryValue") val totalMemory get() = getTotalMemory()
    @get:JvmName("totalStorageValue") val totalStorage get() = getTotalStorage()
    /**
     * The property name already starts with "get", so its default getter would be getGetUsbStatus,
     * the exact name of the function it calls.
     */
    @get:JvmName("usbStatusValue") val getUsbStatus get() = getGetUsbStatus()
    @get:JvmName("wifiConnectedValue") val getWifiConnected get() = getGetWifiConnected()
    /**
     * Without the rename, the getter would be named isCharging() and collide with the function of
     * that name.
     */
    @get:JvmName("isChargingValue") val isCharging get() = isCharging()
    @get:JvmName("isRootValue") val isRoot get() = isRoot()
    @get:JvmName("isVPNValue") val isVPN get() = isVPN()
    /**
     * Renamed because the versionName property's generated getter already takes the JVM name
     * getVersionName.
     */
    @JvmName("versionNameOf") fun getVersionName() = versionName


    /**
     * 初始化操作
     */
    private fun init() {
        mContext = ZalvebexApplication.getContext()
    }

    /**
     * Returns null whenever the active network is Wi‑Fi; otherwise returns whatever
     * Proxy.getDefaultHost reports, which is null when no proxy is set.
     */
    fun getProxyUrl(): String? {
        if (isWifi()) {
            return null
        } else {
            return Proxy.getDefaultHost();
        }
    }

    /*
     *  获取设备信息，如型号，运营方，内存，存储
     */
    fun getNewModel(): String {
        // Example: brand "brandX", model "M1", memory "4G", storage "64G" and operator "OpA OpB"
        // give "brandX M1 4G+64G OpA OpB".
        return getBrand() + " " + getMobileModel() + " " + getTotalMemory() + "+" + getTotalStorage() + " " + getOperator()
    }

    /**
     * 获取手机运营商名称
     */
    fun getOperator(): String {
        // Set when slot 0 falls back to the single-SIM name, so that slot 1 does not append the
        // same fallback a second time.
        var needSingleSim = false
        val simInfo = StringBuilder("")
        try {
            // An exception anywhere in the try ends the build early; the text appended up to that
            // point is still returned.
            val isSimOne = SimUtils.getSimStateBySlotIdx(ZalvebexApplication.getContext(), 0)
            val isSimTwo = SimUtils.getSimStateBySlotIdx(ZalvebexApplication.getContext(), 1)
            if (isSimOne) {
                val simOneOperatorName = SimUtils.getSimOperatorName2(ZalvebexApplication.getContext(), 0)
                // An "unknown" name for slot 0 is replaced by the single-SIM lookup.
                if (TextUtils.equals(simOneOperatorName, "unknown")) {
                    needSingleSim = true
                    simInfo.append("""${SimUtils.getSimOperatorNameBySingle(ZalvebexApplication.getContext())} """)
                } else {
                    simInfo.append("""${simOneOperatorName} """)
                }
            } else {
                // Slot 0 text always ends with a space, and slot 1 text never does. With no SIM in
                // either slot, the result is the fixed label twice, separated by one space.
                simInfo.append("""未插卡 """)
            }
            if (isSimTwo) {
                val simTwoOperatorName = SimUtils.getSimOperatorName2(ZalvebexApplication.getContext(), 1)
                // If both slots report "unknown", slot 0 already used the fallback, so slot 1
                // appends the literal "unknown". The result is then "<single-SIM name> unknown".
                if (TextUtils.equals(simTwoOperatorName, "unknown") && !needSingleSim) {
                    simInfo.append("""${SimUtils.getSimOperatorNameBySingle(ZalvebexApplication.getContext())} """)
                } else {
                    simInfo.append("""${simTwoOperatorName}""")
                }
            } else {
                simInfo.append("""未插卡""")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return simInfo.toString();

    }


    /**
     * Returns 1 only for an interface that is up, has at least one address, and is named exactly
     * tun0 or ppp0. Other names such as tun1 are not counted, and any Throwable gives 0.
     */
    fun isVPN(): Int {
        try {
            val niList = NetworkInterface.getNetworkInterfaces()
            if (niList != null) {
                for (intf in Collections.list(niList)) {
                    if (!intf.isUp || intf.interfaceAddresses.size == 0) {
                        continue
                    }

                    if ("tun0" == intf.name || "ppp0" == intf.name) {
                        return 1; // The VPN is up
                    }
                }
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }

        return 0;
    }

    /**
     * 总内存，返回格式xxG
     * @return
     */
    fun getTotalMemory(): String {
        // The formatting is done entirely by SystemUtils.
        return SystemUtils.getTotalMemory()
    }

    /**
     * 总存储
     */
    fun getTotalStorage(): String {
        return StorageQueryUtil.getTotalStorageSize(ZalvebexApplication.getContext())
    }

    /**
     * 获取国际移动用户识别码iMSI
     *
     * @return IMSI
     */
    fun getIMSI(): String {
        // Unlike getIMEI, this has no catch, so a SecurityException from subscriberId reaches the
        // caller.
        val mTelephonyManager = mContext
            ?.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return mTelephonyManager.subscriberId
    }

    /**
     * 获取IMEI
     *
     * @return IMEI
     */
    fun getIMEI(): String {
        // Any exception, such as a missing permission or a null Context, leaves the result at "".
        var imei = ""
        try {
            val telephonyManager = mContext!!
                .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            imei = telephonyManager.deviceId
        } catch (e: Exception) {
        }

        return imei
    }

    /**
     * 获取UserAgent
     */
    fun getUserAgent(): String {
        var userAgent = ""
        try {
            // Reads the JVM system property http.agent; an exception leaves "".
            userAgent = System.getProperty("http.agent")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return userAgent
    }

    /**
     * 获取手机型号
     */
    fun getMobileModel(): String {
        return Build.MODEL
    }

    /**
     * 获取手机系统SDK版本
     *
     * @return 如API 17 则返回 17
     */
    fun getSDKVersionNumber(): Int {
        return Build.VERSION.SDK_INT
    }

    /**
     * 获取手机Android 系统版本号
     *
     * @return 如Android 4.4.4 则返回 "4.4.4"
     */
    fun getOSVersion(): String {
        return Build.VERSION.RELEASE
    }

    /**
     * Performs the same test as getGetWifiConnected but returns Boolean and has no catch;
     * getProxyUrl depends on it.
     */
    fun isWifi(): Boolean {
        val connManager = mContext?.getSystemService(Context.CONNECTIVITY_SERVICE)
                as ConnectivityManager
        val activeNetInfo = connManager.activeNetworkInfo
        return activeNetInfo != null && activeNetInfo.type == ConnectivityManager.TYPE_WIFI
    }

    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    val versionName: String
        get() {
            // The "1.0.0" fallback applies only to NameNotFoundException; other exceptions
            // propagate.
            var version = "1.0.0"
            try {
                val manager = mContext!!.packageManager
                val info = manager.getPackageInfo(
                    mContext!!.packageName, 0
                )
                version = info.versionName
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

            return version
        }

    /*
     * 获取手机的CPU个数
     */
    fun getCupCount(): Int {
        // On SDK 10 or lower it returns 1 without reading the file system. Otherwise it counts the
        // entries in /sys/devices/system/cpu/ that pass CPU_FILTER. A null listFiles result throws
        // NullPointerException, which is caught, giving 0. getCpuCount does the same work.
        if (Build.VERSION.SDK_INT <= 10) {
            return 1
        }

        var cores = 0
        try {
            cores = File("/sys/devices/system/cpu/").listFiles(CPU_FILTER).size
        } catch (e: SecurityException) {
        } catch (e: NullPointerException) {
        }

        return cores
    }

    /**
     * Accepts names that are "cpu" followed only by digits. "cpu0" and "cpu12" pass, while
     * "cpufreq" and "cpuidle" fail. The bare name "cpu" also passes, because the digit loop over
     * 3..2 is empty.
     */
    private val CPU_FILTER = object : FileFilter {
        override fun accept(pathname: File): Boolean {
            val path = pathname.name
            //regex is slow, so checking char by char.
            if (path.startsWith("cpu")) {
                val length = path.length
                for (i in 3..length - 1) {
                    if (path[i] < '0' || path[i] > '9') {
                        return false
                    }
                }

                return true
            }

            return false
        }
    }

    /*
     * 获取手机CPU信息
     */
    fun getCupInfo(): String {
        // Splits the first line of /proc/cpuinfo on whitespace and joins the tokens from index 2
        // onward, each followed by a space. For example, "Processor : ARMv7 rev 1" gives "ARMv7
        // rev 1 ".
        val cpuInfo = arrayOf("", "")
        try {
            val path = "/proc/cpuinfo"
            val fr = FileReader(path)
            val localBufferedReader = BufferedReader(fr, 8192)
            var str2 = localBufferedReader.readLine()
            var arrayOfString = str2.split("\\s+".toRegex()).toTypedArray()
            for (i in 2..arrayOfString.size - 1) {
                cpuInfo[0] = cpuInfo[0] + arrayOfString[i] + " "
            }

            str2 = localBufferedReader.readLine()
            arrayOfString = str2.split("\\s+".toRegex()).toTypedArray()
            cpuInfo[1] += arrayOfString[2]
            localBufferedReader.close()
        } catch (e: IOException) {
            cpuInfo[0] = "unknow"
        }

        return cpuInfo[0]
    }

    /*
     * 获取应用版本号
     */
    val versionCode: String
        get() {
            // Returns the integer versionCode as text, or "0" when the package lookup throws
            // NameNotFoundException.
            var versionCode = "0"

            try {
                val packageManager = mContext!!.packageManager
                val packInfo = packageManager.getPackageInfo(
                    mContext!!.packageName, 0
                )
                versionCode = packInfo.versionCode.toString()
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

            return versionCode
        }


    /*
     * 获取应用名称
     */
    val appName: String
        get() {
            var appName = ""
            try {
                // Reads the app_name resource; any exception leaves "".
                appName = mContext!!.resources.getString(R.string.app_name)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return appName
        }

    /**
     * 获取手机的MAC地址
     */
    private fun getMac(): String? {
        // Returns null when there is no Context; otherwise returns the value that WifiInfo
        // reports.
        if (mContext == null) return null
        val wifi = mContext!!.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val info = wifi.connectionInfo
        return info.macAddress
    }

    /**
     * 获取当前wifi
     */
    fun getSsid(): String? {
        // Returns the SSID exactly as WifiInfo reports it, or null when there is no Context.
        if (mContext == null) return null
        val wifi = mContext!!.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val info = wifi.connectionInfo
        return info.ssid
    }

    /*
     * 获取品牌名称
     */
    fun getBrand(): String {
        return Build.BRAND
    }

    /**
     * 获取当前wifi的BSSID
     */
    fun getBssid(): String? {
        // Returns the connected access point's BSSID from WifiInfo, or null when there is no
        // Context.
        if (mContext == null) return null
        val wifi = mContext!!.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val info = wifi.connectionInfo
        return info.bssid
    }

    /**
     * 获取签名验证
     */
    fun getSignInfo(): Boolean {
        // Any exception, including a null Context, leaves the result false.
        var sign_bool = false

        try {
            val pm = mContext!!.packageManager
            val pi = pm.getPackageInfo(
                mContext!!.packageName,
                PackageManager.GET_SIGNATURES
            )

            val signs = pi.signatures
            if (signs == null || signs.size == 0) {
            } else {
                for (sign in signs) {
                    // The signature is turned into its char string, then into String.hashCode,
                    // then into unpadded lowercase hex. For example, a hash of -1 becomes
                    // "ffffffff" and a hash of 255 becomes "ff".
                    val str_sign =
                        Integer.toHexString(sign.toCharsString().hashCode())
                    println("mcg --_ $str_sign")

                    // The comparison ignores case, and one matching signature is enough to return
                    // true.
                    if (mContext!!.getString(R.string.app_sign).equals(str_sign, ignoreCase = true)) {
                        sign_bool = true
                    }
                }
            }
        } catch (e: Exception) {
        }

        return sign_bool
    }

    /*
     * 获取基带信息
     */
    fun getBandInfo(): String {
        // Calls the static SystemProperties.get(key, default) through reflection, which is why the
        // receiver is null.
        var result: Any? = "unknow"
        val cl: Class<*>
        val invoker: Any?
        val m: Method

        try {
            cl = Class.forName("android.os.SystemProperties")
            invoker = null
            m = cl.getMethod("get", String::class.java, String::class.java)
            // Returns "no message" when the baseband property is unset; any reflection failure
            // keeps "unknow".
            result = m.invoke(invoker, "gsm.version.baseband", "no message")
        } catch (e: Exception) {
        }

        return result as String
    }

    /**
     * 获取附近AP个数&名称
     */
    fun getApsInfo(context: Context): String {
        // Joins the SSIDs of the last scan results with commas and no trailing comma. Duplicates
        // and empty SSIDs are kept, so ["A","","B"] gives "A,,B". An exception returns whatever
        // was joined so far.
        var wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        var apsInfo = ArrayList<String>()
        var sbAps = StringBuffer()

        try {
            val results = wifiManager.scanResults

            for (i in 0..results.size - 1) {
                apsInfo.add(results.get(i).SSID.toString())
                if (i == results.size - 1)
                    sbAps.append(apsInfo.get(i))
                else
                    sbAps.append(apsInfo.get(i) + ",")
            }

        } catch (e: Exception) {

        }
        return sbAps.toString()
    }

    /**
     * 获取运营商和cellID
     */
    fun getCellInfo(context: Context): Array<String> {
        // Splits networkOperator after its third character. For example, "12345" gives
        // ["123","45"]. An empty value leaves both entries "".
        val mTelephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val cellInfo = arrayOf("", "")
        val nertWorkName = mTelephonyManager.networkOperator

        if (!TextUtils.isEmpty(nertWorkName)) {
            cellInfo[0] = nertWorkName.substring(0, 3)
            cellInfo[1] = nertWorkName.substring(3)
        }

        return cellInfo
    }

    /**
     * 获取最近安装的10个app
     */
    fun getAPPInstalled(context: Context): String {
        // Collects the first-install times and labels of packages without FLAG_SYSTEM, sorts the
        // times newest first, and joins the labels for at most ten of them with commas.
        var listItems = ArrayList<String?>()
        var installTime = HashMap<Long, String>()
        var time = ArrayList<Long>()

        val mainIntent = Intent(Intent.ACTION_MAIN, null)
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        val appn = context.packageManager
        val packageinfo = appn.getInstalledPackages(0)
        val count = packageinfo.size

        for (i in 0 until count) {
            val pinfo = packageinfo[i]
            val appInfo = pinfo.applicationInfo
            // `and` binds tighter than `<=`, so this reads as (flags and FLAG_SYSTEM) <= 0, which
            // is true only when the system bit is clear.
            if (appInfo.flags and ApplicationInfo.FLAG_SYSTEM <= 0) {
                time.add(pinfo.firstInstallTime)
                val l = pinfo.firstInstallTime
                // Keyed by install time, so two apps with the same time keep only the later label.
                // Because the time list holds both entries, that label then appears twice in the
                // output.
                installTime.put(l, pinfo.applicationInfo.loadLabel(context.packageManager).toString())
            }
        }

        Collections.sort(time, Collections.reverseOrder())
        // Keeps min(size, 10) entries; for example, 4 user apps give 4 names.
        val res = if (time.size < 10) time.size else 10
        for (i in 0 until res) {
            val s = installTime.get(time[i])
            listItems.add(s)
        }

        var sb = StringBuffer()

        for (i in 0 until listItems.size) {
            if (i == listItems.size - 1)
                sb.append(listItems[i])
            else
                sb.append(listItems[i] + ",")
        }

        return sb.toString()
    }

    /**
     * Builds a list of {appName, appPkg} maps for non-system packages and serialises it with
     * JsonUtil. Any exception returns "".
     */
    fun getAppInfoMap(): String {
        try {
            val appList = ArrayList<HashMap<String, String>>()
            val mainIntent = Intent(Intent.ACTION_MAIN, null)
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER)
            val appn = mContext!!.packageManager
            val packageinfo = appn.getInstalledPackages(0)
            val count = packageinfo.size

            for (i in 0 until count) {
                val pinfo = packageinfo[i]
                val appInfo = pinfo.applicationInfo
                if (appInfo.flags and ApplicationInfo.FLAG_SYSTEM <= 0) {
                    val appMap = HashMap<String, String>()
                    appMap["appName"] = appInfo.loadLabel(mContext!!.packageManager) as String
                    appMap["appPkg"] = pinfo.packageName
                    // An entry is skipped only when both its label and its package name match the
                    // fixed values; a match on just one of them is still included.
                    if (TextUtils.equals(
                            "爱乐宝",
                            appInfo.loadLabel(mContext!!.packageManager) as String
                        ) && TextUtils.equals(
                            pinfo.packageName,
                            "com.zalvebex.aiyuebao"
                        )
                    ) {

                    } else {
                        appList.add(appMap)
                    }

                }
            }
            return JsonUtil.toJson(appList)
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
    }

    /**
     * Uses the same filter and exclusion as getAppInfoMap but returns labels only, or null if any
     * exception occurs.
     */
    fun getAppNameInfoList(): List<String>? {
        try {
            var appList = ArrayList<String>()
            val mainIntent = Intent(Intent.ACTION_MAIN, null)
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER)
            val appn = mContext!!.packageManager
            val packageinfo = appn.getInstalledPackages(0)
            val count = packageinfo.size

            for (i in 0 until count) {
                val pinfo = packageinfo[i]
                val appInfo = pinfo.applicationInfo
                if (appInfo.flags and ApplicationInfo.FLAG_SYSTEM <= 0) {
                    if (TextUtils.equals(
                            "爱乐宝",
                            appInfo.loadLabel(mContext!!.packageManager) as String
                        ) && TextUtils.equals(
                            pinfo.packageName,
                            "com.zalvebex.aiyuebao"
                        )
                    ) {

                    } else {
                        appList.add(appInfo.loadLabel(mContext!!.packageManager) as String)
                    }
                }
            }
            return appList
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Uses the same filter and exclusion but returns package names, or null if any exception
     * occurs.
     */
    fun getAppPkgInfoList(): List<String>? {
        try {
            var appList = ArrayList<String>()
            val mainIntent = Intent(Intent.ACTION_MAIN, null)
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER)
            val appn = mContext!!.packageManager
            val packageinfo = appn.getInstalledPackages(0)
            val count = packageinfo.size

            for (i in 0 until count) {
                val pinfo = packageinfo[i]
                val appInfo = pinfo.applicationInfo
                if (appInfo.flags and ApplicationInfo.FLAG_SYSTEM <= 0) {
                    if (TextUtils.equals(
                            "爱乐宝",
                            appInfo.loadLabel(mContext!!.packageManager) as String
                        ) && TextUtils.equals(
                            pinfo.packageName,
                            "com.zalvebex.aiyuebao"
                        )
                    ) {

                    } else {
                        appList.add(pinfo.packageName)
                    }
                }
            }
            return appList
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Returns the package of the first non-system app, in getInstalledPackages order, whose label
     * equals name exactly. Returns "" when nothing matches or on an exception.
     */
    fun getAppPkg(name: String): String {
        var appPkg = ""
        try {
            val mainIntent = Intent(Intent.ACTION_MAIN, null)
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER)
            val appn = mContext!!.packageManager
            val packageinfo = appn.getInstalledPackages(0)
            val count = packageinfo.size

            for (i in 0 until count) {
                val pinfo = packageinfo[i]
                val appInfo = pinfo.applicationInfo
                if (appInfo.flags and ApplicationInfo.FLAG_SYSTEM <= 0) {
                    if (TextUtils.equals(
                            name,
                            appInfo.loadLabel(mContext!!.packageManager) as String
                        )
                    ) {
                        appPkg = pinfo.packageName
                        break
                    }
                }
            }
            return appPkg
        } catch (e: Exception) {
            e.printStackTrace()
            return appPkg
        }
    }

    /**
     * Returns true only for an installed package without FLAG_SYSTEM, so a system package with
     * that name gives false.
     */
    fun isLoadingPkg(pkg: String): Boolean {
        var flag = false
        try {
            val mainIntent = Intent(Intent.ACTION_MAIN, null)
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER)
            val appn = mContext!!.packageManager
            val packageinfo = appn.getInstalledPackages(0)
            val count = packageinfo.size

            for (i in 0 until count) {
                val pinfo = packageinfo[i]
                val appInfo = pinfo.applicationInfo
                if (appInfo.flags and ApplicationInfo.FLAG_SYSTEM <= 0) {
                    if (TextUtils.equals(
                            pkg,
                            pinfo.packageName
                        )
                    ) {
                        flag = true
                        break
                    }
                }
            }
            return flag
        } catch (e: Exception) {
            e.printStackTrace()
            return flag
        }
    }

    /**
     * Reads ANDROID_ID with the stored Context; a null or empty value becomes "unknow".
     */
    fun getAndroidId(): String {
        var androidID = Settings.Secure.getString(
            mContext!!.contentResolver, Settings.Secure.ANDROID_ID
        )

        if (TextUtils.isEmpty(androidID)) androidID = "unknow"

        return androidID
    }

    /**
     * Uses the given Context when it is non-null and otherwise falls back to the stored one; empty
     * handling is the same as in the no-argument overload.
     */
    fun getAndroidId(context: Context?): String {
        var androidID = Settings.Secure.getString(
            (context ?: mContext)?.contentResolver, Settings.Secure.ANDROID_ID
        )

        if (TextUtils.isEmpty(androidID)) androidID = "unknow"

        return androidID
    }


    /*
     * 获取手机的CPU个数
     */
    fun getCpuCount(): Int {
        // Behaves the same as getCupCount: 1 on SDK 10 or lower, otherwise the count of matching
        // CPU entries, and 0 when the directory cannot be listed.
        if (Build.VERSION.SDK_INT <= 10) {
            return 1
        }

        var cores = 0
        try {
            cores = File("/sys/devices/system/cpu/").listFiles(CPU_FILTER).size
        } catch (e: SecurityException) {
        } catch (e: NullPointerException) {
        }

        return cores
    }


    /*
  * 获取手机CPU信息
  */
    fun getCpuInfo(): String {
        // Behaves the same as getCupInfo: it returns the first-line tokens from index 2 onward,
        // and only an IOException gives "unknow".
        val path = "/proc/cpuinfo"
        val cpuInfo = arrayOf("", "")
        var arrayOfString: Array<String>

        try {
            var fr: FileReader = FileReader(path)
            var localBufferedReader = BufferedReader(fr, 8192)
            var str2 = localBufferedReader.readLine()

            arrayOfString = str2.split("\\s+".toRegex()).toTypedArray()
            for (i in 2.. arrayOfString.size - 1) {
                cpuInfo[0] = cpuInfo[0] + arrayOfString[i] + " "
            }

            str2 = localBufferedReader.readLine()
            arrayOfString = str2.split("\\s+".toRegex()).toTypedArray()
            cpuInfo[1] += arrayOfString[2]
            localBufferedReader.close()
        } catch (e: IOException) {
            cpuInfo[0] = "unknow"
        }

        return cpuInfo[0]
    }

    /**
     * Chooses the source by SDK level: below 23 it uses WifiInfo, at exactly 23 the sysfs file,
     * and at 24 or above the network interface. Any exception keeps the fixed fallback string.
     */
    fun getMacAddress(): String {
        var macAddress = "02:00:00:00:00:00"
        try {
            if (Build.VERSION.SDK_INT < 23) {
                macAddress = macDefault
            } else {
                if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 24) {
                    macAddress = macFromFile
                } else if (Build.VERSION.SDK_INT >= 24) {
                    macAddress = macFromHardware
                }
            }
        } catch (e: java.lang.Exception) {
        }
        return macAddress
    }

    /*
     * android 6.0以下
     */
    private val macDefault: String
        private get() {
            // Returns the fallback when there is no Context or no WifiInfo; otherwise it
            // upper-cases a non-empty address with Locale.ENGLISH.
            var mac = "02:00:00:00:00:00"

            try {
                if (mContext == null) {
                    return mac
                }
                val wifi = mContext!!.getSystemService(Context.WIFI_SERVICE) as WifiManager
                var info: WifiInfo? = null
                try {
                    info = wifi.connectionInfo
                } catch (e: java.lang.Exception) {
                }
                if (info == null) {
                    return mac
                }
                mac = info.macAddress
                if (!TextUtils.isEmpty(mac)) {
                    mac = mac.uppercase(Locale.ENGLISH)
                }
            } catch (e: java.lang.Exception) {
            }
            return mac
        }

    /*
     * android 6.0-7.0
     */
    private val macFromFile: String
        private get() {
            var WifiAddress = "02:00:00:00:00:00"
            try {
                // Reads only the first line of the file; `use` closes the reader even when
                // readLine throws.
                WifiAddress = BufferedReader(FileReader(File("/sys/class/net/wlan0/address"))).use { it.readLine() }
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return WifiAddress
        }

    /**
     * android 7.0
     */
    private val macFromHardware: String
        get() {
            // Scans the interfaces for one named wlan0, ignoring case. It returns "" if that
            // interface has no hardware address, and the fixed fallback if no such interface
            // exists.
            try {
                val all: List<NetworkInterface> = Collections.list(NetworkInterface.getNetworkInterfaces())
                for (nif in all) {
                    if (!nif.getName().equals("wlan0", true)) continue
                    val macBytes = nif.getHardwareAddress() ?: return ""
                    val res1 = StringBuilder()
                    for (b in macBytes) {
                        // Formatter treats a negative Byte as unsigned for %X, so the byte -1
                        // prints as "FF". The bytes [0x0A, -1] give "0A:FF:" before the trailing
                        // colon is trimmed.
                        res1.append(String.format("%02X:", b))
                    }
                    if (res1.length > 0) {
                        res1.deleteCharAt(res1.length - 1)
                    }
                    return res1.toString()
                }
            } catch (ex: java.lang.Exception) {
                ex.printStackTrace();
            }
            return "02:00:00:00:00:00"
        }

    /**
     * 是否正在充电
     */
    fun isCharging(): Int {
        try {
            val ifilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
            // Registering a null receiver for the sticky ACTION_BATTERY_CHANGED returns the last
            // battery intent without subscribing to later ones.
            val batteryStatus = mContext!!.registerReceiver(null, ifilter)
            val isCharging: Boolean
            if (batteryStatus != null) {
                // Only a "plugged" value of 0 counts as not charging. A missing extra (-1), any
                // other nonzero value, or a null intent all return 1.
                isCharging = if (batteryStatus.getIntExtra("plugged", -1) == 0) {
                    false
                } else {
                    true
                }
            } else {

                isCharging = true
            }
            if (isCharging) {
                return 1
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0;
    }


    /**
     * 是否usb连接
     */
    fun getGetUsbStatus(): Int {
        try {
            // Reads the ADB_ENABLED setting, so the result reflects whether USB debugging is on,
            // not whether a cable is attached. Values above 0 give 1, and exceptions give 0.
            val flag = Settings.Secure.getInt(
                mContext!!.contentResolver,
                Settings.Global.ADB_ENABLED,
                0
            ) > 0
            if (flag) {
                return 1
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0;
    }

    /*
     * 是否wifi连接
     */
    fun getGetWifiConnected(): Int {
        // Returns 1 only when an active network exists and its type is Wi‑Fi; no network or an
        // exception gives 0.
        try {
            var connManager: ConnectivityManager = mContext!!.getSystemService(Context.CONNECTIVITY_SERVICE)
                    as ConnectivityManager
            var activeNetInfo: NetworkInfo? = connManager.activeNetworkInfo

            if (activeNetInfo != null && activeNetInfo.type == ConnectivityManager.TYPE_WIFI) {
                return 1
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0;
    }

    /**
     * 是否root
     * @return 1 root, 0 非root
     */
    fun isRoot(): Int {
        // Returns 1 on the first of these six directories that contains an "su" file which exists
        // and is executable; otherwise it returns 0.
        val paths = arrayOf("/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/", "/su/bin/")
        try {
            for (path in paths) {
                val file = File(path + "su")
                if (file.exists() && file.canExecute()) {
                    return 1
                }
            }
        } catch (x: Exception) {
            x.printStackTrace()
        }
        return 0;
    }
}
