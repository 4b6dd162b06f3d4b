/*
 * Application class that installs MultiDex in attachBaseContext, before classes from secondary dex
 * files are needed, then in onCreate logs startup and calls MarqueeFloatingWindow.init with
 * itself.
 */
package kx.com.app.equalizer;

import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;

import net.coocent.android.xmlparser.application.AbstractApplication;

import unnamed.MarqueeFloatingWindow;

public class MyApplication extends AbstractApplication {
    @Override
    public void attachBaseContext(final Context context) {
        super.attachBaseContext(context);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("TAGF", "MyApplication onCreate");
        MarqueeFloatingWindow.init(this);
    }
}
