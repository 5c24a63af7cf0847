package com.jalralin.collagemaker.appdata;

/** One row of the font file browser: a folder (with counts of what it holds) or a font file. */
public class FileEntry {
    public String path;
    public String name;
    public boolean isDirectory;
    public boolean isFont;
    public boolean isEmpty;
    public int folderCount;
    public int fontCount;
}
