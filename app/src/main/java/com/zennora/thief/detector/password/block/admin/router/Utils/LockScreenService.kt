/*
 * Runs in the background as a sticky service, promoted to the foreground on newer Android, that
 * follows the device's network, scans the current subnet for hosts and publishes device counts
 * through companion fields, each change followed by an "updatedet" EventBus post. onCreate
 * registers two receivers, opens Realm, derives the scan range in setInfo and starts a discovery
 * task. The connectivity receiver repeats that setup when the SSID changes, and pauses or resumes
 * scanning when Wi-Fi goes off or comes back. Hosts passed to addHost are stored per network, and
 * filterofflinedev recounts the stored entries not seen in the scan. setInfo has to run before
 * startDiscovering, since it fills the range the task receives.
 */
package com.zennora.thief.detector.password.block.admin.router.Utils

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import android.os.Build
import android.os.IBinder
import android.preference.PreferenceManager
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.viewpager.widget.ViewPager

import com.zennora.thief.detector.password.block.admin.router.Activity.ActivityMain
import com.zennora.thief.detector.password.block.admin.router.Activity.LockAbstractDiscovery
import com.zennora.thief.detector.password.block.admin.router.Activity.LockDefaultDiscovery
import com.zennora.thief.detector.password.block.admin.router.Activity.LockDnsDiscovery
import com.zennora.thief.detector.password.block.admin.router.Activity.LockScreenActivity
import com.zennora.thief.detector.password.block.admin.router.Network.HostBean
import com.zennora.thief.detector.password.block.admin.router.Network.NetInfo
import com.zennora.thief.detector.password.block.admin.router.R
import com.zennora.thief.detector.password.block.admin.router.Realm.Devicesdatabase
import com.zennora.thief.detector.password.block.admin.router.Realm.ServiceDevicesdatabase

