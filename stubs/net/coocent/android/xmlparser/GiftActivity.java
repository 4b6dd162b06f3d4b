// Stand-in for the maker's promotion ("gift") screen: a plain screen that offers nothing.
package net.coocent.android.xmlparser;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class GiftActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("No offers");
        setContentView(text);
    }
}
