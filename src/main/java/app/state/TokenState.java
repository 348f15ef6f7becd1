/*
 * Immutable value type recording whether an FCM token and a secondary token have been sent. It
 * supplies value-based equals, hashCode and toString over both flags. Two states are equal only
 * when both flags match.
 */
package app.state;

public final class TokenState {
    private final boolean hasSentFcmToken;
    private final boolean hasSentSecondaryToken;

    public TokenState(boolean hasSentFcmToken, boolean hasSentSecondaryToken) {
        this.hasSentFcmToken = hasSentFcmToken;
        this.hasSentSecondaryToken = hasSentSecondaryToken;
    }

    public final boolean getHasSentFcmToken() {
        return this.hasSentFcmToken;
    }

    public final boolean getHasSentSecondaryToken() {
        return this.hasSentSecondaryToken;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof TokenState)) {
            return false;
        }

        TokenState otherState = (TokenState) other;

        // Comparing the FCM flag first allows an early return. Both flags must match for equality.
        if (this.hasSentFcmToken != otherState.hasSentFcmToken) {
            return false;
        }

        return this.hasSentSecondaryToken == otherState.hasSentSecondaryToken;
    }

    @Override
    public int hashCode() {
        // The FCM bit is weighted by 31, which gives four distinct hashes. Both flags true gives
        // 1*31+1 = 32. Only FCM gives 31, only secondary gives 1, and neither gives 0.
        int result = this.hasSentFcmToken ? 1 : 0;
        result = result * 31;
        result += this.hasSentSecondaryToken ? 1 : 0;

        return result;
    }

    @Override
    public String toString() {
        return "TokenState(hasSentFcmToken="
                + this.hasSentFcmToken
                + ", hasSentSecondaryToken="
                + this.hasSentSecondaryToken
                + ")";
    }
}
