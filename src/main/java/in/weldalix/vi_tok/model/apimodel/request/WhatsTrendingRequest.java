/*
 * Carries nothing but a locale, set and read through a single accessor pair.
 */
package in.weldalix.vi_tok.model.apimodel.request;

import in.weldalix.vi_tok.model.apimodel.LocaleBean;

public class WhatsTrendingRequest
{
  private LocaleBean locale;
  
  public LocaleBean getLocale()
  {
    return this.locale;
  }
  
  public void setLocale(LocaleBean locale)
  {
    this.locale = locale;
  }
}
