/*
 * Binds a picker of background choices: leading fixed tiles, then solid colors from
 * AppColorLists.DEFAULT_COLORS, then gradient drawables collected from PatternCatalog. Nothing is
 * stored per position. getItemViewType maps a position to a type (-1, 0 or 1 for leading tiles, 2
 * for colors, 3 for gradients), and getItemColor subtracts the leading offset to reach a list. The
 * offset is 1, or 3 when extras are shown. The select methods add that offset to turn a color,
 * gradient or index into selectedPosition, which bind compares against to draw check marks.
 */
package com.jalralin.collagemaker.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.LayoutParams;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.jalralin.collagemaker.activity.widget.ColorView;
import com.jalralin.collagemaker.appdata.AppColorLists;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.BackgroundItem;
import unnamed.DensityUtils;
import unnamed.PatternCatalog;
import unnamed.PatternItem;
import unnamed.ViewUtils;

public class PatternColorAdapter extends Adapter<ViewHolder> {
   private final Context context;
   /**
    * Color of the type-0 leading tile; its luminance also picks that tile's icon.
    * setBackgroundColor does not rebind.
    */
   private int backgroundColor;
   private int checkedPosition;
   /**
    * One drawable shared by the type-0 and type-1 tiles; each bind sets its paint color just
    * before attaching it.
    */
   private ShapeDrawable backgroundDrawable;
   private ArrayList<Integer> colors = new ArrayList();
   private ArrayList<Integer> gradients = new ArrayList();
   /**
    * Counts only colors plus the leading tiles (1, or 3 with extras) and leaves out gradients, so
    * it equals the position of the first gradient.
    */
   private int itemCount;
   /**
    * Start margin of 10dp, given only to the tile at position itemCount.
    */
   private int marginStart;
   private boolean hasExtraItems = false;
   /**
    * Set to -1 when a selection lookup finds nothing; getSelectedPosition reports that as 0.
    */
   private int selectedPosition;
   /**
    * Angle in degrees of the check mark on the selected gradient tile. updateRotation steps it
    * through 0, 90, 180 and 270, while setRotation takes any value.
    */
   private float rotation;

   public PatternColorAdapter(Context context) {
      this.backgroundColor = Color.parseColor("#2F3033");
      this.checkedPosition = -1;
      this.itemCount = -1;
      this.rotation = 0.0F;
      this.context = context;
      this.colors.clear();
      this.colors.addAll(Arrays.asList(AppColorLists.DEFAULT_COLORS));
      this.marginStart = DensityUtils.dpToPx(context, 10.0F);
      int radius = DensityUtils.dpToPx(this.context, 8.0F);
      float[] radii = new float[]{(float)radius, (float)radius, (float)radius, (float)radius, (float)radius, (float)radius, (float)radius, (float)radius};
      RoundRectShape shape = new RoundRectShape(radii, (RectF)null, radii);
      this.backgroundDrawable = new ShapeDrawable(shape);
      this.backgroundDrawable.getPaint().setColor(this.backgroundColor);
      this.backgroundDrawable.getPaint().setAntiAlias(true);
      this.backgroundDrawable.getPaint().setStyle(Paint.Style.FILL);
      // Only BackgroundItem entries contribute, each by its drawable resource id.
      Iterator<?> iterator = PatternCatalog.getGradientBackgrounds().iterator();

      while(iterator.hasNext()) {
         PatternItem item = (PatternItem)iterator.next();
         if (item instanceof BackgroundItem) {
            this.gradients.add(((BackgroundItem)item).getDrawableRes());
         }
      }

      // hasExtraItems is still false at this point, so itemCount starts as colors.size() + 1.
      if (this.hasExtraItems) {
         this.itemCount = this.colors.size() + 3;
      } else {
         this.itemCount = this.colors.size() + 1;
      }

   }

