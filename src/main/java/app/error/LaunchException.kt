/*
 * Exception subclass whose sole content is the message it hands to Exception.
 */
package app.error

class LaunchException(errorMessage: String) : Exception(errorMessage)
