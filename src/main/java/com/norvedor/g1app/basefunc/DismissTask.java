/*
 * TimerTask that ToastDialogView.show schedules; when it fires on the Timer's own thread, it calls
 * the owner's dismiss.
 */
package com.norvedor.g1app.basefunc;

import java.util.TimerTask;

class DismissTask extends TimerTask{
    final ToastDialogView owner;  
    DismissTask(ToastDialogView owner) {  
      this.owner = owner;  
    }  
    @Override
    public void run() {  
      owner.dismiss();  
    } 
}
