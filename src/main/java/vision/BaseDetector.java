/*
 * Empty abstract base; subclasses must implement everything the inherited interface declares.
 */
package vision;

public abstract class BaseDetector implements com.google.mlkit.vision.common.internal.a_2.b_2 { }
