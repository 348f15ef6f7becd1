/*
 * A ViewModel that stores a Context and defines no other behaviour.
 */
package app.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel

class ContextViewModel2(private val context: Context) : ViewModel() {

    companion object
}
