/*
 * Lists the JPEG files in the appTitle folder of external storage, newest first, and shows each
 * one in a grid cell loaded with Glide. The list is read once in onCreate, so files saved later
 * show up only when the screen is created again.
 */
package velronor.pencilsketch.Activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import velronor.pencilsketch.R;
import velronor.pencilsketch.View.SketchResources;

/**
 * Grid of the JPEGs saved under external storage in the appTitle folder, newest first.
 */
public class MyCreation extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        ((TextView) findViewById(R.id.tt_title)).setTypeface(Typeface.createFromAsset(getAssets(), "Cheveuxdange.ttf"));
        ((GridView) findViewById(R.id.grid_Creation)).setAdapter(new CreationAdapter(this, listCreations()));
    }

    /**
     * The saved JPEGs, newest first; an empty list when nothing was saved yet.
     */
    static ArrayList<File> listCreations() {
        // The folder sits at the root of external storage and is named by
        // SketchResources.appTitle.
        File folder = new File(Environment.getExternalStorageDirectory(), SketchResources.appTitle);
        // The suffix test is exact and case-sensitive: only names ending in ".jpeg" count, so
        // ".jpg" or ".JPEG" files are left out.
        File[] files = folder.listFiles((dir, name) -> name.endsWith(".jpeg"));
        // listFiles returns null when the folder is missing or unreadable, and that case becomes
        // an empty list.
        ArrayList<File> creations = new ArrayList<>(Arrays.asList(files == null ? new File[0] : files));
        // Sorted by last-modified time and then reversed, so the most recent file comes first.
        creations.sort(Comparator.comparingLong(File::lastModified).reversed());
        return creations;
    }

    static class CreationAdapter extends BaseAdapter {
        Context context;
        ArrayList<File> files;

        CreationAdapter(Context context, ArrayList<File> files) {
            this.context = context;
            this.files = files;
        }

        public int getCount() {
            return files.size();
        }

        public Object getItem(int position) {
            return files.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // The item_frame layout is inflated only when there is no recycled cell to reuse.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_frame, parent, false);
            }
            // Glide loads the file on every call, so a recycled cell gets the image of its new
            // position.
            Glide.with(context).load(files.get(position)).into((ImageView) convertView.findViewById(R.id.frame_img));
            return convertView;
        }
    }
}
