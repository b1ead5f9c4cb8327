/*
 * Lists photo albums from PhotoLoader in a grid. Tapping an album marks only that one as selected
 * and opens ImageGridActivity with the album's images, its name and the selection limit, under
 * request code 1024. When that screen returns result 1001 with data, this activity passes the
 * chosen images and album name on to its own caller with the same result code and finishes. Any
 * other result leaves the album list open.
 */
package com.lanlelio.android.ui.community.postting.photo;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.ui.community.postting.ActivityPostting;
import com.lanlelio.android.ui.community.postting.photo.adapter.PicAdapter;
import com.lanlelio.android.ui.community.postting.photo.model.ImageItem;
import com.lanlelio.android.ui.community.postting.photo.model.PhotoLoader;
import com.lanlelio.android.ui.community.postting.photo.model.PicItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * @类描述：相片界面
 * 
 */
public class PicActivity extends BaseActivity {

    private GridView gridView;

    private List<PicItem> picItems = new ArrayList<PicItem>();

    private PicAdapter picAdapter;

    private PhotoLoader picHelper;

    private int maxSelectable;

    /**
     * Sets isSelected on the tapped album and clears it on every other one; an index outside the
     * list clears them all.
     */
    private void selectSingle(int index) {
        int len = picItems.size();
        for (int i = 0; i != len; i++) {
            if (i == index) {
                picItems.get(i).isSelected = true;
            } else {
                picItems.get(i).isSelected = false;
            }
        }
        picAdapter.notifyDataSetChanged();
    }

    /**
     * picHelper must already be set, which onCreate does first; the limit defaults to 9 and is
     * passed unchanged to the image grid.
     */
    private void loadPics() {
        picItems = picHelper.getImageBuckets(false);
        maxSelectable = getIntent()
                .getIntExtra("can_add_image_size", 9);
    }

    private void initGrid() {
        gridView = (GridView) findViewById(R.id.pic_gridview);
        gridView.setSelector(new ColorDrawable(0));
        picAdapter = new PicAdapter(PicActivity.this, picItems);
        gridView.setAdapter(picAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                selectSingle(position);
                Intent intent = new Intent(PicActivity.this,
                        ImageGridActivity.class);
                // The cast throws ClassCastException if the album's list object is not
                // Serializable at runtime.
                intent.putExtra("image_list",
                        (Serializable) picItems.get(position).imageList);
                intent.putExtra("buck_name", picItems.get(position).bucketName);
                intent.putExtra("can_add_image_size", maxSelectable);
                startActivityForResult(intent, 1024);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1024 with result 1001 and non-null data is forwarded; a cancelled or empty
        // return keeps this screen open.
        switch (requestCode) {
        case 1024:
            if (resultCode == 1001) {
                if (data != null) {
                    List<ImageItem> selectedImages = (List<ImageItem>) data
                            .getSerializableExtra("image_list");
                    String bucketName = data.getStringExtra("BucketName");
                    Intent intent = new Intent(PicActivity.this,
                            ActivityPostting.class);
                    intent.putExtra("image_list", (Serializable) selectedImages);
                    intent.putExtra("BucketName", bucketName);
                    // Reuses 1001 so the posting screen sees the same result code that the image
                    // grid produced.
                    setResult(1001, intent);
                    finish();
                }
            }
            break;

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_postting_pic,
                true);
        setTitleText("相册");
        // Uses the application context, and must come before loadPics, which reads from picHelper.
        picHelper = PhotoLoader.getInstance(getApplicationContext());
        loadPics();
        initGrid();
    }

}
