/*
 * Exception subclass that only passes the given message to Exception.
 */
package app.error

class ConfigException(errorMessage: String) : Exception(errorMessage)
