/*
 * Base activity for the video picker screens. onCreate reads the "isNeedFolderList" intent extra
 * into a flag that subclasses can consult, and the back-button handler ends the activity; the
 * other overrides only forward to the superclass.
 */
package in.weldalix.vi_tok.videoedit.pickvideo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseVideoPickerActivity extends AppCompatActivity {

    /**
     * Set once in onCreate and stays false when the launching intent lacks the extra.
     */
    protected boolean needFolderList;

    public void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        needFolderList = getIntent().getBooleanExtra("isNeedFolderList", false);
    }

    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

    }


    @Override
    public void onRequestPermissionsResult(
        final int requestCode,
        final String[] permissions,
        final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }


}
