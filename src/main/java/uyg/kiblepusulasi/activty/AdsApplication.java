package uyg.kiblepusulasi.activty;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import e.s_2;

public class AdsApplication extends Application {

    @Override
    public final void attachBaseContext(Context baseContext){
        super.attachBaseContext(baseContext);
        // Runs only after super.attachBaseContext has set the base context.
        j1.b_2.e(this);
    }

    @Override
    public final void onCreate(){
        super.onCreate();
        // Runs only below API 21.
        if (Build.VERSION.SDK_INT < 21)
            s_2.j();
    }
}
