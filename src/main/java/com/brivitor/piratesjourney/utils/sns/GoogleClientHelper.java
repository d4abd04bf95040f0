/*
 * Keeps up to two clients, built in setup from the CLIENT_* flags, and connects them in turn.
 * connectNext goes through the games client and then the plus client, starting the first one whose
 * b() or e() call returns false. Each connected callback calls connectNext again, and when neither
 * needs starting the listener gets onSignInSucceeded. A failure goes to failedListener, which
 * either starts a resolution activity or reports onSignInFailed. The hosting activity must forward
 * onActivityResult here so that a finished resolution either retries or fails.
 */
package com.brivitor.piratesjourney.utils.sns;

import android.app.Activity;
import android.content.Intent;

import com.brivitor.piratesjourney.utils.system.Logger;
import com.google.android.gms.common.a;
import com.google.android.gms.common.c;
import com.google.android.gms.common.d;
import com.google.android.gms.e.a_2;
import com.google.android.gms.e.b;

/**
 * Signs in to Google Play services: builds the clients, connects them one after another and tells
 * the SNSCallback whether sign-in succeeded. A failed connection that the player can mend is
 * started for result when the player asked to sign in, and retried when that result is OK.
 */
public class GoogleClientHelper {
	/** Client flags for setup. */
	public static final int CLIENT_GAMES = 1;
	/**
	 * The flags combine: passing 3 builds both clients.
	 */
	public static final int CLIENT_PLUS = 2;

	/**
	 * onActivityResult answers only this request code, so it must differ from other request codes
	 * the activity forwards here.
	 */
	static final int RC_RESOLVE = 9001;

	private Activity activity;
	private boolean debugLog = false;
	private String debugTag = "GoogleClientHelper";
	private SNSCallback listener;
	private com.google.android.gms.games.a gamesClient;
	private a_2 plusClient;

	/**
	 * True while an attempt started by connectNext is pending; beginSignIn starts no second
	 * attempt meanwhile.
	 */
	private boolean connecting = false;
	/**
	 * Set by beginSignIn and cleared when sign-in ends either way; only while it is set can a
	 * failure start an activity instead of being reported.
	 */
	private boolean signInRequested = false;
	/** The failed connection whose resolution is running, null otherwise. */
	private a resolving;

	/** A client connected: connect the next one, or sign-in is done. */
	private final c connectedCallback = new c() {
		public void a() {
			connectNext();
		}
	};

	private final d failedListener = new d() {
		public void a(a result) {
			connecting = false;
			// Without a sign-in request the failure is reported at once; for example, a failure
			// during connect before any beginSignIn goes straight to onSignInFailed.
			if (signInRequested && result.a()) {
				debug("Starting the resolution of error " + result.b());
				// Stored so that onActivityResult can read its error code, and so that connect and
				// beginSignIn wait for the resolution.
				resolving = result;
				result.a(activity, RC_RESOLVE);
			} else {
				fail(new SignInFailureReason(result.b()));
			}
		}
	};

	public GoogleClientHelper(Activity activity) {
		this.activity = activity;
	}

	public void enableDebugLog(boolean enabled, String tag) {
		debugLog = enabled;
		debugTag = tag;
	}

	/**
	 * clients: CLIENT_* flags of the clients to build.
	 */
	public void setup(SNSCallback listener, int clients, String[] scopes) {
		this.listener = listener;
		if ((clients & CLIENT_GAMES) != 0)
			gamesClient = new com.google.android.gms.games.a(activity, connectedCallback, failedListener, scopes);
		if ((clients & CLIENT_PLUS) != 0)
			plusClient = new b(activity, connectedCallback, failedListener).a(scopes).a();
	}

	/**
	 * Connects, unless a resolution is running: its result decides.
	 */
	public void connect(Activity activity) {
		// The new activity is the one used for any later resolution.
		this.activity = activity;
		if (resolving == null)
			connectNext();
	}

	public void disconnect() {
		connecting = false;
		if (gamesClient != null)
			gamesClient.c();
		if (plusClient != null)
			plusClient.f();
	}

	/**
	 * The player asks to sign in: a failure may now be resolved.
	 */
	public void beginSignIn() {
		signInRequested = true;
		// Returns without connecting while an attempt or a resolution is running; the running one
		// checks signInRequested if it fails.
		if (!connecting && resolving == null)
			connectNext();
	}

	public void signOut() {
		if (plusClient != null)
			plusClient.c();
		disconnect();
	}

	public boolean isSignedIn() {
		// A client that was never built counts as signed in, so with neither client built this
		// returns true.
		return (gamesClient == null || gamesClient.b()) && (plusClient == null || plusClient.e());
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != RC_RESOLVE || resolving == null)
			return;
		// Read before resolving is cleared, for the failure report.
		int errorCode = resolving.b();
		resolving = null;
		// RESULT_OK retries through connectNext; any other code, for example RESULT_CANCELED (0),
		// is reported together with the original error code.
		if (resultCode == Activity.RESULT_OK)
			connectNext();
		else
			fail(new SignInFailureReason(errorCode, resultCode));
	}

	public com.google.android.gms.games.a getGamesClient() {
		return gamesClient;
	}

	public a_2 getPlusClient() {
		return plusClient;
	}

	private void connectNext() {
		connecting = true;
		if (gamesClient != null && !gamesClient.b()) {
			gamesClient.a();
		} else if (plusClient != null && !plusClient.e()) {
			plusClient.d();
		} else {
			// Reached when both clients are absent or their checks return true; clearing
			// signInRequested means later failures are reported rather than resolved until
			// beginSignIn runs again.
			connecting = false;
			signInRequested = false;
			debug("Signed in");
			listener.onSignInSucceeded();
		}
	}

	private void fail(SignInFailureReason reason) {
		// Cleared so that the next failure starts no resolution unless the player asks again.
		signInRequested = false;
		Logger.logWarning(debugTag, "Sign-in failed: " + reason);
		listener.onSignInFailed();
	}

	private void debug(String message) {
		if (debugLog)
			Logger.logDebug(debugTag, message);
	}
}
