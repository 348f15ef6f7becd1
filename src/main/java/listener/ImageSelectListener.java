package listener;

/**
 * Told of an image chosen on an ImageEditView (ImageEditView.setListener).
 */
public interface ImageSelectListener {
}
