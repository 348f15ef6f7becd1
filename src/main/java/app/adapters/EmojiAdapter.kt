/*
 * Shows a list of emoji strings in a RecyclerView and passes the tapped one to a StringCallback.
 * The list is fixed once, at construction: the emojis from the stored app config when that list is
 * present, otherwise a built-in set of eight. Each bound item's TextView sends its own string to
 * the callback.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callback.StringCallback
import app.database.DBManager
import com.jet.wakau.R

/**
 * Adapter class that dsiplays list of emojis.
 * */
class EmojiAdapter(private var context: Context, emojiListner: StringCallback) : RecyclerView.Adapter<EmojiAdapter.EmojiViewHolder>() {
    private var emojis: MutableList<String> = ArrayList()
    private var listener: StringCallback
    init {

        listener = emojiListner

        // When the stored config has a non-null emoji list, the adapter shows that list and none
        // of the built-in entries are added.
        if (DBManager.getInstance(context).getAppConfig().getData()?.emojis != null) {
            emojis = DBManager.getInstance(context).getAppConfig().getData()?.emojis!!
        } else {
            // The built-in set is used only when the config has no emoji list, and the order of
            // these calls is the order shown on screen.
            this.emojis.add("❤")
            this.emojis.add("\uD83D\uDE4C")
            this.emojis.add("\uD83D\uDD25")
            this.emojis.add("\uD83D\uDC4F")
            this.emojis.add("\uD83D\uDE0D")
            this.emojis.add("\uD83D\uDE2E")
            this.emojis.add("\uD83D\uDE02")
            this.emojis.add("\uD83D\uDE21")
        }
    }

    companion object {

    }

    override fun onBindViewHolder(holder: EmojiViewHolder, position: Int) {
        val emojiText = emojis[position]
        holder.emojiText.text = (emojiText)
        // The click handler captures the string for this position, so a reused holder reports the
        // emoji it was most recently bound to.
        holder.emojiText.setOnClickListener{
            listener.onResult(emojiText)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmojiViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.emoji_item, parent,false)
        return EmojiViewHolder(view)
    }

    override fun getItemCount(): Int {
        // This is the list size, so an empty list gives zero rows.
        return if (emojis.size > 0) emojis.size else 0
    }

    class EmojiViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val emojiText: TextView = itemView.findViewById(R.id.emoji_text)
    }
}
