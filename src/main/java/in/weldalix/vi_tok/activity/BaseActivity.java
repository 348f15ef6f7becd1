package in.weldalix.vi_tok.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common base of the launcher, main and settings screens. Each subclass sets its own content view
 * in onCreate.
 */
public abstract class BaseActivity extends AppCompatActivity {
}
