/*
 * Lists beauty face options with a name and a thumbnail, choosing the selected or unselected image
 * and text colour from each item's isSelected flag. updateFaces refills the same list object that
 * faceList exposes. A tap sets the flag on the tapped item and clears it on the others, reports
 * the position, the item and the adapter's Name string to the callback, then redraws every row.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.jet.wakau.R
import `in`.weldalix.vi_tok.jetcamera.models.BeautyFaceResponse
import app.callbacks.BeautyFaceCallback
import app.databinding.BeautyItemBinding

class BeautyFaceAdapter(
    private val context: Context,
    val listener: BeautyFaceCallback,
    val Name: String,
) : RecyclerView.Adapter<BeautyFaceAdapter.BeautyFaceViewHolder>() {

    /**
     * The setter is private, so outside code can read the list, while its contents change only
     * through updateFaces and taps.
     */
    var faceList = ArrayList<BeautyFaceResponse>()
        private set


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BeautyFaceViewHolder {
        return BeautyFaceViewHolder(BeautyItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: BeautyFaceViewHolder, position: Int) {
        holder.bindFace(position)
    }

    fun updateFaces(faces: List<BeautyFaceResponse>) {
        faceList.clear()
        faceList.addAll(faces)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return faceList.size
    }

    inner class BeautyFaceViewHolder(private val binding: BeautyItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bindFace(position: Int) {
            binding.itemName.text = faceList[position].name.toString()
            binding.itemName.setTextColor(context.resources.getColor(R.color.white))
            for (i in 0 until faceList.size) {
                // A selected item gets the accent colour and thumbnailSelected; any other item
                // gets white text, thumbnailUnSelected and no card background.
                if (faceList[position].isSelected) {
                    binding.itemName
                        .setTextColor(context.resources.getColor(R.color.colorAccent))
                    Glide.with(context)
                        .load(faceList[position].thumbnailSelected)
                        .into(binding.itemImage)
                } else {
                    binding.itemName.setTextColor(context.resources.getColor(R.color.white))
                    Glide.with(context)
                        .load(faceList[position].thumbnailUnSelected)
                        .into(binding.itemImage)
                    binding.itemCard.setBackgroundDrawable(null)
                }
            }
            binding.root.setOnClickListener {

                if (faceList != null) {
                    // Only the flags decide the final look, because every view call in this loop
                    // acts on the tapped row. With three items and a tap on 0, passes 1 and 2
                    // repaint that row white, and notifyDataSetChanged then rebinds every row from
                    // the flags.
                    for (i in 0 until faceList.size) {
                        if (i == position) {
                            faceList[i].isSelected = true
                            binding.itemName
                                .setTextColor(context.resources.getColor(R.color.colorAccent))
                            Glide.with(context)
                                .load(faceList[position].thumbnailSelected)
                                .into(binding.itemImage)
                        } else {
                            faceList[i].isSelected = false
                            binding.itemName.setTextColor(context.resources.getColor(R.color.white))
                            binding.itemCard.setBackgroundDrawable(null)
                            Glide.with(context)
                                .load(faceList[position].thumbnailUnSelected)
                                .into(binding.itemImage)
                        }
                    }
                    // The callback runs after the flags are updated, so the listener sees the
                    // tapped item already marked selected.
                    listener.onBeautyFace(position, faceList[position], Name)
                    notifyDataSetChanged()
                }
            }
        }
    }
}
