/*
 * Drives MainActivity in Robolectric on a fresh database: first-launch seeding, today's phrase,
 * reloads with the interstitial, favorites, sharing, bottom navigation and the launch-counted
 * dialogs. Many steps finish on background threads or posted callbacks, so each check waits with
 * waitUntil instead of asserting at once.
 */
package com.garrolia

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import about.AboutFragment
import app.ads.AdManager
import app.ui.PhraseFragment
import com.google.android.gms.ads.AdView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Each test gets a database opened with its own application, so rows and favorites don't
        // carry over.
        newDatabase()
    }

    private fun launch() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * A filled author field means the home phrase has loaded, which needs the seeded rows.
     */
    private fun launchSeeded() = launch().also { activity ->
        waitUntil { activity.findViewById<TextView>(R.id.author).text.isNotEmpty() }
    }

    private fun allTitles() = inBackground { PhraseRoomDatabase.getDatabase(app).phraseDao().allTitles }

    /**
     * The screen wraps the title in curly quotes, so they are removed before the database lookup.
     */
    private fun shownTitle(view: View) = view.findViewById<TextView>(R.id.word).text.toString().removeSurrounding("“", "”")

    @Test
    fun firstLaunchSeedsThePhrasesOnce() {
        val count = JSONArray(app.assets.open("frases.json").reader().readText()).length()
        // It must exceed 200, because reload and the random pick only choose ids above 200.
        assertTrue(count > 200)
        launch()
        waitUntil { allTitles().size == count }
        // Every stored title starts with a capital letter.
        assertTrue(allTitles().all { it[0].isUpperCase() })
        launch()
        // The pause gives a second seeding time to add rows before the count is checked again.
        Thread.sleep(300)
        assertEquals(count, allTitles().size)
    }

    @Test
    fun homeShowsTodaysPhraseAndMarksItShownWithTodaysDate() {
        val activity = launchSeeded()
        // This is the same MM/dd/yyyy form the DAO tests store in shown.
        val today = SimpleDateFormat("MM/dd/yyyy", Locale.getDefault()).format(Date())
        val title = shownTitle(activity.window.decorView)
        waitUntil { storedRow(app, title).second == today }
        // On a fresh database the first day's phrase is id 1.
        assertEquals(1L, storedRow(app, title).first)
        assertTrue(activity.findViewById<LinearLayout>(R.id.adLayout).getChildAt(0) is AdView)
    }

    @Test
    fun reloadShowsAPhraseAboveId200AndEveryThirdPressGoesThroughTheInterstitial() {
        val activity = launchSeeded()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as PhraseFragment
        // Reads the private field through reflection. It is non-null while a loaded interstitial
        // waits to be shown.
        val loadedAd = PhraseFragment::class.java.getDeclaredField("interstitialAd").apply { isAccessible = true }
        val word = activity.findViewById<TextView>(R.id.word)
        for (press in 1..3) {
            // The interstitial load posts its callback to the main looper, so the field only fills
            // once the looper runs.
            waitUntil { loadedAd.get(fragment) != null }
            // Clearing the text lets the wait below see the new phrase and not the old one.
            word.text = ""
            activity.findViewById<View>(R.id.reload_btn).performClick()
            // Only the third press uses the ad and leaves the field null. Presses 1 and 2 keep it,
            // and the message names the press that broke the pattern.
            assertEquals("ad shown on press $press", press == 3, loadedAd.get(fragment) == null)
            waitUntil { word.text.isNotEmpty() && storedRow(app, shownTitle(activity.window.decorView)).first > 200 }
        }
    }

    @Test
    fun homeHeartKeepsTheFavoriteAndShareOpensAChooser() {
        val activity = launchSeeded()
        val title = shownTitle(activity.window.decorView)
        val owner = activity.findViewById<TextView>(R.id.author).text.toString()
        val heart = activity.findViewById<ImageView>(R.id.image)
        // createdFromResId tells which drawable the heart holds, starting with ic_favorite_no.
        assertEquals(R.drawable.ic_favorite_no, shadowOf(heart.drawable).createdFromResId)
        heart.performClick()
        waitUntil { storedRow(app, title).third && shadowOf(heart.drawable).createdFromResId == R.drawable.ic_favorite_yes }

        activity.findViewById<View>(R.id.share_icon).performClick()
        // Share goes through a chooser, whose wrapped intent carries the subject and text.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(app.getString(R.string.share_subject), share.getStringExtra(Intent.EXTRA_SUBJECT))
        // The text is built from the title, the owner and the package name.
        assertEquals(app.getString(R.string.share_msg, title, owner, "com.garrolia"), share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun bottomNavigationOpensEachScreenAndMyPhrasesListsTheFavorites() {
        val activity = launchSeeded()
        val nav = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        fun screen(): Fragment = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)!!
        // Falling back to an empty RecyclerView lets the waits run before the screen's list
        // exists. That list has no adapter, hence the safe calls.
        fun list() = screen().requireView().findViewById<RecyclerView>(R.id.frase_recycler_view) ?: RecyclerView(app)
        fun heading() = screen().requireView().findViewById<TextView>(R.id.title).text.toString()
        val dao = PhraseRoomDatabase.getDatabase(app).phraseDao()
        // Marks id 5 as the only favorite before My Phrases opens.
        inBackground { dao.setFavorite(5, true) }

        nav.selectedItemId = R.id.bottom_nav_my_phrases
        // The holder check comes first, so the forced adapter call only runs once a row is bound.
        waitUntil { list().findViewHolderForAdapterPosition(0) != null && list().adapter!!.itemCount == 1 }
        assertEquals(app.getString(R.string.phrase_title_favorite), heading())
        // Tapping the row's heart unfavorites id 5, which leaves the list empty.
        list().findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.image).performClick()
        waitUntil { list().adapter?.itemCount == 0 }

        nav.selectedItemId = R.id.bottom_nav_all_phrases
        // The all-phrases list is expected to hold 4 rows at this point.
        waitUntil { list().adapter?.itemCount == 4 }
        assertEquals(app.getString(R.string.phrase_title_all), heading())
        nav.selectedItemId = R.id.bottom_nav_about
        waitUntil { screen() is AboutFragment }
        nav.selectedItemId = R.id.bottom_nav_home
        waitUntil { screen() is PhraseFragment }
    }

    @Test
    fun ratePromptFromTheSecondLaunchAndTheGameFromTheSeventh() {
        // Sets the words_loaded flag before any launch.
        AdManager.markWordsLoaded(app)
        fun title(dialog: android.app.Dialog) = dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString()
        launch()
        // The first launch shows no dialog.
        assertNull(ShadowDialog.getLatestDialog())

        val second = launch()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.rate_this_app_title), title(dialog))
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { !dialog.isShowing }
        // The positive button opens the market page for this package.
        assertEquals("market://details?id=com.garrolia", shadowOf(second).nextStartedActivity.dataString)

        // With the two launches above, these four extra counts make the next launch the seventh,
        // as the test's name counts.
        repeat(4) { AdManager.recordLaunch(app) }
        launch()
        // The seventh launch shows the rate dialog and then the game dialog, in that order.
        assertEquals(listOf(app.getString(R.string.rate_this_app_title), app.getString(R.string.rate_this_game_title)),
            ShadowDialog.getShownDialogs().takeLast(2).map { title(it) })
    }
}
