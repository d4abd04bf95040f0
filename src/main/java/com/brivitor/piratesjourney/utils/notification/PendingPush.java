package com.brivitor.piratesjourney.utils.notification;

/**
 * A class to store notification contents and time until the
 * time they can be entered into the push notification service.
 */
class PendingPush {
    /**
     * Boxed, but addLocalPush always sets it from a primitive long, so unboxing in
     * createServiceIntent never meets null.
     */
    Long time;
    String content;
}
