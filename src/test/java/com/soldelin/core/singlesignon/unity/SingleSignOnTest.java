/*
 * Drives SingleSignOnUnityToNative under Robolectric as the Unity game would. Each outcome reaches
 * the test as a UnityPlayer message to the listener object "SSO", and sent collects those messages
 * by method name. chooseAccount plays the user on the sign-in screen by answering the started
 * activity with an account. restartGame builds a fresh activity and instance while the Google
 * sign-in client keeps its account, so a silent sign-in after a restart can succeed.
 */
package com.soldelin.core.singlesignon.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.gson.JsonParser;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SingleSignOnTest {
    /**
     * Provider ids passed to the bridge, which echoes them back as message bodies such as "3"; 1
     * is used bare as a provider that is not offered.
     */
    private static final int PLAY_GAMES = 2;
    private static final int GOOGLE = 3;
    private static final int APPLE = 4;

    private Activity activity;
    private SingleSignOnUnityToNative sso;

    @Before
    public void startGame() {
        // Forgets any account the sign-in client remembers from an earlier test, so each test
        // begins signed out.
        GoogleSignIn.getClient(null, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut();
        restartGame();
    }

    private void restartGame() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        UnityPlayer.messages.clear();
        // Clearing the singleton makes sharedInstance build a new instance, as a fresh game launch
        // would.
        SingleSignOnUnityToNative._singleton = null;
        sso = SingleSignOnUnityToNative.sharedInstance();
        sso.setListener("SSO");
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void providersAvailableOnAndroid() {
        assertTrue(sso.isProviderAvailable(GOOGLE));
        assertTrue(sso.isProviderAvailable(PLAY_GAMES));
        assertFalse(sso.isProviderAvailable(1));
        assertFalse(sso.isProviderAvailable(APPLE));
    }

    @Test
    public void interactiveGoogleSignInThenSignOut() {
        sso.authenticate(GOOGLE, true, true, "web-client");
        Intent signIn = chooseAccount("alice@example.com");

        assertEquals(List.of("3"), sent("SSO_Unity_AuthenticationSuccess"));
        assertEquals(List.of("3"), sent("SSO_Unity_SignatureSuccess"));
        assertTrue(sso.isAuthenticated(GOOGLE));
        assertFalse(sso.getPlayerId(GOOGLE).isEmpty());
        assertEquals("alice", sso.getPlayerDisplayName(GOOGLE));
        assertEquals("alice@example.com", sso.getPlayerEmail(GOOGLE));
        // The signature has three dot-separated parts, the shape of a JSON Web Token; the -1 limit
        // keeps empty trailing parts in the count.
        assertEquals(3, sso.getVerificationSignature(GOOGLE).split("\\.", -1).length);
        // The client id passed to authenticate travels in the sign-in intent.
        assertEquals("web-client", signIn.getStringExtra("serverClientId"));

        sso.signOut(GOOGLE);
        assertEquals(List.of("3"), sent("SSO_Unity_SignedOut"));
        assertFalse(sso.isAuthenticated(GOOGLE));
    }

    @Test
    public void withoutEmailOrClientIdTheAccountCarriesNeither() {
        sso.authenticate(GOOGLE, true, false, "");
        chooseAccount("bob@example.com");

        assertEquals(List.of("3"), sent("SSO_Unity_AuthenticationSuccess"));
        // With the third argument false and no client id, no signature message is sent, and email
        // and signature both read as "".
        assertTrue(sent("SSO_Unity_SignatureSuccess").isEmpty());
        assertEquals("", sso.getPlayerEmail(GOOGLE));
        assertEquals("", sso.getVerificationSignature(GOOGLE));
    }

    @Test
    public void backingOutIsCancelled() {
        sso.authenticate(GOOGLE, true, true, "web-client");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);

        // Cancelling the sign-in screen fails with error code 2, for Google here and for Play
        // Games below.
        assertEquals(2, errorCode(sent("SSO_Unity_AuthenticationFailed").get(0)));
        assertFalse(sso.isAuthenticated(GOOGLE));

        sso.authenticate(PLAY_GAMES, true, false, "");
        started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals(2, errorCode(sent("SSO_Unity_AuthenticationFailed").get(1)));
    }

    @Test
    public void silentSignInNeedsARememberedAccount() {
        sso.authenticate(GOOGLE, false, true, "web-client");
        // A silent sign-in with no remembered account fails with code 15.
        assertEquals(15, errorCode(sent("SSO_Unity_AuthenticationFailed").get(0)));

        sso.authenticate(GOOGLE, true, true, "web-client");
        chooseAccount("alice@example.com");
        String playerId = sso.getPlayerId(GOOGLE);

        // The restart keeps the account, so the silent sign-in below succeeds with the same player
        // id and email.
        restartGame();
        sso.authenticate(GOOGLE, false, true, "web-client");
        assertEquals(List.of("3"), sent("SSO_Unity_AuthenticationSuccess"));
        assertEquals(playerId, sso.getPlayerId(GOOGLE));
        assertEquals("alice@example.com", sso.getPlayerEmail(GOOGLE));
    }

    @Test
    public void playGamesPlayerComesFromPlayGames() {
        sso.authenticate(PLAY_GAMES, true, false, "");
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK,
                new Intent(signIn).putExtra(AccountManager.KEY_ACCOUNT_NAME, "carol@example.com").putExtra("displayName", "Carol"));

        assertEquals(List.of("2"), sent("SSO_Unity_AuthenticationSuccess"));
        // A Play Games player id starts with "g", and signing in there leaves the Google player id
        // empty.
        assertTrue(sso.getPlayerId(PLAY_GAMES).startsWith("g"));
        assertEquals("Carol", sso.getPlayerDisplayName(PLAY_GAMES));
        assertEquals("", sso.getPlayerId(GOOGLE));
    }

    @Test
    public void otherProviderWhileSignedInAndProvidersNotOnAndroidFail() {
        sso.authenticate(APPLE, true, false, "");
        sso.authenticate(GOOGLE, true, false, "");
        chooseAccount("alice@example.com");
        sso.authenticate(PLAY_GAMES, true, false, "");

        List<String> failures = sent("SSO_Unity_AuthenticationFailed");
        // Apple, not offered on Android, fails with code 5. Play Games while signed in with Google
        // fails with 16 and leaves the Google session in place.
        assertEquals(5, errorCode(failures.get(0)));
        assertEquals(16, errorCode(failures.get(1)));
        assertTrue(sso.isAuthenticated(GOOGLE));
    }

    /** Plays the user on Google's sign-in screen: picks the account and returns it to the game. */
    private Intent chooseAccount(String accountName) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Only the low 16 bits of the request code are compared, so a code with higher bits set
        // still matches 9025.
        assertEquals(9025, started.requestCode & 0xffff);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent(started.intent).putExtra(AccountManager.KEY_ACCOUNT_NAME, accountName));
        return started.intent;
    }

    /**
     * Returns, in send order, the bodies of every message to object "SSO" with this method name;
     * each message is object, method and body.
     */
    private static List<String> sent(String method) {
        List<String> bodies = new ArrayList<>();
        for (String[] message : UnityPlayer.messages) {
            if (message[0].equals("SSO") && message[1].equals(method)) {
                bodies.add(message[2]);
            }
        }
        return bodies;
    }

    /**
     * Reads the code at Error.ErrorCode in a failure body.
     */
    private static int errorCode(String json) {
        return JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("Error").get("ErrorCode").getAsInt();
    }
}
