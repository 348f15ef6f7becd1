/*
 * Wraps the single template record found under the JSON data object and makes it Parcelable by
 * handing the work to TemplateDetails.
 */
package `in`.weldalix.vi_tok.model.apimodel.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class TemplateDetailsData(

	@SerializedName("templateDetails") val templateDetails: TemplateDetails?
):Parcelable {
	constructor(parcel: Parcel) : this(
		parcel.readParcelable(TemplateDetails::class.java.classLoader)) {
	}

	override fun describeContents(): Int {
		return 0
	}

	/**
	 * writeParcelable stores the class name before the fields, which is why the constructor reads
	 * with the TemplateDetails class loader. A null record comes back as null.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeParcelable(templateDetails, flags)
	}

	companion object CREATOR : Parcelable.Creator<TemplateDetailsData> {
		override fun createFromParcel(parcel: Parcel): TemplateDetailsData {
			return TemplateDetailsData(parcel)
		}

		override fun newArray(size: Int): Array<TemplateDetailsData?> {
			return arrayOfNulls(size)
		}
	}
}
