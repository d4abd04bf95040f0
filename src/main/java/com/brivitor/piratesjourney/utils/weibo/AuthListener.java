/*
 * Receives the outcome of the Weibo authorization started by ActivityBridge.share. A valid token
 * is saved and the share is retried with the cached text. An invalid token, an error or a cancel
 * reports "weibo_shareFail", which also clears the stored token.
 */
package com.brivitor.piratesjourney.utils.weibo;

import android.os.Bundle;

import com.brivitor.piratesjourney.utils.system.Logger;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

class AuthListener implements WeiboAuthListener {
    AuthListener() {
    }

    @Override
    public void onWeiboException(WeiboException e) {
    	Logger.logInfo("Debug auth weibo", e.getLocalizedMessage());
    	ActivityBridge.notifyShareResult("weibo_shareFail");
    }
	
	@Override
	public void onComplete(Bundle values) {
		Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
		if (accessToken.isSessionValid()) {
			ActivityBridge.saveAccessToken(accessToken);
			ActivityBridge.share("");
		} else {
			values.getString("code");
			ActivityBridge.notifyShareResult("weibo_shareFail");
		}
	}

	@Override
	public void onCancel() {
		ActivityBridge.notifyShareResult("weibo_shareFail");
	}

}
