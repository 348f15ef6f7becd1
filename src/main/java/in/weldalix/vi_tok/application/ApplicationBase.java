/*
 * Abstract Android Application base that adds no fields or methods of its own.
 */
package in.weldalix.vi_tok.application;

public abstract class ApplicationBase extends android.app.Application {


}
