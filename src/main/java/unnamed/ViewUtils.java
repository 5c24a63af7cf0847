/*
 * Static Android view helpers with no state of their own. They compute preview and display
 * rectangles from screen metrics minus fixed dp bands, and decode thumbnails, orient them and post
 * them to the UI thread. They also apply typefaces and text casing, and resize, show, hide or
 * highlight child views. The rectangle helpers all start from getDisplayRect, and
 * getTrimmedRatioRect builds on getRatioRect. Many methods simply return when given a null view or
 * context.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.FloatRange;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.jalralin.baseutils.utils.thumbnail.ThumbnailDecoder;
import com.jalralin.collagemaker.activity.BaseActivity;
import com.jalralin.collagemaker.activity.widget.RippleImageView;
import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;

import photogridmaker.photocollagemaker.photogrid.R;

public class ViewUtils {
    /**
     * Builds a PickerLauncher for the activity with a false flag and launches it, passing a
     * PickerCallback bound to the same activity.
     */
    public static void showPicker(BaseActivity baseActivity) {
        new PickerLauncher(baseActivity, false).launch(baseActivity, new PickerCallback(baseActivity));
    }

    /**
     * Calls setVisibility only when the view exists and its visibility differs from the requested
     * value.
     */
    public static void setVisibilityIfChanged(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public static Rect getSinglePreviewRect(Context context) {
        Rect displayRect = getDisplayRect(context, true);
        int height = (displayRect.height() - DensityUtils.dpToPx(context, 60.0f)) - DensityUtils.dpToPx(context, 50.0f);
        int bottomBarHeight = DensityUtils.dpToPx(context, 70.0f);
        Logger.debug("UIUtils", LogBuilder.newBuilder("displaySize-[width, height]=[").append(displayRect.width())
                .append(", ").append(height - bottomBarHeight).append("]").toString());
        return new Rect(0, 0, displayRect.width(), height - bottomBarHeight);
    }

    public static void startRotateAnimation(View view) {
        if (view == null) {
            return;
        }
        // Relative-to-self pivots at 0.5, 0.5 spin the view about its own centre. One full turn
        // takes 2000 ms, the linear interpolator keeps the speed constant, and a repeat count of
        // -1 repeats forever.
        RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(2000);
        rotateAnimation.setRepeatCount(-1);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setStartOffset(10);
        view.startAnimation(rotateAnimation);
    }

    /**
     * Full-screen display rect with 252.5 dp taken off the bottom; the width is unchanged.
     */
    public static Rect getTattooDisplayRect(Context context) {
        Rect displayRect = getDisplayRect(context, true);
        int height = displayRect.height() - DensityUtils.dpToPx(context, 252.5f);
        Logger.debug("UIUtils", LogBuilder.newBuilder("getTattooDisplayRect-[width, height]=[").append(displayRect.width())
                .append(", ").append(height).append("]").toString());
        return new Rect(0, 0, displayRect.width(), height);
    }

    public static void loadThumbnailAsync(Activity activity, ImageView indicatorView, ImageView thumbnailView, String path, int reqWidth, int reqHeight) {
        // Returns without starting a thread when there is no activity, path or target view. The
        // indicator may be null because setVisibleOrGone ignores null.
        if (activity == null || TextUtils.isEmpty(path)) {
            return;
        }
        if (thumbnailView == null) {
            return;
        }
        // Decoding runs on a new background thread, and only the view updates are posted back with
        // runOnUiThread.
        new Thread(() -> {
            try {
                Bitmap decoded = ThumbnailDecoder.decodeSampled(path, reqWidth, reqHeight);
                int rotation;
                Bitmap rotated;
                // Only when the decode succeeded, a nonzero value came back for the path, and a
                // new bitmap was produced is the decoded bitmap recycled and replaced. Otherwise
                // the decoded bitmap, or null, is used as is.
                if (decoded != null && (rotation = com.bumptech.glide.load.f.f(path)) != 0
                        && (rotated = com.bumptech.glide.load.f.a(decoded, rotation)) != null) {
                    decoded.recycle();
                } else {
                    rotated = decoded;
                }
                Bitmap bitmap = rotated;
                activity.runOnUiThread(() -> {
                    // Posts nothing to the views if there is no bitmap or the check on it fails.
                    if (bitmap == null || thumbnailView == null || !com.bumptech.glide.load.f.b(bitmap)) {
                        return;
                    }
                    thumbnailView.setImageBitmap(bitmap);
                    setVisibleOrGone(indicatorView, true);
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    // Portrait bitmaps keep the view's layout height and get a proportional width.
                    // For example, a 300x400 bitmap in a view 200 px high gives a width of
                    // 200*300/400 = 150. Landscape or square bitmaps leave the layout untouched.
                    if (height > width) {
                        int viewHeight = thumbnailView.getLayoutParams().height;
                        int viewWidth = (viewHeight * width) / height;
                        ViewGroup.LayoutParams layoutParams = thumbnailView.getLayoutParams();
                        layoutParams.width = viewWidth;
                        layoutParams.height = viewHeight;
                        thumbnailView.setLayoutParams(layoutParams);
                    }
                });
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }).start();
    }

    public static boolean isViewShown(View view) {
        return view != null && view.isShown();
    }

    /**
     * With singleImage, this gives the same 180 dp reduction as getSinglePreviewRect. Otherwise it
     * takes 124.5 dp from the full-screen height. The width is always the display width.
     */
    public static Rect getPreviewRect(Context context, boolean singleImage) {
        Rect displayRect = getDisplayRect(context, true);
        int height = displayRect.height();
        if (singleImage) {
            int remaining = (height - DensityUtils.dpToPx(context, 60.0f)) - DensityUtils.dpToPx(context, 50.0f);
            height = remaining - DensityUtils.dpToPx(context, 70.0f);
            LogBuilder.log("单图预览区域高度（主编辑界面高度）=", height, "UIUtils");
        } else {
            height -= DensityUtils.dpToPx(context, 124.5f);
            LogBuilder.log("多图预览区域高度（拼图Layout界面高度）=", height, "UIUtils");
        }
        Logger.debug("UIUtils", LogBuilder.newBuilder("displaySize-[width, height]=[").append(displayRect.width())
                .append(", ").append(height).append("]").toString());
        return new Rect(0, 0, displayRect.width(), height);
    }

    public static void setMediumTypeface(Context context, TextView textView) {
        if (context == null || textView == null) {
            return;
        }
        // If the font cannot be loaded (null), the text view keeps its current typeface.
        Typeface mediumTypeface = FontLoader.getTypeface(context, "Roboto-Medium.ttf");
        if (mediumTypeface == null) {
            return;
        }
        textView.setTypeface(mediumTypeface);
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // Pixel height of the status bar. It comes from the system "status_bar_height" dimension
        // when that resource exists. Otherwise it falls back to 24 dp on API 23 and above, or 25
        // dp below.
        int fallbackDp = Build.VERSION.SDK_INT >= 23 ? 24 : 25;
        try {
            int identifier = resources.getIdentifier("status_bar_height", "dimen", "android");
            if (identifier > 0) {
                return resources.getDimensionPixelSize(identifier);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return DensityUtils.dpToPx(context, fallbackDp);
    }

    public static void removeFromParent(@Nullable View view) {
        // Only detaches views whose parent is a ViewGroup; otherwise it does nothing.
        if (view == null || view.getParent() == null || !(view.getParent() instanceof ViewGroup)) {
            return;
        }
        ((ViewGroup) view.getParent()).removeView(view);
    }

    public static void setBottomMarginDp(Context context, View view, float dp) {
        if (view == null || context == null) {
            return;
        }
        try {
            // The cast needs MarginLayoutParams. Other layout param types, or null params, end in
            // the catch, which prints the error and leaves the view unchanged.
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            marginLayoutParams.bottomMargin = DensityUtils.dpToPx(context, dp);
            view.setLayoutParams(marginLayoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setRegularTypeface(Context context, TextView textView) {
        if (context == null || textView == null) {
            return;
        }
        Typeface regularTypeface = FontLoader.getTypeface(context, "Roboto-Regular.ttf");
        if (regularTypeface == null) {
            return;
        }
        textView.setTypeface(regularTypeface);
    }

    public static void setHeavyTypeface(Context context, TextView textView) {
        if (context == null || textView == null) {
            return;
        }
        // Uses the Avenir Heavy font from getAvenirHeavyTypeface. A null result leaves the
        // typeface as it was.
        Typeface avenirHeavyTypeface = getAvenirHeavyTypeface(context);
        if (avenirHeavyTypeface == null) {
            return;
        }
        textView.setTypeface(avenirHeavyTypeface);
    }

    public static Typeface getMediumTypeface(Context context) {
        return FontLoader.getTypeface(context, "Roboto-Medium.ttf");
    }

    public static void setUppercaseText(TextView textView, Context context) {
        if (textView == null || context == null) {
            return;
        }
        // Upper-cases using the locale of the current resources configuration, not the JVM default
        // locale.
        textView.setText(textView.getText().toString().toUpperCase(context.getResources().getConfiguration().locale));
    }

    /**
     * When fullScreen is false, the status bar height is subtracted. On non-tablets the rect is
     * taken in portrait: the width is the shorter side and the height the longer side. For
     * example, a phone reporting 2340x1080 gives 1080x2340. Tablets keep the reported width and
     * height as they are.
     */
    public static Rect getDisplayRect(Context context, boolean fullScreen) {
        int width = DensityUtils.getDisplayMetrics(context.getApplicationContext()).widthPixels;
        int height = DensityUtils.getDisplayMetrics(context.getApplicationContext()).heightPixels;
        Logger.debug("UIUtils", "[displayWidth, displayHeight]=[" + width + ", " + height + "]");
        int min = Math.min(width, height);
        int aspectHeight = Math.max(width, height) - (fullScreen ? 0 : getStatusBarHeight(context));
        if (DensityUtils.isTablet(context)) {
            aspectHeight = height - (fullScreen ? 0 : getStatusBarHeight(context));
        } else {
            // otherwise the rect is always taken in portrait orientation
            width = min;
        }
        Logger.debug("UIUtils", "[aspectWidth, aspectHeight]=[" + width + ", " + aspectHeight + "]");
        return new Rect(0, 0, width, aspectHeight);
    }

    // Returns itemWidth unchanged if itemCount items fit, otherwise a width spreading the space over the fitting count.
    public static int calcScaledWidth(Context context, int itemWidth, int horizontalPadding, int itemCount) {
        int available = DensityUtils.getDisplayMetrics(context.getApplicationContext()).widthPixels - horizontalPadding;
        // The integer division counts whole items that fit, and 0.5 is added to it. For example,
        // 1000 px of space and 200 px items give 5 + 0.5 = 5.5. Five items stay at 200 px. Seven
        // items get (int)(1000/5.5) = 181 px each, so five and a half items show at once.
        float fitCount = (available / itemWidth) + 0.5f;
        return itemCount < fitCount ? itemWidth : (int) (available / fitCount);
    }

    /**
     * Unlike loadThumbnailAsync, the decode runs on the calling thread, so callers off the main
     * thread avoid blocking it. Only the view updates are posted to the UI thread.
     */
    public static void loadThumbnailWithFrame(String path, int reqWidth, int reqHeight, Activity activity, ImageView imageView) {
        try {
            Bitmap decoded = ThumbnailDecoder.decodeSampled(path, reqWidth, reqHeight);
            int rotation;
            Bitmap rotated;
            if (decoded != null && (rotation = com.bumptech.glide.load.f.f(path)) != 0
                    && (rotated = com.bumptech.glide.load.f.a(decoded, rotation)) != null) {
                decoded.recycle();
            } else {
                rotated = decoded;
            }
            Bitmap bitmap = rotated;
            activity.runOnUiThread(() -> {
                if (bitmap != null && imageView != null && com.bumptech.glide.load.f.b(bitmap)) {
                    imageView.setImageBitmap(bitmap);
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    // Applies the same portrait resize rule as loadThumbnailAsync: the width is
                    // scaled from the existing layout height.
                    if (height > width) {
                        int viewHeight = imageView.getLayoutParams().height;
                        int viewWidth = width * viewHeight / height;
                        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                        layoutParams.width = viewWidth;
                        layoutParams.height = viewHeight;
                        imageView.setLayoutParams(layoutParams);
                    }
                    // After the image is set, a background drawable is added along with 8 dp of
                    // right and bottom padding, which leaves a band of the background showing
                    // along those two edges.
                    imageView.setBackgroundResource(R.drawable.a03);
                    imageView.setPadding(0, 0, DensityUtils.dpToPx(activity, 8.0f), DensityUtils.dpToPx(activity, 8.0f));
                }
            });
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Returns null instead of searching when the view or activity is null.
     */
    public static View findViewOf(View view, @IdRes int id) {
        if (view != null) {
            return view.findViewById(id);
        }
        return null;
    }

    public static View findActivityView(Activity activity, @IdRes int id) {
        if (activity != null) {
            return activity.findViewById(id);
        }
        return null;
    }

    public static void setVisibleOrGone(View view, boolean visible) {
        if (view != null) {
            // 0 and 8 are View.VISIBLE and View.GONE. The set is skipped when the view already has
            // that state.
            int visibility = visible ? 0 : 8;
            if (view.getVisibility() != visibility) {
                view.setVisibility(visibility);
            }
        }
    }

    public static void startAnimationSafe(View view, Animation animation) {
        if (view == null || animation == null) {
            return;
        }
        view.startAnimation(animation);
    }

    /** Shares the screen width out among the items of a menu row that fits on the screen. */
    public static void setupMenu(android.app.Activity activity, ViewGroup menu) {
        int count = menu.getChildCount();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // Leaves widths alone when the menu is empty or its children would need more than 70 dp
        // each. Otherwise each child gets an equal share: for example, 4 children on a 1080 px
        // screen get 270 px each.
        if (count == 0 || count * DensityUtils.dpToPx(activity, 70.0f) > width) {
            return;
        }
        for (int i = 0; i < count; i++) {
            View item = menu.getChildAt(i);
            ViewGroup.LayoutParams params = item.getLayoutParams();
            params.width = width / count;
            item.setLayoutParams(params);
        }
    }

    /**
     * Walks the tree depth-first and recurses into every nested ViewGroup, so deep TextViews are
     * styled too. When both capitalize and uppercase are set, the upper-casing runs last and
     * decides the final text. On screens 480 px wide or narrower, the size is also forced to 11
     * sp.
     */
    public static void applyTypeface(Context context, ViewGroup viewGroup, Typeface typeface, boolean capitalize, boolean uppercase) {
        if (context == null || viewGroup == null || typeface == null) {
            return;
        }
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = viewGroup.getChildAt(i);
            if (childAt instanceof ViewGroup) {
                applyTypeface(context, (ViewGroup) childAt, typeface, capitalize, uppercase);
            }
            if (childAt instanceof TextView) {
                TextView textView = (TextView) childAt;
                textView.setTypeface(typeface);
                if (capitalize) {
                    capitalizeFirst(textView, context);
                }
                if (uppercase) {
                    setUppercaseText(textView, context);
                }
                if (DensityUtils.getDisplayMetrics(context.getApplicationContext()).widthPixels <= 480) {
                    textView.setTextSize(11.0f);
                }
            }
        }
    }

    public static void squeezeChildWidths(Context context, ViewGroup viewGroup) {
        if (viewGroup == null || context == null) {
            return;
        }
        // When the first child is itself a ViewGroup, that inner group is treated as the row whose
        // children are resized.
        if (viewGroup.getChildAt(0) instanceof ViewGroup) {
            viewGroup = (ViewGroup) viewGroup.getChildAt(0);
        }
        int screenWidth = DensityUtils.getDisplayMetrics(context.getApplicationContext()).widthPixels;
        int childCount = viewGroup.getChildCount();
        int shownCount = 0;
        // Only children that are actually shown count toward the fit test. The resize loop below
        // still changes every child, hidden ones included.
        for (int i = 0; i < childCount; i++) {
            if (isViewShown(viewGroup.getChildAt(i))) {
                shownCount++;
            }
        }
        // children of 62dp plus 24dp padding already fit on screen
        if (screenWidth >= DensityUtils.dpToPx(context, (shownCount * 62) + 24)) {
            return;
        }
        // Counts how many 62 dp items fit in the width left after 24 dp, subtracts 0.3 and
        // truncates, then adds half an item when dividing. For example, if 24 dp is 72 px and 62
        // dp is 186 px on a 1080 px screen: 1008/186 = 5.42, minus 0.3 is 5.12, which gives 5, and
        // each child becomes (int)(1008/5.5) = 183 px.
        double fitRatio = (screenWidth - DensityUtils.dpToPx(context, 24.0f)) * 1.0f / DensityUtils.dpToPx(context, 62.0f);
        double available = screenWidth - DensityUtils.dpToPx(context, 24.0f);
        int fitCount = (int) (fitRatio - 0.3d);
        double fitCountValue = fitCount;
        int childWidth = (int) (available / (fitCountValue + 0.5d));
        for (int i = 0; i < childCount; i++) {
            View childAt = viewGroup.getChildAt(i);
            ViewGroup.LayoutParams layoutParams = childAt.getLayoutParams();
            layoutParams.width = childWidth;
            childAt.setLayoutParams(layoutParams);
        }
    }

    public static void setSelectedChild(ViewGroup viewGroup, View view) {
        if (viewGroup == null) {
            return;
        }
        // If the view is not a direct child, indexOfChild gives -1, so every child is deselected.
        int indexOfChild = viewGroup.indexOfChild(view);
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            viewGroup.getChildAt(i).setSelected(i == indexOfChild);
        }
    }

    /**
     * Selection is by direct-child index. A null or non-child view gives -1, so every ImageView
     * gets normalColor. Children that are not ImageViews are skipped.
     */
    public static void setImageColorFilter(ViewGroup viewGroup, @Nullable View view, int selectedColor, int normalColor) {
        if (viewGroup == null) {
            return;
        }
        int indexOfChild = viewGroup.indexOfChild(view);
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = viewGroup.getChildAt(i);
            boolean selected = i == indexOfChild;
            if (childAt instanceof ImageView) {
                ((ImageView) childAt).setColorFilter(selected ? selectedColor : normalColor);
            }
        }
    }

    public static String getStringById(@NonNull Context context, @StringRes int resId) {
        return context.getResources().getString(resId);
    }

    /**
     * Recycles only a BitmapDrawable's bitmap that is not already recycled. The image is then
     * cleared so the view no longer holds the recycled bitmap.
     */
    public static void recycleImageBitmap(ImageView imageView) {
        Bitmap bitmap;
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable == null || !(drawable instanceof BitmapDrawable) || (bitmap = ((BitmapDrawable) drawable).getBitmap()) == null || bitmap.isRecycled()) {
                return;
            }
            bitmap.recycle();
            imageView.setImageBitmap(null);
        }
    }

    public static Bitmap scaleBitmap(Context context, Bitmap bitmap) {
        return scaleBitmapAndRecycle(context, bitmap, true);
    }

    public static Bitmap scaleBitmapAndRecycle(Context context, Bitmap bitmap, boolean recycleSource) {
        int dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.gh);
        int dimensionPixelSize2 = context.getResources().getDimensionPixelSize(R.dimen.gg);
        // Chooses the larger of the two scale factors, so the result covers the dimension box: one
        // side matches and the other is at least as large. For example, a 300x200 box and a
        // 600x200 bitmap give scales of 0.5 and 1, and the else branch keeps 600x200.
        if ((float) dimensionPixelSize / bitmap.getWidth() > (float) dimensionPixelSize2 / bitmap.getHeight()) {
            dimensionPixelSize2 = Math.round((float) dimensionPixelSize * bitmap.getHeight() / bitmap.getWidth());
        } else {
            dimensionPixelSize = Math.round((float) dimensionPixelSize2 * bitmap.getWidth() / bitmap.getHeight());
        }
        Bitmap createScaledBitmap = Bitmap.createScaledBitmap(bitmap, dimensionPixelSize, dimensionPixelSize2, true);
        // createScaledBitmap can return the same instance when the size is unchanged, so the
        // source is handed on only when a distinct bitmap was created and recycleSource is set.
        if (recycleSource && createScaledBitmap != bitmap) {
            com.bumptech.glide.load.f.d(bitmap);
        }
        return createScaledBitmap;
    }

    /**
     * Largest rect of the given width/height ratio that fits inside rect, anchored at 0,0. For
     * example, in 1000x1500 a ratio of 1 cuts the height to 1000, giving 1000x1000, and a ratio of
     * 0.5 cuts the width to 750, giving 750x1500.
     */
    public static Rect getRatioRect(Rect rect, float ratio) {
        Logger.debug("UIUtils", "baseSize=" + rect + ", dst ratio=" + ratio);
        Rect result = new Rect();
        float baseRatio = (float) rect.width() / rect.height();
        int width = rect.width();
        int height = rect.height();
        if (ratio > baseRatio) {
            height = (int) (rect.width() / ratio);
        } else {
            width = (int) (rect.height() * ratio);
        }
        result.set(0, 0, width, height);
        Logger.debug("UIUtils", "really displaySize-[width, height]=[" + result.width() + ", " + result.height() + "]current ratio=" + ((float) width / height));
        return result;
    }

    public static Rect getTrimmedRatioRect(@NonNull Rect rect, @FloatRange float ratio, @androidx.annotation.Px int trim) {
        // Works on a copy so the caller's rect keeps its bottom edge.
        Rect base = new Rect(rect);
        Rect ratioRect = getRatioRect(base, ratio);
        // When the ratio rect already uses the full height, the bottom is trimmed and the fit is
        // redone. For example, 1000x1500 with ratio 0.5 gives 750x1500. Trimming 100 px leaves
        // 1000x1400, and the result becomes 700x1400.
        if (ratioRect.height() >= base.height()) {
            base.bottom -= trim;
            ratioRect = getRatioRect(base, ratio);
        }
        return ratioRect;
    }

    public static void setHeightDp(Context context, View view, float dp) {
        if (view == null || context == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Views that have no layout params yet are left unchanged.
        if (layoutParams == null) {
            return;
        }
        layoutParams.height = DensityUtils.dpToPx(context, dp);
        view.setLayoutParams(layoutParams);
    }

    public static Typeface getAvenirHeavyTypeface(Context context) {
        return FontLoader.getTypeface(context, "Avenir Heavy.otf");
    }

    public static void setAvenirBlackTypeface(Context context, TextView textView) {
        if (context == null || textView == null) {
            return;
        }
        Typeface avenirBlackTypeface = FontLoader.getTypeface(context, "AvenirLTStd-Black.otf");
        if (avenirBlackTypeface == null) {
            return;
        }
        textView.setTypeface(avenirBlackTypeface);
    }

    public static void setRippleColor(RippleImageView rippleImageView, int color) {
        if (rippleImageView != null) {
            rippleImageView.setRippleColor(color);
        }
    }

    public static void setTextIfNotEmpty(TextView textView, String text) {
        // Null or empty text keeps whatever the view already shows.
        if (textView == null || TextUtils.isEmpty(text)) {
            return;
        }
        textView.setText(text);
    }

    public static void setAlignmentTabColor(ViewGroup viewGroup, Layout.Alignment alignment) {
        int parseColor = Color.parseColor("#FFFFFF");
        int parseColor2 = Color.parseColor("#7A7A7A");
        // The null check must come before the switch, which would throw on a null enum. With no
        // alignment, every image child is tinted gray.
        if (alignment == null) {
            setImageColorFilter(viewGroup, null, parseColor, Color.parseColor("#7A7A7A"));
            return;
        }
        // Each alignment tints its matching icon white and the other image children gray. Any
        // other value leaves the tints unchanged.
        switch (alignment) {
            case ALIGN_CENTER:
                setImageColorFilter(viewGroup, viewGroup.findViewById(R.id.d2), parseColor, parseColor2);
                break;
            case ALIGN_NORMAL:
                setImageColorFilter(viewGroup, viewGroup.findViewById(R.id.d1), parseColor, parseColor2);
                break;
            case ALIGN_OPPOSITE:
                setImageColorFilter(viewGroup, viewGroup.findViewById(R.id.d3), parseColor, parseColor2);
                break;
            default:
                break;
        }
    }

    public static void selectTab(ViewGroup viewGroup, int tab) {
        int parseColor = Color.parseColor("#FFFFFF");
        int parseColor2 = Color.parseColor("#7A7A7A");
        // Tabs 1 to 4 highlight their own icon. Any other number leaves the tints as they were.
        if (tab == 1) {
            setImageColorFilter(viewGroup, viewGroup.findViewById(R.id.uy), parseColor, parseColor2);
        } else if (tab == 2) {
            setImageColorFilter(viewGroup, viewGroup.findViewById(R.id.uz), parseColor, parseColor2);
        } else if (tab == 3) {
            setImageColorFilter(viewGroup, viewGroup.findViewById(R.id.uv), parseColor, parseColor2);
        } else if (tab == 4) {
            setImageColorFilter(viewGroup, viewGroup.findViewById(R.id.ux), parseColor, parseColor2);
        }
        // Whatever the tab, this icon then loses its tint and shows one drawable when tab is 1 and
        // another in every other case.
        ImageView imageView = (ImageView) viewGroup.findViewById(R.id.uy);
        imageView.clearColorFilter();
        if (tab == 1) {
            imageView.setImageResource(R.drawable.a2s);
        } else {
            imageView.setImageResource(R.drawable.a2p);
        }
    }

    // Reads the tab views through reflection to size each tab to its text, at least minWidth.
    public static void setTabPadding(TabLayout tabLayout, int leftMargin, int minWidth) {
        try {
            // Reads private fields by their names "mTabStrip" and "mTextView". If TabLayout or its
            // tab views lack those fields, the exception is printed and the loop stops at that
            // point.
            Field tabStripField = tabLayout.getClass().getDeclaredField("mTabStrip");
            tabStripField.setAccessible(true);
            LinearLayout linearLayout = (LinearLayout) tabStripField.get(tabLayout);
            for (int i = 0; i < linearLayout.getChildCount(); i++) {
                View childAt = linearLayout.getChildAt(i);
                Field textViewField = childAt.getClass().getDeclaredField("mTextView");
                textViewField.setAccessible(true);
                TextView textView = (TextView) textViewField.get(childAt);
                childAt.setPadding(0, 0, 0, 0);
                // A text view not yet laid out reports 0, so it is measured with unspecified specs
                // to get its natural width. That width is then raised to minWidth if smaller.
                int width = textView.getWidth();
                if (width == 0) {
                    textView.measure(0, 0);
                    width = textView.getMeasuredWidth();
                }
                if (width < minWidth) {
                    width = minWidth;
                }
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) childAt.getLayoutParams();
                layoutParams.width = width;
                // The same margin value is applied to both sides of every tab.
                layoutParams.leftMargin = leftMargin;
                layoutParams.rightMargin = leftMargin;
                childAt.setLayoutParams(layoutParams);
                childAt.invalidate();
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public static String toUpperCaseLocale(String text, Context context) {
        // A null text or context returns the text unchanged, so null in gives null out.
        return (text == null || context == null) ? text : text.toUpperCase(context.getResources().getConfiguration().locale);
    }

    public static void capitalizeFirst(TextView textView, Context context) {
        if (textView == null || context == null || textView.getText() == null) {
            return;
        }
        String text = textView.getText().toString();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        try {
            // Upper-cases the first character and lower-cases the rest, using the default locale.
            // For example, "hELLO World" becomes "Hello world", and a single character gives an
            // empty tail.
            text = text.substring(0, 1).toUpperCase() + text.substring(1, text.length()).toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        textView.setText(text);
    }

    public static int[] measureView(View view) {
        int[] size = new int[2];
        if (view != null) {
            // Two unspecified measure specs of size 0 give the view's natural size, returned as
            // {width, height}. A null view gives {0, 0}.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
            size[0] = view.getMeasuredWidth();
            size[1] = view.getMeasuredHeight();
        }
        return size;
    }
}
