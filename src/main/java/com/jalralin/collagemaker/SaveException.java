package com.jalralin.collagemaker;

/**
 * A failed save, carrying the save result code: 256 storage not mounted, 257 no free space,
 * 260 other failure, 261 out of memory at every size.
 */
public class SaveException extends Exception {
    private final int mCode;

    public SaveException(int code, String message) {
        super(message + code);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
