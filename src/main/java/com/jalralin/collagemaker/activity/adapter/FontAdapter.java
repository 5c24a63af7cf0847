/*
 * Builds a font list and binds each entry as a TextView drawn in its own typeface. loadFonts fills
 * the static fonts list in a fixed order: custom .ttf/.otf files and store fonts sorted together
 * by time, then the bundled defaults, then fonts from downloaded templates. Because fonts is
 * static, every instance shares it, and each constructor or reload call clears and rebuilds it.
 * Selection is a single position that addCustomFont, selectFont and setSelectedPosition set before
 * redrawing every row.
 */
package com.jalralin.collagemaker.activity.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.jalralin.collagemaker.appdata.AppColorLists;
import com.jalralin.collagemaker.store.CloudStoreManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.DensityUtils;
import unnamed.FontItem;
import unnamed.FontLoader;
import unnamed.MediaPathUtils;
import unnamed.StoreItem;
import unnamed.StoreStickerItem;
import unnamed.TextTemplateItem;
import unnamed.StoreTemplateItem;
import unnamed.StoragePaths;
import unnamed.LogBuilder;

public class FontAdapter extends Adapter<ViewHolder> {
   /**
    * Bundled fonts, filled once in the static block and appended after the sorted fonts on every
    * load.
    */
   private static final List<FontItem> defaultFonts;
   /**
    * Shared by all instances, so a rebuild in one adapter changes what every other instance reads.
    */
   private static List<FontItem> fonts;
   private int selectedPosition = 0;
   private Context context;

   public FontAdapter(Context context) {
      this.context = context;
      this.loadFonts();
   }

   private void loadFonts() {
      // Starts from an empty list, so repeated loads do not duplicate entries.
      fonts.clear();
      List<FontItem> loadedFonts = new ArrayList<>();
      String customDir = StoragePaths.getFontPath("Custom");
      File dir = new File(customDir);
      if (dir.exists() && dir.isDirectory()) {
         String[] fileNames = dir.list();
         if (fileNames != null && fileNames.length > 0) {
            int count = fileNames.length;

            for(int index = 0; index < count; ++index) {
               String fileName = fileNames[index];
               // Only .ttf and .otf files, compared in lower case, are listed; other files in the
               // folder are skipped.
               if (!fileName.toLowerCase().endsWith(".ttf") && !fileName.toLowerCase().endsWith(".otf")) {
                  continue;
               }

               String fontName = com.bumptech.glide.load.f.g(fileName);
               String fontPath = LogBuilder.concat(customDir, "/", fileName).toString();
               // The time stays 0 when the file is missing or its time can't be read; it is only
               // used for sorting.
               long lastModified = 0L;

               try {
                  File fontFile = new File(dir, fileName);
                  if (fontFile.exists()) {
                     lastModified = fontFile.lastModified();
                  }
               } catch (Exception ignored) {
               }

               loadedFonts.add(new FontItem(fontName, fontPath, lastModified));
            }
         }
      }

      List<StoreStickerItem> storeFonts = CloudStoreManager.getInstance().getFontItems();
      Iterator<StoreStickerItem> storeIterator = storeFonts.iterator();

      while(storeIterator.hasNext()) {
         StoreStickerItem storeFont = storeIterator.next();
         String fontName = com.bumptech.glide.load.f.a((StoreItem)storeFont).title;
         String fontPath = com.bumptech.glide.load.f.a(storeFont);
         String packageName = storeFont.name;
         String productId = storeFont.productId;
         int activeType = storeFont.type;
         // Store fonts use their download time as the sort key, so they are ordered together with
         // custom files by time.
         long updateTime = storeFont.downloadTime;
         loadedFonts.add(new FontItem(fontName, fontPath, packageName, productId, activeType, updateTime));
      }

      // Only custom and store fonts are sorted, with the times passed in (second, first) order.
      Collections.sort(loadedFonts, (first, second) -> DensityUtils.compare(second.time, first.time));
      FontAdapter.fonts.addAll(loadedFonts);
      // Defaults follow the sorted block in their static order, and template fonts are added after
      // them.
      FontAdapter.fonts.addAll(defaultFonts);
      List<StoreTemplateItem> templates = CloudStoreManager.getInstance().getTemplateItems();
      List<String> addedFiles = new ArrayList<>();
      String frameDir = LogBuilder.append(new StringBuilder(), AppColorLists.packRoot, "/.frame/");
      Iterator<StoreTemplateItem> templateIterator = templates.iterator();

      // Fonts that come with downloaded templates, each file only once.
      while(templateIterator.hasNext()) {
         StoreTemplateItem template = templateIterator.next();
         List<TextTemplateItem> entries = template.textTemplates;
         if (entries != null) {
            Iterator<TextTemplateItem> entryIterator = entries.iterator();

            while(entryIterator.hasNext()) {
               TextTemplateItem entry = entryIterator.next();
               String fontFile = entry.fontName;
               // Duplicates are judged by file name alone, so when two templates carry the same
               // file, the first template's copy is listed. Files not present under
               // packRoot/.frame/<template>/ are skipped.
               if (fontFile != null && !addedFiles.contains(fontFile)
                     && MediaPathUtils.fileExists(LogBuilder.newBuilder(frameDir).append(template.name).append("/").append(fontFile).toString())) {
                  List<FontItem> fontList = FontAdapter.fonts;
                  String fontName = com.bumptech.glide.load.f.g(fontFile);
                  String fontPath = LogBuilder.newBuilder(frameDir).append(template.name).append("/").append(fontFile).toString();
                  String packageName = template.name;
                  String productId = template.productId;
                  int activeType = template.type;
                  long updateTime = template.downloadTime;
                  fontList.add(new FontItem(fontName, fontPath, packageName, productId, activeType, updateTime));
                  addedFiles.add(fontFile);
               }
            }
         }
      }

   }

