// Stand-in for the maker's privacy-policy screen: a plain screen with a title; it fetches nothing.
package net.coocent.android.xmlparser;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class PrivacyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("Privacy policy");
        setContentView(text);
    }
}
