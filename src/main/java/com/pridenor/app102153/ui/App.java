package com.pridenor.app102153.ui;

import android.app.Application;

import com.pridenor.app102153.app.GlobalData;
import com.pridenor.app102153.webutils.WebHelper;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(formKey = "YOUR_ACRA_FORM_KEY")
public class App extends Application {
	
	@Override
    public void onCreate() {
		// Initialized before super.onCreate, so crashes during the rest of startup are reported.
		ACRA.init(this);
        super.onCreate();
		
        /*
         * instantiate these global objects as "singletoned" by the application object 
         * and not by the API
         */
        if (WebHelper.getInstance() == null)
        	WebHelper.getInstance(this);  
        // Created here so that the no-argument getInstance calls in activities and receivers
        // return non-null.
        if (GlobalData.getInstance() == null)
		  GlobalData.getInstance(this);
    }
}
