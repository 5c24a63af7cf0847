/*
 * Reads text-appearance attributes from a style into fields, then resolves a typeface and applies
 * font, size, colour and shadow to a TextPaint. updateDrawState calls fetchFont, which puts a
 * fallback typeface in place at once through createFallbackTypeface and asks ResourcesCompat for
 * the font resource through a FontLoadCallback. typeface and fontLoaded are the mutable state
 * shared between these steps; once fontLoaded is set, later calls reuse the stored typeface.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextPaint;

import androidx.annotation.FontRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.StyleRes;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.R;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class TextAppearance {
   public final float shadowDx;
   public final float shadowDy;
   public final float shadowRadius;
   public final float textSize;
   public final int textStyle;
   public final int typefaceIndex;
   @Nullable
   public final String fontFamily;
   @Nullable
   public final ColorStateList shadowColor;
   @Nullable
   public final ColorStateList textColor;
   @Nullable
   Typeface typeface;
   @FontRes
   private final int fontId;
   /**
    * In this class it is set only for restricted contexts; while it stays false, each fetchFont
    * call requests the font again.
    */
   boolean fontLoaded = false;

   public TextAppearance(Context context, @StyleRes int styleId) {
      TypedArray array = context.obtainStyledAttributes(styleId, R.styleable.Q);
      this.textSize = array.getDimension(R.styleable.R, 0.0F);
      this.textColor = ResourceHelper.getColorStateList(context, array, 3);
      ResourceHelper.getColorStateList(context, array, 4);
      ResourceHelper.getColorStateList(context, array, 5);
      this.textStyle = array.getInt(2, 0);
      // Defaults to 1, which createFallbackTypeface maps to sans-serif.
      this.typefaceIndex = array.getInt(1, 1);
      int fontIndex;
      // Index 11 wins when present; font id and family both come from the chosen index, and
      // getResourceId yields 0 when the value is a plain family name rather than a resource.
      if (array.hasValue(11)) {
         fontIndex = 11;
      } else {
         fontIndex = 10;
      }

      this.fontId = array.getResourceId(fontIndex, 0);
      this.fontFamily = array.getString(fontIndex);
      array.getBoolean(12, false);
      this.shadowColor = ResourceHelper.getColorStateList(context, array, 6);
      this.shadowDx = array.getFloat(7, 0.0F);
      this.shadowDy = array.getFloat(8, 0.0F);
      this.shadowRadius = array.getFloat(9, 0.0F);
      array.recycle();
   }

   public void applyFont(@NonNull TextPaint paint, @NonNull Typeface typeface) {
      paint.setTypeface(typeface);
      // style bits the typeface lacks are faked on the paint
      int missingStyle = ~typeface.getStyle() & this.textStyle;
      // Example: textStyle bold-italic (3) on a bold typeface (1) gives ~1 & 3 = 2, so no fake
      // bold and a -0.25 skew for italic.
      paint.setFakeBoldText((missingStyle & 1) != 0);
      float skew;
      if ((missingStyle & 2) != 0) {
         skew = -0.25F;
      } else {
         skew = 0.0F;
      }

      paint.setTextSkewX(skew);
      paint.setTextSize(this.textSize);
   }

   public void fetchFont(Context context, TextPaint paint, @Nullable ResourcesCompat.FontCallback callback) {
      if (this.fontLoaded) {
         this.applyFont(paint, this.typeface);
      } else {
         // The fallback is set before the request so the paint gets a typeface right away.
         this.createFallbackTypeface();
         // A restricted context takes the fallback as final and marks the font loaded.
         if (context.isRestricted()) {
            this.fontLoaded = true;
            this.applyFont(paint, this.typeface);
         } else {
            try {
               ResourcesCompat.getFont(context, this.fontId, new FontLoadCallback(this, paint, callback), null);
            } catch (UnsupportedOperationException | Resources.NotFoundException e) {
               // the fallback typeface stays in use
            } catch (Exception e) {
               StringHelper.newBuilder("Error loading font ").append(this.fontFamily).toString();
            }
         }
      }

      // Covers the request and failure paths by applying the current typeface now; the earlier
      // branches already applied it.
      if (!this.fontLoaded) {
         this.applyFont(paint, this.typeface);
      }

   }

   final void createFallbackTypeface() {
      // Keeps any typeface already set; Typeface.create by family name is tried first.
      if (this.typeface == null) {
         this.typeface = Typeface.create(this.fontFamily, this.textStyle);
      }

      if (this.typeface == null) {
         // Fallback by typefaceIndex: 1 sans-serif, 2 serif, 3 monospace, anything else DEFAULT,
         // then restyled with textStyle.
         int index = this.typefaceIndex;
         if (index != 1) {
            if (index != 2) {
               if (index != 3) {
                  this.typeface = Typeface.DEFAULT;
               } else {
                  this.typeface = Typeface.MONOSPACE;
               }
            } else {
               this.typeface = Typeface.SERIF;
            }
         } else {
            this.typeface = Typeface.SANS_SERIF;
         }

         Typeface fallback = this.typeface;
         if (fallback != null) {
            this.typeface = Typeface.create(fallback, this.textStyle);
         }
      }

   }

   public void updateDrawState(Context context, TextPaint paint, ResourcesCompat.FontCallback callback) {
      this.fetchFont(context, paint, callback);
      int color = -16777216;
      ColorStateList colors = this.textColor;
      if (colors != null) {
         // Picks the colour for the paint's drawableState, or the list's default when no state
         // matches.
         color = colors.getColorForState(paint.drawableState, colors.getDefaultColor());
      }

      paint.setColor(color);
      float radius = this.shadowRadius;
      float dx = this.shadowDx;
      float dy = this.shadowDy;
      colors = this.shadowColor;
      if (colors != null) {
         color = colors.getColorForState(paint.drawableState, colors.getDefaultColor());
      } else {
         // Without a shadow colour the layer is set with colour 0, which is fully transparent.
         color = 0;
      }

      paint.setShadowLayer(radius, dx, dy, color);
   }
}
