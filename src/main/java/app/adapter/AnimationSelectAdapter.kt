/*
 * Shows a row of prop assets, each with a name, a thumbnail and a red background while its
 * isSelected flag is set. Selection lives on the Asset objects themselves, so a tap or a call to
 * selectAnimation rewrites every flag and then redraws the whole list. A tap reports the asset,
 * its position, the adapter's fixed selectedPosition and the optional subProp to the callback
 * before the flags change.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.jet.wakau.R
import `in`.weldalix.vi_tok.jetcamera.models.AnimationInfo
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.Asset
import `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel.SubProp
import app.callbacks.AssetPropCallback
import app.databinding.AnimationSelectItemBinding
import app.util.AppUtils
import app.util.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AnimationSelectAdapter(
    private val context: Context,
    private val animationList: List<Asset>,
    private val listener: AssetPropCallback,
    val selectedPosition: Int,
    private val subProp: SubProp?
) : RecyclerView.Adapter<AnimationSelectAdapter.AnimationViewHolder>() {
    companion object {
        private const val HOT_PROP_NONE: String = "None"
    }

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnimationViewHolder {
        return AnimationViewHolder(
            AnimationSelectItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent, false
            )
        )
    }

    public override fun onBindViewHolder(holder: AnimationViewHolder, position: Int) {
        try {
            val asset: Asset = animationList[position]
            holder.binding.nameText.text = asset.name
            // An asset named exactly "None" gets the bundled drawable instead of a remote
            // thumbnail.
            if ((asset.name == HOT_PROP_NONE)) Glide.with(context).load(R.drawable.none)
                .into(holder.binding.imageAsset)
            else AppUtils.loadImageBasic(context, holder.binding.imageAsset, asset.thumbnailUrl)
            // Background resource 0 removes the red highlight from unselected assets.
            if (asset.isSelected) holder.binding.imageContainer.setBackgroundResource(R.drawable.button_drawable_red)
            else holder.binding.imageContainer.setBackgroundResource(0)
            holder.binding.root.setOnClickListener {
                // The lambda keeps the position from bind time, so it is checked against the
                // current size before indexing.
                if (position < animationList.size) {
                    try {
                        listener.onPropApplied(
                            animationList[position],
                            position,
                            selectedPosition,
                            subProp
                        )
                        // Clearing every flag first leaves exactly one asset selected afterwards.
                        for (i in animationList.indices) {
                            animationList[i].isSelected = false
                        }
                        animationList[position].isSelected = true
                        // A tap on position 0 keeps the first asset selected, and for any other
                        // position the first asset stays cleared.
                        if (position != 0) animationList[0].isSelected = false
                        notifyDataSetChanged()
                    } catch (e: Exception) {
                        Logger.error("AnimationSelectAdapter", e)
                    }
                }
            }
        } catch (e: Exception) {
            Logger.error("AnimationSelectAdapter", e)
        }
    }

    /**
     * Highlights the asset whose _id equals animationInfo.id, or the first asset when
     * animationInfo is null, after a 100 ms delay. An id that matches nothing leaves all flags
     * cleared with no redraw; for example, ids [a, b, c] and an id of d clear all three but skip
     * notifyDataSetChanged.
     */
    fun selectAnimation(animationInfo: AnimationInfo?) {
        try {
            // Each call starts its own coroutine on the main dispatcher, so the flag changes and
            // the redraw run on the UI thread.
            CoroutineScope(Dispatchers.Main).launch {
                // Wait briefly before updating the selection
                delay(100)
                if (animationInfo != null) {
                    for (i in animationList.indices) {
                        animationList[i].isSelected = false
                    }
                    var location = -1
                    // If ids repeat, the first matching asset wins.
                    for (i in animationList.indices) {
                        if (animationList[i]._id == animationInfo.id) {
                            location = i
                            break
                        }
                    }
                    if (location >= 0) {
                        for (i in animationList.indices) {
                            animationList[i].isSelected = false
                        }
                        animationList[location].isSelected = true
                        if (location != 0) animationList[0].isSelected = false
                        notifyDataSetChanged()
                    }
                } else {
                    // With an empty list, index 0 throws, and the exception is caught and logged
                    // here.
                    try {
                        for (i in animationList.indices) {
                            animationList[i].isSelected = false
                        }
                        animationList[0].isSelected = true
                        notifyDataSetChanged()
                    } catch (e: Exception) {
                        Logger.error("AnimationSelectAdapter", e)
                    }
                }
            }
        } catch (e: Exception) {
            Logger.error("AnimationSelectAdapter", e)
        }
    }

    public override fun getItemCount(): Int {
        try {
            return animationList.size
        } catch (e: Exception) {
            return 0
        }
    }

    inner class AnimationViewHolder(val binding: AnimationSelectItemBinding) :
        RecyclerView.ViewHolder(binding.root)
}
