/*
 * Splash screen that plays an animation on the splash image, asks for fine location permission,
 * and once it is granted moves on to ActivityMain, sometimes after an interstitial ad. onCreate
 * builds the settings dialog, sets up the Realm database and default preferences, then starts the
 * animation; its end sets bool and calls checkpermissions. The request is kept so onResume can
 * resend it after the user comes back from the system settings screen. initactivity and
 * loadinterstitial finish this activity and start ActivityMain on most paths, and they can call
 * each other through ad listeners. Companion flags outlive each instance and gate those hand-offs.
 */
package com.zennora.thief.detector.password.block.admin.router

import android.Manifest
import android.animation.Animator
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.Uri
import android.provider.Settings
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity

import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.fondesa.kpermissions.extension.listeners
import com.fondesa.kpermissions.extension.permissionsBuilder
import com.fondesa.kpermissions.request.PermissionRequest
import com.google.android.gms.ads.AdListener
import com.zennora.thief.detector.password.block.admin.router.Activity.ActivityMain
import com.zennora.thief.detector.password.block.admin.router.Activity.ApplicationClass
import com.zennora.thief.detector.password.block.admin.router.Custom.Share
import com.zennora.thief.detector.password.block.admin.router.Utils.Prefs

import io.realm.Realm
import io.realm.RealmConfiguration

class MainActivity : AppCompatActivity() {

    /**
     * Shown on permanent denial and created in onCreate, so every callback that dereferences it
     * with !! must run after onCreate.
     */
    var permalert: Dialog? = null

    var alert: Dialog? = null

    /**
     * Set to true by PermissionDeniedSettingsListener just before it opens the settings screen.
     */
    var permissionbool = false
    var singlepermbool = false

    /**
     * Holds the request built in checkpermissions; while it is null, onResume does nothing about
     * permissions.
     */
    var request:PermissionRequest? = null
    /**
     * The companion flags outlive this instance, so they go back to their defaults here; a new
     * splash sets bool to false again in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        bool = true
         onpbool = false
    }
    /**
     * Runs once permission is granted: with no network and bool set it goes straight to
     * ActivityMain; if an ad is due and the splash is not paused it hands off only after the ad
     * closes or fails; with no ad due it hands off at once.
     */
    fun initactivity(){
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null activeNetworkInfo means no connected network; bool stays false until the splash
        // animation ends.
        if (cm.activeNetworkInfo == null && bool)
        {
            finish()
            // finish only schedules the close, so startActivity after it still opens ActivityMain.
            startActivity(Intent(this,ActivityMain::class.java))
            return
        }
        if (Share.isNeedToAdShow(this)){   is_closed=false
            // onpbool is true between onPause and onResume; in that case nothing happens here and
            // the splash stays open.
            if (!onpbool)
            {
                // On true, the shared interstitial gets a listener that leaves for ActivityMain
                // when the ad closes or fails to load; on false the hand-off happens at once.
                if (ApplicationClass.getInstance().requestNewInterstitial()) {

                    ApplicationClass.getInstance().mInterstitialAd!!.adListener=(object : AdListener() {
                        override fun onAdClosed() {
                            super.onAdClosed()
                            is_closed = true
                            // loadinterstitial runs first and can itself finish and open
                            // ActivityMain, for example when offline or when the shared ad is
                            // already loaded.
                            loadinterstitial()
                            finish()
                            startActivity(
                                Intent(
                                    this@MainActivity,
                                    ActivityMain::class.java
                                )
                            )
                        }

                        override fun onAdFailedToLoad(errorCode: Int) {
                            super.onAdFailedToLoad(errorCode)
                            finish()
                            startActivity(
                                Intent(
                                    this@MainActivity,
                                    ActivityMain::class.java
                                )
                            )

                        }

                        override fun onAdLoaded() {
                            super.onAdLoaded()

                            is_closed = false

                        }

                    })
                }


                else {
                    finish()
                    startActivity(Intent(this, ActivityMain::class.java))
                }
            }


        }else{
            // No ad is due, so go straight to ActivityMain.
            finish()
            startActivity(Intent(this, ActivityMain::class.java))

        }
    }
    override fun onPause() {
        super.onPause()
        // Makes initactivity skip the ad path while the splash is in the background.
        onpbool = true
    }

    override fun onPostResume() {
        super.onPostResume()
        // debug is a fixed false in the companion, so this log never runs.
        if (debug)
        {
            Log.i("okay","OnPostResume")
        }
    }


