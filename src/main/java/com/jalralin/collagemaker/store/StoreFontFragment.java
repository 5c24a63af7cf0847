/*
 * Font store list. It fills its items from CloudStoreManager's font list, placing fonts whose
 * language matches the app language ahead of the rest, and uses StoreFontDetailFragment as its
 * detail page. Using a font either returns its name to a StoreActivity or passes it to the
 * TextFontPanel inside a visible ImageTextFragment. Importing starts FileSelectorActivity with
 * request code 14. onActivityResult checks the returned path's extension, reuses a font already
 * under the font directory or a same-name, same-size file in its Custom folder, and otherwise
 * copies the file into Custom before giving the path to the panel. An unsupported extension or a
 * failed copy shows the error dialog.
 */
package com.jalralin.collagemaker.store;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.f;
import com.jalralin.collagemaker.activity.FileSelectorActivity;
import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageTextFragment;
import com.jalralin.collagemaker.activity.fragment.imagefragment.TextFontPanel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.DensityUtils;
import unnamed.LogBuilder;
import unnamed.CommonUtils;
import unnamed.ViewUtils;
import unnamed.StoreItem;
import unnamed.StoreStickerItem;
import unnamed.StoragePaths;

public class StoreFontFragment extends BaseStoreFragment {
    @Override
    protected int getHeaderCount() {
        return 2;
    }

    @Override
    protected int getHeaderHeight() {
        return DensityUtils.dpToPx(getContext(), 15);
    }

    @Override
    protected List<StoreItem> getStoreItems() {
        return CloudStoreManager.getInstance().getFontList();
    }

    @Override
    protected StoreDetailFragment createDetailFragment() {
        return new StoreFontDetailFragment();
    }

    @Override
    protected int getItemSpacing() {
        return DensityUtils.dpToPx(getContext(), 10);
    }

    @Override
    protected void onFontImportReady() {
        Intent intent = new Intent(getActivity(), FileSelectorActivity.class);
        // The request code must match the one tested in onActivityResult, or the selected path is
        // ignored.
        startActivityForResult(intent, 14);
    }

    @Override
    protected void onUseItem(StoreItem item) {
        // A StoreActivity host gets the name with result type 3, the same value the detail page
        // sends, so both paths return alike.
        if (getActivity() instanceof StoreActivity) {
            ((StoreActivity) getActivity()).finishWithResult(item.name, 3);
        } else {
            if (item instanceof StoreStickerItem) {
                ImageTextFragment fragment =
                        (ImageTextFragment) f.a((AppCompatActivity) getActivity(), ImageTextFragment.class);
                if(fragment != null && fragment.isVisible()) {
                    Fragment targetFragment = fragment.getChildFragmentManager()
                            .findFragmentByTag(TextFontPanel.class.getName());
                    TextFontPanel fontPanel = (TextFontPanel) targetFragment;
                    if(fontPanel != null) {
                        fontPanel.onSpecialFontApplied(f.a((StoreStickerItem) item));
                    }
                }
                // f.c runs only after a StoreStickerItem was handled, and it runs even when no
                // panel was found; other item types change nothing.
                f.c((AppCompatActivity) getActivity(), StoreFontFragment.class);
            }
        }
    }

    @Override
    protected void setItems(List<StoreItem> itemList) {
        // Items are split into two lists and joined, so each group keeps its source order. For
        // example, with app language "fr" and items A(en), B(fr), C(fr, id -1) and D(en), the
        // joined order is B, C, A, D, and the id filter leaves B, A, D.
        List<StoreItem> sortList = new ArrayList<>();
        List<StoreItem> languageMatchList = new ArrayList<>();
        List<StoreItem> languageDisMatchList = new ArrayList<>();
        String appLanguage = DensityUtils.getLanguage(getActivity());
        // An empty language falls back to "en", so the match test always compares against a
        // non-empty code.
        if (TextUtils.isEmpty(appLanguage)) {
            appLanguage = "en";
        }
        for (StoreItem item : itemList) {
            // Entries that are not StoreStickerItem are dropped here and never reach the list.
            if (item instanceof StoreStickerItem) {
                StoreStickerItem storeStickerItem = (StoreStickerItem) item;
                if (appLanguage.equalsIgnoreCase(storeStickerItem.language)) {
                    languageMatchList.add(storeStickerItem);
                } else {
                    languageDisMatchList.add(storeStickerItem);
                }
            }
        }
        sortList.addAll(languageMatchList);
        sortList.addAll(languageDisMatchList);
        // The shared items list is cleared before refilling, so repeated calls replace the
        // contents rather than append.
        this.items.clear();
        for (StoreItem item : sortList) {
            // Entries with id -1 are excluded after sorting, so they are shown in neither group.
            if (item.id != -1) {
                items.add(item);
            }
        }
    }

