/*
 * One song record parsed by Gson; only replaceName and isPlaying can change after construction.
 */
package `in`.weldalix.vi_tok.model.apimodel.response

import com.google.gson.annotations.SerializedName

data class MeriDhunAudioModel (
		val category: String?,
		@SerializedName(value = "itemTitle", alternate = ["title"])
		val itemTitle: String?,
		val mediaFileName: String?,
		val movie: String?,
		var replaceName: String?,
		val orderID: Int?,
		val songID: Int?,
		val songImage: String?,
		val subCategory: String?,
	var isPlaying: Boolean
		)
