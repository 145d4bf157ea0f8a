/*
 * Broadcast receiver that watches connectivity-change intents and compares their extraInfo string
 * with the player's stored ipAddress. On a change, it refreshes the player's network info and
 * signals the engine.
 */
package com.qiniu.qplayer.mediaEngine;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pili.pldroid.player.util.Logger;

class ConnectivityChangeReceiver extends BroadcastReceiver {

    final MediaPlayer player;

    ConnectivityChangeReceiver(MediaPlayer mediaPlayer) {
        this.player = mediaPlayer;
    }

    @Override
    @TargetApi(11)
    public void onReceive(Context context, Intent intent) {
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            String stringExtra = intent.getStringExtra("extraInfo");
            // A null extra never triggers the update, and a non-null one triggers it only when it
            // differs from the stored value.
            if (!(stringExtra == null || stringExtra.equals(this.player.ipAddress))) {
                Logger.log("QPlayer", "onNetworkChanged !");
                this.player.updateNetworkInfo();
                // Tell the engine that the network has changed
                this.player.setIntParam(536870912, 0);
            }
            // The value is stored even when null, so the next non-null extra counts as a change.
            this.player.ipAddress = stringExtra;
        }
    }
}
