/*
 * Holds one template record parsed from JSON through its Gson field names, and lets it be passed
 * between Android components as a Parcelable. The secondary constructor rebuilds an instance by
 * reading the parcel in the same order that writeToParcel writes it. The nested audio details and
 * card list are handled by their own Parcelable code.
 */
package `in`.weldalix.vi_tok.model.apimodel.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class TemplateDetails(

	@SerializedName("thumnailUrl") val thumnailUrl: String? = "",

	@SerializedName("isAudioWithName") val isAudioWithName: Int=0,

	@SerializedName("audioDetails") val audioDetails: AudioDetails?,

	@SerializedName("templateVideoUrl") val templateVideoUrl: String? = "",

	@SerializedName("pictureCount") val pictureCount: String? = "",

	@SerializedName("cardDetailsList") var cardDetailsList: List<CardDetailsListItem?>?,

	@SerializedName("sequenceNo") val sequenceNo: Int=0,

	@SerializedName("name") val name: String? = "",

	@SerializedName("templateTag") val templateTag: String? = "",

	@SerializedName("_id") val id: String? = "",

	@SerializedName("isPremium") val isPremium: Int=0,

	@SerializedName("categoryId") val categoryId: String? = "",

	@SerializedName("searchAudioId") val searchCategoryId: String? = "",

	@SerializedName("status") val status: Int=0,

	var templateEditedLocalUrl: String?,

	var templateEditedLocalShareUrl: String?,

	@SerializedName("categoryName") var categoryName: String? = ""

	):Parcelable{
	/**
	 * Fields are read by position, so each read must match the type and position of the matching
	 * write below. A new property has to go at the same place in both.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readString(),
		parcel.readInt(),
		parcel.readParcelable(AudioDetails::class.java.classLoader),
		parcel.readString(),
		parcel.readString(),
		parcel.createTypedArrayList(CardDetailsListItem),
		parcel.readInt(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readInt(),
		parcel.readString(),
		parcel.readString(),
		parcel.readInt(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString()
	) {
	}

	/**
	 * Strings may be null: writeString records the null and readString returns it, so the nullable
	 * properties survive the round trip.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(thumnailUrl)
		parcel.writeInt(isAudioWithName)
		parcel.writeParcelable(audioDetails, flags)
		parcel.writeString(templateVideoUrl)
		parcel.writeString(pictureCount)
		parcel.writeTypedList(cardDetailsList)
		parcel.writeInt(sequenceNo)
		parcel.writeString(name)
		parcel.writeString(templateTag)
		parcel.writeString(id)
		parcel.writeInt(isPremium)
		parcel.writeString(categoryId)
		parcel.writeString(searchCategoryId)
		parcel.writeInt(status)
		// These two local URLs carry no @SerializedName name yet still travel through the parcel.
		parcel.writeString(templateEditedLocalUrl)
		parcel.writeString(templateEditedLocalShareUrl)
		parcel.writeString(categoryName)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<TemplateDetails> {
		override fun createFromParcel(parcel: Parcel): TemplateDetails {
			return TemplateDetails(parcel)
		}

		override fun newArray(size: Int): Array<TemplateDetails?> {
			return arrayOfNulls(size)
		}
	}
}
