/*
 * Shows one page from the intent extras: the title goes in the toolbar text and the URL goes to a
 * BrowserFragment in the content frame. The close button ends the activity.
 */
package ie.dalmetix.controller.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import ie.dalmetix.R;
import ie.dalmetix.controller.fragment.BrowserFragment;

/**
 * Shows one web page in the app: the "url" extra in a BrowserFragment, under a toolbar that shows
 * the "title" extra and closes the page.
 */
public class BrowserActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);

        Toolbar tlbMain = (Toolbar) findViewById(R.id.tlbMain);
        // Clears the toolbar's own title, so only txtTitle shows the page title.
        tlbMain.setTitle("");
        setSupportActionBar(tlbMain);

        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText(getIntent().getStringExtra("title"));

        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The fragment is added only on first creation; after a recreate, the fragment manager
        // restores it, and adding again would stack a second page.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.lytContentFrame, BrowserFragment.newInstance(getIntent().getStringExtra("url")))
                    .commit();
        }
    }
}
