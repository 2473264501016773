package com.elranix.lib_base.event

import com.jeremyliao.liveeventbus.core.LiveEvent

/** The code of a WeChat login authorisation; blank when it failed. */
data class WXLoginCodeEvent(val wxCode: String) : LiveEvent
