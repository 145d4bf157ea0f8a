/*
 * Turns the picker's entry list into list rows, inflating the row layout only when no recycled
 * view is passed in and refilling the name, info text and tick box on every bind. It keeps the
 * very list objects it was given, so the activity changes them in place and then calls
 * notifyDataSetChanged.
 */
package com.yc.onbus.erp.tools.filepicker;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.yc.onbus.erp.R;

import java.io.File;
import java.util.List;

/**
 * Rows of FilePickerActivity: a folder shows "文件夹", a file its size and a tick box that is
 * ticked while its path is in the picked list.
 */
class FileListAdapter extends BaseAdapter {
    private final Context context;
    private final List<File> entries;
    /**
     * Absolute paths of the ticked files; a row's tick comes from a contains check on this list,
     * so it is never stored in the row itself.
     */
    private final List<String> checkedPaths;

    FileListAdapter(Context context, List<File> entries, List<String> checkedPaths) {
        this.context = context;
        this.entries = entries;
        this.checkedPaths = checkedPaths;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public File getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the folder is re-listed or
        // re-sorted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_file_picker, parent, false);
        }
        File file = entries.get(position);
        ((TextView) view.findViewById(R.id.tv_file_name)).setText(file.getName());
        TextView info = view.findViewById(R.id.tv_file_info);
        CheckBox check = view.findViewById(R.id.cb_file_check);
        // Both branches set the box's visibility because a recycled row may come from a folder
        // (box hidden) or from a file (box shown).
        if (file.isDirectory()) {
            info.setText("文件夹");
            check.setVisibility(View.GONE);
        } else {
            info.setText(Formatter.formatFileSize(context, file.length()));
            check.setVisibility(View.VISIBLE);
            // Set on every bind; otherwise a recycled row would keep the tick of the file it
            // showed before.
            check.setChecked(checkedPaths.contains(file.getAbsolutePath()));
        }
        return view;
    }
}
