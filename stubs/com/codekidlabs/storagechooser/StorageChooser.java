/*
 * Stand-in for the StorageChooser library (not served here): a dialog that starts at external
 * storage, lists its folders (and, in "file" mode, the files the filter keeps), opens a folder on
 * a tap and hands the chosen folder (Select, in "dir" mode) or file (a tap, in "file" mode) to the
 * listener as an absolute path. With allowAddFolder it can make a folder in the one shown.
 * Kept and not acted on, as they only change its look: withFragmentManager, withMemoryBar,
 * allowCustomPath and disableMultiSelect (it always picks one).
 */
package com.codekidlabs.storagechooser;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StorageChooser {
    public static final String DIRECTORY_CHOOSER = "dir";

    public enum FileType {
        AUDIO
    }

    private static final List<String> AUDIO_EXTENSIONS = Arrays.asList("mp3", "wav", "flac", "m4a", "aac", "wma", "ogg");

    private final Builder builder;
    private OnSelectListener onSelectListener;

    private StorageChooser(Builder builder) {
        this.builder = builder;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public void show() {
        show(Environment.getExternalStorageDirectory());
    }

    private void show(final File folder) {
        final Activity activity = builder.activity;
        final Content content = builder.content;
        final List<File> entries = list(folder);
        List<String> names = new ArrayList<>();
        for (File entry : entries) {
            names.add(entry.equals(folder.getParentFile()) ? ".." : entry.getName() + (entry.isDirectory() ? "/" : ""));
        }
        ListView listView = new ListView(activity);
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity)
                .setTitle(content.internalStorageText)
                .setMessage(folder.getAbsolutePath())
                .setView(listView)
                .setNegativeButton(content.cancelLabel, null);
        if (DIRECTORY_CHOOSER.equals(builder.type)) {
            dialogBuilder.setPositiveButton(content.selectLabel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onSelectListener.onSelect(folder.getAbsolutePath());
                }
            });
        }
        if (builder.addFolder) {
            dialogBuilder.setNeutralButton(content.createLabel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    askFolderName(folder);
                }
            });
        }
        final AlertDialog dialog = dialogBuilder.show();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File entry = entries.get(position);
                dialog.dismiss();
                if (entry.isDirectory()) {
                    show(entry);
                } else {
                    onSelectListener.onSelect(entry.getAbsolutePath());
                }
            }
        });
    }

    private void askFolderName(final File folder) {
        final EditText name = new EditText(builder.activity);
        new AlertDialog.Builder(builder.activity)
                .setTitle(builder.content.createLabel)
                .setView(name)
                .setPositiveButton(builder.content.createLabel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new File(folder, name.getText().toString()).mkdirs();
                        show(folder);
                    }
                })
                .setNegativeButton(builder.content.cancelLabel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        show(folder);
                    }
                })
                .show();
    }

    /**
     * The parent folder first (below external storage's root), then the sub folders, then the
     * files that the filter keeps, in "file" mode only.
     */
    private List<File> list(File folder) {
        List<File> folders = new ArrayList<>();
        List<File> files = new ArrayList<>();
        File[] children = folder.listFiles();
        if (children != null) {
            Arrays.sort(children);
            for (File child : children) {
                if (child.isHidden()) {
                    continue;
                }
                if (child.isDirectory()) {
                    folders.add(child);
                } else if (!DIRECTORY_CHOOSER.equals(builder.type) && isKept(child)) {
                    files.add(child);
                }
            }
        }
        if (!folder.equals(Environment.getExternalStorageDirectory()) && folder.getParentFile() != null) {
            folders.add(0, folder.getParentFile());
        }
        folders.addAll(files);
        return folders;
    }

    private boolean isKept(File file) {
        String name = file.getName();
        return builder.fileType == null
                || AUDIO_EXTENSIONS.contains(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
    }

    public interface OnSelectListener {
        void onSelect(String path);
    }

    public static class Builder {
        private Activity activity;
        private Content content = new Content();
        private String type = DIRECTORY_CHOOSER;
        private FileType fileType;
        private boolean addFolder;

        public Builder withActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder withFragmentManager(FragmentManager fragmentManager) {
            return this;
        }

        public Builder withMemoryBar(boolean memoryBar) {
            return this;
        }

        public Builder allowAddFolder(boolean addFolder) {
            this.addFolder = addFolder;
            return this;
        }

        public Builder allowCustomPath(boolean customPath) {
            return this;
        }

        public Builder disableMultiSelect() {
            return this;
        }

        public Builder withContent(Content content) {
            this.content = content;
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder filter(FileType fileType) {
            this.fileType = fileType;
            return this;
        }

        public StorageChooser build() {
            return new StorageChooser(this);
        }
    }
}
