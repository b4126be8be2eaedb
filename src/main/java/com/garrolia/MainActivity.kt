/*
 * Seeds the phrase store once from a bundled JSON asset, then starts the ads SDK, shows the home
 * fragment, adds a banner and may show up to two rating prompts based on the launch count kept by
 * AdManager. Bottom navigation swaps fragments in the single container through showFragment.
 * AdManager's stored flags carry the seeding and prompt decisions across launches. The prompts'
 * buttons are handled by the top-level functions after the class.
 */
package com.garrolia

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import app.ads.AdManager
import app.phrase.model.Phrase
import app.phrase.viewmodel.PhraseViewModel
import about.AboutFragment
import app.ui.PhraseFragment
import app.ui.PhraseListFragment
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.nio.charset.Charset
import java.util.Collections
import java.util.Locale

class MainActivity : AppCompatActivity() {

    companion object {
        /**
         * Each handled id builds a fresh fragment; the list screen gets true for the user's own
         * phrases and false for all phrases. Returning true for every id, including unmatched
         * ones, keeps the tapped item selected.
         */
        private fun onNavItemSelected(activity: MainActivity, item: MenuItem): Boolean {
            when (item.itemId) {
                R.id.bottom_nav_home -> activity.showFragment(PhraseFragment())
                R.id.bottom_nav_my_phrases -> activity.showFragment(PhraseListFragment.FACTORY.newInstance(true))
                R.id.bottom_nav_all_phrases -> activity.showFragment(PhraseListFragment.FACTORY.newInstance(false))
                R.id.bottom_nav_about -> activity.showFragment(AboutFragment())
            }
            return true
        }
    }

    private lateinit var wordViewModel: PhraseViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        wordViewModel = ViewModelProvider(this)[PhraseViewModel::class.java]

        // The loaded flag is set as soon as loadWords returns, even when the asset was missing or
        // failed to parse, so a failed seed is not retried on later launches.
        if (!AdManager.isWordsLoaded(this)) {
            loadWords()
            AdManager.markWordsLoaded(this)
        }

        // Runs before both launch-count checks below, so they see the value stored for this
        // launch.
        AdManager.recordLaunch(this)

        MobileAds.initialize(this) { onAdsInitialized(it) }

        setContentView(R.layout.activity_main)

        findViewById<BottomNavigationView>(R.id.bottom_navigation).setOnItemSelectedListener {
            onNavItemSelected(this, it)
        }

        // After recreation the fragment manager restores the previous fragment itself; replacing
        // it here would throw that screen away.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, PhraseFragment())
                .commitAllowingStateLoss()
        }

        setupBannerAd()

        // Both prompts are checked in the same onCreate, so once the count exceeds 6 both dialogs
        // can open together if neither rated flag is set.
        if (AdManager.getLaunchCount(this) > 1 && !AdManager.hasRatedApp(this)) {
            AdManager.markRateShown(this)
            AlertDialog.Builder(this)
                .setTitle(getString(R.string.rate_this_app_title))
                .setMessage(getString(R.string.rate_this_app_text))
                .setPositiveButton(R.string.rate_this_app_ok) { di, _ -> rateThisApp(this, di) }
                .setNegativeButton(R.string.rate_this_app_dismiss) { di, _ -> dismissRateDialog(di) }
                .show()
        }

        if (AdManager.getLaunchCount(this) > 6 && !AdManager.hasRatedHangman(this)) {
            AdManager.markHangmanShown(this)
            AlertDialog.Builder(this)
                .setTitle(getString(R.string.rate_this_game_title))
                .setMessage(getString(R.string.rate_this_game_text))
                .setPositiveButton(R.string.rate_this_app_ok) { di, _ -> rateHangmanApp(this, di) }
                .setNegativeButton(R.string.rate_this_app_dismiss) { di, _ -> dismissHangmanDialog(di) }
                .show()
        }
    }

    /**
     * Every array element becomes a Phrase with a capitalized name and its owner; a missing key
     * gives an empty string from optString. If parsing throws partway, the phrases collected so
     * far are still shuffled and inserted. An empty asset string makes JSONArray throw at once, so
     * an empty list is inserted.
     */
    private fun loadWords() {
        val phrases = arrayListOf<Phrase>()
        try {
            val wordsObj = JSONArray(readPhrasesJson())
            for (i in 0 until wordsObj.length()) {
                wordsObj.get(i) ?: continue
                val word = wordsObj.get(i) as JSONObject
                val name = capitalizeFirst(word.optString("name"))
                phrases.add(Phrase(null, name, word.optString("owner"), null, false))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Shuffling fixes a random insertion order for the seeded phrases.
        Collections.shuffle(phrases)
        wordViewModel.insertNewPhrases(phrases)
    }


    private fun setupBannerAd() {
        val adView = AdView(this)
        adView.adUnitId = getString(R.string.admob_banner_id)
        adView.setAdSize(getAdaptiveBannerSize())
        findViewById<LinearLayout>(R.id.adLayout).addView(adView)
        adView.loadAd(AdRequest.Builder().build())
    }

    /**
     * Converts the screen width to dp for the adaptive size, e.g. 1080 px at density 2.75 gives
     * 392 dp after truncation.
     */
    private fun getAdaptiveBannerSize(): AdSize {
        val dm = resources.displayMetrics
        val adWidthPixels = dm.widthPixels
        val adWidth = (adWidthPixels / dm.density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
    }

    private fun showFragment(f: Fragment): FragmentTransaction {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.fragment_container, f)
        transaction.commit()
        return transaction
    }

    /**
     * Only the first character is uppercased, with the root locale so results do not depend on the
     * device language; "hola mundo" becomes "Hola mundo".
     */
    private fun capitalizeFirst(s: String): String {
        if (s.isEmpty()) return ""
        return s.substring(0, 1).uppercase(Locale.ROOT) + s.substring(1)
    }

    /**
     * Reads the whole asset in a single read into a buffer sized by available(). Returns an empty
     * string on IOException, which loadWords then handles as a parse failure.
     */
    private fun readPhrasesJson(): String {
        return try {
            val stream = assets.open("frases.json")
            val size = stream.available()
            val buffer = ByteArray(size)
            stream.read(buffer)
            stream.close()
            String(buffer, Charset.forName("UTF-8"))
        } catch (e: IOException) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * The status is ignored; the banner request in setupBannerAd does not wait for this callback.
     */
    private fun onAdsInitialized(@Suppress("UNUSED_PARAMETER") it: InitializationStatus) {}

}

/**
 * The dialog is dismissed only after the store activity starts; if no app handles the market URI,
 * the exception is swallowed and the dialog stays open.
 */
private fun rateThisApp(activity: MainActivity, di: DialogInterface) {
    try {
        val uri = Uri.parse("market://details?id=com.garrolia")
        activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
        di.dismiss()
    } catch (e: ActivityNotFoundException) {
    }
}

private fun dismissRateDialog(di: DialogInterface) {
    di.dismiss()
}

/**
 * Same flow as rateThisApp, but for the hangman listing opened from the second prompt.
 */
private fun rateHangmanApp(activity: MainActivity, di: DialogInterface) {
    try {
        val uri = Uri.parse("market://details?id=com.games.hangman.free")
        activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
        di.dismiss()
    } catch (e: ActivityNotFoundException) {
    }
}

private fun dismissHangmanDialog(di: DialogInterface) {
    di.dismiss()
}
