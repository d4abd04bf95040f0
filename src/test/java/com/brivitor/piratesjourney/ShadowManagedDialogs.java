/*
 * Activity shadow that fills ShadowActivity's private dialogForId map through onCreateDialog(int,
 * Bundle) before delegating. ShadowActivity then finds the dialog already created and only shows
 * it.
 */
package com.brivitor.piratesjourney;

import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/**
 * Robolectric's showDialog asks only onCreateDialog(int) for a managed dialog, where Android asks
 * onCreateDialog(int, Bundle), the one GameActivity overrides. This asks it as Android does and
 * leaves the rest to ShadowActivity (registered in robolectric.properties).
 */
@Implements(Activity.class)
public class ShadowManagedDialogs extends ShadowActivity {

    @Implementation
    @Override
    protected boolean showDialog(int id, Bundle args) {
        // dialogForId is ShadowActivity's own cache, read by reflection. A cached dialog is
        // reused, so onCreateDialog runs at most once per id while the cache holds it.
        Map<Integer, Dialog> dialogs = ReflectionHelpers.getField(this, "dialogForId");
        if (!dialogs.containsKey(id)) {
            Dialog dialog = ReflectionHelpers.callInstanceMethod(realActivity, "onCreateDialog",
                    from(int.class, id), from(Bundle.class, args));
            // A null dialog is not cached, which leaves super to handle that id its own way.
            if (dialog != null) {
                dialogs.put(id, dialog);
            }
        }
        return super.showDialog(id, args);
    }
}
