/*
 * Exception subclass that carries only the message string given to it.
 */
package app.error

class StateException(errorMessage: String) : Exception(errorMessage)
