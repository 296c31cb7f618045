/*
 * Installs multidex support as soon as the base context is attached and, below Lollipop, lets
 * AppCompat load vector drawables from resources.
 */
package uyg.kiblepusulasi.activty;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

public class AdsApplication extends Application {

    @Override
    public final void attachBaseContext(Context baseContext){
        super.attachBaseContext(baseContext);
        MultiDex.install(this);
    }

    @Override
    public final void onCreate(){
        super.onCreate();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
}
