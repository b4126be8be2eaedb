/*
 * Keeps launch and reload counts and one-way flags in the private ad_manager SharedPreferences
 * file, read afresh on every call. Counters start at 0 when their key is absent, and flags read
 * false until set. No method here clears a flag or resets a count.
 */
package app.ads

import android.content.Context
import android.content.SharedPreferences

/**
 * Launch and reload counters and the prompt flags, kept in the app's SharedPreferences.
 */
object AdManager {

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences("ad_manager", Context.MODE_PRIVATE)

    private fun setFlag(context: Context, key: String) = prefs(context).edit().putBoolean(key, true).apply()

    /**
     * Reads the old value and writes it plus one, so the first call stores 1. apply writes
     * asynchronously, but later reads in the same process see the new value.
     */
    private fun increment(context: Context, key: String) =
        prefs(context).edit().putInt(key, prefs(context).getInt(key, 0) + 1).apply()

    fun isWordsLoaded(context: Context) = prefs(context).getBoolean("words_loaded", false)

    fun markWordsLoaded(context: Context) = setFlag(context, "words_loaded")

    fun recordLaunch(context: Context) = increment(context, "launch_count")

    fun getLaunchCount(context: Context) = prefs(context).getInt("launch_count", 0)

    fun hasRatedApp(context: Context) = prefs(context).getBoolean("rated_app", false)

    fun markRateShown(context: Context) = setFlag(context, "rate_shown")

    fun hasRatedHangman(context: Context) = prefs(context).getBoolean("rated_hangman", false)

    fun markHangmanShown(context: Context) = setFlag(context, "hangman_shown")

    /** Counts the reload presses. */
    fun incrementCount(context: Context) = increment(context, "count")

    fun getCount(context: Context) = prefs(context).getInt("count", 0)
}
