/*
 * Holds a Context in a ViewModel and declares no other behavior.
 */
package app.viewmodel

import android.content.Context

import androidx.lifecycle.ViewModel

class ContextViewModel(private val context: Context) : ViewModel() {

    companion object
}
