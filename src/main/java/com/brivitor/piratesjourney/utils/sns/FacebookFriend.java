/*
 * Holds one friend's numeric id and display name for index lookups.
 */
package com.brivitor.piratesjourney.utils.sns;

class FacebookFriend
{
    public long id;
    public String name;
}
