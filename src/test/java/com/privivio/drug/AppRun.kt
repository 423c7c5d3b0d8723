/*
 * Waits for the activity's first screen to finish loading, then dumps every text node to standard
 * output and renders the window into a PNG. The rule launches MainActivity before start runs, so
 * the wait is the only ordering this needs.
 */
package com.privivio.drug

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

// Not a test: starts MainActivity under Robolectric (the Android host here) against the server at
// api_url, prints the first screen's text and saves it as target/screen.png. See the README.
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppRun {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        // Polls for up to 15 seconds and throws on timeout, so the dump and screenshot show the
        // loaded screen rather than whatever rendered first.
        rule.waitUntil(15000) { rule.onAllNodes(hasText("پیدا کردن داروخانه ها")).fetchSemanticsNodes().isNotEmpty() }
        // An empty substring matches every node that has text. Each node's Text property is a
        // list, and every entry is printed on its own line.
        rule.onAllNodes(hasText("", substring = true)).fetchSemanticsNodes()
            .forEach { node -> node.config.getOrNull(SemanticsProperties.Text)?.forEach { println(it) } }
        val view = rule.activity.window.decorView
        // The bitmap takes the decor view's laid-out size, so the whole window is captured.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
