/*
 * Shares a text and a saved photo to Weibo. init must run first to build the auth and SSO objects.
 * share uploads when a stored token is valid; otherwise it starts SSO authorization, whose
 * listener saves the token and calls share again with an empty text. Every outcome goes through
 * notifyShareResult, which passes it to CommonUtils.NotifySNS.
 */
package com.brivitor.piratesjourney.utils.weibo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brivitor.piratesjourney.GameActivity;
import com.brivitor.piratesjourney.utils.common.CommonUtils;
import com.brivitor.piratesjourney.utils.system.DeviceInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.openapi.StatusesAPI;

public class ActivityBridge {
	
	private static WeiboAuth weiboAuth;
	private static Oauth2AccessToken accessToken;
	private static SsoHandler ssoHandler;
	private static AuthListener authListener;
	private static StatusesAPI statusesApi;
	private static ShareRequestListener requestListener;
	private static String shareText;
	
    public static void init() {
    	weiboAuth = new WeiboAuth(GameActivity.instance, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html", 
    			"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
    	ssoHandler = new SsoHandler(GameActivity.instance, weiboAuth);
    	authListener = new AuthListener();
    	requestListener = new ShareRequestListener();
    }
    
    public static void handleAuthResult(int requestCode, int resultCode, Intent data)
    {
    	// Activity results that arrive before init are ignored.
    	if (ssoHandler != null) {
    		ssoHandler.authorizeCallBack(requestCode, resultCode, data);
    	}
    }
    
    public static void saveAccessToken(Oauth2AccessToken token)
    {
    	accessToken = token;
    	AccessTokenStore.writeAccessToken(GameActivity.instance, token);
    }
    
    public static void notifyShareResult(String status)
    {
    	// Any status other than success removes the stored token, so the next share goes through
    	// authorization again.
    	if (!status.equalsIgnoreCase("weibo_shareSucc"))
    	{
    		AccessTokenStore.clear(GameActivity.instance);
    	}
        CommonUtils.NotifySNS(status);
    }
    
    public static void share(String text) {
    	
		// An empty text reuses the last non-empty one, which lets the retry after authorization
		// send the same message.
		if (text.length() > 0)
		{
			shareText = text;
		}
		else
		{
			text = shareText;
		}
		
		accessToken = AccessTokenStore.readAccessToken(GameActivity.instance);
		if (accessToken != null && accessToken.isSessionValid()) {
			statusesApi = new StatusesAPI(accessToken);

			String photoPath = DeviceInfo.getDocPath() + "/SharePhoto.png";
			// decodeFile returns null if the photo file is missing or unreadable, and that null is
			// passed on to upload.
			Bitmap pic = BitmapFactory.decodeFile(photoPath);
			statusesApi.upload(text, pic, null, null, requestListener);
		} else {
			ssoHandler.authorize(authListener);
		}
    }
}
