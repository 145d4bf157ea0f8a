/*
 * Runnable that, when run, asks the activity held by its EmpowerAccessListener to show a confirm
 * dialog for the stored vendor code, answered by ConfirmCallback.
 */
package com.yc.onbus.erp.ui.activity.link;

class ReloadTask implements Runnable {
    final EmpowerAccessListener repository;
    final String vendorCode;
    ReloadTask(EmpowerAccessListener repository, String vendorCode){
        this.repository=repository;
        this.vendorCode=vendorCode;
    }
    @Override
    public void run() {
        this.repository.activity.showConfirmDialog(this.vendorCode,false, new ConfirmCallback(this));
    }
}
