// Stand-in for the donkingliang ImageSelector library: a plain screen, built in code, listing the
// image files found on the device's storage with checkable rows and a confirm button. It returns
// the chosen paths with setResult(RESULT_OK) under ImageSelector.SELECT_RESULT; back returns no data.
package com.donkingliang.imageselector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.donkingliang.imageselector.utils.ImageSelector;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ImageSelectorActivity extends Activity {
    private static final int MAX_DEPTH = 6;
    private final List<File> images = new ArrayList<>();
    private ListView list;
    private Button confirm;
    private int max;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean single = getIntent().getBooleanExtra(ImageSelector.IS_SINGLE, false);
        max = Math.max(1, getIntent().getIntExtra(ImageSelector.MAX_SELECT_COUNT, 9));
        images.addAll(findImages());

        List<String> labels = new ArrayList<>();
        for (File f : images) labels.add(f.getName() + "\n" + f.getParent());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        list = new ListView(this);
        list.setChoiceMode(single ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, single ? android.R.layout.simple_list_item_single_choice
                : android.R.layout.simple_list_item_multiple_choice, labels));
        TextView empty = new TextView(this);
        empty.setText("没有找到图片");
        empty.setPadding(32, 32, 32, 32);
        root.addView(empty);
        list.setEmptyView(empty);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        confirm = new Button(this);
        root.addView(confirm);
        setContentView(root);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (list.getCheckedItemCount() > max) {
                    list.setItemChecked(position, false);
                    Toast.makeText(ImageSelectorActivity.this, "最多选择" + max + "张图片", Toast.LENGTH_SHORT).show();
                }
                updateConfirm();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> paths = new ArrayList<>();
                SparseBooleanArray checked = list.getCheckedItemPositions();
                for (int i = 0; i < images.size(); i++) {
                    if (checked != null && checked.get(i)) paths.add(images.get(i).getAbsolutePath());
                }
                if (paths.isEmpty()) {
                    Toast.makeText(ImageSelectorActivity.this, "请选择图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent data = new Intent();
                data.putStringArrayListExtra(ImageSelector.SELECT_RESULT, paths);
                data.putExtra(ImageSelector.IS_CAMERA_IMAGE, false);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        updateConfirm();
    }

    private void updateConfirm() {
        confirm.setText("确定(" + list.getCheckedItemCount() + "/" + max + ")");
    }

    /** Image files under the app's external files folder, DCIM, Pictures and the storage root, newest first. */
    private List<File> findImages() {
        Map<String, File> found = new LinkedHashMap<>();
        File[] roots = {getExternalFilesDir(null),
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                Environment.getExternalStorageDirectory()};
        for (File root : roots) scan(root, 0, found);
        List<File> result = new ArrayList<>(found.values());
        Collections.sort(result, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        return result;
    }

    /**
     * Unlike the library, which asks the MediaStore, this stub walks folders itself: it goes down
     * only to depth MAX_DEPTH below each root, skips any name starting with a dot, and counts a
     * file as an image by its extension alone, so images in deeper or hidden folders, or with
     * other endings, are not offered.
     */
    private static void scan(File dir, int depth, Map<String, File> found) {
        File[] files = dir == null || depth > MAX_DEPTH ? null : dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.getName().startsWith(".")) continue;
            if (f.isDirectory()) {
                scan(f, depth + 1, found);
            } else if (isImage(f.getName())) {
                found.put(f.getAbsolutePath(), f);
            }
        }
    }

    private static boolean isImage(String name) {
        String n = name.toLowerCase(Locale.US);
        return n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".png") || n.endsWith(".gif")
                || n.endsWith(".webp") || n.endsWith(".bmp");
    }
}