    override fun onResume() {
        super.onResume()
        onpbool = false

        // Re-send the pending permission request when coming back, e.g. from the settings screen
        if (request != null){
            // A fresh request, so the listeners below are its only ones and a grant is told once.
            request = permissionsBuilder(Manifest.permission.ACCESS_FINE_LOCATION).build()
            // Pressing OK on the dialog dismisses it, so returning from settings resends the
            // request; a dialog still on screen is left for the user.
            if (!permalert!!.isShowing){
                request!!.send()
            }
            // Registers the same handlers as checkpermissions: acceptance dismisses permalert and
            // proceeds, plain denial leaves the splash open, permanent denial shows permalert, and
            // a rationale is answered by using the nonce at once.
            request!!.listeners {
                onAccepted {
                    if (permalert!!.isShowing){
                        permalert!!.dismiss()
                    }
                    initactivity()
                }
                onDenied {
                }
                onPermanentlyDenied {
                    permalert!!.show()
                }
                onShouldShowRationale { _, nonce ->
                    nonce.use()

                }
            }




        }






    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        transparentstatus()
        // Keeps initactivity's offline shortcut off until the animation ends.
        bool=false



        // OK opens this app's system details page so the user can grant location by hand; Cancel
        // finishes the splash.
        val alert = AlertDialog.Builder(this,R.style.AppCompatAlertDialogStyle)

        alert.setMessage("Please allow permissions for Location")

        alert.setTitle("Permissions Required ")
        alert.setPositiveButton("OK"){ dialog,which->
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.data = Uri.fromParts("package", this.packageName, null)
            this.startActivity(intent)
        }
        alert.setNegativeButton("Cancel"){dialog,which->
            finish()
        }
        permalert = alert.create()




        // deleteRealmIfMigrationNeeded means a schema version change deletes the stored data
        // instead of migrating it.
        Realm.init(this)
        val config = RealmConfiguration.Builder()
            .name("Devicesdatabase.realm")
            .schemaVersion(2)
            .deleteRealmIfMigrationNeeded()
            .build()


        Realm.getInstance(config).close()


        Realm.setDefaultConfiguration(config)

        prefs = PreferenceManager.getDefaultSharedPreferences(this)
        // Overwrites the interface preference with Prefs.DEFAULT_INTF on every launch.
        prefs!!.edit().putString("interface", Prefs.DEFAULT_INTF).apply()




        // An interstitial is preloaded only when no ad is due; loadinterstitial also finishes and
        // opens ActivityMain when offline or when the shared ad is already loaded, which cuts the
        // animation short.
        if (Share.isNeedToAdShow(applicationContext)) {
        }
        else{
            loadinterstitial()
        }

        // The Tada effect starts after 1500 ms and runs with repeat(3); only onAnimationEnd does
        // work, enabling bool and starting the permission request.
        YoYo.with(Techniques.Tada)
            .delay(1500)
            .repeat(3)
            .withListener(object : Animator.AnimatorListener{
                @RequiresApi(Build.VERSION_CODES.M)
                override fun onAnimationEnd(animation: Animator?) {

                    bool=true
                    checkpermissions()
                }

                override fun onAnimationRepeat(animation: Animator?) {
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {

                }

            })
            .playOn(findViewById<ImageView>(R.id.imgsplash))


        }
    /**
     * Default shared preferences, assigned in onCreate.
     */
    var prefs: SharedPreferences? = null
        /**
         * Builds and sends a single fine location request and stores it in request, which onResume
         * needs to resend it.
         */
        fun checkpermissions(){
            request = permissionsBuilder(Manifest.permission.ACCESS_FINE_LOCATION).build()
            request!!.send()
            request!!.listeners {
                onAccepted {
                    if (permalert!!.isShowing){
                        permalert!!.dismiss()
                    }
                    initactivity()
                }
                onDenied {
                }
                onPermanentlyDenied {
                    permalert!!.show()
                }
                onShouldShowRationale { _, nonce ->
                    nonce.use()

                }
            }



        }
    /**
     * On API 21 and up the status bar gets a transparent drawn background; on API 19 to 20 the
     * translucent flag is used instead; the layout flags then let content sit behind the bar with
     * stable insets.
     */
    fun transparentstatus(){

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        }



        val decorView = getWindow().decorView
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }
    /**
     * Set true when the interstitial from initactivity closes, and false when an ad is due or has
     * loaded.
     */
    private var is_closed=false
    /**
     * Offline, or with the shared ad already loaded, it finishes and opens ActivityMain; otherwise
     * it drops the old ad, its listener and its request, asks LoadAds for a new one, and falls
     * back to initactivity if loading fails.
     */
    fun loadinterstitial() {
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        if (cm.activeNetworkInfo == null) {
            finish()
            startActivity(Intent(this, ActivityMain::class.java))
            return
        }

        // mInterstitialAd must be non-null here, or the !! throws.
        if (ApplicationClass.getInstance().mInterstitialAd!!.isLoaded) {
            finish()
            startActivity(Intent(this, ActivityMain::class.java))

        } else {

            // The listener is cleared before the ad is dropped so the old ad's callbacks stop
            // reaching this activity.
            ApplicationClass.getInstance().mInterstitialAd!!.adListener=(null)
            ApplicationClass.getInstance().mInterstitialAd = null
            ApplicationClass.getInstance().ins_adRequest = null
            ApplicationClass.getInstance().LoadAds()
            // LoadAds must have set mInterstitialAd again, since it is dereferenced with !! right
            // after.
            ApplicationClass.getInstance().mInterstitialAd!!.adListener=(object : AdListener() {
                override fun onAdLoaded() {
                    super.onAdLoaded()

                }

                override fun onAdFailedToLoad(errorCode: Int) {
                    initactivity()
                }
            })

        }
    }
    /**
     * Shared by every instance: onpbool marks the splash as paused, bool enables initactivity's
     * offline shortcut, and debug gates logging.
     */
    companion object{
        val debug=false
       var onpbool=false
        var bool = true
        var permflag = true
        var pbool = true
    }

}
