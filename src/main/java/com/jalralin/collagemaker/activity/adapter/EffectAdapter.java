/*
 * Binds a list of StoreItem2 effect tiles into a RecyclerView in two styles. Store items load
 * their icon from iconUrl and show download-state marks. Built-in items use a resource icon and a
 * look chosen by their name (Store, Custom, Select, Blur). Selection is a plain index in
 * selectedIndex that is compared against each bound position, and textColor feeds the Select tile.
 * setEffects, removeSelectItem and setSelectedIndex only change state, while refreshItem and
 * setTextColor send their own row updates.
 */
package com.jalralin.collagemaker.activity.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.jalralin.collagemaker.CollageRequestBuilder;
import com.jalralin.collagemaker.activity.widget.ImageBorderView;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.store.CloudStoreManager;

import java.util.List;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.DensityUtils;
import unnamed.StoreItem2;
import unnamed.ViewUtils;

public class EffectAdapter extends Adapter<ViewHolder> {
   /**
    * The row position drawn as selected. It starts at 0 and is matched by position only, not by
    * item.
    */
   private int selectedIndex;
   /**
    * Background color of the Select tile; its luminance also decides which icon that tile shows.
    */
   private int textColor;
   private List<StoreItem2> effects;
   private Context context;
   /**
    * Square size in pixels (65dp) that store icons are resized to.
    */
   private int itemSize;
   /**
    * Inset in pixels (15dp) applied on every side of the Select tile's icon.
    */
   private int padding;

   public EffectAdapter(Context context, List<StoreItem2> effects) {
      this.textColor = -11184811;
      this.effects = effects;
      this.context = context;
      this.itemSize = DensityUtils.dpToPx(context, 65.0F);
      this.padding = DensityUtils.dpToPx(context, 15.0F);
   }

   public void setEffects(List<StoreItem2> effects) {
      this.effects = effects;
   }

   /**
    * Drops the first item whose name equals "Select", ignoring case. A null or empty list, or one
    * without such an item, is left unchanged. No change notification is sent here.
    */
   public void removeSelectItem() {
      if (this.effects != null && this.effects.size() > 0) {
         int selectIndex = -1;

         for(int index = 0; index < this.effects.size(); ++index) {
            if ("Select".equalsIgnoreCase(this.effects.get(index).name)) {
               selectIndex = index;
               break;
            }
         }

         if (selectIndex >= 0) {
            this.effects.remove(selectIndex);
         }
      }

   }

   @Override
   public int getItemCount() {
      // Needs a non-null effects list.
      return this.effects.size();
   }

