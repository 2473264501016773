/*
 * Reads the installed app's name and version code through utilcode's AppUtils.
 */
package app.util.common.helper

import com.blankj.utilcode.util.AppUtils

/** The installed app's name and version code, for the update dialog. */
object UpdateUtils {
    fun getAppName(): String = AppUtils.getAppName()

    fun getAppVersionCode(): Int = AppUtils.getAppVersionCode()
}
