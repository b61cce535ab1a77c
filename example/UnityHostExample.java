/*
 * Runs under Robolectric as if it were the Unity game. It builds one activity, sets it as
 * UnityPlayer.currentActivity, then calls each plug-in's Unity-facing methods in ten numbered
 * sections and prints what comes back. All sections share that activity and the main looper. After
 * each call whose answer is posted to the looper, the test idles the looper so the answer has run
 * before it is read. The payment section talks to a local payment-session backend, prints the
 * session it recorded, and stops it.
 */
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.soldelin.core.corelogger.CoreLogger;
import com.soldelin.core.deviceinfolib.DeviceInfo;
import com.soldelin.core.frontend.notifications.firebase.NotificationsFirebaseService;
import com.soldelin.core.frontend.notifications.unity.NotificationsUnityToNative;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PlayStore;
import com.soldelin.core.frontend.obfuscatedata.bridge.CoreObfuscateDataUnityBridge;
import com.soldelin.core.frontend.payment.unity.PaymentServiceUnityBridge;
import com.soldelin.core.frontend.securedata.SecurePreferences;
import com.soldelin.core.innium.InniumPerformance;
import com.soldelin.core.singlesignon.unity.SingleSignOnUnityToNative;
import com.soldelin.core.sslverifier.Verifier;
import com.soldelin.crosspromotion.CrossPromotionService;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.net.URL;
import java.security.KeyStore;
import java.security.Security;
import java.security.cert.Certificate;

