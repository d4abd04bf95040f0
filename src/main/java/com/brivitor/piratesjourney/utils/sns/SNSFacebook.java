/*
 * Connects the game to the Facebook SDK session. Public static calls post work to the UI thread as
 * runnables, and results come back through native callbacks queued on the GL view. Login stores
 * the user id and name. When the session opens, onSessionStateChanged reports that login or
 * requests the current user, then drains pendingRequests: numeric entries are posted as scores and
 * all others as achievement unlocks. When a session that had opened closes, a new session with
 * statusCallback replaces it and the stored login is cleared. The friends list is read by index
 * through the three GetFriend getters.
 */
package com.brivitor.piratesjourney.utils.sns;

import android.os.Bundle;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;
import com.brivitor.piratesjourney.GameActivity;
import com.brivitor.piratesjourney.utils.system.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * SNSFacebook
 * 
 * This class represents SNS (Social Network Service) using Facebook API.
 */
public class SNSFacebook {
	static List<String> publishPermissions = Arrays.asList("publish_actions");
	static List<String> readPermissions = Arrays.asList("email");
	/**
	 * Drained by onSessionStateChanged once a session is open; each entry is removed after it is
	 * posted.
	 */
	static List<String> pendingRequests = new ArrayList<String>();
	/**
	 * The index getters treat null as an empty list.
	 */
	static List<FacebookFriend> friends;

	/**
	 * Empty or null means no stored login; logout sets both fields to null.
	 */
	public static String pendingLoginId = "";
	public static String pendingLoginName = "";
	/**
	 * Cleared on logout; while false, an opening session with a stored login queries friends.
	 */
	static boolean friendsFetched = false;
	/**
	 * Set on the first open notification and cleared on logout, so the login is reported once per
	 * session and a close counts as a logout only after an open.
	 */
	static boolean sessionInitialized = false;
	
	static native void callLuaGetFriendsCallback();
	static native void callLuaLoginCallback(String userId, String token, String name);
	static native void callLuaGetRequestCallback(String requesterId, String requesterName, String message, String data, String createdTime);
	static native void callLuaLogoutCallback();
	
	public static Session.StatusCallback statusCallback = new SessionStatusCallback();
	
	private static native void initJNI();
	
	public static void init() {
		initJNI();
	}

	/**
	 * The score is handed to ScorePermissionRunnable on the UI thread instead of being posted
	 * here.
	 */
	public static void SetScore(int score) {
		GameActivity.instance.runOnUiThread(new ScorePermissionRunnable(score));
	}
	
	public static void SendAchievement(final int index) {
		
	}
	
	/**
	 * Sends the score as a decimal string, so 1500 becomes "1500", in a POST to me/scores;
	 * SetScoreCallback gets the reply. Without an open session nothing is sent.
	 */
	public static void postScore(int score) {
		Session session = Session.getActiveSession();
		if (session != null && session.isOpened()) {
		    Bundle params = new Bundle();
		    params.putString("score", ""+score);
		    Request request = new Request(session, "me/scores", params, HttpMethod.POST);
	
		    request.setCallback(new SetScoreCallback());
	
		    request.executeAsync();
		} 
	}
	
	/**
	 * Asks for the user's friends who also use the app, as uid and name; GetFriendsCallback
	 * handles the reply. Needs an open session.
	 */
	public static void queryFriends() {
		Session session = Session.getActiveSession();
		if (session != null && session.isOpened()) {
			Bundle params = new Bundle();
	        params.putString("q", "SELECT uid, name FROM user WHERE uid IN " +
	        		"(SELECT uid2 FROM friend WHERE uid1 = me()) AND is_app_user = 1");
	        
	        Request request = new Request(session, 
	                    "/fql",
	                    params, HttpMethod.GET,
	                    new GetFriendsCallback());
	        Request.executeBatchAsync(request);
		}
	}
	
