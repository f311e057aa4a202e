package com.pridenor.app102153.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.pridenor.app102153.app.GlobalData;

/**
 * Base activity that caches GlobalData and hides the soft keyboard when finishing or being
 * destroyed.
 */
public abstract class AppActivity extends Activity {
	protected GlobalData mGlobalData;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
		// Stays null if App.onCreate has not created GlobalData.
		mGlobalData = GlobalData.getInstance();
	}

	@Override
	public void setContentView(int layoutResID)
	{
		super.setContentView(layoutResID);
	}
	

    public void hideKeyboard(){
    	
		View currentFocus = getWindow().getCurrentFocus();
		if(currentFocus != null)
		{
			IBinder windowToken = currentFocus.getWindowToken();
			if (windowToken != null)
			{
				// re-set the text of a focused EditText before hiding the keyboard
				if (currentFocus instanceof EditText)
				{
					EditText ev =((EditText)currentFocus);
					ev.setText(ev.getText().toString());
				}
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// No flag, so a keyboard that showKeyboard opened with SHOW_FORCED closes too.
				inputManager.hideSoftInputFromWindow(windowToken, 0);
			}
		}
    }

    protected void showKeyboard(){
    	
		View currentFocus = getWindow().getCurrentFocus();
		if(currentFocus != null)
		{
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// SHOW_FORCED keeps the keyboard up until it is hidden explicitly, as hideKeyboard does.
			inputManager.showSoftInput(currentFocus, InputMethodManager.SHOW_FORCED);
		}
    }

    protected void showKeyboard(View view){
    	if(view != null)
		{
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
		}
    }
	@Override
    protected void onResume() {
        super.onResume();
    }
	@Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onStop() {
        super.onStop();
    }
    @Override 
    public void finish(){
    	// Hidden before super.finish while the focused view still has a window token.
    	hideKeyboard();
    	super.finish();
    }
    
    @Override
    protected void onDestroy() {
        //call onDestroy of super class only at the end, and call all other destroys before that 
        hideKeyboard();
        super.onDestroy();
    }
}
