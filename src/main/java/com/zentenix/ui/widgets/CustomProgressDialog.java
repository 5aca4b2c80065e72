/*
 * Shows a non-cancelable, dimmed progress dialog that can close itself after a timeout.
 * startDialogCollector posts a TimerTask, used only as a Runnable, to a Handler with a 40 or 120
 * second delay. When that delay passes, the task dismisses the dialog. hide removes and cancels
 * the pending task before dismissing.
 */
package com.zentenix.ui.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.WindowManager;

import com.victorinox.R;

import java.util.TimerTask;

public class CustomProgressDialog extends Dialog{

	/**
	 * Delays in milliseconds: 40 s by default, 120 s when the caller passes isLongRunning.
	 */
	private static final long DIALOG_TIMEOUT = 40000;
	private static final long DIALOG_LONG_TIMEOUT = 120000;
	
    /**
     * Handler() binds to the Looper of the thread that builds the dialog, so the timeout task runs
     * on that thread.
     */
    private Handler mHandler = new Handler();
    private TimerTask task;
    
    public CustomProgressDialog(Context context){
        super(context, R.style.ProgressDialog);
        setContentView(R.layout.progress_dialog);
 
        setCancelable(false);
        
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount=0.6f; // dimming
        getWindow().setAttributes(lp);
        
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        
        // dismisses the dialog automatically once the timeout has passed
        task =  new TimerTask() {
            @Override
            public void run() {
            	// An IllegalArgumentException thrown by dismiss is swallowed, so a late timeout
            	// ends quietly.
            	try {
            		dismiss();
            	} catch (IllegalArgumentException ex){
            		
            	}
                
            }
        };
        
    }
 
    @Override
	public void hide() {
    	stopDialog();
		dismiss();
	}
    
    
    
    /**
     * Clears the pending post, cancels the task and drops the reference; task stays null
     * afterwards.
     */
    private void stopDialog() {
    	mHandler.removeCallbacks(task);
        if (task != null){
        	task.cancel();
        }    
        task = null;
	}

	/**
	 * Removing first keeps a single pending timeout, so a repeat call restarts the countdown.
	 * Example: startDialogCollector(true) dismisses after 120000 ms unless hide runs first.
	 */
	public void startDialogCollector(boolean isLongRunning) {
    	mHandler.removeCallbacks(task);
        mHandler.postDelayed(task , isLongRunning ? DIALOG_LONG_TIMEOUT : DIALOG_TIMEOUT);
	}

}
