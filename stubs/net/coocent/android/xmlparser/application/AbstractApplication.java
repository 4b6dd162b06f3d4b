// Stand-in for the maker's promotion SDK base Application: it sets nothing up.
package net.coocent.android.xmlparser.application;

import android.app.Application;

public class AbstractApplication extends Application {
}
