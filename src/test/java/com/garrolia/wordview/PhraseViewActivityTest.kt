/*
 * Follows a row from the all-phrases list into PhraseViewActivity. It checks the title, banner,
 * heart, share, and both ways of leaving: the toolbar's home item and the back press.
 */
package com.garrolia.wordview

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garrolia.MainActivity
import com.garrolia.R
import com.garrolia.newDatabase
import com.garrolia.storedRow
import com.garrolia.waitUntil
import com.google.android.gms.ads.AdView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem

@RunWith(RobolectricTestRunner::class)
class PhraseViewActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        newDatabase()
    }

    @Test
    fun aListRowOpensThePhraseScreenWithHeartShareUpAndBack() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The home phrase must load first, because the seeded rows are what fill the list.
        waitUntil { main.findViewById<TextView>(R.id.author).text.isNotEmpty() }
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.bottom_nav_all_phrases
        // Each safe call gives null until the list and its first bound row exist, so the wait can
        // poll it.
        fun row() = main.findViewById<RecyclerView>(R.id.frase_recycler_view)?.findViewHolderForAdapterPosition(0)?.itemView
        waitUntil { row() != null }
        val title = row()!!.findViewById<TextView>(R.id.word).text.toString()
        row()!!.performClick()
        val intent = shadowOf(main).nextStartedActivity
        // A row tap starts PhraseViewActivity, and the intent it sends is reused to open that
        // screen.
        assertEquals(PhraseViewActivity::class.java.name, intent.component!!.className)

        val activity = Robolectric.buildActivity(PhraseViewActivity::class.java, intent).setup().get()
        // The screen shows the tapped row's title inside curly quotes.
        waitUntil { activity.findViewById<TextView>(R.id.word).text == "“$title”" }
        assertTrue(activity.findViewById<View>(R.id.ad_view) is AdView)
        val heart = activity.findViewById<ImageView>(R.id.image)
        heart.performClick()
        // The heart saves the favorite and then switches to ic_favorite_yes.
        waitUntil { storedRow(app, title).third && shadowOf(heart.drawable).createdFromResId == R.drawable.ic_favorite_yes }
        activity.findViewById<View>(R.id.share_icon).performClick()
        val share = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The wrapped share intent's text contains the title.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains(title))

        // The toolbar's up item comes in as android.R.id.home and must finish the screen.
        activity.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        assertTrue(activity.isFinishing)
        // A second screen opened from the same intent checks that the back press also finishes it.
        val again = Robolectric.buildActivity(PhraseViewActivity::class.java, intent).setup().get()
        again.onBackPressedDispatcher.onBackPressed()
        assertTrue(again.isFinishing)
    }
}
