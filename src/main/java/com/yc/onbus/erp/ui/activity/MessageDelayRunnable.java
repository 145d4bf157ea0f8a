/*
 * Waits a further 500 ms on the activity's message view, then runs a MessageDispatchRunnable built
 * from this runnable and its message.
 */
package com.yc.onbus.erp.ui.activity;

import android.os.Message;

class MessageDelayRunnable implements Runnable {
    private final Message message;
    private final MessageCallback owner;

    MessageDelayRunnable(MessageCallback owner, Message message){
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        owner.owner.activity.messageView.postDelayed(new MessageDispatchRunnable(this),500L);
    }
}
