/*
 * Keeps one process-wide stack of Activity instances, held in the companion object and reached
 * through the lazily created singleton `instance`. Callers push activities as they start, remove
 * them, read the most recently pushed one, or finish all of them. The stack is created only on the
 * first push, so calling currentActivity, finishAllActivities or removeActivity before any push
 * throws at the `!!`. Finishing an activity does not remove its entry; entries leave the stack
 * only through removeActivity or the clear in finishAllSafely.
 */
package com.elranix.lib_base.base

import android.app.Activity
import java.util.Stack

/**
 * 应用程序Activity管理类
 */
class AppManager private constructor() {
    /**
     * 添加Activity到堆栈
     */
    fun pushActivity(activity: Activity) {
        if (activityStack == null) {
            activityStack = Stack()
        }
        activityStack!!.add(activity)
    }

    /**
     * 安全结束所有Activity
     */
    fun finishAllSafely() {
        // Any exception from finishing clears the whole stack instead of propagating, so no stale
        // references remain after a failed shutdown.
        try {
            finishAllActivities()
        } catch (e: Exception) {
            activityStack?.clear()
            e.printStackTrace()
        }
    }

    /**
     * 获取当前Activity（堆栈中最后一个压入的）
     */
    fun currentActivity(): Activity {
        // lastElement throws if the stack exists but is empty.
        return activityStack!!.lastElement()
    }

    /**
     * 结束指定的Activity
     */
    fun finishActivity(activity: Activity?) {
        if (activity != null && !activity.isFinishing) {
            activity.finish()
        }
    }

    /**
     * 结束所有Activity
     */
    fun finishAllActivities() {
        // Entries that are already finishing, or null, are skipped by finishActivity.
        for (activity in activityStack!!) {
            finishActivity(activity)
        }
    }

    /**
     * 移除指定的Activity
     */
    fun removeActivity(activity: Activity?) {
        if (activity != null) {
            activityStack!!.remove(activity)
        }
    }

    companion object {
        val instance: AppManager by lazy { AppManager() }

        /**
         * Static to the class rather than the instance, so every caller shares one stack.
         */
        private var activityStack: Stack<Activity>? = null
    }
}
