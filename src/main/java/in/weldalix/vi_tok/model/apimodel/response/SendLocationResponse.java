/*
 * Declares no fields or methods, so an instance carries no response data.
 */
package in.weldalix.vi_tok.model.apimodel.response;

public class SendLocationResponse {
}