   public void setExtraItemsVisible(boolean visible) {
      // Switching extras on or off moves every color and gradient by two positions. itemCount is
      // recomputed here, but selectedPosition keeps its old value.
      this.hasExtraItems = visible;
      if (this.hasExtraItems) {
         this.itemCount = this.colors.size() + 3;
      } else {
         this.itemCount = this.colors.size() + 1;
      }

      this.notifyDataSetChanged();
   }

   /**
    * Returns a color int for type 2 and a drawable resource id for type 3, found by subtracting
    * the leading offset. For example, without extras and with 12 colors, position 14 is gradient
    * index 14 - 1 - 12 = 1.
    */
   public int getItemColor(int position) {
      try {
         if (this.hasExtraItems) {
            if (this.getItemViewType(position) == 2) {
               return this.colors.get(position - 3);
            }

            if (this.getItemViewType(position) == 3) {
               return this.gradients.get(position - 3 - this.colors.size());
            }
         } else {
            if (this.getItemViewType(position) == 2) {
               return this.colors.get(position - 1);
            }

            if (this.getItemViewType(position) == 3) {
               return this.gradients.get(position - 1 - this.colors.size());
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      // An index outside either list falls back to a fixed color for type 2, a fixed gradient
      // drawable for type 3, and -1 for leading tiles.
      if (this.getItemViewType(position) == 2) {
         return -4473925;
      }

      if (this.getItemViewType(position) == 3) {
         return R.drawable.pattern_gradient_14;
      }

      return -1;
   }

   public void setBackgroundColor(int color) {
      this.backgroundColor = color;
   }

   public void selectPattern(int color) {
      if (this.colors != null) {
         // The color is matched by value against the boxed list, and a color not in the list
         // clears the selection to -1. With extras, color index 4 becomes position 7.
         if (this.colors.indexOf(color) > -1) {
            if (this.hasExtraItems) {
               this.selectedPosition = this.colors.indexOf(color) + 3;
            } else {
               this.selectedPosition = this.colors.indexOf(color) + 1;
            }
         } else {
            this.selectedPosition = -1;
         }

         this.notifyDataSetChanged();
      }

   }

   public void selectGradient(int resId) {
      // Gradient positions follow all colors: without extras, 12 colors and gradient index 2 give
      // 2 + 1 + 12 = 15.
      if (this.gradients.indexOf(resId) > -1) {
         int offset;
         if (this.hasExtraItems) {
            offset = this.gradients.indexOf(resId) + 3;
         } else {
            offset = this.gradients.indexOf(resId) + 1;
         }

         this.selectedPosition = offset + this.colors.size();
      } else {
         this.selectedPosition = -1;
      }

      this.notifyDataSetChanged();
   }

   /**
    * Applies the same formula as selectGradient to an index supplied by the caller; any negative
    * index clears the selection to -1.
    */
   public void selectCustom(int index) {
      if (index > -1) {
         int offset;
         if (this.hasExtraItems) {
            offset = index + 3;
         } else {
            offset = index + 1;
         }

         this.selectedPosition = offset + this.colors.size();
      } else {
         this.selectedPosition = -1;
      }

      this.notifyDataSetChanged();
   }

   public void setSelectedPosition(int position) {
      this.selectedPosition = position;
      this.notifyDataSetChanged();
   }

   @Override
   public int getItemCount() {
      // Counts colors, gradients, the two extra leading tiles when shown, and the first tile that
      // is always present; a null list counts as 0. For example, 12 colors, 5 gradients and extras
      // on give 12 + 5 + 2 + 1 = 20.
      int count = 0;
      if (this.colors != null) {
         count = 0 + this.colors.size();
      }

      int total = count;
      if (this.gradients != null) {
         total = count + this.gradients.size();
      }

      count = total;
      if (this.hasExtraItems) {
         count = total + 2;
      }

      return count + 1;
   }

   // Type 2 is a solid color and type 3 a gradient pattern; the leading entries are fixed items.
   @Override
   public int getItemViewType(int position) {
      int viewType;
      if (this.hasExtraItems) {
         if (position == 0) {
            viewType = -1;
         } else if (position == 1) {
            viewType = 0;
         } else if (position == 2) {
            viewType = 1;
         } else if (position < this.colors.size() + 3) {
            viewType = 2;
         } else if (position < this.gradients.size() + this.colors.size() + 3) {
            viewType = 3;
         } else {
            // Positions past the gradients fall back to the color type.
            viewType = 2;
         }

         return viewType;
      } else if (position == 0) {
         return 0;
      } else if (position < this.colors.size() + 1) {
         return 2;
      } else {
         return position < this.gradients.size() + this.colors.size() + 1 ? 3 : 2;
      }
   }

   @Override
   public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
      LayoutParams params;
      // Leading image-only tile, narrowed to 36dp on each bind.
      if (this.getItemViewType(position) == -1) {
         PatternColorAdapter.ColorHolder colorHolder = (PatternColorAdapter.ColorHolder)holder;
         colorHolder.colorImage.setImageResource(R.drawable.or);
         params = (LayoutParams)holder.itemView.getLayoutParams();
         params.width = DensityUtils.dpToPx(this.context, 36.0F);
      } else if (this.getItemViewType(position) == 0) {
         PatternColorAdapter.ColorHolder selectHolder = (PatternColorAdapter.ColorHolder)holder;
         this.backgroundDrawable.getPaint().setColor(this.backgroundColor);
         selectHolder.background.setBackground(this.backgroundDrawable);
         // The icon is chosen by the background's luminance, split at 0.5.
         if (ColorUtils.calculateLuminance(this.backgroundColor) < 0.5D) {
            selectHolder.colorImage.setImageResource(R.drawable.q_);
         } else {
            selectHolder.colorImage.setImageResource(R.drawable.qq);
         }
      } else if (this.getItemViewType(position) == 1) {
         PatternColorAdapter.StoreHolder storeHolder = (PatternColorAdapter.StoreHolder)holder;
         // Puts the shared drawable back on the fixed color #2F3033, since a type-0 bind may have
         // left another color on it.
         this.backgroundDrawable.getPaint().setColor(Color.parseColor("#2F3033"));
         storeHolder.frame.setBackground(this.backgroundDrawable);
      } else {
         if (this.getItemViewType(position) == 3) {
            params = (LayoutParams)holder.itemView.getLayoutParams();
            int margin;
            // Only the first gradient gets marginStart, because itemCount equals its position.
            if (position == this.itemCount) {
               margin = this.marginStart;
            } else {
               margin = 0;
            }

            params.setMarginStart(margin);
            int resId = this.getItemColor(position);
            PatternColorAdapter.PatternHolder patternHolder = (PatternColorAdapter.PatternHolder)holder;
            patternHolder.patternImage.setImageResource(resId);
            // The selected gradient shows its check mark turned by rotation; other gradients hide
            // it.
            if (this.selectedPosition == position) {
               patternHolder.patternCheck.setRotation(this.rotation);
               ViewUtils.setVisibleOrGone(patternHolder.patternCheck, true);
            } else {
               ViewUtils.setVisibleOrGone(patternHolder.patternCheck, false);
            }
         } else if (this.getItemViewType(position) == 2) {
            // Color rows show their check view only at selectedPosition.
            int color = this.getItemColor(position);
            PatternColorAdapter.ColorViewHolder colorViewHolder = (PatternColorAdapter.ColorViewHolder)holder;
            colorViewHolder.colorView.setColor(color);
            colorViewHolder.colorView.setRounded(true);
            View checkView = colorViewHolder.imageView;
            boolean checked = false;
            if (position == this.selectedPosition) {
               checked = true;
            }

            ViewUtils.setVisibleOrGone(checkView, checked);
         }
      }

   }

   @NonNull
   @Override
   public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      Object holder;
      View view;
      // Types -1 and 0 share one layout and ColorHolder, type 1 gets StoreHolder, type 3 gets
      // PatternHolder, and every other type, meaning colors, gets ColorViewHolder.
      if (viewType == -1) {
         view = LayoutInflater.from(this.context).inflate(R.layout.dv, parent, false);
         holder = new PatternColorAdapter.ColorHolder(view);
      } else if (viewType == 0) {
         view = LayoutInflater.from(this.context).inflate(R.layout.dv, parent, false);
         holder = new PatternColorAdapter.ColorHolder(view);
      } else if (viewType == 1) {
         view = LayoutInflater.from(this.context).inflate(R.layout.dw, parent, false);
         holder = new PatternColorAdapter.StoreHolder(view);
      } else if (viewType == 3) {
         view = LayoutInflater.from(this.context).inflate(R.layout.du, parent, false);
         holder = new PatternColorAdapter.PatternHolder(view);
      } else {
         view = LayoutInflater.from(this.context).inflate(R.layout.b2, parent, false);
         holder = new PatternColorAdapter.ColorViewHolder(view);
      }

      return (ViewHolder)holder;
   }

   public int getSelectedPosition() {
      // Reports "no selection" (-1) as position 0.
      return this.selectedPosition < 0 ? 0 : this.selectedPosition;
   }

   public int getTotalCount() {
      // Returns itemCount, which leaves out gradients; getItemCount gives the full row count.
      return this.itemCount;
   }

   // Selecting the already selected item turns it a further 90 degrees.
   public void updateRotation(int position) {
      // Compares against the stored selection, so it must run before the selection moves to
      // position; a different position resets the angle to 0. For example, 270 + 90 reaches 360
      // and wraps to 0.
      if (this.selectedPosition == position) {
         this.rotation += 90.0F;
         if (this.rotation >= 360.0F) {
            this.rotation = 0.0F;
         }
      } else {
         this.rotation = 0.0F;
      }

   }

   public void setRotation(float rotation) {
      this.rotation = rotation;
   }

   public float getRotation() {
      return this.rotation;
   }

   /**
    * Holder for leading tiles: an icon plus the frame that receives the shared background
    * drawable.
    */
   public class ColorHolder extends ViewHolder {
      private final AppCompatImageView colorImage;
      private final FrameLayout background;

      ColorHolder(View itemView) {
         super(itemView);
         this.colorImage = (AppCompatImageView)itemView.findViewById(R.id.kv);
         this.background = (FrameLayout)itemView.findViewById(R.id.jc);
      }
   }

   public class ColorViewHolder extends ViewHolder {
      private final ColorView colorView;
      private final AppCompatImageView imageView;

      ColorViewHolder(View itemView) {
         super(itemView);
         this.colorView = (ColorView)itemView.findViewById(R.id.gc);
         this.imageView = (AppCompatImageView)itemView.findViewById(R.id.kw);
         AppCompatImageView backgroundImage = (AppCompatImageView)itemView.findViewById(R.id.gb);
      }

      public ColorView getColorView() {
         return this.colorView;
      }
   }

   /**
    * Holder for gradient tiles: the pattern image and the check mark that bind rotates.
    */
   public class PatternHolder extends ViewHolder {
      private AppCompatImageView patternCheck;
      private final AppCompatImageView patternImage;

      PatternHolder(View itemView) {
         super(itemView);
         this.patternImage = (AppCompatImageView)itemView.findViewById(R.id.l2);
         this.patternCheck = (AppCompatImageView)itemView.findViewById(R.id.gb);
      }
   }

   /**
    * Holder for the store tile; bind styles only its frame.
    */
   public class StoreHolder extends ViewHolder {
      private final FrameLayout frame;

      StoreHolder(View itemView) {
         super(itemView);
         this.frame = (FrameLayout)itemView.findViewById(R.id.jd);
      }
   }
}
