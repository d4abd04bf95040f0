/*
 * Tells the game through SNSFacebook's logout callback that the user has logged out.
 */
package com.brivitor.piratesjourney.utils.sns;

final class LuaLogoutNotifier implements Runnable {
    @Override
    public void run() {
        SNSFacebook.callLuaLogoutCallback();
    }
}
