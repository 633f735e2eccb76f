/*
 * Broadcast receiver with an empty onReceive, so every broadcast delivered is ignored.
 */
package org.dorsabex.android.inputmethod.japanese;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class InputDeviceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
