/*
 * Enumerates two states, ENCRYPTED and NON_ENCRYPTED, with no behaviour attached.
 */
package app.state;

public enum EncryptionType {
    ENCRYPTED,
    NON_ENCRYPTED
}
