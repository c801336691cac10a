/*
 * An application subclass that sets up multidex, the ad and Facebook SDKs and two image libraries
 * when the process starts. It stores itself in a static field so code without a Context can reach
 * it through getInstance. It loads one interstitial ad and offers helpers that show it or report
 * whether it is ready. Static helpers read and set the music stream volume through the stored
 * instance. The tracker and callback fields are created in onCreate and exposed through getters.
 */
package com.zennora.thief.detector.password.block.admin.router.Activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.media.AudioManager;
import android.os.StrictMode;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zennora.thief.detector.password.block.admin.router.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ApplicationClass extends MultiDexApplication {

    /**
     * Assigned in onCreate, so getInstance and both static volume helpers depend on onCreate
     * having run first.
     */
    private static ApplicationClass singleton;
    public static int currentVolume;

    public static void setMediaVolume(int i) {
        AudioManager audioManager = (AudioManager) ApplicationClass.getInstance().getSystemService(Context.AUDIO_SERVICE);
        int volume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // i * 3 is integer multiplication, and the result is then divided as a float. With a
        // maximum of 15 and i = 20, this gives 15 * 0.6 = 9.0, so the index is 9.
        int index = (int) (volume * (i * 3 / 100.0f));
        // Flags of 0 mean the change shows no volume panel and plays no sound.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
    }

    public static void saveCurrentVolume() {
        AudioManager audioManager = (AudioManager) ApplicationClass.getInstance().getSystemService(Context.AUDIO_SERVICE);
        // Stores the raw stream index, which is on the scale setStreamVolume takes, not the scale
        // of setMediaVolume's argument.
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public AccessTokenTracker accessTokenTracker;
    public ProfileTracker profileTracker;
    public CallbackManager callbackManager;

    public InterstitialAd mInterstitialAd;
    public AdRequest ins_adRequest;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing multidex here, before onCreate, lets classes in secondary dex files load
        // before any of them are used.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // If either checked exception is thrown, every later step is skipped, so the ad,
        // callbackManager, both trackers and ImageLoader stay unset.
        try {

            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            // A builder with no detections set installs an empty VM policy, replacing any earlier
            // one.
            StrictMode.setVmPolicy(builder.build());
            MobileAds.initialize(this,getResources().getString(R.string.google_app_id));
            FacebookSdk.sdkInitialize(getApplicationContext());
            Fresco.initialize(this);
            singleton = this;
            PackageInfo info;
            info = getPackageManager().getPackageInfo(
                    getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md;
                md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
            }

            FacebookSdk.sdkInitialize(getApplicationContext());
            Fresco.initialize(this);
            singleton = this;

            // LoadAds catches its own exceptions, so an ad failure never stops the rest of
            // onCreate.
            LoadAds();

            callbackManager = CallbackManager.Factory.create();

            // Constructing these trackers starts tracking at once. Their callbacks are empty, and
            // onTerminate stops them.
            accessTokenTracker = new AccessTokenTracker() {
                @Override
                protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                }
            };
            profileTracker = new ProfileTracker() {
                @Override
                protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                }
            };
            // Disk-cached images are limited to 480x800 with no extra processor, and the disk
            // cache is capped at 100 MiB and 100 files.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                    .diskCacheExtraOptions(480, 800, null)
                    .diskCacheSize(100 * 1024 * 1024)
                    .diskCacheFileCount(100)
                    .build();

            // ImageLoader must be initialised before any caller uses ImageLoader.getInstance() to
            // display images.
            ImageLoader.getInstance().init(config);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // The platform calls onTerminate only in emulated process environments, so on real devices
        // this cleanup usually never runs.
        getProfileTracker().stopTracking();
        getAccessTokenTracker().stopTracking();

    }

    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    public AccessTokenTracker getAccessTokenTracker() {
        return accessTokenTracker;

    }

    public ProfileTracker getProfileTracker() {
        return profileTracker;
    }

    /**
     * Each call replaces mInterstitialAd with a new instance and starts loading it. Any exception
     * is swallowed, which can leave the field set but never loaded.
     */
    public void LoadAds() {
        try{
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getApplicationContext().getResources().getString(R.string.inter_ad_unit_id));

            // Devices on this list receive test ads instead of live ones.
            ins_adRequest = new AdRequest.Builder()
                    .addTestDevice("E1691DF07D2BAA3BBC446A05C0D3C382")
                    .addTestDevice("41C7500B51539A9F5CB0AD3B3A41AD16")
                    .addTestDevice("646FBA6DCE0A2D59552E7E72610DE593")
                    .addTestDevice("95B94B007F385721093A7BE695E48883")
                    .addTestDevice("F9701196F3115D65D5AFA961BDCE26EE")
                    .addTestDevice("6F5D756CCEE67B92F348F7D895B0B98F")
                    .addTestDevice("557715FD6DCC0A657495268D670050E3")
                    .addTestDevice("A7AECF43063412B5CCA58A5432CBB0FA")
                    .addTestDevice("786649AFBC9C50DABDBB1EF6A20E9DAA")
                    .addTestDevice("C48EA46B470B17C1F344B07BED318179")
                    .addTestDevice("56A97CB92682EF8B74475A240BF15B5D")
                    .addTestDevice("BE141496BC4055E2E7FB626069B35953")
                    .addTestDevice("74787213CBDC03CEFED445EF306E7E85")
                    .addTestDevice("BBC106D11EEBE0A936D497469F085C62")
                    .addTestDevice("E5C66857DC9A61C466D570475B2E8A23")
                    .addTestDevice("867F4054AA1317A05F43AD7DDFC9ADA6")
                    .addTestDevice("AC17DF86093EDE2F327F3061ED385AEF")
                    .addTestDevice("8681FBA75C1D70011FED35F833588AAA")
                    .addTestDevice("C48EA46B470B17C1F344B07BED318179")
                    .addTestDevice("517048997101BE4535828AC2360582C2")
                    .addTestDevice("8B3A16A31B8D393817AD36D20B3EE170")
                    .addTestDevice("1D9CCEBC52C9CF8A1F913821E781263D")
                    .addTestDevice("EBA06B4A59FC4CBAADE6BB3D468E9AF4")
                    .addTestDevice("CE4BF08FF7DD10A9C36F2F98AC55C13F")
                    .addTestDevice("BBC106D11EEBE0A936D497469F085C62")
                    .addTestDevice("DDC422D88ACF61BD81E9295F24402181")
                    .addTestDevice("B06AFB9BDE24C387721D9143CC3ECEF3")
                    .addTestDevice("BDC2B7568BE9BA30FFED6177A95D3FAF")
                    .addTestDevice("193CC0D6677ADA1AC83B2C7B04768599")
                    .addTestDevice("EBA06B4A59FC4CBAADE6BB3D468E9AF4")
                    .addTestDevice("2B787A56149F6D1E4612777A2FD67A30")
                    .addTestDevice("2C8962D317BCF6DA435127D7577A6A79")
                    .addTestDevice("47CC16F1279A00A160CF65D434EA3F89")
                    .addTestDevice("F5042E8D4D7BDEDD4BA7C92C38C45603")
                    .addTestDevice("D5B272E5EEBFFE74AB30FF7E0F5A981A")
                    .addTestDevice("9156A19A4E89AB727D6D17066B6A20E2")
                    .addTestDevice("54BA009440E20ABD35208C223F03C003")
                    .addTestDevice("58BC0C53160CB14F7206712E81FF3B7D")
                    .addTestDevice("8DA4F123C55BA23653EBD91001A69282")
                    .addTestDevice("C6EF1B8D08014136D75C9D973A859873")
                    .addTestDevice("24812AEF2F84D0B9E7245235EA3A0094")
                    .addTestDevice("136641CCF2C12EEF84C8D7CD66779804")
                    .addTestDevice("A5F14213EDE6134A8E92963B03FBC674")
                    .addTestDevice("1950DB96AD78982CF8F86321562B962A")
                    .addTestDevice("5F82F635D24581DBD34DD61621665504")
                    .addTestDevice("11A1D31ADB7F3768DAF407F4B726A2D4")
                    .addTestDevice("FA675A31BEDE2AA1F5101711ABB6B573")
                    .addTestDevice("E5A6F1D88B6AFC4633E0ACCDD736C174")
                    .addTestDevice("93CCE9FFC1F83F699D3CFD06752D3FDB")
                    .addTestDevice("E4FEF14A2FFD58E90B5F144DD34F7DB3")
                    .addTestDevice("F33A5EC2FAD079E90BB74C340D50B76A")
                    .build();

            // Loading is asynchronous, so isLoaded() stays false until the request completes.
            mInterstitialAd.loadAd(ins_adRequest);

        }catch (Exception e)
        {

        }

    }

    /**
     * Shows the interstitial and returns true only if it has finished loading. Otherwise, or on
     * any exception, it returns false, and it never starts a new load.
     */
    public boolean requestNewInterstitial()
    {
        try {

            if (mInterstitialAd.isLoaded())
            {
                mInterstitialAd.show();
                return true;
            }
        }catch (Exception e)
        {

        }

        return false;
    }

    public boolean isLoaded()
    {

        try{
            // A null field makes the first call throw, and the catch below turns that into false.
            if (mInterstitialAd.isLoaded() && mInterstitialAd != null)
            {
                return true;
            }

        }catch (Exception e)
        {

        }
        return false;
    }

    /**
     * Returns null until onCreate has assigned the instance.
     */
    public static ApplicationClass getInstance(){
        return singleton;
    }
}