    /**
     * The positive button sends a feedback email carrying R.string.en, and the negative button
     * only dismisses the dialog.
     */
    private void showImportErrorDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
            builder.setMessage(R.string.f9);
            builder.setPositiveButton(R.string.lu, (dialogInterface, i) -> CommonUtils.sendFeedbackEmail(getActivity(), null, getResources().getString(R.string.en)));
            builder.setNegativeButton(R.string.c7, (dialogInterface, i) -> {
            });
            builder.create();
            builder.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled selection, another request code or a null intent is ignored silently, with
        // no error dialog.
        if (requestCode == 14 && resultCode == Activity.RESULT_OK && data != null) {
            String chooseFontFilePath = data.getStringExtra("FONT_PATH");
            LogBuilder.log("select path = ", chooseFontFilePath, "StoreFontFragment");
            // The suffix test is case-sensitive for the four listed forms, so a mixed-case name
            // such as "a.Ttf" is rejected along with a null path.
            if (chooseFontFilePath == null
                    || !(chooseFontFilePath.endsWith(".ttf") || chooseFontFilePath.endsWith(".otf") ||
                    chooseFontFilePath.endsWith(".TTF") || chooseFontFilePath.endsWith(".OTF"))) {
                showImportErrorDialog();
                return;
            }
            ImageTextFragment fragment =
                    (ImageTextFragment) f.a((AppCompatActivity) getActivity(), ImageTextFragment.class);
            TextFontPanel fontPanel = null;
            // Unlike onUseItem, this accepts any ImageTextFragment that is not hidden, so
            // fontPanel may still be null when the fragment or tag is absent.
            if(fragment != null && !fragment.isHidden()) {
                Fragment targetFragment = fragment.getChildFragmentManager()
                        .findFragmentByTag(TextFontPanel.class.getName());
                fontPanel = (TextFontPanel) targetFragment;
            }
            String fontDirPath = StoragePaths.getFontPath("");
            // A path already under the font root is applied in place without copying, but only
            // when a panel exists. Without a panel, the flow continues and copies the file.
            if(chooseFontFilePath.startsWith(fontDirPath) && fontPanel != null) {
                fontPanel.onFontApplied(chooseFontFilePath);
                f.c((AppCompatActivity) getActivity(), StoreFontFragment.class);
                return;
            }
            File sourceFile = new File(chooseFontFilePath);
            File fontDir = new File(LogBuilder.concat(fontDirPath, "Custom"));
            // A file counts as already imported when both its name and byte length match the
            // source. In that case the method returns without copying even if no panel exists, so
            // nothing is applied and no dialog is shown.
            if (fontDir.exists()) {
                for (File file : fontDir.listFiles()) {
                    if (file.isFile()) {
                        if(file.getName().equals(sourceFile.getName()) &&
                                file.length() == sourceFile.length()) {
                            if(fontPanel != null) {
                                fontPanel.onFontApplied(file.getAbsolutePath());
                                f.c((AppCompatActivity) getActivity(), StoreFontFragment.class);
                            }
                            return;
                        }
                    }
                }
            }
            boolean result = false;
            FileInputStream fis = null;
            FileOutputStream fos = null;
            // The copy keeps the source file name, so importing a different font with the same
            // name reuses that target path.
            File targetFile = new File(StoragePaths.getFontPath("Custom"), sourceFile.getName());
            // Copying is attempted only when the source exists and the parent folder exists or can
            // be created; otherwise result stays false and the error dialog appears.
            if (sourceFile.exists()
                    && (targetFile.getParentFile().exists() || targetFile.getParentFile().mkdirs())) {
                // An existing target is opened with FileOutputStream, which truncates it, so the
                // copy overwrites older content.
                boolean targetReady = targetFile.exists();
                if (!targetReady) {
                    try {
                        targetReady = targetFile.createNewFile();
                    } catch (Exception e) {
                        // If createNewFile throws, any partial file is deleted and targetReady
                        // stays false, so no copy is attempted.
                        targetFile.delete();
                        e.printStackTrace();
                    }
                }
                if (targetReady) {
                    try {
                        fis = new FileInputStream(sourceFile);
                        fos = new FileOutputStream(targetFile);
                        byte[] b = new byte[1024];
                        int count;
                        // The loop copies 1024 bytes at a time and stops when read returns -1 at
                        // the end of the stream.
                        while ((count = fis.read(b)) > 0) {
                            fos.write(b, 0, count);
                        }
                        // result becomes true only after every chunk is written. A read or write
                        // exception leaves it false, while an exception during close does not
                        // change it.
                        result = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (fis != null) {
                                fis.close();
                            }

                            if (fos != null) {
                                fos.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            if(result) {
                // After a successful copy with no panel present, the file stays in Custom but
                // nothing is applied and this fragment stays open.
                if (fontPanel != null) {
                    fontPanel.onFontSelected(targetFile.getAbsolutePath());
                    f.c((AppCompatActivity) getActivity(), StoreFontFragment.class);
                }
            } else {
                showImportErrorDialog();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<StoreItem> itemList = getStoreItems();
        // An empty cached list asks CloudStoreManager to refresh instead of filling items, so the
        // list stays as it was until items are supplied again.
        if (itemList.isEmpty()) {
            CloudStoreManager.getInstance().refreshStore();
        } else {
            setItems(itemList);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView.setText(R.string.f5);
        ViewUtils.capitalizeFirst(titleView, getContext());
    }

    @Override
    protected void bindItemLabel(TextView tvLabel, int purchased) {
        // The label is hidden for every font item, and the purchased argument is not used.
        ViewUtils.setVisibleOrGone(tvLabel, false);
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.e8;
    }

    @Override
    protected String getPageName() {
        return "StoreFontFragment";
    }
}
