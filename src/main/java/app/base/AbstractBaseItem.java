/*
 * Abstract BaseActivity subtype that takes on the EditorCallback contract and adds no members.
 */
package app.base;

import callback.EditorCallback;
import app.ui.BaseActivity;

public abstract class AbstractBaseItem extends BaseActivity implements EditorCallback {


}
