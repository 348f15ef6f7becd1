// Stand-in for the MoEngage SDK (not served): records what it is given.
package com.moengage.core.model

enum class AppStatus { INSTALL, UPDATE }
