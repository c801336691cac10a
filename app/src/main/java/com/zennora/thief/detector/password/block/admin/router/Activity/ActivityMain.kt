/*
 * Runs the main screen of a Wi-Fi device scanner. It reads the connected network's SSID and
 * address range, runs a discovery task over that range, stores each host it finds in Realm, and
 * saves a history record when a scan ends. onCreate builds the three-tab pager and, when Wi-Fi is
 * connected, calls setInfo, startDiscovering and showDialog in that order; addHost gathers hosts
 * and setdata turns them into a history entry and then clears them. A connectivity receiver
 * registered in onResume calls disabled when Wi-Fi goes off and reset when it returns or the SSID
 * changes. Scan state lives in companion fields such as hosts, completionbool and disabledbool,
 * and LockScreenService is stopped while a scan runs and started again when the protection setting
 * is yes.
 */
package com.zennora.thief.detector.password.block.admin.router.Activity

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.AlertDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.preference.PreferenceManager
import android.provider.Settings
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.viewpager.widget.ViewPager

import com.airbnb.lottie.LottieAnimationView
import com.anjlab.android.iab.v3.BillingProcessor
import com.anjlab.android.iab.v3.TransactionDetails
import com.google.android.material.navigation.NavigationView
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.hsalf.smilerating.SmileRating
import com.infideap.drawerbehavior.Advance3DDrawerLayout
import com.zennora.thief.detector.password.block.admin.router.Adapter.Tabadapter
import com.zennora.thief.detector.password.block.admin.router.Custom.Share
import com.zennora.thief.detector.password.block.admin.router.Custom.SharedPrefs
import com.zennora.thief.detector.password.block.admin.router.DeviceList
import com.zennora.thief.detector.password.block.admin.router.Discover
import com.zennora.thief.detector.password.block.admin.router.DiscoveryDetail
import com.zennora.thief.detector.password.block.admin.router.Events
import com.zennora.thief.detector.password.block.admin.router.GlobalBus
import com.zennora.thief.detector.password.block.admin.router.Historylist
import com.zennora.thief.detector.password.block.admin.router.MainActivity
import com.zennora.thief.detector.password.block.admin.router.Network.HostBean
import com.zennora.thief.detector.password.block.admin.router.Network.NetInfo
import com.zennora.thief.detector.password.block.admin.router.R
import com.zennora.thief.detector.password.block.admin.router.Realm.Devicesdatabase
import com.zennora.thief.detector.password.block.admin.router.Realm.Historydb
import com.zennora.thief.detector.password.block.admin.router.Realm.ServiceDevicesdatabase
import com.zennora.thief.detector.password.block.admin.router.Utils.LockScreenService
import com.zennora.thief.detector.password.block.admin.router.Utils.Prefs

import de.hdodenhof.circleimageview.CircleImageView

import io.realm.Realm

import java.net.NetworkInterface
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The activity serves as its own popup-menu listener and billing handler, so passing this wires
 * onMenuItemClick and the IBillingHandler callbacks below.
 */
