package com.belnero.store.base;

import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

/**
 * Base of the detail screens: an action bar whose back arrow closes the screen.
 */
public class MainActivity extends ActionBarActivity {

    public void showBackArrow() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
