/*
 * Tests picking pictures for a new post. The posting screen's add cell offers camera or album, and
 * the album list groups the device's pictures by folder. The image grid then picks pictures up to
 * the number of places left. Each screen is built by hand from the intent the one before it
 * started. Results are handed back with receiveResult, from the grid to the album list and from
 * there to the posting screen. The first test keeps the two picked pictures through a pause and a
 * recreate and posts them under the topic. The second checks the limit and that a second tap lets
 * a picture go.
 */
package com.lanlelio.android.older.community

import android.Manifest
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.provider.MediaStore
import android.widget.AdapterView
import android.widget.EditText
import android.widget.GridView
import com.lanlelio.android.AppTestSupport
import com.lanlelio.android.R
import com.lanlelio.android.older.money.tap
import com.lanlelio.android.older.money.textOf
import com.lanlelio.android.ui.community.postting.ActivityPostting
import com.lanlelio.android.ui.community.postting.photo.ImageGridActivity
import com.lanlelio.android.ui.community.postting.photo.PicActivity
import com.lanlelio.android.ui.community.postting.photo.model.PicItem
import com.lanlelio.stub.LegacyCommunityApi
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PhotoPickTest : AppTestSupport() {

    /** Three pictures on the device: two in one album, one in another. */
    private fun mediaStore() {
        // Two entries share the DCIM folder, so the album list shows two albums, one holding two
        // pictures and one holding a single picture.
        listOf("DCIM/", "DCIM/", "Pictures/").forEachIndexed { i, dir ->
            val uri = app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, "img$i.png")
                put(MediaStore.Images.Media.MIME_TYPE, "image/png")
                put(MediaStore.Images.Media.RELATIVE_PATH, dir)
            })!!
            // The DATA column gives the file path the media store assigned, and a real 4 by 4 PNG
            // is written there so the file exists and holds an image.
            val path = app.contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)!!
                .use { it.moveToFirst(); it.getString(0) }
            File(path).apply { parentFile!!.mkdirs() }.outputStream()
                .use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }

    /** The album of two pictures in the album list. */
    private fun twoPictureAlbum(grid: GridView) = (0 until grid.count).first { (grid.adapter.getItem(it) as PicItem).imageList.size == 2 }

    /**
     * The click listener is called directly with a null view, so each tap depends only on the
     * position.
     */
    private fun GridView.tapItem(position: Int) = (onItemClickListener as AdapterView.OnItemClickListener)
        .onItemClick(this, null, position, 0)

    @Test
    fun picturesPickedFromAnAlbumAreKeptAcrossAPauseAndARotationAndPosted() {
        logInCommunity("alice")
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        mediaStore()
        val controller = Robolectric.buildActivity(ActivityPostting::class.java,
            Intent(app, ActivityPostting::class.java).putExtra("Topic", "晒单")).setup()
        val ac = controller.get()
        // the cell after the last picture offers camera or album
        ac.findViewById<AdapterView<*>>(R.id.picture_view).let { it.onItemClickListener.onItemClick(it, null, 0, 0) }
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        val albums = shadowOf(ac).nextStartedActivityForResult
        // An empty post leaves 9 places, which the album list receives as can_add_image_size.
        assertEquals(9, albums.intent.getIntExtra("can_add_image_size", 0))

        // The album list is built from the very intent the posting screen started, so it gets the
        // same extras.
        val pic = Robolectric.buildActivity(PicActivity::class.java, albums.intent).setup().get()
        val albumGrid = pic.findViewById<GridView>(R.id.pic_gridview)
        assertEquals(2, albumGrid.count)
        albumGrid.tapItem(twoPictureAlbum(albumGrid))
        val camera = shadowOf(pic).nextStartedActivityForResult
        val grid = Robolectric.buildActivity(ImageGridActivity::class.java, camera.intent).setup().get()
        // The grid screen is titled with the bucket name of the album tapped.
        assertEquals((albumGrid.adapter.getItem(twoPictureAlbum(albumGrid)) as PicItem).bucketName, grid.textOf(R.id.base_title_text))
        val pictures = grid.findViewById<GridView>(R.id.gridview)
        pictures.tapItem(0)
        pictures.tapItem(1)
        // The done button counts the picked pictures against the limit, here 2 of 9.
        assertEquals("完成(2/9)", grid.textOf(R.id.btn_ok))
        grid.tap(R.id.btn_ok)
        // Results go back in order, each under the intent that started it: the grid's result to
        // the album list, then the album list's result to the posting screen.
        shadowOf(pic).receiveResult(camera.intent, shadowOf(grid).resultCode, shadowOf(grid).resultIntent)
        shadowOf(ac).receiveResult(albums.intent, shadowOf(pic).resultCode, shadowOf(pic).resultIntent)

        controller.pause().resume()
        assertEquals("2", ac.textOf(R.id.post_picture_num))
        // and across a rotation, which makes the screen anew
        val again = controller.recreate().get()
        assertEquals("2", again.textOf(R.id.post_picture_num))
        again.findViewById<EditText>(R.id.postting_edit).append("两张")
        again.rightButton.performClick()
        // The new post is first in the server's list, and its content is the topic inside # marks
        // followed by the typed text.
        idleUntil("the new post") { LegacyCommunityApi.posts(server)[0]["Content"].asString == "#晒单#两张" }
        assertEquals(2, LegacyCommunityApi.posts(server)[0]["ImgList"].asJsonArray.size())
    }

    @Test
    fun noMorePicturesThanTheLimitArePicked() {
        mediaStore()
        // as the album list opens it with one place left
        val pic = Robolectric.buildActivity(PicActivity::class.java,
            Intent(app, PicActivity::class.java).putExtra("can_add_image_size", 1)).setup().get()
        pic.findViewById<GridView>(R.id.pic_gridview).let { it.tapItem(twoPictureAlbum(it)) }
        // Only the started intent is needed here, not a result, so nextStartedActivity is read.
        val grid = Robolectric.buildActivity(ImageGridActivity::class.java, shadowOf(pic).nextStartedActivity).setup().get()
        val pictures = grid.findViewById<GridView>(R.id.gridview)
        pictures.tapItem(0)
        pictures.tapItem(1)
        // With one place left, the second tap is refused with a toast and the count stays at 1 of
        // 1.
        assertEquals("最多选择1张图片", ShadowToast.getTextOfLatestToast())
        assertEquals("完成(1/1)", grid.textOf(R.id.btn_ok))
        // a picture tapped again is let go
        pictures.tapItem(0)
        assertEquals("完成(0/1)", grid.textOf(R.id.btn_ok))
    }
}