   public void reload() {
      this.loadFonts();
      // Rebuilds the shared list and redraws every row; selectedPosition is not changed.
      this.notifyDataSetChanged();
   }

   @Override
   public int getItemCount() {
      return fonts.size();
   }

   @Override
   public void onBindViewHolder(ViewHolder holder, int position) {
      FontItem font = fonts.get(position);
      FontAdapter.FontHolder fontHolder = (FontAdapter.FontHolder)holder;
      fontHolder.title.setText(font.name);
      fontHolder.title.setGravity(17);
      // A font that can't be loaded keeps its place in the list, but its row is hidden with GONE.
      Typeface typeface = FontLoader.getTypeface(this.context, font.path);
      if (typeface != null) {
         fontHolder.title.setTypeface(typeface);
         fontHolder.title.setVisibility(View.VISIBLE);
      } else {
         fontHolder.title.setVisibility(View.GONE);
      }

      // Only the row at selectedPosition takes the highlight color.
      if (this.selectedPosition == position) {
         fontHolder.title.setTextColor(this.context.getResources().getColor(R.color.bw));
      } else {
         fontHolder.title.setTextColor(this.context.getResources().getColor(R.color.is));
      }

      fontHolder.title.setBackgroundResource(R.drawable.bc);
      fontHolder.title.setTextSize(24.0F);
      // Each bind sets the row to full width and 47dp high.
      ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, DensityUtils.dpToPx(this.context, 47.0F));
      fontHolder.title.setLayoutParams(params);
   }

   @Override
   public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Rows are plain TextViews built in code, so the holder's only view is the row itself.
      TextView textView = new TextView(this.context);
      textView.setClickable(true);
      textView.setBackgroundResource(R.drawable.bc);
      FontAdapter.FontHolder holder = new FontAdapter.FontHolder(textView);
      return holder;
   }

   public void addCustomFont(String path) {
      List<FontItem> fontList = fonts;
      String fontName = com.bumptech.glide.load.f.g(path);
      // Inserted at the top of the shared list and selected, then every row is redrawn. Nothing is
      // written to disk here, so the next load rebuilds the list without this entry unless its
      // file is found by the scan.
      fontList.add(0, new FontItem(fontName, path));
      this.selectedPosition = 0;
      this.notifyDataSetChanged();
   }

   public void setSelectedPosition(int position) {
      this.selectedPosition = position;
      this.notifyDataSetChanged();
   }

   public int getSelectedPosition() {
      return this.selectedPosition;
   }

   /** The font at this row, or null outside the list. */
   public FontItem getItem(int position) {
      return position >= 0 && position < fonts.size() ? fonts.get(position) : null;
   }

   public void selectFont(String path) {
      // Selects the first font whose path ends with the given string, so a bare file name such as
      // "BEBAS.ttf" matches the bundled entry. With no match, the selection and rows stay
      // unchanged.
      int index = 0;

      while(true) {
         if (index < fonts.size()) {
            FontItem font = fonts.get(index);
            if (!font.path.endsWith(path)) {
               ++index;
               continue;
            }

            this.selectedPosition = index;
            this.notifyDataSetChanged();
         }

         return;
      }
   }

   public FontItem getFont(int position) {
      List<FontItem> fontList = fonts;
      // Positions past the end are clamped to the last font: for example, 30 with 20 fonts reads
      // index 19. Negative positions are not clamped, and an empty list gives index -1; both make
      // get throw.
      position = Math.min(position, fontList.size() - 1);
      fontList = fonts;
      return fontList.get(position);
   }

   static {
      // Each bundled entry pairs a display name with a file name.
      fonts = new ArrayList<>();
      defaultFonts = new ArrayList<>();
      defaultFonts.add(new FontItem("Roboto-Medium", "Roboto-Medium.ttf"));
      defaultFonts.add(new FontItem("PermanentMarker", "PermanentMarker.ttf"));
      defaultFonts.add(new FontItem("BEBAS", "BEBAS.ttf"));
      defaultFonts.add(new FontItem("Aileron", "Aileron.otf"));
      defaultFonts.add(new FontItem("Roboto-Thin", "Roboto-Thin.ttf"));
      defaultFonts.add(new FontItem("CaviarDreams", "CaviarDreams.ttf"));
      defaultFonts.add(new FontItem("Aleo", "Aleo-Regular.otf"));
      defaultFonts.add(new FontItem("AmaticSC", "AmaticSC-Regular.ttf"));
      defaultFonts.add(new FontItem("Daniel", "danielbd.ttf"));
      defaultFonts.add(new FontItem("SEASRN", "SEASRN.ttf"));
      defaultFonts.add(new FontItem("AlexBrush", "AlexBrush-Regular.ttf"));
      defaultFonts.add(new FontItem("PUSAB", "PUSAB.otf"));
      defaultFonts.add(new FontItem("Lobster", "Lobster_1.3.otf"));
      defaultFonts.add(new FontItem("Blackout-2am", "Blackout-2am.ttf"));
      defaultFonts.add(new FontItem("Blackout-Midnight", "Blackout-Midnight.ttf"));
      defaultFonts.add(new FontItem("Roboto-Regular", "Roboto-Regular.ttf"));
      defaultFonts.add(new FontItem("RobotoCondensed", "RobotoCondensed-Regular.ttf"));
      defaultFonts.add(new FontItem("Avenir Heavy", "Avenir Heavy.otf"));
   }

   /**
    * Holder whose only view is the row's TextView.
    */
   static class FontHolder extends ViewHolder {
      TextView title;

      public FontHolder(TextView textView) {
         super(textView);
         this.title = textView;
      }
   }
}
