/*
 * Stand-in for the picture picker of the maker's gallery library, which can't be had here: a
 * small working picker. Under the title from the a_2.a extra it lists the picture files in the
 * external storage's DCIM and Pictures folders, each with its thumbnail from the app's
 * ImageLoader and its name. A tap returns RESULT_OK with the file's absolute path as "path";
 * back returns RESULT_CANCELED.
 */
package com.km.gallerywithstickerlibrary.gallery;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

public class GalleryTabActivity extends ListActivity {

    private final ArrayList<File> pictures = new ArrayList<File>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(a_2.a));
        File storage = Environment.getExternalStorageDirectory();
        addPictures(new File(storage, Environment.DIRECTORY_DCIM));
        addPictures(new File(storage, Environment.DIRECTORY_PICTURES));
        setListAdapter(new ArrayAdapter<File>(this, android.R.layout.activity_list_item,
                android.R.id.text1, pictures) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                File picture = getItem(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(picture.getName());
                ImageLoader.getInstance().displayImage(Uri.fromFile(picture).toString(),
                        (ImageView) row.findViewById(android.R.id.icon));
                return row;
            }
        });
    }

    private void addPictures(File dir) {
        File[] files = dir.listFiles();
        if (files == null)
            return;
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory())
                addPictures(file);
            else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))
                pictures.add(file);
        }
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        setResult(RESULT_OK, new Intent().putExtra("path", pictures.get(position).getAbsolutePath()));
        finish();
    }
}