	public static void onSessionStateChanged(Session session, SessionState state, Exception exception) {
		Logger.logInfo("SNSFacebook", "SessionState:" + state);
		if (session == null)
			return;

		if (session.isOpened()) {
			Logger.logInfo("SNSFacebook", "session.access_token:" + session.getAccessToken());
			
			// Repeated open-state notifications skip this block, so the login is reported only
			// once.
			if (!sessionInitialized) {
				sessionInitialized = true;
				
				// With an id stored by Login, the login is reported from the stored values;
				// otherwise requestMe fetches the current user first.
				if (pendingLoginId != null && pendingLoginId.length() > 0) {
					GameActivity.instance.glView.queueEvent(new LuaLoginCallbackRunnable());
					
					if (!friendsFetched) {
						queryFriends();
					}
				} else {
					SNSFacebook.requestMe();
				}
			}
			
			// Numeric requests are scores, the others are achievements.
			Iterator<String> iterator = pendingRequests.iterator();
			while (iterator.hasNext()) {
				String request = iterator.next();
				// "250" becomes a score of 250, while an entry starting with any non-digit goes to
				// unlockAchievement unchanged.
				if (request.charAt(0) >= '0' && request.charAt(0) <= '9') {
					postScore(Integer.valueOf(request).intValue());
				} else {
					unlockAchievement(request);
				}
				// Removing through the iterator lets the list be drained during the loop without a
				// ConcurrentModificationException.
				iterator.remove();
			}
		} else if (sessionInitialized && session.isClosed()) {
			sessionInitialized = false;
			
			// The closed session's tokens are cleared, and a new session becomes active with the
			// same statusCallback attached.
			session.closeAndClearTokenInformation();
	        Session newSession = new Session(GameActivity.instance);
	        Session.setActiveSession(newSession);
	        newSession.addCallback(statusCallback);
	        
	        friendsFetched = false;
	        pendingLoginId = null;
	        pendingLoginName = null;
			
	        GameActivity.instance.glView.queueEvent(new LuaLogoutNotifier());
		} else if (state == SessionState.CLOSED_LOGIN_FAILED) {
			// A login that fails before any open also reports a logout, but leaves the session as
			// it is.
			GameActivity.instance.glView.queueEvent(new LuaLogoutNotifier());
		}
	}
	
	public static void GetFriendList() {
		GameActivity.instance.runOnUiThread(new QueryFriendsRunnable());
	}
	
	public static int GetFriendsCount()
	{
		return friends == null ? 0 : friends.size();
	}

	public static String GetFriendId(int index)
	{
	    // A missing list or an index past the end returns "" rather than throwing.
	    if(friends != null && index < friends.size())
	    {
	    	return Long.toString(friends.get(index).id);
	    }

	    return "";
	}

	public static String GetFriendName(int index)
	{
		if(friends != null && index < friends.size())
	    {
	    	return friends.get(index).name;
	    }

	    return "";
	}
    
	/**
	 * Only stores the id and name and posts LoginRunnable; onSessionStateChanged uses the stored
	 * pair once the session opens.
	 */
	public static void Login(String userId, String name) {
		pendingLoginId = userId;
		pendingLoginName = name;
		GameActivity.instance.runOnUiThread(new LoginRunnable());
	}
	
	/**
	 * POSTs the URL as the carpenter parameter to the unlock action, and GiveRequestCallback
	 * handles the reply. Needs an open session.
	 */
	static void unlockAchievement(String url) {
		Session session = Session.getActiveSession();
		if (session != null && session.isOpened()) {
		    Bundle params = new Bundle();
		    params.putString("carpenter", url);
		    Request request = new Request(session, "me/piratesjourney:unlock", params, HttpMethod.POST);
	
		    request.setCallback(new GiveRequestCallback());
	
		    request.executeAsync();
		} 
	}
	
	public static void Give(final String url) {
		GameActivity.instance.runOnUiThread(new PublishPermissionRunnable(url));
	}
	
	public static void Logout() {
		GameActivity.instance.runOnUiThread(new SessionResetRunnable());
	}
	
	/**
	 * True only for an active session that is open.
	 */
	public static boolean Logged() {
		Session session = Session.getActiveSession();
		return session != null && session.isOpened();
	}
	
	public static void SendRequest(final String to, final String title, final String message, final String data) {
		GameActivity.instance.runOnUiThread(new SendRequestRunnable(to, title, message, data));
	}
	
	public static void GetRequest() {
		GameActivity.instance.runOnUiThread(new FetchAppRequestsRunnable());
	}
	
	/**
	 * GETs the current user, and UserInfoCallback handles the reply. Needs an open session.
	 */
	public static void requestMe() {
		Session session = Session.getActiveSession();
		if (session != null && session.isOpened()) {
		    Request request = Request.newMeRequest(session, new UserInfoCallback());
		    Request.executeBatchAsync(request);
		}
	}
}
