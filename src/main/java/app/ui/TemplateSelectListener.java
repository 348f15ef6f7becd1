package app.ui;

/**
 * Implemented by template list screens. Only the template list activity that counts selections
 * handles selectTemplate; for the others it does nothing.
 */
public interface TemplateSelectListener {
    default void selectTemplate(String selectedTemplateId, boolean withCountSelect) {
    }
}
