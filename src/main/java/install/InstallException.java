/*
 * Exception holding a nonzero install error code, with a message made from the code and its
 * ErrorMessages description.
 */
package install;

import errorcodes.ErrorMessages;
import exceptions.BaseException;

public class InstallException extends BaseException {

    private final int errorCode;

    public InstallException(int errorCode) {
        super(String.format("Install Error(%d): %s", errorCode, ErrorMessages.describe(errorCode)));

        // The zero check can only follow super(), so the message is still formatted for 0 before
        // the constructor throws.
        if (errorCode == 0) {
            throw new IllegalArgumentException("errorCode should not be 0.");
        }

        this.errorCode = errorCode;
    }

}
