/*
 * Abstract base class that adds nothing to BaseDetector, so its subclasses inherit BaseDetector's
 * behaviour unchanged.
 */
package app.base2;

import vision.BaseDetector;

public abstract class BaseUserAgentActivity extends BaseDetector {

}
