package com.lanlelio.android.start

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command: opens the app from its launcher against the shop server's stand-in, as a user
 * does on a first run, and for each screen it passes prints the visible texts and saves a screenshot
 * under target/screens/<n>-<screen>.png.
 * Run: mvn -B -ntp test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class StartApp : AppTestSupport() {

    private val screens = File("target/screens")
    private var count = 0

    @Test
    fun start() {
        screens.mkdirs()
        screens.listFiles()?.forEach { it.delete() }
        val main = openAppOnFirstRun { name, activity, dialogView -> show(name, activity, dialogView) }
        val feed = main.findViewById<RecyclerView>(R.id.home_recyclerview)
        idleUntil("the home feed") { feed.childCount >= 2 }
        show("home", main, null)
        assertTrue(File(screens, "$count-home.png").length() > 0)
    }

    private fun show(name: String, activity: Activity, dialogView: View?) {
        count++
        println("== $count-$name (${activity.javaClass.simpleName})")
        val decor = activity.window.decorView
        (visibleTexts(decor) + (dialogView?.let { listOf("-- dialog --") + visibleTexts(it) } ?: emptyList()))
            .forEach { println("  $it") }
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        decor.layout(0, 0, 1080, 1920)
        decor.draw(canvas)
        if (dialogView != null) {
            canvas.drawColor(Color.argb(102, 0, 0, 0))
            val width = dialogView.width.takeIf { it > 0 } ?: 960
            dialogView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
            dialogView.layout(0, 0, dialogView.measuredWidth, dialogView.measuredHeight)
            canvas.save()
            canvas.translate((1080 - dialogView.measuredWidth) / 2f, (1920 - dialogView.measuredHeight) / 2f)
            dialogView.draw(canvas)
            canvas.restore()
        }
        File(screens, "$count-$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
