package event

/**
 * One action of the OTP screen, told apart by code: 20 closes the screen, 32 submits the entered
 * OTP and 33 asks for a new one.
 */
class OtpEvent(val code: Int)
