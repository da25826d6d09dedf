/*
 * Installs MultiDex when the application context attaches, letting classes from secondary dex
 * files load.
 */
package net.norvonex.student;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

public class MultiDexSupport extends Application {

	@Override
	protected void attachBaseContext(Context context) {
		super.attachBaseContext(context);

		MultiDex.install(this);
	}
}
