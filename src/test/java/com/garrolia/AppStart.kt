package com.garrolia

import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start in its host here: opens MainActivity in Robolectric as on a first launch and
 * writes a picture of its window to target/main-activity.png (`mvn -q test -Dtest=AppStart`).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The author text is set once the phrase has loaded from the database.
        waitUntil { activity.findViewById<TextView>(R.id.author).text.isNotEmpty() }
        val window = activity.window.decorView
        // The NATIVE graphics mode above is what makes draw produce real pixels.
        val picture = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
        window.draw(Canvas(picture))
        // PNG is lossless, so the quality value 100 is ignored.
        File("target/main-activity.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