class ActivityMain : AppCompatActivity(), PopupMenu.OnMenuItemClickListener,
    BillingProcessor.IBillingHandler {
    private val netStateTag = "NetState"
    /**
     * The scan in progress, or null. startDiscovering replaces it, cancelTasks cancels it and sets
     * it to null, and stopDiscovering sets it to null without cancelling it.
     */
    private var mDiscoveryTask: AbstractDiscovery? = null
    /**
     * Snackbar built by onEvent that offers a rescan. startDiscovering, reset and disabled dismiss
     * it if it is set.
     */
    var sb: Snackbar? = null
    /**
     * Full-screen scanning dialog. showDialog builds a new one on every call and overwrites this
     * reference, and setcount and setblink read it through !!.
     */
    var dialog: Dialog? = null
    /**
     * Holds the protection value read from settingpref. Only the exact string yes leads to
     * starting LockScreenService.
     */
    var status: String? = null
    /**
     * SSID with its surrounding quotes removed. disabled sets it to null, and the receiver takes a
     * null or empty value as the sign that Wi-Fi has just come back.
     */
    var wifiname: String? = null
    /**
     * Hash of the NetInfo that setInfo last processed. When the current net hashes differently,
     * setInfo recomputes the scan range. It starts at 0, so the first call nearly always
     * recomputes.
     */
    private var currentNetwork = 0
    private var connMgr: ConnectivityManager? = null
    var broadcastbool = false
    var prefs: SharedPreferences? = null
    var handler: Handler = Handler()
    private lateinit var mReceiver: BroadcastReceiver
    var realm: Realm? = null
    /**
     * Assigned only when the user taps yes in purchaseItem. onProductPurchased dismisses it if it
     * is showing.
     */
    lateinit var upgradeDialog: ProgressDialog
    lateinit var billingProcessor: BillingProcessor
    var alert: Dialog? = null
    /**
     * The remove-ads row in the drawer header, bound by setnavitems. It is hidden when no ads need
     * showing and again after a purchase.
     */
    var removeads: LinearLayout? = null
    var ProductKey = ""
    var LicenseKey = ""
    /**
     * Hosts found in this scan that addHost had not seen in Devicesdatabase. setcount shows the
     * number in the scanning dialog, and a new scan resets it to 0.
     */
    var devicecount = 0
    protected lateinit var ctxt: Context
    protected var net: NetInfo? = null
    /**
     * Scan bounds held as unsigned 32-bit IPv4 values in a Long. setInfo fills them and
     * startDiscovering passes them to the discovery task.
     */
    private var network_ip: Long = 0
    private var network_start: Long = 0
    private var network_end: Long = 0
    var normalbool = true
    protected var info_mo_str = ""

    /**
     * Sets up Realm, EventBus, billing and the tab UI, then starts a scan right away if Wi-Fi is
     * connected; otherwise it shows the disabled state. The EventBus registration made here is
     * undone in onDestroy.
     */
    @SuppressLint("WrongConstant")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main)
        Log.i("okay", "oncreate")
        transparentstatus()
        EventBus.getDefault().register(this)
        billingProcessor = BillingProcessor(
            this,
            LicenseKey, this
        )
        billingProcessor.initialize()
        ProductKey = getString(R.string.ads_product_key)
        LicenseKey = getString(R.string.licenseKey)
        ctxt = applicationContext
        // Realm.init has to run before the first getDefaultInstance call on the next line.
        Realm.init(this)
        realm = Realm.getDefaultInstance()
        // Publishes this activity through the companion so other classes can reach it through
        // instance.
        ins = this@ActivityMain
        prefs = PreferenceManager.getDefaultSharedPreferences(ctxt)
        connMgr = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        net = NetInfo(ctxt)
        findViewById<ImageView>(R.id.navicon).setOnClickListener {
            findViewById<Advance3DDrawerLayout>(R.id.drawer_layout).openDrawer(GravityCompat.START)
        }
        findViewById<ImageView>(R.id.menu).setOnClickListener { v ->
            val popup = PopupMenu(this@ActivityMain, v)
            popup.setOnMenuItemClickListener(this@ActivityMain)
            // Chooses the menu without the remove-ads entry when Share reports that ads need not
            // be shown.
            if (!Share.isNeedToAdShow(this@ActivityMain)) {
                popup.inflate(R.menu.menu_ad_free)
            } else {
                popup.inflate(R.menu.menu)
            }
            popup.show()
        }
        setnavitems()
        val adapter = Tabadapter(supportFragmentManager)
        adapter.addFragment(DeviceList(), "Devices")
        adapter.addFragment(Historylist(), "History")
        adapter.addFragment(Discover(), "Discover")
        val pager = findViewById<ViewPager>(R.id.pager)
        pager!!.adapter = adapter
        // Keeps the pager in the companion so code outside this activity can reach it.
        vpager = findViewById(R.id.pager)
        val tab = findViewById<TabLayout>(R.id.tabLayout)
        tab!!.setupWithViewPager(findViewById<ViewPager>(R.id.pager))
        findViewById<TabLayout>(R.id.tabLayout)
            .setOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // Position 2 is the Discover tab, where the scan button is hidden. On the
                    // other tabs it reappears only while Wi-Fi is not marked disabled.
                    if (tab!!.position == 2) {
                        findViewById<CircleImageView>(R.id.scan).visibility =
                            View.INVISIBLE
                    } else {
                        if (!disabledbool) {
                            findViewById<CircleImageView>(R.id.scan).visibility =
                                View.VISIBLE
                        }
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {}
                override fun onTabUnselected(tab: TabLayout.Tab?) {}
            })
        val connMgr = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        // Only the Wi-Fi network is checked here. The order matters: startDiscovering passes on
        // the range that setInfo has just computed, and showDialog then covers the screen while
        // the task runs.
        if (networkInfo.isConnected) {
            findViewById<ImageView>(R.id.onoff).setImageDrawable(
                ContextCompat.getDrawable(
                    this, R.drawable.ic_on
                )
            )
            setInfo()
            startDiscovering()
            showDialog()
        } else {
            findViewById<ImageView>(R.id.onoff).setImageDrawable(
                ContextCompat.getDrawable(
                    this, R.drawable.ic_off
                )
            )
            findViewById<TextView>(R.id.routername).text = "Wifi Is Disabled"
            findViewById<TextView>(R.id.routermacadd).text = "00:00:00:00:00:00"
            findViewById<CircleImageView>(R.id.scan).visibility = View.INVISIBLE
        }
        realm = Realm.getDefaultInstance()
        // Counts stored devices for the current SSID, split by the status flag: false counts
        // toward unknowndev and true toward knowndev.
        val unknown = realm!!.where(
            Devicesdatabase::class.java
        ).equalTo("wifi", wifiname).equalTo("status", false).findAll()
        val known = realm!!.where(
            Devicesdatabase::class.java
        ).equalTo("wifi", wifiname).equalTo("status", true).findAll()
        unknowndev = unknown.size
        knowndev = known.size
        findViewById<CircleImageView>(R.id.scan)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // startDiscovering sets completionbool to false and setdata sets it back to
                    // true, so a second tap during a scan only shows the toast.
                    if (completionbool) {
                        // The protection service is stopped for the length of the scan.
                        // stopDiscovering starts it again when protection is yes.
                        if (isMyServiceRunning(LockScreenService::class.java)) {
                            val i = Intent(this@ActivityMain, LockScreenService::class.java)
                            stopService(i)
                        }
                        devicecount = 0
                        setInfo()
                        startDiscovering()
                        showDialog()
                    } else {
                        Toast.makeText(
                            this@ActivityMain,
                            "Previous Scanning in progress please wait..",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            })
        // The default is an empty string, so a missing key acts like any value other than yes.
        status = getSharedPreferences("settingpref", Context.MODE_PRIVATE).getString(
            "protection",
            ""
        )
        if (status == "yes") {
            if (!disabledbool) {
                if (!isMyServiceRunning(LockScreenService::class.java)) {
                    // From Android O, a service started while the app may be in the background has
                    // to go through startForegroundService. Older versions use plain startService.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(Intent(this, LockScreenService::class.java))
                        Log.e(netStateTag, "showDialogActivity: Oreo ==>")
                    } else {
                        Log.e(netStateTag, "showDialogActivity: Not Oreo ==>")
                        startService(Intent(this, LockScreenService::class.java))
                    }
                }
            }
        }
    }

    /**
     * Watches Wi-Fi changes. A Wi-Fi disabled state calls disabled; a connection with no
     * remembered SSID, or with a different SSID, calls reset; a connection while still marked
     * disabled calls enabled. onResume registers it for connectivity, Wi-Fi state and supplicant
     * broadcasts.
     */
    private val receiver = object : ActivityMainReceiver(this) {
        @SuppressLint("StringFormatMatches")
        override fun onReceive(ctxt: Context, intent: Intent) {
            info_mo_str = ""
            if (intent.action != null) {
                if (intent.action == WifiManager.WIFI_STATE_CHANGED_ACTION) {
                    // -1 is the fallback when the extra is missing. It matches no WifiManager
                    // state, so nothing happens in that case.
                    val wifistate = intent.getIntExtra(
                        WifiManager.EXTRA_WIFI_STATE,
                        -1
                    )
                    if (wifistate == WifiManager.WIFI_STATE_DISABLED) {
                        disabled()
                    }
                }
                if (intent.action == WifiManager.SUPPLICANT_STATE_CHANGED_ACTION) {
                    if (net!!.wifiInfo) {
                        val st = net!!.supplicantState
                        if (st === SupplicantState.SCANNING || st === SupplicantState.ASSOCIATING);
                        else if (st === SupplicantState.COMPLETED);
                    }
                }
            }
            // Every broadcast reaches this active-network check, whatever its action, including
            // the one that just called disabled.
            val actinfo = connMgr!!.activeNetworkInfo

            if (actinfo != null && actinfo.detailedState == NetworkInfo.DetailedState.CONNECTED) {
                when (actinfo.type) {
                    ConnectivityManager.TYPE_WIFI -> {
                        net!!.wifiInfo
                        val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                        if (manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected) {
                            // After disabled, wifiname is null, so the first connected broadcast
                            // that follows clears both flags, stores the new SSID and rebuilds the
                            // screen through reset.
                            if (wifiname == null || wifiname!!.isEmpty()) {
                                completionbool = true
                                disabledbool = false
                                val wim =
                                    applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                                val wifiInfo = wim.connectionInfo
                                // WifiManager reports the SSID inside double quotes. The regex
                                // strips one quote at each end, so "Home" becomes Home.
                                wifiname =
                                    wifiInfo.ssid.toString().replace("^\"|\"$".toRegex(), "")
                                reset()
                            }
                            val wim =
                                applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                            val wifiInfo = wim.connectionInfo
                            info_ip_str = wifiInfo.ssid.toString()
                                .replace("^\"|\"$".toRegex(), "")

                            if (disabledbool) {
                                wifiname = wifiInfo.ssid.toString()
                                    .replace("^\"|\"$".toRegex(), "")
                            }
                            findViewById<TextView>(R.id.routername).text = info_ip_str
                            if (wifiname != null) {
                                // A remembered SSID that differs from the live one, for example
                                // Home against Office, means the device moved to another network,
                                // so reset recounts and rescans.
                                if (wifiname != info_ip_str) {
                                    reset()
                                }
                            }
                        }
                        // Clears the disabled flag if it is still set and rereads the protection
                        // setting for later checks.
                        if (disabledbool) {
                            enabled()
                            val wifistatus = getSharedPreferences(
                                "settingpref",
                                Context.MODE_PRIVATE
                            )
                            status = wifistatus.getString("protection", "")
                        }
                    }
                    ConnectivityManager.TYPE_MOBILE -> {
                        // Returns before NetInfo is touched only when mobile use is not allowed
                        // and the interface preference comes back null.
                        if (!prefs!!.getBoolean("allow_mobile", false) &&
                            prefs!!.getString("interface", Prefs.DEFAULT_INTF) == null
                        ) {
                            return
                        }

                        net!!.getMobileInfo()
                        // An IP is requested only when a carrier was found.
                        if (net!!.carrier != null) {
                            net!!.getIp()
                        }
                    }
                    3,
                    ConnectivityManager.TYPE_ETHERNET -> {
                        net!!.getIp()
                        if (MainActivity.debug) Log.i(netStateTag, "Ethernet connectivity detected!")
                    }
                    else -> if (MainActivity.debug) Log.i(netStateTag, "Connectivity unknown!")
                }
            }
        }
    }

    /**
     * The billing processor gets the first chance at each result; any result it does not handle
     * goes to the superclass.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        if (!billingProcessor.handleActivityResult(requestCode, resultCode, data)) super.onActivityResult(
            requestCode,
            resultCode,
            data
        )
    }

    /**
     * Called by the billing library after a purchase succeeds. It closes the progress dialog and
     * shows a confirmation, saves is_ads_removed, writes purchase as false in mypref, hides the
     * remove-ads row and posts discover on EventBus.
     */
    override fun onProductPurchased(
        productId: String,
        details: TransactionDetails?
    ) {
        if (upgradeDialog.isShowing) {
            upgradeDialog.dismiss()
        }
        val dialog = AlertDialog.Builder(
            this,
            R.style.AppCompatAlertDialogStyle
        )
        dialog.setTitle(R.string.app_name)
            .setMessage(R.string.remove_ads_msg)

            .setPositiveButton("OK", object : DialogInterface.OnClickListener {
                override fun onClick(dialogInterface: DialogInterface?, which: Int) {
                    alert!!.dismiss()
                }
            })

        alert = dialog.create()
        if (!alert!!.isShowing)
            alert!!.show()
        Log.e("onProductPurchased", "Purchased")
        SharedPrefs.savePref(
            this,
            "is_ads_removed", true
        )

        val editor =
            getSharedPreferences("mypref", Context.MODE_PRIVATE)
                .edit()
        editor.putBoolean("purchase", false)
        editor.apply()
        removeads!!.visibility = View.GONE
        // onEvent in this class ignores discover, so only other subscribers react to this post.
        EventBus.getDefault().post("discover")
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        // The last resume's receivers go first, so only one of each is ever registered.
        if (::mReceiver.isInitialized) {
            unregisterReceiver(receiver)
            unregisterReceiver(mReceiver)
        }
        val ifilter = IntentFilter()
        ifilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        ifilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        ifilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
        // receiver is one fixed object, so the same instance is unregistered at the top of
        // onResume and registered again here.
        registerReceiver(receiver, ifilter)
        // Each resume creates a fresh receiver. onResume's first step and onDestroy unregister
        // whichever one was registered last.
        mReceiver = LockScreenStateReceiver()
        val filter = IntentFilter(Intent.ACTION_SCREEN_OFF)
        filter.addAction(Intent.ACTION_USER_PRESENT)
        registerReceiver(mReceiver, filter)
        super.onResume()
    }

    /**
     * Reacts when the screen turns off. If protection is yes and LockScreenActivity.statebool is
     * true, it starts LockScreenActivity in a new task. USER_PRESENT arrives but changes nothing,
     * and any exception inside is swallowed.
     */
    inner class LockScreenStateReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            try {
                if (intent.action == Intent.ACTION_SCREEN_OFF) {
                    val wifistatus = getSharedPreferences(
                        "settingpref",
                        Context.MODE_PRIVATE
                    )
                    status = wifistatus.getString("protection", "")
                    if (status == "yes") {
                        if (LockScreenActivity.statebool) {
                            val i = Intent(this@ActivityMain, LockScreenActivity::class.java)
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(i)
                        }
                    }
                } else if (intent.action == Intent.ACTION_USER_PRESENT) {
                }
            } catch (e: Exception) {
            }

        }
    }

    /**
     * Needed to satisfy IBillingHandler. Initialization, restored purchase history and billing
     * errors all cause no action here.
     */
    override fun onBillingInitialized() {

    }

    override fun onPurchaseHistoryRestored() {

    }

    override fun onBillingError(
        errorCode: Int,
        error: Throwable?
    ) {

    }

    /**
     * Serves as the exit dialog from onBackPressed. The no button finishes the activity, the yes
     * button opens the next link from urls, and a smiley choice decides between a thank-you toast
     * and the store page.
     */
    fun ratedialog() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(R.layout.new_exit_dialog)

        val rating = dialog.findViewById<SmileRating>(R.id.smile_rating)
        val btnyesrate = dialog.findViewById<Button>(R.id.btn_yes_exit)
        val btnnorate = dialog.findViewById<Button>(R.id.btn_no_exit)
        btnnorate.setOnClickListener {
            dialog.dismiss()
            finish()
        }
        btnyesrate.setOnClickListener {
            try {
                // more_app_count picks the link and moves forward after each open. With four urls,
                // the counts 0, 1, 2 and 3 open urls[0] to urls[3], and after the fourth open the
                // value wraps from 4 back to 0.
                var flag = SharedPrefs.getInt(this@ActivityMain, "more_app_count")
                Log.e("TAG", "flag1 => $flag")
                if (flag == 0) {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(urls[flag])
                    startActivity(intent)
                    flag += 1
                    SharedPrefs.save(this@ActivityMain, "more_app_count", flag)
                } else {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(urls[flag])
                    startActivity(intent)
                    flag += 1
                    if (flag == urls.size) flag = 0
                    SharedPrefs.save(this@ActivityMain, "more_app_count", flag)
                }
                // The dialog is dismissed only when the link opened; if startActivity throws, the
                // catch skips the dismiss and the dialog stays open.
                dialog.dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        rating.setOnSmileySelectionListener(object : SmileRating.OnSmileySelectionListener {
            override fun onSmileySelected(smiley: Int, reselected: Boolean) {
                // GOOD and GREAT lead to the store page; the three lower ratings only show a
                // toast.
                when (smiley) {
                    SmileRating.TERRIBLE -> {
                        Toast.makeText(this@ActivityMain, "Thanks for review", Toast.LENGTH_SHORT)
                            .show()
                    }
                    SmileRating.BAD -> {
                        Toast.makeText(this@ActivityMain, "Thanks for review", Toast.LENGTH_SHORT)
                            .show()
                    }
                    SmileRating.OKAY -> {
                        Toast.makeText(this@ActivityMain, "Thanks for review", Toast.LENGTH_SHORT)
                            .show()
                    }
                    SmileRating.GOOD -> {
                        rateus()
                    }
                    SmileRating.GREAT -> {
                        rateus()
                    }
                }
            }
        })
        dialog.show()
    }

    /**
     * Opens this app's own store listing through the market scheme. NO_HISTORY, MULTIPLE_TASK and
     * NEW_DOCUMENT make the store open in a task of its own that leaves nothing in this app's back
     * stack.
     */
    fun rateus() {
        val uri = Uri.parse("market://details?id=" + this.packageName)
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        goToMarket.addFlags(
            Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_NEW_DOCUMENT
        )
        try {
            startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + this.packageName)
                )
            )
        }
    }

    /**
     * Back never finishes the activity directly. It closes an open drawer, and otherwise shows the
     * rate dialog, whose no button calls finish.
     */
    override fun onBackPressed() {
        val drawer = findViewById<Advance3DDrawerLayout>(R.id.drawer_layout)
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            findViewById<Advance3DDrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
        } else {
            ratedialog()
        }
    }

    /**
     * Inflates the drawer header and binds its rows: rate, remove ads, share, settings and the
     * system Wi-Fi list. It is called once, from onCreate, because every call inflates one more
     * header.
     */
    fun setnavitems() {
        val hview =
            findViewById<NavigationView>(R.id.nav_view).inflateHeaderView(R.layout.content_navigation)
        val wifisetintgs = hview.findViewById<LinearLayout>(R.id.wifilist)
        val share = hview.findViewById<LinearLayout>(R.id.share)
        val settings = hview.findViewById<LinearLayout>(R.id.settings)
        removeads = hview.findViewById(R.id.removeads)
        val rateus = hview.findViewById<LinearLayout>(R.id.rateus)
        if (!Share.isNeedToAdShow(this)) {
            removeads!!.visibility = View.GONE
        }
        // Repeats rateus, including the web fallback, so any change to the store link has to be
        // made in both places.
        rateus.setOnClickListener {
            val uri = Uri.parse("market://details?id=" + packageName)
            val goToMarket = Intent(Intent.ACTION_VIEW, uri)
            goToMarket.addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_NEW_DOCUMENT
            )
            try {
                startActivity(goToMarket)
            } catch (e: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=$packageName")
                    )
                )
            }

        }
        // Starts the confirm-then-purchase flow; the result comes back through onActivityResult
        // and onProductPurchased.
        removeads!!.setOnClickListener {
            purchaseItem()
        }
        // Sends a plain-text share with this app's store link, built from packageName at run time.
        share.setOnClickListener {
            val sharingIntent = Intent()
            sharingIntent.action = Intent.ACTION_SEND
            sharingIntent.putExtra(
                Intent.EXTRA_TEXT,
                "Wifi thief detector for internet security is a powerful wifi protector and wifi blocker or wifi thief blocker to detect who use my wifi for protecting my wifi security and internet security. Download and give us a review of Wifi Thief Detector.Check out the Apps at https://play.google.com/store/apps/details?id=$packageName"
            )
            sharingIntent.type = "text/plain"
            startActivity(sharingIntent)
        }
        settings.setOnClickListener {
            val intent = Intent(this, RealtimeSettings::class.java)
            startActivity(intent)
        }
        wifisetintgs.setOnClickListener { startActivity(Intent(Settings.ACTION_WIFI_SETTINGS)) }
    }

    /**
     * From Lollipop the status bar is drawn by the app and made transparent; KitKat only gets the
     * translucent flag.
     */
    fun transparentstatus() {
        val w = this.window
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            w.statusBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        // lay the content out behind the status bar
        w.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE

    }

    /**
     * Records one discovered host. It appends the host to the shared hosts list, refreshes the
     * online count and posts update, then stores the host in two Realm tables keyed by the current
     * SSID.
     */
    fun addHost(host: HostBean) {
        hosts!!.add(host)
        onlinedevices = hosts!!.size
        EventBus.getDefault().post("update")
        val cman = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val mWifi = cman.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        // The SSID is refreshed on each host, so wifiname and info_ip_str follow the network the
        // host was actually found on.
        if (mWifi.isConnected) {
            val wim = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val wifiInfo = wim.connectionInfo
            info_ip_str = wifiInfo.ssid.toString().replace("^\"|\"$".toRegex(), "")
            wifiname = wifiInfo.ssid.toString().replace("^\"|\"$".toRegex(), "")
        }
        // ServiceDevicesdatabase is unique per SSID and IP address. A host already stored under
        // that pair is skipped, and a new one is written in a blocking transaction.
        Realm.getDefaultInstance().use { realm ->
            val devicesdatabases =
                realm.where(ServiceDevicesdatabase::class.java).equalTo("wifi", wifiname)
                    .equalTo("ipaddress", host.ipAddress).findFirst()
            if (devicesdatabases == null) {
                realm.executeTransaction {
                    val serviceDevice =
                        realm.createObject(ServiceDevicesdatabase::class.java)
                    serviceDevice.devicename = host.hostname
                    serviceDevice.wifi = wifiname
                    serviceDevice.macAddress = host.hardwareAddress
                    serviceDevice.ipaddress = host.ipAddress
                    serviceDevice.type = host.deviceType.toString()
                }
            }
        }
        // use is inline, so the return inside it still closes this Realm instance before addHost
        // exits.
        Realm.getDefaultInstance().use { realm ->
            val devices =
                realm.where(Devicesdatabase::class.java).equalTo("wifi", wifiname)
                    .equalTo("devicename", host.hostname).findFirst()
            // Devicesdatabase matches on SSID and hostname, so a known name only sends the whole
            // current hosts list to GlobalBus and leaves the count as it is.
            if (devices != null) {
                val ftregments = Events.ActivityFragmentMessage(hosts!!)
                GlobalBus.getBus().post(ftregments)
                return
            } else {
                // setcount dereferences dialog, so showDialog must already have run once.
                devicecount++
                setcount()
                // The insert runs on a Realm background thread with that thread's own instance. It
                // stores info_ip_str as the wifi value, which at this point holds the same
                // stripped SSID as wifiname.
                realm.executeTransactionAsync(object : Realm.Transaction {
                    override fun execute(realm: Realm) {
                        val devicesdatabase =
                            realm.createObject(Devicesdatabase::class.java)
                        devicesdatabase.devicename = host.hostname
                        devicesdatabase.wifi = info_ip_str
                        devicesdatabase.macAddress = host.hardwareAddress
                        devicesdatabase.ipaddress = host.ipAddress
                        devicesdatabase.type = host.deviceType.toString()
                    }
                }, ActivityMainAddHostSuccess1,
                    Realm.Transaction.OnError {
                        Toast.makeText(this@ActivityMain, "insertfailed", Toast.LENGTH_LONG).show()
                    })
            }
        }
    }

    /**
     * Asks for confirmation before buying the ad-removal product. Yes creates upgradeDialog and
     * starts the purchase flow, and no cancels the prompt. Because setCancelable is false, the
     * prompt can be closed only through one of its buttons.
     */
    private fun purchaseItem() {
        val alert =
            AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
        alert.setTitle(R.string.app_name)
            .setMessage(getString(R.string.remove_ad_msg))
            .setPositiveButton(
                "yes",object : DialogInterface.OnClickListener {
                    override fun onClick(
                        dialog1: DialogInterface,
                        which: Int
                    ) {
                        upgradeDialog =
                            ProgressDialog.show(this@ActivityMain, "Please wait", "", true)
                        // Opens the billing flow for ProductKey. Its result comes back through
                        // onActivityResult, where handleActivityResult passes it on to
                        // onProductPurchased or onBillingError.
                        billingProcessor.purchase(this@ActivityMain, ProductKey, "")
                        upgradeDialog.dismiss()
                    }
                })
            .setNegativeButton(
                "no",
                object : DialogInterface.OnClickListener {
                    override fun onClick(
                        dialog: DialogInterface,
                        which: Int
                    ) {
                        dialog.cancel()
                        try {
                            if (upgradeDialog != null && upgradeDialog.isShowing) {
                                upgradeDialog.dismiss()
                            }
                        } catch (e: Exception) {
                        }

                    }
                }
            ).setCancelable(false)
        val alert1 = alert.create()
        alert1.show()
    }

    /**
     * Starts a new scan over the range from setInfo, so setInfo has to run first, or network_ip,
     * network_start and network_end are still 0.
     */
    fun startDiscovering() {
        if (sb != null)
            sb!!.dismiss()
        if (isMyServiceRunning(LockScreenService::class.java)) {
            val i = Intent(this, LockScreenService::class.java)
            stopService(i)
        }
        // Blocks the scan button until setdata sets completionbool back to true.
        completionbool = false
        hosts = ArrayList()
        // Takes the device list from a fresh DeviceList instance; setdata later stores it as the
        // offline side of the history record.
        DeviceList.list = DeviceList().getModelList()
        if (mDiscoveryTask != null) {
            mDiscoveryTask = null
        }
        var method: Int
        try {
            // A missing discovery_method key gives 0, and a value that is not a number is logged
            // and treated as 0.
            method = Integer.parseInt(prefs!!.getString("discovery_method", "0"))
        } catch (e: NumberFormatException) {
            Log.e(netStateTag, e.message)
            method = 0
        }

        // Only 1 selects DnsDiscovery. Method 0, method 2 and every other value fall back to
        // DefaultDiscovery.
        when (method) {
            0 -> mDiscoveryTask = DefaultDiscovery(this)
            1 -> mDiscoveryTask = DnsDiscovery(this)
            2 -> mDiscoveryTask = DefaultDiscovery(this)
            else -> mDiscoveryTask = DefaultDiscovery(this)
        }

        mDiscoveryTask!!.setNetwork(network_ip, network_start, network_end)
        mDiscoveryTask!!.execute()
    }

    /**
     * Recomputes the scan range and the Wi-Fi details shown in the header, but only when net
     * hashes differently from the last run. reset creates a new NetInfo before it calls this.
     */
    fun setInfo() {
        val discoveryTask = mDiscoveryTask
        if (currentNetwork != net.hashCode()) {
            Log.i(netStateTag, "Network info has changed")
            currentNetwork = net.hashCode()
            // A range change makes any running scan stale, so the scan is cancelled before the
            // bounds change.
            cancelTasks()
            network_ip = NetInfo.getUnsignedLongFromIp(net!!.ip)

            if (prefs!!.getBoolean("ip_custom", false)) {
                // user defined ip range
                network_start = NetInfo.getUnsignedLongFromIp(prefs!!.getString("ip_start", "0.0.0.0"))
                network_end = NetInfo.getUnsignedLongFromIp(prefs!!.getString("ip_end", "0.0.0.0"))
            } else {
                // subnet defined ip range
                // update cidr value if set by user
                if (prefs!!.getBoolean("cidr_custom", false)) {
                    // Unlike discovery_method, this parse is not guarded, so a cidr value that is
                    // not a number throws out of setInfo.
                    net!!.cidr = Integer.parseInt(prefs!!.getString("cidr", "24"))
                }

                // calculate subnet from network address and cidr range
                val nat = 32 - net!!.cidr
                if (net!!.cidr < 31) {
                    network_start = +1L + (network_ip shr nat shl nat)
                    network_end = (network_start or ((1 shl nat) - 1).toLong()) - 1
                } else {
                    // Handle special case of /31 or /32 subnets
                    network_start = network_ip shr nat shl nat
                    network_end = network_start or ((1 shl nat) - 1).toLong()
                }

                // store calculated range in preferences
                val editor = prefs!!.edit()
                editor.putString("ip_start", NetInfo.getIpFromLongUnsigned(network_start))
                editor.putString("ip_end", NetInfo.getIpFromLongUnsigned(network_end))
                // commit writes to disk before it returns, unlike the apply used in
                // onProductPurchased.
                editor.commit()
            }
            val cman = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val mWifi = cman.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
            if (mWifi.isConnected) {
                val wim = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                val wifiInfo = wim.connectionInfo
                info_ip_str = wifiInfo.ssid.toString()
                    .replace("^\"|\"$".toRegex(), "")
                wifiname = wifiInfo.ssid.toString()
                    .replace("^\"|\"$".toRegex(), "")
                // WifiInfo.ipAddress is an Int, so this holds its decimal text, not a dotted
                // address.
                info_in_str = wifiInfo.ipAddress.toString()
                try {
                    val interfaces =
                        Collections.list(NetworkInterface.getNetworkInterfaces())
                    for (intf in interfaces) {
                        // The MAC shown under routermacadd is read from this device's own wlan0
                        // interface.
                        if (intf.name == "wlan0") {
                            val mac =
                                intf.hardwareAddress

                            // format the hardware address as colon-separated hex
                            val buf = StringBuilder()
                            // %02X prints each byte as two uppercase hex digits followed by a
                            // colon, so bytes 0x02 and 0x1A give 02:1A: and the next line removes
                            // the last colon.
                            for (aMac in mac) buf.append(String.format("%02X:", aMac))
                            if (buf.isNotEmpty()) buf.deleteCharAt(buf.length - 1)
                            val host = buf.toString()
                            macadd = host

                        }
                    }
                } catch (ignored: Exception) {
                }
                findViewById<TextView>(R.id.routername).text = info_ip_str
                findViewById<TextView>(R.id.routermacadd).text = macadd
            }
        }
    }

    fun makeToast(msg: String) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Ends the scan by clearing the task reference without cancelling it. It also starts
     * LockScreenService again when protection is yes and the service is not running; onDestroy and
     * the rescan action both call it.
     */
    fun stopDiscovering() {
        Log.e(TAG, "stopDiscovering()")
        mDiscoveryTask = null
        status = getSharedPreferences("settingpref", Context.MODE_PRIVATE).getString(
            "protection",
            ""
        )
        if (status == "yes") {
            if (!isMyServiceRunning(LockScreenService::class.java)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(Intent(this, LockScreenService::class.java))
                    Log.e(netStateTag, "showDialogActivity: Oreo ==>")
                } else {
                    Log.e(netStateTag, "showDialogActivity: Not Oreo ==>")
                    startService(Intent(this, LockScreenService::class.java))
                }
            }
        }
    }

    /**
     * Clears this screen's disabled flag and RealtimeSettings.bool together, so both always record
     * the same state.
     */
    fun enabled() {
        disabledbool = false
        RealtimeSettings.bool = false
    }
    fun getbool():Boolean
    {
        return disabledbool
    }
    fun getnewbool():Boolean{
        return normalbool
    }

    /**
     * Rebuilds the screen for a new or returning network. It clears both flags, the counters, the
     * dialog and the running scan, creates new NetInfo and tab fragments, runs setInfo, and
     * rescans unless Wi-Fi is disabled. The receiver calls it on a reconnect or an SSID change.
     */
    fun reset() {
        enabled()
        EventBus.getDefault().post("update")
        if (sb != null)
            sb!!.dismiss()
        Log.i("okay:", "reset Called")
        cancelTasks()
        val cman = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val mWifi = cman.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        if (mWifi.isConnected) {
            val wim = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val wifiInfo = wim.connectionInfo
            wifiname = wifiInfo.ssid.toString().replace("^\"|\"$".toRegex(), "")
        }
        if (dialog != null)
            dialog!!.dismiss()
        devicecount = 0
        onlinedevices = 0
        offlinedevice = 0
        knowndev = 0
        unknowndev = 0
        ins = this@ActivityMain
        prefs = PreferenceManager.getDefaultSharedPreferences(ctxt)
        connMgr = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A new NetInfo normally hashes differently, which makes the setInfo call below recompute
        // the range.
        net = NetInfo(ctxt)

        // Fresh fragment instances replace the old ones, so the tabs show no data from the
        // previous network.
        val adapter = Tabadapter(supportFragmentManager)
        adapter.addFragment(DeviceList(), "Devices")
        adapter.addFragment(Historylist(), "History")
        adapter.addFragment(Discover(), "Discover")
        val pager = findViewById<ViewPager>(R.id.pager)
        pager!!.adapter = adapter
        vpager = findViewById(R.id.pager)
        val tab = findViewById<TabLayout>(R.id.tabLayout)
        tab!!.setupWithViewPager(findViewById<ViewPager>(R.id.pager))
        findViewById<TabLayout>(R.id.tabLayout)
            .setOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    if (tab!!.position == 2) {
                        findViewById<CircleImageView>(R.id.scan).visibility =
                            View.INVISIBLE
                    } else {
                        if (!disabledbool) {
                            findViewById<CircleImageView>(R.id.scan).visibility =
                                View.VISIBLE
                        }
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {

                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {

                }
            })
        setInfo()
        // enabled has just cleared disabledbool at the top of this method, so this branch runs
        // unless something sets it again in between.
        if (!disabledbool) {

            findViewById<ImageView>(R.id.onoff).setImageDrawable(
                ContextCompat.getDrawable(
                    this, R.drawable.ic_on
                )
            )
            findViewById<CircleImageView>(R.id.scan).visibility = View.VISIBLE
            startDiscovering()
            showDialog()
        }
        realm = Realm.getDefaultInstance()
        // The counts here are keyed by info_ip_str, while onCreate uses wifiname; both hold the
        // stripped SSID of the network.
        val unknown = realm!!.where(
            Devicesdatabase::class.java
        ).equalTo("wifi", info_ip_str)
            .equalTo("status", false).findAll()
        val known = realm!!.where(
            Devicesdatabase::class.java
        ).equalTo("wifi", info_ip_str)
            .equalTo("status", true).findAll()
        unknowndev = unknown.size
        knowndev = known.size
        findViewById<CircleImageView>(R.id.scan)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (completionbool) {
                        if (isMyServiceRunning(LockScreenService::class.java)) {
                            val i =
                                Intent(this@ActivityMain, LockScreenService::class.java)
                            stopService(i)
                        }
                        devicecount = 0
                        setInfo()
                        startDiscovering()
                        showDialog()
                    } else {
                        Toast.makeText(
                            this@ActivityMain,
                            "Previous Scanning in progress please wait..",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            })
        val wifistatus = getSharedPreferences("settingpref", Context.MODE_PRIVATE)
        wifistatus.getString("protection", "")
    }

    /**
     * cancel(true) also interrupts a running task. Setting the reference to null lets later checks
     * see that no scan is running.
     */
    fun cancelTasks() {
        if (mDiscoveryTask != null) {
            mDiscoveryTask!!.cancel(true)
            mDiscoveryTask = null
        }
    }

    /**
     * Puts the screen into the Wi-Fi-off state. It sets disabledbool and RealtimeSettings.bool,
     * zeroes every counter, closes the dialog and the snackbar, cancels the scan and clears hosts.
     * The null wifiname is what the receiver later reads as a reconnect.
     */
    fun disabled() {
        RealtimeSettings.bool = true
        EventBus.getDefault().post("disabled")
        Log.i("okay", "disabled")
        if (sb != null)
            sb!!.dismiss()
        devicecount = 0
        onlinedevices = 0
        offlinedevice = 0
        knowndev = 0
        // Setting statebool lets the lock screen start again when the screen turns off, and lets
        // setdata open the detail screen.
        LockScreenActivity.statebool = true
        unknowndev = 0
        if (dialog != null)
            if (dialog!!.isShowing)
                dialog!!.dismiss()
        disabledbool = true


        findViewById<ImageView>(R.id.onoff).setImageDrawable(
            ContextCompat.getDrawable(
                this, R.drawable.ic_off
            )
        )
        findViewById<TextView>(R.id.routername).text = "Wifi Is Disabled"
        findViewById<TextView>(R.id.routermacadd).text = "00:00:00:00:00:00"
        findViewById<CircleImageView>(R.id.scan).visibility = View.INVISIBLE
        cancelTasks()
        EventBus.getDefault().post("disabled")
        wifiname = null
        hosts = ArrayList()
    }

    /**
     * Finishes a scan. When Wi-Fi is not marked disabled, it counts known and unknown devices,
     * saves a Historydb record of online and offline devices, may open DiscoveryDetail and marks
     * the scan complete. In every case it then clears hosts and DeviceList.list.
     */
    fun setdata() {
        try {
            if (!disabledbool) {
                val cman = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val mWifi = cman.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                if (mWifi.isConnected) {
                    val wim =
                        applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                    val wifiInfo = wim.connectionInfo
                    info_ip_str = wifiInfo.ssid.toString()
                        .replace("^\"|\"$".toRegex(), "")
                    wifiname = wifiInfo.ssid.toString()
                        .replace("^\"|\"$".toRegex(), "")
                }

                realm = Realm.getDefaultInstance()
                val unknown = realm!!.where(
                    Devicesdatabase::class.java
                )
                    .equalTo("wifi", info_ip_str)
                    .equalTo("status", false).findAll()
                val known = realm!!.where(
                    Devicesdatabase::class.java
                )
                    .equalTo("wifi", info_ip_str)
                    .equalTo("status", true).findAll()
                knowndev = known.size
                unknowndev = unknown.size
                val macList = ArrayList<String>()
                val hostNameList = ArrayList<String>()
                val deviceTypeList = ArrayList<Int>()


                val macListOff = ArrayList<String>()
                val hostNameListOff = ArrayList<String>()
                val deviceTypeListOff = ArrayList<Int>()
                val onlineipaddrlist = ArrayList<String>()


                val offlineipaddrlist = ArrayList<String>()

                val model = DeviceList.list


                // Builds parallel lists, where index i in each list describes hosts[i]; the
                // offline lists below follow the same rule for model.
                for (i in 0 until hosts!!.size) {
                    deviceTypeList.add(hosts!![i].deviceType)
                    macList.add(hosts!![i].hardwareAddress)
                    hostNameList.add(hosts!![i].hostname)
                    onlineipaddrlist.add(hosts!![i].ipAddress)

                }

                for (i in model!!.indices) {
                    val type = model[i].type
                    // type is stored as text. A null or non-numeric value throws here, and the
                    // catch below only marks the scan complete, so no history record is saved.
                    deviceTypeListOff.add(Integer.parseInt(type!!))
                    macListOff.add(model[i].macAddress!!)
                    hostNameListOff.add(model[i].devicename!!)
                    offlineipaddrlist.add(model[i].ipaddress!!)
                }


                // A blocking transaction on the realm field. It is on the same thread as the
                // queries above, so history is saved before the events are posted.
                realm!!.executeTransaction {
                    val historydb =
                        realm!!.createObject(Historydb::class.java)
                    historydb.wifi = info_ip_str
                    historydb.devicecount = hosts!!.size
                    // The stored datetime combines both formats into yyyy-MM-dd HH:mm:ss in the
                    // device's default time zone.
                    val sdfd = SimpleDateFormat("yyyy-MM-dd")
                    val c = Calendar.getInstance()
                    val formattedDate = sdfd.format(c.time)
                    val sdtf = SimpleDateFormat("HH:mm:ss")
                    val t = Calendar.getInstance()
                    val formattedTime = sdtf.format(t.time)
                    historydb.datetime = "$formattedDate $formattedTime"
                    historydb.addonlineiplist(onlineipaddrlist)
                    historydb.addofflineiplist(offlineipaddrlist)
                    historydb.addonhostlist(hostNameList)
                    historydb.addonlinemaclist(macList)
                    historydb.addoonlinedevicetype(deviceTypeList)
                    historydb.addoffhostlist(hostNameListOff)
                    historydb.addofflinemaclist(macListOff)
                    historydb.addofflinedevicetype(deviceTypeListOff)
                }
                EventBus.getDefault().post("history")
                // The detail screen opens only when statebool allows it and at least one host was
                // found; an empty scan saves history but opens nothing.
                if (LockScreenActivity.statebool) {
                    if (!hosts.isNullOrEmpty()) {
                        val intent = Intent(this, DiscoveryDetail::class.java)
                        intent.putExtra("wifi", info_ip_str)
                        intent.putExtra("onlinedevicecount", hosts!!.size)
                        onlinedevices = hosts!!.size
                        intent.putExtra("offlinedevices", model.size)
                        offlinedevice = DeviceList.list!!.size
                        intent.putExtra("knowndevices", known.size)
                        intent.putExtra("unknowndevices", unknown.size)
                        startActivity(intent)
                    }
                }
                EventBus.getDefault().post("update")
                Discover.bool = true
                // Re-enables the scan button. When disabledbool was set, this block is skipped and
                // completionbool stays as it was.
                completionbool = true
            }
        } catch (e: Exception) {
            completionbool = true
        }

        // Runs after both the success path and the catch, so the next scan always starts with an
        // empty hosts list and an empty offline list.
        hosts = ArrayList()
        DeviceList.list = ArrayList()
    }

    /**
     * Compares class names against running services; Integer.MAX_VALUE removes the limit on how
     * many are listed.
     */
    private fun isMyServiceRunning(serviceClass: Class<*>): Boolean {
        val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.name == service.service.className) {
                return true
            }
        }
        return false
    }

    /**
     * Builds a new full-screen scanning dialog with animations and the current count, then shows
     * it on the UI thread. Any exception during setup is swallowed, and dialog may then hold a
     * dialog that was never shown.
     */
    fun showDialog() {
        try {
            dialog = Dialog(this@ActivityMain, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
            dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog!!.setCancelable(true)
            dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog!!.setContentView(R.layout.scanning_dialog)
            setblink()
            setcount()
            if (!dialog!!.isShowing) {
                runOnUiThread {
                    dialog!!.show()
                }
            }
        } catch (e: Exception) {
        }

    }

    /**
     * Both animations load JSON from assets, with their images taken from the images folder there.
     */
    fun setblink() {
        val blink = dialog!!.findViewById<LottieAnimationView>(R.id.blink4)
        val wifi = dialog!!.findViewById<LottieAnimationView>(R.id.wifiscan)
        blink.setImageAssetsFolder("images")
        blink.setAnimation("data.json")
        wifi.setImageAssetsFolder("images")
        wifi.setAnimation("372-wifi-wiper.json")
    }

    /**
     * Writes devicecount into the dialog. It needs a non-null dialog, which showDialog provides.
     */
    fun setcount() {
        dialog!!.findViewById<TextView>(R.id.tvcount).text = devicecount.toString()
    }

    /**
     * EventBus delivers every posted String here, including the update, history and disabled posts
     * from this class. Only newdevicefromservice does anything: it shows a snackbar that stays
     * until it is dismissed.
     */
    @Subscribe
    fun onEvent(event: String) {
        if (event.equals("newdevicefromservice")) {
            sb = Snackbar.make(
                findViewById<View>(android.R.id.content),
                "New Device(s) Discovered",
                Snackbar.LENGTH_INDEFINITE
            )
                .setAction("RESCAN", object : View.OnClickListener {
                    // The rescan order mirrors the scan button: reset the count, stop the current
                    // scan, recompute the range, start again and show the dialog. startDiscovering
                    // also dismisses this snackbar through sb.
                    override fun onClick(view: View) {
                        devicecount = 0

                        LockScreenService().cancelTasks()
                        stopDiscovering()
                        setInfo()
                        startDiscovering()
                        showDialog()
                    }
                })
                sb!!.show()
        }
    }

    /**
     * Starts LockScreenService again when protection is yes, without checking whether it already
     * runs. It then unregisters both receivers and EventBus, closes the dialog and ends the scan
     * state.
     */
    override fun onDestroy() {
        super.onDestroy()
        status = getSharedPreferences("settingpref", Context.MODE_PRIVATE).getString(
            "protection",
            ""
        )
        if (status == "yes") {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(
                    Intent(
                        this,
                        LockScreenService::class.java
                    )
                )
                if (MainActivity.debug) Log.e(netStateTag, "showDialogActivity: Oreo ==>")
            } else {
                if (MainActivity.debug) Log.e(netStateTag, "showDialogActivity: Not Oreo ==>")
                startService(Intent(this, LockScreenService::class.java))
            }
        }
        // Both receivers are registered in onResume, so this expects onResume to have run at least
        // once.
        unregisterReceiver(receiver)
        unregisterReceiver(mReceiver)
        if (dialog != null)
            if (dialog!!.isShowing)
                dialog!!.dismiss()

        EventBus.getDefault().unregister(this)

        // Runs last, after EventBus is unregistered. Its own service start is skipped when the
        // start above has already brought the service up.
        stopDiscovering()
    }

     /**
      * Handles the popup menu. Each item opens a screen or flow that matches a drawer row, and the
      * method returns false for every item.
      */
     override fun onMenuItemClick(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            R.id.rateus -> this.rateus()
            R.id.removeads -> this.purchaseItem()
            R.id.routersettings -> startActivity(Intent(this, RouterActivity::class.java))
            R.id.settings -> startActivity(Intent(this, RealtimeSettings::class.java))
            R.id.share -> startActivity(
                Intent()
                    .setAction(Intent.ACTION_SEND)
                    .putExtra(
                        Intent.EXTRA_TEXT,
                        "Wifi thief detector for internet security is a powerful wifi protector and wifi blocker or wifi thief blocker to detect who use my wifi for protecting my wifi security and internet security. Download and give us a review of Wifi Thief Detector.Check out the Apps at https://play.google.com/store/apps/details?id=" + packageName
                    )
                    .setType("text/plain")
            )
            R.id.wifilist -> startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            else -> {
            }
        }
        return false
    }

    /**
     * Scan state shared across the app through the class itself. The values outlive this activity
     * instance, so a new instance starts with whatever counts and flags the last one left behind.
     */
    companion object {
        val TAG = "ActivityMain"
        val PKG = "com.zennora.thief.detector.password.block.admin.router"
        /**
         * Stripped SSID of the current network, used as the wifi key for history records and the
         * counts in setdata and reset.
         */
        var info_ip_str: String? = null
        var info_in_str = ""
        /**
         * Set in onCreate and again in reset. Reading instance before the first onCreate throws,
         * since the property is lateinit.
         */
        lateinit var ins: ActivityMain
        val instance: ActivityMain?
            get() = ins
        /**
         * Hosts found by the current scan. startDiscovering, disabled and setdata each replace it
         * with an empty list.
         */
        var hosts: ArrayList<HostBean>? = ArrayList()
        /**
         * True between disabled and enabled. While set, the scan button stays hidden and setdata
         * saves nothing.
         */
        var disabledbool = false
        /**
         * False while a scan runs; it gates the scan button and the rescan path.
         */
        var completionbool = false
        var offlinedevice = 0
        var onlinedevices = 0
        var knowndev = 0
        var unknowndev = 0
        var vpager: ViewPager? = null
        /**
         * Links that ratedialog opens in turn, indexed by the saved more_app_count.
         */
        public var urls = arrayOf(
            "https://play.google.com/store/apps/developer?id=Acme%20Dev%20House",
            "https://play.google.com/store/apps/developer?id=Sample+Apps+Group",
            "https://play.google.com/store/apps/developer?id=Demo+Tools+Team",
            "https://play.google.com/store/apps/developer?id=Example+Fun+Labs"
        )
        var EXIT_URL = ""
        /**
         * Colon-separated hex MAC of wlan0, written by setInfo and shown in the header.
         */
        var macadd = ""
        /**
         * Inside the class, an unqualified prefs resolves to the instance property, so this field
         * is set only when code names ActivityMain.prefs.
         */
        var prefs: SharedPreferences? = null
        /**
         * The code in this class reads LockScreenActivity.statebool, not this field.
         */
        var statebool = true
    }
}
