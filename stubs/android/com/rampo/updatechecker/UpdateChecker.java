// Stand-in for the app-store update checker (com.github.rampo.updatechecker), which no registry
// serves: the store can't be asked here, so the check answers that no newer version exists and
// the screen goes on.
package com.rampo.updatechecker;

import android.app.Activity;
import android.util.Log;

public class UpdateChecker {
    private final Activity activity;

    public UpdateChecker(Activity activity) {
        this.activity = activity;
    }

    public void start() {
        Log.i("UpdateChecker", activity.getPackageName() + ": no newer version");
    }
}