import io.reactivex.Observable
import me.itangqi.waveloadingview.WaveLoadingView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.realm.Realm
import io.realm.RealmConfiguration

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class LockScreenService : Service() {
    private lateinit var mReceiver: BroadcastReceiver
    private val netTag = "NetState"
    /**
     * Hash of the NetInfo last handled by setInfo. The range is rebuilt only when the current net
     * hashes differently, and 0 stands for a null net.
     */
    private var currentNetwork = 0
    /**
     * These three fields hold IPv4 addresses as unsigned 32-bit values in Longs: the device
     * address, and the first and last address to scan. setInfo sets all three and startDiscovering
     * hands them to the discovery task.
     */
    private var network_ip: Long = 0
    private var network_start: Long = 0
    private var network_end: Long = 0
    var net : NetInfo? = null
    var prefs: SharedPreferences? = null
    private var mDiscoveryTask : LockAbstractDiscovery? = null

    lateinit var settings: ImageView
    lateinit var time: TextView
    lateinit var date: TextView
    var indicator: WaveLoadingView? = null
    lateinit var myview: View
    lateinit var windowManager: WindowManager
    lateinit var locklayout: RelativeLayout
    /**
     * Swipe start and end x positions in whole pixels, written by
     * LockScreenServiceOnTouchListener.
     */
    var downX = 0
    var upX = 0

    var r: Runnable? = null

    var connMgr : ConnectivityManager? = null

    /**
     * Set on the first screen-off and cleared on unlock, so LockScreenActivity opens at most once
     * per screen-off and unlock cycle.
     */
    private var isShowing = false

    var devicecount = 0
    lateinit var ctxt: Context

    companion object{
        /**
         * Shared counters that other screens read after "updatedet". onlinedevices is the size of
         * hosts, and offlinedev is the number of stored entries left unmatched in list. unknowndev
         * and knowndev count this network's stored rows with status false and true.
         */
        var onlinedevices : Int = 0
        var offlinedev : Int = 0
        var onlinedev : Int = 0
        var unknowndev : Int = 0
        var knowndev : Int = 0
        var offlinedevice : Int = 0
        /**
         * True after Wi-Fi was switched off. While it is set no scan starts, and enabled clears
         * it.
         */
        var disabledbool: Boolean = false
        /**
         * Holds the current SSID with its surrounding quotes removed, renewed on each connected
         * Wi-Fi event and in setInfo.
         */
        var info_ip_str: String? = null
        /**
         * Set in onCreate and reset. Reading instance before onCreate throws, because the lateinit
         * is not yet set.
         */
        lateinit var ins : LockScreenService
        var realm: Realm? = null

        var macadd:String = ""
        var vpager : ViewPager? = null
        var strangerdev : Int = 0

        var prefs: SharedPreferences? = null
        val TAG: String = "LockScreenActivity"
        val PKG: String = "com.zennora.thief.detector.password.block.admin.router"
        var wifiname: String? = null
        /**
         * Text form of net.ip, set when Wi-Fi connects.
         */
        var info_in_str: String =""
        @JvmField
        var hosts: ArrayList<HostBean>? = ArrayList()

        /**
         * Detached copies of the stored ServiceDevicesdatabase rows for wifiname. filterofflinedev
         * removes those whose IP turns up in hosts.
         */
        var list : ArrayList<ServiceDevicesdatabase>? = null
        val instance: LockScreenService?
            get() = ins
    }

    /**
     * Undoes the two receiver registrations and the EventBus registration made in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(mReceiver)
        unregisterReceiver(receiver)
        EventBus.getDefault().unregister(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        // From API 26 the service is promoted to the foreground with a minimum-priority
        // notification. On older versions it keeps running as an ordinary started service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId =
                createNotificationChannel("my_service", "My Background Service")
            val notificationBuilder = NotificationCompat.Builder(applicationContext, channelId)
            val notification = notificationBuilder.setOngoing(true)
                .setSmallIcon(getNotificationIcon())
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .build()

            // 101 is the notification id, which must be non-zero for startForeground.
            startForeground(101, notification)
        }

        // START_STICKY lets the system recreate the service after killing it, calling
        // onStartCommand again with a null intent.
        return Service.START_STICKY
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel(channelId: String, channelName: String):String{
        // IMPORTANCE_NONE keeps this channel's notifications from being shown. Creating a channel
        // whose id already exists does not add a second one.
        val chan = NotificationChannel(channelId,
            channelName, NotificationManager.IMPORTANCE_NONE)
        chan.lightColor = Color.BLUE
        chan.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        val service = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        service.createNotificationChannel(chan)
        return channelId
    }

    private fun getNotificationIcon(): Int {
        // Picks wifi_lock from API 21 upward, and the other drawable on API 20 and below.
        return if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH){
            R.drawable.wifi_lock
        } else {
            R.drawable.ic_wifi_thief_detector
        }
    }

    override fun onCreate() {
        super.onCreate()
        EventBus.getDefault().register(this)
        //Detect new networks
        val filter = IntentFilter()
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
        registerReceiver(receiver, filter)

        //Broadcast to screen off
        mReceiver = LockScreenStateReceiver()
        val f = IntentFilter(Intent.ACTION_SCREEN_OFF)
        f.addAction(Intent.ACTION_USER_PRESENT)
        // Screen-off shows the lock activity, and user-present rearms it.
        registerReceiver(mReceiver, f)

        ctxt = applicationContext

        //Realm
        Realm.init(this)
        // Device tables live in "Devicesdatabase.realm" at schema version 2. A schema mismatch
        // deletes the file, and every stored device with it, instead of migrating.
        val config = RealmConfiguration.Builder()
            .name("Devicesdatabase.realm")
            .schemaVersion(2)
            .deleteRealmIfMigrationNeeded()
            .build()
        // Opening and closing one instance applies this config to the file before it becomes the
        // default for every later getDefaultInstance call.
        Realm.getInstance(config).close()
        Realm.setDefaultConfiguration(config)
        // Kept open in the companion for the count queries. reset, filterofflinedev and the Wi-Fi
        // change path close it and open a new one.
        realm = Realm.getDefaultInstance()

        ins = this
        prefs = PreferenceManager.getDefaultSharedPreferences(ctxt)
        // create ConnectivityManager
        connMgr = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // net must exist before setInfo, which reads its ip and cidr.
        net = NetInfo(ctxt)
        // set the default network info.
        setInfo()


        if (!disabledbool) {
            startDiscovering()
        }

        // setInfo sets wifiname only while Wi-Fi is connected. Without a name, no counts are
        // loaded.
        if (wifiname.isNullOrEmpty()){}else {
            val devlist = realm!!.where(ServiceDevicesdatabase::class.java).equalTo("wifi", wifiname).equalTo("status", false).findAll()
            val devlistknown = realm!!.where(ServiceDevicesdatabase::class.java).equalTo("wifi", wifiname).equalTo("status", true).findAll()
            unknowndev = devlist.size
            knowndev = devlistknown.size
            EventBus.getDefault().post("updatedet")
        }

    }

    @Subscribe
    fun event(event: String) {

    }

    /**
     * Zeroes the live counts and stops the scan so nothing runs while Wi-Fi is off. knowndev and
     * unknowndev keep their values.
     */
    fun disabled(){

        EventBus.getDefault().post("disabled")

        disabledbool = true

        //clean up
        cancelTasks()
        onlinedevices = 0
        offlinedev = 0
    }

    fun getbool() : Boolean{
        return disabledbool
    }
    /**
     * Does nothing unless disabled was called before. In that case reset rebuilds the network
     * state and restarts the scan.
     */
    fun enabled(){

        if (disabledbool) {
            disabledbool = false
            reset()
        }
    }

    /**
     * Runs for every registered action. After the Wi-Fi state check, the connectivity part below
     * runs for each of them.
     */
    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {

        @SuppressLint("StringFormatMatches")
        override fun onReceive(ctxt: Context, intent: Intent) {

            val action = intent.action
            if (action != null) {

                if (action == WifiManager.WIFI_STATE_CHANGED_ACTION) {
                    val wifiStateExtra = intent.getIntExtra(
                        WifiManager.EXTRA_WIFI_STATE,
                        -1
                    )
                    when (wifiStateExtra) {
                        WifiManager.WIFI_STATE_ENABLED -> {
                        }
                        WifiManager.WIFI_STATE_ENABLING -> {
                        }
                        // Only a switched-off Wi-Fi acts here. Re-enabling is picked up by the
                        // connectivity check once the network connects.
                        WifiManager.WIFI_STATE_DISABLED -> {
                            disabled()
                        }
                        WifiManager.WIFI_STATE_DISABLING -> {
                        }
                        else -> {
                        }
                    }
                }
                if (action == WifiManager.SUPPLICANT_STATE_CHANGED_ACTION) {
                    if (net!!.wifiInfo) {
                        val ss = net!!.supplicantState
                        when (ss) {
                            SupplicantState.SCANNING, SupplicantState.ASSOCIATING ->{}
                            SupplicantState.COMPLETED ->{}
                        }
                    }
                }
            }

            // check for wifi connectivity
            val ni = connMgr!!.activeNetworkInfo


            // Only a fully connected active network is handled. A null or still-connecting network
            // leaves all state unchanged.
            if (ni != null && ni.detailedState == NetworkInfo.DetailedState.CONNECTED) {

                // do wifi stuff
                if (ni.type == ConnectivityManager.TYPE_WIFI) {
                    net!!.wifiInfo
                    val conMan = this@LockScreenService.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val isWiFi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected
                    // Zeroes the live counts on each connected Wi-Fi event, and the scan refills
                    // them.
                    if (isWiFi) {

                        val wifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

                        val wifiInfo = wifiManager.connectionInfo

                        // The system reports the SSID wrapped in double quotes; the regex strips
                        // one leading and one trailing quote. wifiname keeps the last network's
                        // name until setInfo below renews it.
                        info_ip_str = (wifiInfo.ssid.toString()).replace("^\"|\"$".toRegex(), "")
                        if (wifiname.isNullOrEmpty()) wifiname = (wifiInfo.ssid.toString()).replace("^\"|\"$".toRegex(), "")
                        onlinedevices = 0
                        offlinedev = 0
                        EventBus.getDefault().post("updatedet")
                    }

                    // Another network than the last one: scan it and reload its counts.
                    if (wifiname != info_ip_str) {

                        // Repeats reset's setup because the SSID differs from the stored name. The
                        // count queries below use whatever name setInfo leaves in wifiname.
                        devicecount = 0

                        onlinedevices = 0
                        offlinedev = 0
                        realm?.close()
                        realm = Realm.getDefaultInstance()
                        ins = this@LockScreenService
                        prefs = PreferenceManager.getDefaultSharedPreferences(ctxt)
                        // create ConnectivityManager
                        connMgr = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                        net = NetInfo(ctxt)
                        // set the default network info.
                        setInfo()

                        if (!disabledbool) {
                            startDiscovering()
                        }

                        val devlist = realm!!.where(ServiceDevicesdatabase::class.java).equalTo("wifi", wifiname).equalTo("status", false).findAll()
                        val devlistknown = realm!!.where(ServiceDevicesdatabase::class.java).equalTo("wifi", wifiname).equalTo("status", true).findAll()
                        unknowndev = devlist.size
                        knowndev = devlistknown.size
                        EventBus.getDefault().post("updatedet")

                    }

                    // A known SSID means the connection is usable again, so a service disabled by
                    // Wi-Fi off resumes here.
                    if (net!!.ssid != null) {


                        info_in_str = net!!.ip.toString()
                        if (disabledbool) {
                            enabled()
                        }
                    }

                } else if (ni.type == ConnectivityManager.TYPE_MOBILE) {
                    // process mobile stuff here
                    if (prefs!!.getBoolean("allow_mobile", false) || prefs!!.getString("interface", Prefs.DEFAULT_INTF) != null) {
                        // Mobile data only refreshes NetInfo's fields, and getIp runs only when a
                        // carrier is known. No scan starts on this path.
                        net!!.getMobileInfo()
                        if (net!!.carrier != null) {
                            net!!.getIp()
                        }
                    }
                } else if (ni.type == ConnectivityManager.TYPE_MOBILE_SUPL
                    || ni.type == ConnectivityManager.TYPE_ETHERNET) {
                    // process ethernet stuff here
                    net!!.getIp()
                    Log.i(netTag, "Ethernet connectivity detected!")
                } else {
                    Log.i(netTag, "Connectivity unknown!")
                }
            }
        }
    }
    /**
     * If starting the activity throws, the catch skips setting isShowing, so the next screen-off
     * tries again.
     */
    inner class LockScreenStateReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            try {
                if (intent.action == Intent.ACTION_SCREEN_OFF) {
                    if (!isShowing) {
                        // isShowing is set even when LockScreenActivity.statebool is false.
                        // Turning it on therefore takes effect only after the next unlock.
                        if (LockScreenActivity.statebool) {

                            val mainIntent = Intent(this@LockScreenService, LockScreenActivity::class.java)
                            // A service has no task of its own, so NEW_TASK is needed to start an
                            // activity from it.
                            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(mainIntent)
                        }
                        isShowing = true
                    }
                } else if (intent.action == Intent.ACTION_USER_PRESENT) {
                    if (isShowing) {
                        isShowing = false
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Records one scanned host: the online count becomes the size of hosts, and the host is
     * checked against both device tables by wifiname and ipaddress. devicecount rises once for
     * each table that lacks the host, so a host new to both adds 2, but only the service table
     * gains a row. filterofflinedev runs in either case to refresh the offline count.
     */
    fun addHost(host: HostBean) {
        hosts!!.add(host)
        onlinedevices = hosts!!.size
        EventBus.getDefault().post("updatedet")

        Log.i("OkayCheckThis:",onlinedevices.toString())

        // use closes this instance when the block ends. It is separate from the companion realm.
        Realm.getDefaultInstance().use { realm ->
            if (realm!!.where(Devicesdatabase::class.java).equalTo("wifi", wifiname).equalTo("ipaddress", host.ipAddress).findFirst() == null) {
                devicecount++

                if (ActivityMain.completionbool){
                    // New-device notices go out only once ActivityMain.completionbool is set.
                    EventBus.getDefault().post("newdevicefromservice")
                }

            }
        }

        Realm.getDefaultInstance().use { realm ->
            if (realm!!.where(ServiceDevicesdatabase::class.java).equalTo("wifi", wifiname).equalTo("ipaddress", host.ipAddress).findFirst() == null) {
                devicecount++

                realm!!.executeTransaction {
                    val serviceDevice = realm!!.createObject(ServiceDevicesdatabase::class.java)
                    serviceDevice.devicename = host.hostname
                    serviceDevice.wifi = wifiname
                    serviceDevice.macAddress = host.hardwareAddress
                    serviceDevice.ipaddress = host.ipAddress
                    serviceDevice.type = host.deviceType.toString()
                    EventBus.getDefault().post("updatedet")
                }

                if (ActivityMain.completionbool){
                    EventBus.getDefault().post("newdevicefromservice")
                }

                filterofflinedev()

            }else{filterofflinedev()}
        }



    }

    /**
     * Drops the running task so the next startDiscovering creates a fresh one. cancel(true) asks
     * the task to stop.
     */
    fun cancelTasks() {
        onlinedevices = 0
        if (mDiscoveryTask != null) {
            mDiscoveryTask!!.cancel(true)
            mDiscoveryTask = null
        }
    }


    /**
     * Clears hosts, reloads list when an SSID is known, picks the discovery class from preferences
     * and runs it over the range setInfo computed.
     */
    fun startDiscovering() {

        // start from an empty host list
            hosts = ArrayList<HostBean>()


        if (wifiname.isNullOrEmpty()){
        }else {
            list = getModelList()
        }
        if (mDiscoveryTask != null) {
            mDiscoveryTask = null
        }


        // A "discovery_method" of "1" selects LockDnsDiscovery. "0", "2", any other number, or
        // unparsable text (which is logged) give LockDefaultDiscovery.
        var discoverymethod = 0
        try {
            discoverymethod = Integer.parseInt(prefs!!.getString("discovery_method", "0"))
        } catch (e: NumberFormatException) {
            Log.e(netTag, e.message!!)
        }

        when (discoverymethod) {
            0 -> mDiscoveryTask = LockDefaultDiscovery(this)
            1 -> mDiscoveryTask = LockDnsDiscovery(this)
            2 -> mDiscoveryTask = LockDefaultDiscovery(this)
            else -> mDiscoveryTask = LockDefaultDiscovery(this)
        }

        mDiscoveryTask!!.setNetwork(network_ip, network_start, network_end)
        mDiscoveryTask!!.execute()
    }

    fun setInfo() {
        if (currentNetwork != (net?.hashCode() ?: 0)) {
            Log.i(netTag, "Network info has changed")
            currentNetwork = net?.hashCode() ?: 0
            cancelTasks()

            network_ip = NetInfo.getUnsignedLongFromIp(net!!.ip)

            if (prefs!!.getBoolean("ip_custom", false)) {
                network_start = NetInfo.getUnsignedLongFromIp(prefs!!.getString("ip_start", "0.0.0.0"))
                network_end = NetInfo.getUnsignedLongFromIp(prefs!!.getString("ip_end", "0.0.0.0"))
            } else {
                // A cidr from preferences, with default text "24", overrides the value NetInfo
                // detected.
                if (prefs!!.getBoolean("cidr_custom", false))
                    net!!.cidr = Integer.parseInt(prefs!!.getString("cidr", "24"))

                val shift = 32 - net!!.cidr
                var powerOf2: Long = 0
                if (net!!.cidr < 31) {
                    powerOf2 = ((1 shl shift) - 1).toLong()
                    network_start = (network_ip shr shift).shl(shift) + 1
                    network_end = (network_start or powerOf2) - 1
                } else {
                    powerOf2 = ((1 shl shift) - 1).toLong()
                    network_start = (network_ip shr shift).shl(shift)
                    network_end = network_start or powerOf2
                }

                // Stores the computed range back as text under the custom-range keys. commit
                // writes it synchronously.
                val editor = prefs!!.edit()
                editor.putString("ip_start", NetInfo.getIpFromLongUnsigned(network_start))
                editor.putString("ip_end", NetInfo.getIpFromLongUnsigned(network_end))
                editor.commit()
            }

            val conMan = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val isWiFi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected

            // SSID and IP text are refreshed only while Wi-Fi is connected. Otherwise wifiname
            // keeps the last network's name.
            if (isWiFi) {

                val wifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

                val wifiInfo = wifiManager.connectionInfo

                info_ip_str = (wifiInfo.ssid.toString()).replace("^\"|\"$".toRegex(), "")
                wifiname = (wifiInfo.ssid.toString()).replace("^\"|\"$".toRegex(), "")
                info_in_str = net!!.ip.toString()

            }
        }
    }

    fun makeToast(msg: String) {
        Toast.makeText(applicationContext, msg, Toast.LENGTH_SHORT).show()

    }

    /**
     * Recounts offline devices as the stored entries of this network whose IP was not seen in the
     * current scan; it edits the shared list on the main thread, where hosts grows and the list is
     * replaced.
     */
    fun filterofflinedev(){
        Observable.fromCallable {
            // Swaps the companion realm for a fresh default instance on each call.
            realm?.close()
            realm = Realm.getDefaultInstance()
            for (i in 0 until hosts!!.size) {
                try {
                    val ipadd = hosts!![i].ipAddress
                    // Each match removes that entry from list, so list ends up holding only stored
                    // devices that were missing from the scan.
                    for (j in 0 until list!!.size) {
                        try {
                            if (list!![j].ipaddress == ipadd){
                                list!!.removeAt(j)
                            }
                        } catch (e: Exception) {
                        }
                    }
                } catch (e: Exception) {
                }
            }
        }.subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                try {
                    // Example: 5 stored entries for this network, 3 of which match scanned hosts,
                    // leave 2 entries, so offlinedev becomes 2.
                    offlinedev = list!!.size
                    Log.i("OkayCheckThisoffl:",offlinedev.toString())
                    EventBus.getDefault().post("updatedet")
                } catch (e: Exception) {
                }
            }
    }

    /**
     * copyFromRealm returns detached objects. The list therefore stays readable after the instance
     * closes in finally, and removals from it never touch the database.
     */
    fun getModelList(): ArrayList<ServiceDevicesdatabase> {
        var models = ArrayList<ServiceDevicesdatabase>()
        val realm = Realm.getDefaultInstance()
        try {

            var items = realm.where(ServiceDevicesdatabase::class.java).equalTo("wifi", wifiname).findAll()
            models.addAll(realm.copyFromRealm(items))


        } finally {
            realm.close()
        }
        return models
    }

    /**
     * Clears hosts and the counts, reloads list for wifiname, and recomputes the range. Unless
     * disabled, it then starts a new scan.
     */
    fun stopDiscovering() {

        hosts = ArrayList<HostBean>()

        list = getModelList()


        onlinedevices = 0
        offlinedev = 0
        setInfo()
        if (!disabledbool) {
            startDiscovering()
        }

    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * Repeats onCreate's network setup without registering receivers or rebuilding the Realm
     * config. The counts at the end are read only when an SSID is known.
     */
    fun reset(){
        EventBus.getDefault().post("updatedet")
        cancelTasks()

        devicecount = 0
        realm?.close()
        realm = Realm.getDefaultInstance()
        ins = this
        prefs = PreferenceManager.getDefaultSharedPreferences(ctxt)
        // create ConnectivityManager
        connMgr = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        net = NetInfo(ctxt)
        // set the default network info.
        setInfo()

        if (!disabledbool) {
            startDiscovering()
        }

        if (wifiname.isNullOrEmpty()){
        }else {
            val devlist = realm!!.where(ServiceDevicesdatabase::class.java).equalTo("wifi", wifiname).equalTo("status", false).findAll()
            val devlistknown = realm!!.where(ServiceDevicesdatabase::class.java).equalTo("wifi", wifiname).equalTo("status", true).findAll()
            unknowndev = devlist.size
            knowndev = devlistknown.size
            EventBus.getDefault().post("updatedet")
        }
    }
}
