/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package in.weldalix.vi_tok.model.apimodel.request;

public class ContentUploadRequest {
}
