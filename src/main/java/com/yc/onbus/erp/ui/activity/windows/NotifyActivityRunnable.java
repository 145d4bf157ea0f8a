/*
 * Runnable that calls notifyActivity on the BillFormFragment given at construction.
 */
package com.yc.onbus.erp.ui.activity.windows;

    class NotifyActivityRunnable implements Runnable {
        final BillFormFragment target;
        NotifyActivityRunnable(BillFormFragment fragment){this.target = fragment;}
        public void run()
        {
            target.notifyActivity();
        }
    }
