/*
 * Abstract activity that fixes the creation order for its subclasses. It sets the layout,
 * registers the activity with ActivityStack and applies ActivitySetup. Unless skipInit is set, it
 * then runs the initData, initListeners and initExtra hooks in that order. The activity is removed
 * from the stack when destroyed, so it stays registered only while alive. The resources it returns
 * always report a font scale of 1.
 */
package app.ui;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;

import activitysetup.ActivitySetup;
import activitystack.ActivityStack;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * A subclass must set this before super.onCreate reads it, for example in a field initializer.
     * Setting it later has no effect on creation.
     */
    protected boolean skipInit;

    // Ignores the system font scale so layouts keep their designed text size.
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics metrics = resources.getDisplayMetrics();

        // The configuration is updated only when the scale differs, so repeated getResources calls
        // do not redo the update.
        if (configuration.fontScale != 1.0F) {
            configuration.fontScale = 1.0F;
            resources.updateConfiguration(configuration, metrics);
        }

        return resources;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set before any hook runs, so views exist when initData and
        // initListeners look them up.
        setContentView(getLayoutId());
        // Each push here is paired with the remove in onDestroy.
        ActivityStack.getInstance().push(this);
        ActivitySetup.apply(this);

        // Even when init is skipped, the layout, stack registration and ActivitySetup still
        // happen. Only the three hooks are bypassed.
        if (skipInit) {
            return;
        }

        initData(savedInstanceState);
        initListeners();
        initExtra();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().remove(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected abstract int getLayoutId();

    protected abstract void initData(Bundle bundle);

    protected abstract void initListeners();

    /**
     * Optional hook with an empty default. It runs last, after data and listeners are set up.
     */
    protected void initExtra() {
    }
}