   @Override
   public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
      StoreItem2 item = this.effects.get(position);
      EffectAdapter.EffectHolder effectHolder = (EffectAdapter.EffectHolder)holder;
      // Every optional mark is hidden first, so a recycled row never keeps marks from the item it
      // showed before; the branches below switch on only what applies.
      ViewUtils.setVisibleOrGone(effectHolder.itemContainer, false);
      ViewUtils.setVisibleOrGone(effectHolder.newBadge, false);
      ViewUtils.setVisibleOrGone(effectHolder.colorMark, false);
      ViewUtils.setVisibleOrGone(effectHolder.emptyMark, false);
      if (item != null) {
         if (item.isStoreItem) {
            // A recycled holder may still carry the built-in tile look, so restore the layout defaults.
            effectHolder.thumbnail.setPadding(0, 0, 0, 0);
            effectHolder.thumbnail.setScaleType(effectHolder.defaultScaleType);
            effectHolder.thumbnail.setBackgroundDrawable(effectHolder.defaultBackground);
            CollageRequestBuilder<Drawable> request = com.bumptech.glide.load.f.j(this.context).load(item.iconUrl).placeholder(new ColorDrawable(-7630952));
            int size = this.itemSize;
            request.override(size, size).into(effectHolder.thumbnail);
            effectHolder.label.setText(item.title);
            View container = effectHolder.itemContainer;
            // Only asset types 1 and 2 show itemContainer; any other type keeps it hidden.
            int activeType = item.asset.type;
            boolean showContainer;
            if (activeType != 1 && activeType != 2) {
               showContainer = false;
            } else {
               showContainer = true;
            }

            ViewUtils.setVisibleOrGone(container, showContainer);
            // No state stored for this name means no mark. A state of -1 shows emptyMark, and any
            // other value shows colorMark.
            Integer downloadState = CloudStoreManager.getInstance().getDownloadState(item.name);
            if (downloadState != null) {
               if (downloadState == -1) {
                  ViewUtils.setVisibleOrGone(effectHolder.emptyMark, true);
               } else {
                  ViewUtils.setVisibleOrGone(effectHolder.colorMark, true);
               }
            }
         } else {
            // Built-in tiles show a resource icon, so any request that a store bind left on this
            // recycled thumbnail is cleared before the icon is set.
            com.bumptech.glide.load.f.j(this.context).clear(effectHolder.thumbnail);
            effectHolder.thumbnail.setPadding(0, 0, 0, 0);
            effectHolder.thumbnail.setScaleType(ImageView.ScaleType.CENTER);
            // Default icon for the item; only the Select branch replaces it.
            int iconRes = item.iconRes;
            if (item.name.equalsIgnoreCase("Store")) {
               effectHolder.thumbnail.setBackgroundColor(-11184811);
               // The badge shows on the Store tile only while the "EnableMoreNew" preference is
               // true, and that preference reads as false when unset.
               ViewUtils.setVisibleOrGone(effectHolder.newBadge, AppPreferences.getPreferences(this.context).getBoolean("EnableMoreNew", false));
            } else if (item.name.equalsIgnoreCase("Custom")) {
               effectHolder.thumbnail.setBackgroundColor(-11184811);
            } else if (item.name.equalsIgnoreCase("Select")) {
               // Light or dark icon depending on the current color
               if (ColorUtils.calculateLuminance(this.textColor) < 0.5D) {
                  iconRes = R.drawable.q_;
               } else {
                  iconRes = R.drawable.qq;
               }

               // Padding and FIT_CENTER shrink the icon inside the colored square, unlike the
               // other built-in tiles, which keep CENTER with no padding.
               effectHolder.thumbnail.setBackgroundColor(this.textColor);
               ImageView thumbnail = effectHolder.thumbnail;
               int padding = this.padding;
               thumbnail.setPadding(padding, padding, padding, padding);
               effectHolder.thumbnail.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else if (item.name.equalsIgnoreCase("Blur")) {
               effectHolder.thumbnail.setBackgroundColor(-11184811);
            } else {
               // Any other built-in item shows its icon with no background.
               effectHolder.thumbnail.setBackgroundDrawable((Drawable)null);
            }

            effectHolder.thumbnail.setImageResource(iconRes);
            effectHolder.label.setText(item.titleRes);
         }

         boolean selected;
         ImageBorderView thumbnailView;
         // Blur marks selection through the view's selected state and never shows the border.
         // Every other item clears the selected state and marks selection with the border instead.
         if (item.name.equalsIgnoreCase("Blur")) {
            thumbnailView = effectHolder.thumbnail;
            if (position == this.selectedIndex) {
               selected = true;
            } else {
               selected = false;
            }

            thumbnailView.setSelected(selected);
            effectHolder.thumbnail.setBorderVisible(false);
         } else {
            effectHolder.thumbnail.setSelected(false);
            thumbnailView = effectHolder.thumbnail;
            if (position == this.selectedIndex) {
               selected = true;
            } else {
               selected = false;
            }

            thumbnailView.setBorderVisible(selected);
         }

         TextView label = effectHolder.label;
         Resources resources = this.context.getResources();
         int colorRes;
         // The label color follows the same index for both kinds of item.
         if (position == this.selectedIndex) {
            colorRes = R.color.is;
         } else {
            colorRes = R.color.ht;
         }

         label.setTextColor(resources.getColor(colorRes));
         ViewUtils.capitalizeFirst(effectHolder.label, this.context);
         ViewUtils.setMediumTypeface(this.context, effectHolder.label);
         // The bound item is stored as the row view's tag, so the view itself carries the
         // StoreItem2 it shows.
         effectHolder.itemView.setTag(item);
      }

   }

   @NonNull
   @Override
   public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(this.context).inflate(R.layout.dr, parent, false);
      // The marker argument is passed as null, and EffectHolder does not read it.
      return new EffectAdapter.EffectHolder(view, (EmptyMarker)null);
   }

   public int getSelectedIndex() {
      return this.selectedIndex;
   }

   /**
    * Rebinds only the first row whose name matches. TextUtils.equals lets a null name match a null
    * argument, and when nothing matches, no update is sent.
    */
   public void refreshItem(String name) {
      for(int index = 0; index < this.effects.size(); ++index) {
         if (TextUtils.equals(this.effects.get(index).name, name)) {
            this.notifyItemChanged(index);
            break;
         }
      }

   }

   /**
    * Stores the index without notifying, so rows keep their old highlight until they are rebound.
    */
   public void setSelectedIndex(int index) {
      this.selectedIndex = index;
   }

   public void setTextColor(int color) {
      this.textColor = color;
      // Only position 1 is rebound, so the Select tile picks up the new color only if it sits at
      // that position.
      this.notifyItemChanged(1);
   }

   /**
    * Looks up the row's views once and records the thumbnail's layout scale type and background,
    * so store-item binds can put them back after a built-in bind changed them.
    */
   public class EffectHolder extends ViewHolder {
      public ImageBorderView thumbnail;
      public TextView label;
      public AppCompatImageView newBadge;
      public View colorMark;
      public View emptyMark;
      public View itemContainer;
      private final ImageView.ScaleType defaultScaleType;
      private final Drawable defaultBackground;

      EffectHolder(View itemView, EmptyMarker marker) {
         super(itemView);
         this.thumbnail = (ImageBorderView)itemView.findViewById(R.id.om);
         this.label = (TextView)itemView.findViewById(R.id.nx);
         this.newBadge = (AppCompatImageView)itemView.findViewById(R.id.o2);
         this.colorMark = itemView.findViewById(R.id.n_);
         this.emptyMark = itemView.findViewById(R.id.q6);
         this.itemContainer = itemView.findViewById(R.id.kw);
         this.defaultScaleType = this.thumbnail.getScaleType();
         this.defaultBackground = this.thumbnail.getBackground();
      }
   }
}
