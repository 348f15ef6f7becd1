/*
 * Pairs a resource list item with the view that shows it, and gives the pair value equality over
 * both fields, so pairs work as map keys or set entries.
 */
package app.holder

import android.view.View

import `in`.weldalix.vi_tok.model.apimodel.response.ResourceListItem

class ChildImagePair(val childData: ResourceListItem, val imageView: View) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChildImagePair) return false

        if (childData != other.childData) return false
        if (imageView != other.imageView) return false

        return true
    }

    override fun hashCode(): Int {
        var result = childData.hashCode()
        // Combines both field hashes with the multiplier 31, so two pairs that are equal by equals
        // also have equal hashes.
        result = 31 * result + imageView.hashCode()
        return result
    }

    override fun toString(): String {
        return "EditViewModel(childData=$childData, imageView=$imageView)"
    }
}
