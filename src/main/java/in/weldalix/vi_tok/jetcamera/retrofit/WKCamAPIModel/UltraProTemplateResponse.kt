/*
 * Carries an API response made of a code, an optional Data payload, English and default messages,
 * and an error number, and makes it parcelable. The nested Data is written inline and read back
 * through Data.CREATOR, so this layout depends on Data writing and reading its own fields in the
 * same order.
 */
package `in`.weldalix.vi_tok.jetcamera.retrofit.WKCamAPIModel

import android.os.Parcel
import android.os.Parcelable

data class UltraProTemplateResponse(
    var code: Int?,
    var data: Data?,
    var enMsg: String?,
    var errNo: Int?,
    var msg: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable values are preceded by a presence flag (0 = null, 1 = value follows)
        val code = code
        if (code == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(code)
        }
        val data = data
        if (data == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Data's fields are written straight into this parcel, with no class name before them,
            // so the reader must call Data.CREATOR directly and not readParcelable.
            data.writeToParcel(parcel, flags)
        }
        parcel.writeString(enMsg)
        val errNo = errNo
        if (errNo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(errNo)
        }
        parcel.writeString(msg)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<UltraProTemplateResponse> {
        override fun createFromParcel(parcel: Parcel): UltraProTemplateResponse {
            // The reads must mirror the write order: a flag and code, a flag and Data, enMsg, a
            // flag and errNo, then msg; any mismatch shifts every later field.
            return UltraProTemplateResponse(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else Data.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString()
            )
        }

        /**
         * newArray gives an array of nulls that the framework fills when it unparcels arrays of
         * this type.
         */
        override fun newArray(size: Int): Array<UltraProTemplateResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UltraProTemplateResponse> = Creator()
    }
}
