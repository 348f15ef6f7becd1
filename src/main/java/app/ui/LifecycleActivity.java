/*
 * Activity base that combines BaseActivity's creation sequence with TemplateSelectListener. Its
 * onCreate only delegates to BaseActivity.
 */
package app.ui;

import android.os.Bundle;

public abstract class LifecycleActivity extends BaseActivity implements TemplateSelectListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
