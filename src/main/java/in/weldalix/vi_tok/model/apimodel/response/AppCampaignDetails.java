/*
 * Describes an app campaign that is parsed from JSON through Gson keys and passed between Android
 * components as a Parcelable. Gson fills the fields by their SerializedName keys, writeToParcel
 * flattens them, and CREATOR rebuilds them through the protected Parcel constructor. That
 * constructor must read values in exactly the order writeToParcel writes them.
 */
package in.weldalix.vi_tok.model.apimodel.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AppCampaignDetails
  implements Parcelable
{
  /**
   * Android looks up this static CREATOR to rebuild instances from a Parcel. newArray supplies
   * typed arrays of the requested size.
   */
  public static final Creator<AppCampaignDetails> CREATOR = new Creator<AppCampaignDetails>()
  {
    @Override
    public AppCampaignDetails createFromParcel(Parcel parcel)
    {
      return new AppCampaignDetails(parcel);
    }
    
    @Override
    public AppCampaignDetails[] newArray(int size)
    {
      return new AppCampaignDetails[size];
    }
  };
  @SerializedName("campaign_song_category_id")
  private String campaignSongCategoryId;
  @SerializedName("campaign_song_id")
  private String campaignSongId;
  @SerializedName("categoryId")
  private String categoryId;
  @SerializedName("status")
  private int status;
  @SerializedName("thumbnail")
  private String thumbnail;
  @SerializedName("type")
  private String type;
  @SerializedName("webLink")
  private String webLink;
  
  /**
   * Reads status first as an int, then six strings in the same order writeToParcel wrote them.
   * Swapping two lines would silently put, for example, the thumbnail text into type.
   */
  protected AppCampaignDetails(Parcel parcel)
  {
    this.status = parcel.readInt();
    this.type = parcel.readString();
    this.thumbnail = parcel.readString();
    this.webLink = parcel.readString();
    this.categoryId = parcel.readString();
    this.campaignSongCategoryId = parcel.readString();
    this.campaignSongId = parcel.readString();
  }
  
  @Override
  public int describeContents()
  {
    // Returning 0 means the parcel holds no file descriptors.
    return 0;
  }
  
  public String getCampaignSongCategoryId()
  {
    return this.campaignSongCategoryId;
  }
  
  public String getCampaignSongId()
  {
    return this.campaignSongId;
  }
  
  public String getCategoryId()
  {
    return this.categoryId;
  }
  
  public int getStatus()
  {
    return this.status;
  }
  
  public String getThumbnail()
  {
    return this.thumbnail;
  }
  
  public String getType()
  {
    return this.type;
  }
  
  public String getWebLink()
  {
    return this.webLink;
  }
  
  /**
   * Only categoryId, status, thumbnail and type have setters. The web link and the two campaign
   * song ids arrive only from JSON or a parcel.
   */
  public void setCategoryId(String categoryId)
  {
    this.categoryId = categoryId;
  }
  
  public void setStatus(int status)
  {
    this.status = status;
  }
  
  public void setThumbnail(String thumbnail)
  {
    this.thumbnail = thumbnail;
  }
  
  public void setType(String type)
  {
    this.type = type;
  }
  
  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeInt(this.status);
    parcel.writeString(this.type);
    parcel.writeString(this.thumbnail);
    parcel.writeString(this.webLink);
    parcel.writeString(this.categoryId);
    parcel.writeString(this.campaignSongCategoryId);
    parcel.writeString(this.campaignSongId);
  }
}
