/*
 * Stand-in for the StorageChooser library (not served here): the labels the chooser shows.
 * The drive overview is not shown, so its heading is kept and not acted on.
 */
package com.codekidlabs.storagechooser;

public class Content {
    String createLabel = "Create";
    String internalStorageText = "Internal storage";
    String cancelLabel = "Cancel";
    String selectLabel = "Select";

    public void setCreateLabel(String createLabel) {
        this.createLabel = createLabel;
    }

    public void setInternalStorageText(String internalStorageText) {
        this.internalStorageText = internalStorageText;
    }

    public void setCancelLabel(String cancelLabel) {
        this.cancelLabel = cancelLabel;
    }

    public void setSelectLabel(String selectLabel) {
        this.selectLabel = selectLabel;
    }

    public void setOverviewHeading(String overviewHeading) {
    }
}