import devicecastore.AndroidCAStoreProvider;
import paymentbackend.PaymentSessionBackend;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays Unity's part: the game's activity, then each plug-in's Unity-facing calls with sample input.
 * Run it with: mvn -q test -Dtest=UnityHostExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void run() throws Exception {
        // The activity is built with this intent, so anything that reads the launch intent finds
        // these two extras.
        Intent launch = new Intent().putExtra("ig", "1").putExtra("reward", "daily_chest");
        // setup() takes the activity through create, start and resume, so it is live before any
        // plug-in uses it.
        Activity activity = Robolectric.buildActivity(Activity.class, launch).setup().get();
        // Plug-ins reach the activity through this static field (PaymentSessionApi.setEnvironment
        // reads it for its string resources), so it must be set before the first plug-in call.
        UnityPlayer.currentActivity = activity;
        // KeyStore.getInstance("AndroidCAStore") in section 4 resolves only through a registered
        // provider, so this registration has to come first.
        Security.addProvider(new AndroidCAStoreProvider());

        System.out.println("== 1. Core logger");
        CoreLogger.SetListener("LoggerNativeModule");
        CoreLogger.info("Game", "Startup", "Village loaded");
        CoreLogger.error("Game", "Shop", "Price list missing");

        System.out.println("== 2. Device info");
        System.out.println("user agent: " + DeviceInfo.GetUserAgent());
        System.out.println("model: " + DeviceInfo.GetDeviceModel() + ", brand: " + DeviceInfo.GetDeviceBrand()
                + ", OS: " + DeviceInfo.GetOsVersion());
        System.out.println("language: " + DeviceInfo.GetOsLanguage() + ", country: " + DeviceInfo.GetOsCountryCode()
                + ", scale: " + DeviceInfo.GetScreenScaleFactor());

        System.out.println("== 3. Performance");
        InniumPerformance performance = InniumPerformance.SharedInstance();
        // Runs the tasks queued on the main looper, so work that SharedInstance posted there has
        // happened before the usage values are read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("memory in use: " + performance.GetMemoryUsage() + ", CPU load: " + performance.GetCPUUsage() + "%");

        System.out.println("== 4. SSL verifier (a CA of the store presented as the chain of www.example.com)");
        // The store is loaded without a stream or password, and the first alias it lists is used;
        // an empty store would make nextElement() throw NoSuchElementException.
        KeyStore caStore = KeyStore.getInstance("AndroidCAStore");
        caStore.load(null, null);
        Certificate root = caStore.getCertificate(caStore.aliases().nextElement());
        byte[] chain = root.getEncoded();
        // The chain is a single certificate: its encoded bytes, with their full length as the only
        // entry of the int array.
        System.out.println("trusted: " + Verifier.instance().checkCertificateTrust(chain, new int[]{chain.length}, "www.example.com"));

        System.out.println("== 5. Obfuscated data");
        CoreObfuscateDataUnityBridge obfuscated = new CoreObfuscateDataUnityBridge();
        System.out.println("save coins=1250: " + obfuscated.save("coins", "1250"));
        System.out.println("contains coins: " + obfuscated.contains("coins") + ", load coins: " + obfuscated.load("coins"));
        // Prints the raw entries of the shared-preferences file named by the library's file_name
        // resource, showing the form in which the saved pair is actually stored.
        System.out.println("stored as: " + activity.getSharedPreferences(
                activity.getString(com.soldelin.core.frontend.obfuscatedata.R.string.file_name), 0).getAll());
        System.out.println("delete coins: " + obfuscated.delete("coins") + ", load coins: " + obfuscated.load("coins"));

        System.out.println("== 6. Secure data");
        SecurePreferences secure = new SecurePreferences(activity);
        secure.Save("level", "12");
        System.out.println("Contains level: " + secure.Contains("level") + ", Load level: " + secure.Load("level"));
        secure.Delete("level");
        // The quotes make the text returned after Delete visible, whatever its length.
        System.out.println("after Delete, Load level: \"" + secure.Load("level") + "\"");

        System.out.println("== 7. Notifications (the game was opened from a notification)");
        NotificationsUnityToNative.initialize("NotificationsListener");
        // Lets initialize's posted work finish before the device token is asked for.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("device token: " + NotificationsUnityToNative.getDeviceToken());
        // The intent carries notification title and body under the gcm.notification keys, plus one
        // data entry, "field".
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "sender")
                .putExtra("gcm.notification.title", "Harvest ready").putExtra("gcm.notification.body", "Your crops are ripe")
                .putExtra("field", "3");
        // create() followed by startCommand(0, 1), with start id 1, hands the intent to the
        // service as it would arrive from Firebase messaging.
        Robolectric.buildService(NotificationsFirebaseService.class, push).create().startCommand(0, 1);

        System.out.println("== 8. Cross promotion");
        CrossPromotionService.getInstance(activity).RequestVendorID("shop");

        System.out.println("== 9. Single sign-on with a Google account (the user picks alice@example.com)");
        SingleSignOnUnityToNative sso = SingleSignOnUnityToNative.sharedInstance();
        sso.setListener("SingleSignOnListener");
        shadowOf(Looper.getMainLooper()).idle();
        // Providers are chosen by int; the printed labels pair 3 with Google and 4 with Apple, and
        // 3 is used for the rest of this section.
        System.out.println("Google available: " + sso.isProviderAvailable(3) + ", Apple available: " + sso.isProviderAvailable(4));
        sso.authenticate(3, true, true, "sunrise-web-client");
        // Robolectric records the activity that authenticate started for a result; it is taken
        // here and answered on the next line.
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        // The sign-in activity's answer is faked: RESULT_OK, with the chosen account name under
        // AccountManager.KEY_ACCOUNT_NAME, as an account picker returns it.
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK,
                new Intent(signIn.intent).putExtra(AccountManager.KEY_ACCOUNT_NAME, "alice@example.com"));
        System.out.println("authenticated: " + sso.isAuthenticated(3) + ", id: " + sso.getPlayerId(3) + ", name: "
                + sso.getPlayerDisplayName(3) + ", email: " + sso.getPlayerEmail(3));
        System.out.println("signature: " + sso.getVerificationSignature(3));
        // A second provider, 2, is asked to authenticate; its outcome is not printed.
        sso.authenticate(2, true, false, "");
        sso.signOut(3);
        System.out.println("after signOut, authenticated: " + sso.isAuthenticated(3));

        System.out.println("== 10. Payment (the buyer backs out at the store)");
        // The backend listens on the port of the sandbox URL resource. Environment 1 in the
        // connect JSON below is PaymentEnvironment.SANDBOX, and PaymentSessionApi.setEnvironment
        // reads its base URL from this same resource, so session requests reach this backend.
        PaymentSessionBackend backend = PaymentSessionBackend.start(new URL(activity.getString(
                com.soldelin.core.frontend.payment.R.string.payment_session_api_url_sandbox)).getPort());
        backend.trustItsCertificate();
        PackageInfo playStore = new PackageInfo();
        playStore.packageName = "com.android.vending";
        // Installs a package named com.android.vending in the shadow package manager, so a check
        // for the store app finds it installed.
        shadowOf(activity.getPackageManager()).installPackage(playStore);
        PlayStore.addProduct("gems_100", BillingClient.SkuType.INAPP, "100 Gems", "A pile of gems", 1_990_000, "EUR");
        PlayStore.addProduct("vip_monthly", BillingClient.SkuType.SUBS, "VIP", "VIP for a month", 4_990_000, "EUR");
        PaymentServiceUnityBridge payment = new PaymentServiceUnityBridge();
        payment.initialize("PaymentListener");
        // These keys fill the payment config; GameName, Market, WorldId, PlayerId, UserAgent and
        // MarketReferrer later go into the body that PaymentSessionApi.createSession posts.
        payment.connect("{\"Environment\":1,\"PlayerId\":42,\"GameName\":\"sunrisevillage\",\"WorldId\":\"w1\","
                + "\"Market\":\"google\",\"UserAgent\":\"" + DeviceInfo.GetUserAgent() + "\",\"MarketReferrer\":\"\"}");
        // connect answers asynchronously through the store and the main thread, so the status is
        // read only after settling.
        settle();
        System.out.println("provider: " + payment.getProviderName() + ", connected: " + payment.isConnected()
                + ", tracking id: " + payment.createPaymentSessionTrackingId());
        payment.requestProducts("{\"ProductIds\":[\"gems_100\",\"vip_monthly\"]}");
        settle();
        // FeatureMainType, FeatureSubType and Signature from this JSON reach the session-creation
        // body.
        payment.purchase("{\"productIdentifier\":\"gems_100\",\"Signature\":\"sig\",\"FeatureMainType\":\"premium\",\"FeatureSubType\":\"shop\"}");
        settle();
        System.out.println("backend session 1: " + backend.session(1));
        // Stops the backend once its recorded session has been printed.
        backend.stop();
    }

    /** Lets the store, the backend and the main thread answer. */
    private static void settle() throws InterruptedException {
        // 100 rounds of idling plus a 10 ms sleep give other threads at least 1 s in total to
        // answer, and run on the main looper whatever they post there.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
