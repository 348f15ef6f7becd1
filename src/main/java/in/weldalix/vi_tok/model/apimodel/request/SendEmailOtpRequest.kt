/*
 * Bundles the fields for an email one-time-code request, each with a default, so an empty instance
 * can be built and filled in later.
 */
package `in`.weldalix.vi_tok.model.apimodel.request

import `in`.weldalix.vi_tok.model.apimodel.LocaleBean

data class SendEmailOtpRequest(
    var key: String = "",
    var name: String = "",
    var locale:LocaleBean?=LocaleBean(),
    var loginType:Long=0,
    var emailId:String="",
    var userCode:String="",
    var continueVerify:Int=0

    )
