package listeners

/**
 * Receives the result of a camera or music token request; a failure without an HTTP answer
 * reports code 0.
 */
interface AuthTokenListener {
    fun onSuccess(token: String, code: Int)
    fun onError(error: String, code: Int = 0)
}
