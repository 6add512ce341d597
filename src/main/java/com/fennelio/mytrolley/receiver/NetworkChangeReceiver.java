/*
 * Reacts to each broadcast it receives by asking NetworkUtil for the current connectivity status
 * string.
 */
package com.fennelio.mytrolley.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fennelio.mytrolley.util.NetworkUtil;

public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The returned string is not stored or used here.
        NetworkUtil.getConnectivityStatusString(context);
    }

}
