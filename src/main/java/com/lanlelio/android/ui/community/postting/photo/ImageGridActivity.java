/*
 * Shows the images of one album in a grid and lets the user toggle a selection up to a limit. The
 * image list, album name and limit (default 9) come from intent extras. Each tap flips the item's
 * isSelected flag and adds or removes it in a map keyed by imageId. After each change the count
 * label and grid are refreshed. The confirm button returns the selected items and album name with
 * result code 1001, the code that PicActivity checks for.
 */
package com.lanlelio.android.ui.community.postting.photo;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.ui.community.postting.photo.adapter.ImageGridAdapter;
import com.lanlelio.android.ui.community.postting.photo.model.ImageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *
 * @类描述：相册界面
 * 
 */
public class ImageGridActivity extends BaseActivity {

    private GridView gridView;
    private List<ImageItem> imageList = new ArrayList<ImageItem>();
    private ImageGridAdapter imageAdapter;
    /**
     * Keyed by imageId, so deselecting removes exactly that entry, and two items with the same id
     * count once. The returned list follows HashMap order, not grid order.
     */
    private HashMap<String, ImageItem> selectedImages = new HashMap<String, ImageItem>();

    private TextView confirmButton;

    private TextView selectedCountText;

    private String bucketName;

    private int maxSelectable;

    /**
     * A missing list becomes an empty one, so the adapter never gets null; the limit falls back to
     * 9 when the extra is absent.
     */
    private void readIntentExtras() {
        imageList = (List<ImageItem>) getIntent().getSerializableExtra(
                "image_list");
        if (imageList == null) {
            imageList = new ArrayList<ImageItem>();
        }
        bucketName = getIntent().getStringExtra("buck_name");
        maxSelectable = getIntent().getIntExtra("can_add_image_size", 9);
    }

    private void initGrid() {
        setTitleText(bucketName);
        gridView = (GridView) findViewById(R.id.gridview);
        gridView.setSelector(new ColorDrawable(0));
        imageAdapter = new ImageGridAdapter(ImageGridActivity.this, imageList,
                bucketName);
        gridView.setAdapter(imageAdapter);
        // btn_ok is the same view that initListeners uses as confirmButton; with nothing selected
        // and the default limit, it reads 完成(0/9).
        selectedCountText = (TextView) findViewById(R.id.btn_ok);
        selectedCountText.setText("完成" + "(" + selectedImages.size() + "/"
                + maxSelectable + ")");
        imageAdapter.notifyDataSetChanged();
    }

    private void initListeners() {
        confirmButton = (TextView) findViewById(R.id.btn_ok);
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the map's values are sent, copied into an ArrayList so the extra is
                // serializable; the target class of this intent is not used by setResult.
                Intent intent = new Intent(ImageGridActivity.this,
                        PicActivity.class);
                intent.putExtra("image_list", new ArrayList(
                        selectedImages.values()));
                intent.putExtra("BucketName", bucketName);
                setResult(1001,
                        intent);
                ImageGridActivity.this.finish();
            }
        });
        // Reassigns gridView and imageAdapter; the item listener reads the imageAdapter field, so
        // it notifies whichever adapter was assigned last.
        gridView = (GridView) findViewById(R.id.gridview);
        gridView.setSelector(new ColorDrawable(0));
        imageAdapter = new ImageGridAdapter(ImageGridActivity.this, imageList,
                bucketName);
        gridView.setAdapter(imageAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // position indexes imageList directly because the adapter was built on the same list.
                ImageItem item = imageList.get(position);
                // Tapping a selected item always frees a slot. For example, with a limit of 9 and
                // 9 already selected, tapping an unselected item shows the toast and returns
                // without changing the flag, the map or the label.
                if (item.isSelected) {
                    item.isSelected = false;
                    selectedImages.remove(item.imageId);
                } else {
                    if (selectedImages.size() >= maxSelectable) {
                        Toast.makeText(ImageGridActivity.this, "最多选择"
                                + maxSelectable + "张图片",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    item.isSelected = true;
                    selectedImages.put(item.imageId, item);
                }
                selectedCountText.setText("完成" + "(" + selectedImages.size()
                        + "/" + maxSelectable + ")");
                imageAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_imagegrid,
                true);
        // The extras must be read before initGrid, which uses the title and list. initGrid must
        // run before initListeners so selectedCountText exists before any tap.
        readIntentExtras();
        initGrid();
        initListeners();
    }

}
