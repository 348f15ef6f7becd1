/*
 * Models the outer API envelope: a numeric code, a message and a status string around the template
 * data. It is Parcelable, so the whole chain from response to data to details can be passed as one
 * object.
 */
package `in`.weldalix.vi_tok.model.apimodel.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

// Response from template details fetching api


data class TemplateDetailsResponse(

	@SerializedName("code") val code: Int=0,

	@SerializedName("message") val message: String? = "",

	@SerializedName("data") val templateDetailsData: TemplateDetailsData?,

	@SerializedName("status") val status: String? = ""
):Parcelable {
	constructor(parcel: Parcel) : this(
		parcel.readInt(),
		parcel.readString(),
		parcel.readParcelable(TemplateDetailsData::class.java.classLoader),
		parcel.readString()
	) {
	}

	/**
	 * The order is int, string, parcelable, string, and it must stay in step with the
	 * constructor's reads. The nested data then writes its own fields in turn.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeInt(code)
		parcel.writeString(message)
		parcel.writeParcelable(templateDetailsData, flags)
		parcel.writeString(status)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<TemplateDetailsResponse> {
		override fun createFromParcel(parcel: Parcel): TemplateDetailsResponse {
			return TemplateDetailsResponse(parcel)
		}

		override fun newArray(size: Int): Array<TemplateDetailsResponse?> {
			return arrayOfNulls(size)
		}
	}
}
