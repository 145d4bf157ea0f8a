/*
 * Browses the external storage one folder at a time and keeps the files the user ticks as absolute
 * paths. The entries and checkedPaths lists are given to FileListAdapter once; showDir and
 * onEntryClick change them in place, then refresh the adapter and the confirm button's count. The
 * folder and the ticks are saved across recreation and put back before the first listing. The
 * folder is listed only once the read permission is held, either right away in onCreate or in the
 * permission callback.
 */
package com.yc.onbus.erp.tools.filepicker;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.yc.onbus.erp.R;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.tools.filepicker.model.FileEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

/**
 * Picks files on the device's storage for upload (started for result by the document screens).
 * It lists a folder of the external storage, folders first; tapping a folder opens it, back goes up
 * to its parent (never above the storage root), tapping a file ticks or unticks it, at most
 * {@link FilePickerManager#getMaxCount()} files (with one allowed, a new tick replaces the old).
 * Confirming puts the ticked files in {@link FilePickerManager#files} and answers RESULT_OK;
 * leaving from the root, or without the storage permission, answers RESULT_CANCELED.
 */
public class FilePickerActivity extends AppCompatActivity {
    /**
     * Lets onRequestPermissionsResult tell this request apart from others.
     */
    private static final int REQUEST_STORAGE = 1;
    /**
     * Bundle keys for the open folder's path and the ticked paths.
     */
    private static final String STATE_DIR = "current_dir";
    private static final String STATE_CHECKED = "checked_paths";

    /**
     * The upper limit for back navigation; going back from here ends the screen.
     */
    private File rootDir;
    private File currentDir;
    /**
     * Final because the adapter holds these same lists; they are cleared and refilled, never
     * replaced.
     */
    private final ArrayList<File> entries = new ArrayList<>();
    private final ArrayList<String> checkedPaths = new ArrayList<>();
    /**
     * Read once in onCreate, so a setMaxCount call made after the screen starts has no effect on
     * it.
     */
    private int maxCount;

    private FileListAdapter adapter;
    private TextView pathText;
    private TextView emptyText;
    private TextView confirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_picker);
        maxCount = FilePickerManager.getInstance().getMaxCount();
        ((TextView) findViewById(R.id.tv_title)).setText("选择文件");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        pathText = findViewById(R.id.tv_file_path);
        emptyText = findViewById(R.id.tv_file_empty);
        confirmButton = findViewById(R.id.tv_file_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        ListView listView = findViewById(R.id.lv_file_list);
        // The adapter must exist before any showDir call, because showDir calls
        // notifyDataSetChanged on it.
        adapter = new FileListAdapter(this, entries, checkedPaths);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onEntryClick(position);
            }
        });

        rootDir = Environment.getExternalStorageDirectory();
        currentDir = rootDir;
        // After recreation, the saved folder replaces the root and the saved ticks are restored
        // before listing, so the restored rows show as ticked.
        if (savedInstanceState != null) {
            String dir = savedInstanceState.getString(STATE_DIR);
            if (dir != null) {
                currentDir = new File(dir);
            }
            ArrayList<String> checked = savedInstanceState.getStringArrayList(STATE_CHECKED);
            if (checked != null) {
                checkedPaths.addAll(checked);
            }
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            showDir(currentDir);
        } else {
            // Nothing is listed until permission arrives, but the button still needs its label and
            // enabled state, for example 0/5 and disabled.
            updateConfirm();
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Answers to other request codes are ignored.
        if (requestCode != REQUEST_STORAGE) {
            return;
        }
        // An empty result array, as from an interrupted request, counts as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showDir(currentDir);
        } else {
            ToastUtils.show("没有读取存储的权限，无法选择文件");
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (currentDir != null) {
            outState.putString(STATE_DIR, currentDir.getAbsolutePath());
        }
        // Saved even when empty, so restoring always sees a list.
        outState.putStringArrayList(STATE_CHECKED, checkedPaths);
    }

    /** Lists the folder: hidden entries left out, folders first, then by name ignoring case. */
    void showDir(File dir) {
        currentDir = dir;
        entries.clear();
        // listFiles gives null for a folder that cannot be read; the list then stays empty and the
        // empty text is shown.
        File[] list = dir == null ? null : dir.listFiles();
        if (list != null) {
            for (File file : list) {
                // Names beginning with "." are skipped as hidden.
                if (!file.getName().startsWith(".")) {
                    entries.add(file);
                }
            }
        }
        // Folders sort before files; within each group, for example "a.txt" comes before "B.txt"
        // because case is ignored.
        Collections.sort(entries, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                if (a.isDirectory() != b.isDirectory()) {
                    return a.isDirectory() ? -1 : 1;
                }
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        adapter.notifyDataSetChanged();
        pathText.setText(dir == null ? "" : dir.getAbsolutePath());
        emptyText.setVisibility(entries.isEmpty() ? View.VISIBLE : View.GONE);
        updateConfirm();
    }

    void onEntryClick(int position) {
        // Ignores positions outside the current list.
        if (position < 0 || position >= entries.size()) {
            return;
        }
        File file = entries.get(position);
        // Tapping a folder opens it and never ticks it.
        if (file.isDirectory()) {
            showDir(file);
            return;
        }
        String path = file.getAbsolutePath();
        // A ticked file is always unticked, even when the limit is reached.
        if (checkedPaths.contains(path)) {
            checkedPaths.remove(path);
        } else if (maxCount == 1) {
            checkedPaths.clear();
            checkedPaths.add(path);
        } else if (checkedPaths.size() >= maxCount) {
            ToastUtils.show("最多只能选择" + maxCount + "个文件");
            return;
        } else {
            checkedPaths.add(path);
        }
        adapter.notifyDataSetChanged();
        updateConfirm();
    }

    private void updateConfirm() {
        // Shows ticked/limit, for example "确定(2/5)"; the button stays disabled while nothing is
        // ticked.
        confirmButton.setText("确定(" + checkedPaths.size() + "/" + maxCount + ")");
        confirmButton.setEnabled(!checkedPaths.isEmpty());
    }

    void confirm() {
        // A guard kept alongside the disabled button.
        if (checkedPaths.isEmpty()) {
            ToastUtils.show("请选择文件");
            return;
        }
        // The shared list is cleared first, so it holds only this pick, in tick order.
        ArrayList<FileEntity> files = FilePickerManager.getInstance().files;
        files.clear();
        for (String path : checkedPaths) {
            files.add(new FileEntity(path));
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back climbs one folder until the current folder equals the root; when there is no
        // parent, the screen is cancelled instead.
        if (currentDir != null && rootDir != null && !currentDir.equals(rootDir)) {
            File parent = currentDir.getParentFile();
            if (parent != null) {
                showDir(parent);
                return;
            }
        }
        // The result is set before super.onBackPressed, which finishes the activity.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }
}
