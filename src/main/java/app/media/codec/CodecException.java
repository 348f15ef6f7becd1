/*
 * An unchecked exception carrying only a message. Its constructor is package-private, so only code
 * in app.media.codec can create it.
 */
package app.media.codec;

public class CodecException extends RuntimeException {

  CodecException(String message) {
    super(message);
  }

}
