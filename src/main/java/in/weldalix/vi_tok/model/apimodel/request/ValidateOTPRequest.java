/*
 * Collects the values sent to check a one-time password: country code, mobile number, OTP text,
 * user code, device id, locale and two int flags. Each setter only stores its argument. Device id
 * can be set, but no getter here returns it.
 */
package in.weldalix.vi_tok.model.apimodel.request;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

public class ValidateOTPRequest
{
  private String countryCode;
  private String deviceId;
  /**
   * The get prefix is part of the field name, which is why the accessors are named
   * getGetUpdateOnWhatsapp and setGetUpdateOnWhatsapp. It is 0 when unset.
   */
  private int getUpdateOnWhatsapp;
  /**
   * An int flag that is 0 unless set. The class gives no meaning to other values.
   */
  private int isRequestForVerification;
  private LocaleBean locale;
  private String mobileNo;
  private String otp;
  private String userCode;
  
  public String getCountryCode()
  {
    return this.countryCode;
  }
  
  public int getGetUpdateOnWhatsapp()
  {
    return this.getUpdateOnWhatsapp;
  }
  
  public int getIsRequestForVerification()
  {
    return this.isRequestForVerification;
  }
  
  public LocaleBean getLocale()
  {
    return this.locale;
  }
  
  public String getMobileNo()
  {
    return this.mobileNo;
  }
  
  public String getOtp()
  {
    return this.otp;
  }
  
  public String getUserCode()
  {
    return this.userCode;
  }
  

  
  public void setCountryCode(String countryCode)
  {
    this.countryCode = countryCode;
  }
  
  public void setDeviceId(String deviceId)
  {
    this.deviceId = deviceId;
  }
  
  public void setGetUpdateOnWhatsapp(int getUpdateOnWhatsapp)
  {
    this.getUpdateOnWhatsapp = getUpdateOnWhatsapp;
  }
  
  public void setIsRequestForVerification(int isRequestForVerification)
  {
    this.isRequestForVerification = isRequestForVerification;
  }
  
  public void setLocale(LocaleBean locale)
  {
    this.locale = locale;
  }
  
  public void setMobileNo(String mobileNo)
  {
    this.mobileNo = mobileNo;
  }
  
  public void setOtp(String otp)
  {
    this.otp = otp;
  }
  
  public void setUserCode(String userCode)
  {
    this.userCode = userCode;
  }
}
