package `in`.weldalix.vi_tok.model.apimodel.response

import android.os.Parcel
import android.os.Parcelable
import wf.c_2

/**
 * Fields with no default (audioDetails, cardDetailsList, both local URLs) must always be passed.
 */
data class TemplateDetails(

	@c_2("thumnailUrl") val thumnailUrl: String? = "",

	@c_2("isAudioWithName") val isAudioWithName: Int=0,

	@c_2("audioDetails") val audioDetails: AudioDetails?,

	@c_2("templateVideoUrl") val templateVideoUrl: String? = "",

	@c_2("pictureCount") val pictureCount: String? = "",

	@c_2("cardDetailsList") var cardDetailsList: List<CardDetailsListItem?>?,

	@c_2("sequenceNo") val sequenceNo: Int=0,

	@c_2("name") val name: String? = "",

	@c_2("templateTag") val templateTag: String? = "",

	@c_2("_id") val Id: String? = "",

	@c_2("isPremium") val isPremium: Int=0,

	@c_2("categoryId") val categoryId: String? = "",

	@c_2("searchAudioId") val searchCategoryId: String? = "",

	@c_2("status") val status: Int=0,

	var templateEditedLocalUrl: String?,

	var templateEditedLocalShareUrl: String?,

	@c_2("categoryName") var categoryName: String? = ""

	):Parcelable{
	/**
	 * Reads in exactly the order writeToParcel writes, so any added or moved field must change
	 * both. A null string stays null here rather than taking the "" default.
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

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(thumnailUrl)
		parcel.writeInt(isAudioWithName)
		parcel.writeParcelable(audioDetails, flags)
		parcel.writeString(templateVideoUrl)
		parcel.writeString(pictureCount)
		// A null list round-trips as null through createTypedArrayList.
		parcel.writeTypedList(cardDetailsList)
		parcel.writeInt(sequenceNo)
		parcel.writeString(name)
		parcel.writeString(templateTag)
		parcel.writeString(Id)
		parcel.writeInt(isPremium)
		parcel.writeString(categoryId)
		parcel.writeString(searchCategoryId)
		parcel.writeInt(status)
		// These two local URLs carry no @c_2 name yet still travel through the parcel.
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
