package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBalanceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLevelsFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

import unnamed.FilterType;

/**
 * The app's filter chain: a FilterType turned into GPUImage filters, in the order look (lookup
 * table or sketch), then the adjust tools. Tools at their neutral value add no filter; with
 * nothing to do a plain pass-through filter is drawn.
 */
public class d extends GPUImageFilterGroup {
    // Adds noise of the given strength: a hash of the pixel position, centred on 0
    private static final String GRAIN_SHADER = "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "  lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "  highp float n = fract(sin(dot(textureCoordinate, vec2(12.9898, 78.233))) * 43758.5453);\n"
            + "  gl_FragColor = vec4(color.rgb + (n - 0.5) * %f, color.a);\n"
            + "}";

    /** Releases the filters and their GL objects. */
    public void a() {
        destroy();
    }

    /** Replaces the chain with the filters that filterType asks for. */
    public void a(Context context, FilterType filterType) {
        for (GPUImageFilter filter : getFilters()) {
            filter.destroy();
        }
        getFilters().clear();
        for (GPUImageFilter filter : build(filterType)) {
            addFilter(filter);
        }
        updateMergedFilters();
        if (isInitialized()) {
            for (GPUImageFilter filter : getMergedFilters()) {
                filter.ifNeedInit();
            }
        }
    }

    /** Sets the output size, so the chain's frame buffers match the picture. */
    public void a(int width, int height) {
        onOutputSizeChanged(width, height);
    }

    private static List<GPUImageFilter> build(FilterType t) {
        List<GPUImageFilter> filters = new ArrayList<>();
        if (t.getSketchIndex() != 0) {
            filters.add(new GPUImageSketchFilter());
            Bitmap texture = t.getSketchPath() == null ? null : BitmapFactory.decodeFile(t.getSketchPath());
            if (texture != null) {
                GPUImageMultiplyBlendFilter blend = new GPUImageMultiplyBlendFilter();
                blend.setBitmap(texture);
                filters.add(blend);
            }
        } else if (t.getLookupPath() != null) {
            Bitmap table = BitmapFactory.decodeFile(t.getLookupPath());
            if (table != null) {
                // The filter strength is the lookup table's intensity
                GPUImageLookupFilter lookup = new GPUImageLookupFilter(t.getAlpha());
                lookup.setBitmap(table);
                filters.add(lookup);
            }
        }
        if (t.getBrightness() != 0f) {
            // -1..1 from the slider, kept to a quarter of GPUImage's range
            filters.add(new GPUImageBrightnessFilter(t.getBrightness() * 0.25f));
        }
        if (t.getContrast() != 1f) {
            filters.add(new GPUImageContrastFilter(t.getContrast()));
        }
        if (t.getWarmth() != 0f) {
            // 5000 K is neutral; warmth 1 gives 6500 K, -1 gives 3500 K
            filters.add(new GPUImageWhiteBalanceFilter(5000f + t.getWarmth() * 1500f, 0f));
        }
        if (t.getSaturation() != 1f) {
            filters.add(new GPUImageSaturationFilter(t.getSaturation()));
        }
        if (t.getFade() != 0f) {
            // Fading lifts the black point: fade 1 maps black to 30% grey
            GPUImageLevelsFilter levels = new GPUImageLevelsFilter();
            levels.setMin(0f, 1f, 1f, t.getFade() * 0.3f, 1f);
            filters.add(levels);
        }
        if (t.getHighlights() != 1f || t.getShadows() != 1f) {
            // GPUImage only darkens highlights (1 neutral) and lifts shadows (0 neutral)
            filters.add(new GPUImageHighlightShadowFilter(Math.max(0f, t.getShadows() - 1f),
                    Math.min(1f, t.getHighlights())));
        }
        if (t.getHighlightTintColor() != 0 || t.getShadowTintColor() != 0) {
            GPUImageColorBalanceFilter balance = new GPUImageColorBalanceFilter();
            balance.setHighlights(tint(t.getHighlightTintColor(), t.getHighlightTintIntensity()));
            balance.setShowdows(tint(t.getShadowTintColor(), t.getShadowTintIntensity()));
            filters.add(balance);
        }
        if (t.getSharpen() != 0f || t.getClarity() != 0f) {
            // Sharpen -10..10 onto GPUImage's -4..4; clarity adds local detail the same way
            filters.add(new GPUImageSharpenFilter(t.getSharpen() * 0.4f + t.getClarity() * 1.5f));
        }
        if (t.getVignette() > 0.11f) {
            // 0.11 is off; larger values start the dark edge nearer the centre
            float start = 0.86f - t.getVignette();
            filters.add(new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[]{0f, 0f, 0f},
                    start, start + 0.5f));
        }
        if (t.getGrain() > 0f) {
            filters.add(new GPUImageFilter(GPUImageFilter.NO_FILTER_VERTEX_SHADER,
                    String.format(Locale.US, GRAIN_SHADER, t.getGrain() * 5f)));
        }
        if (filters.isEmpty()) {
            filters.add(new GPUImageFilter());
        }
        return filters;
    }

    // A tint color as a colour-balance shift: each channel's distance from mid grey, scaled
    private static float[] tint(int color, float intensity) {
        if (color == 0) {
            return new float[]{0f, 0f, 0f};
        }
        return new float[]{(Color.red(color) / 255f - 0.5f) * intensity,
                (Color.green(color) / 255f - 0.5f) * intensity,
                (Color.blue(color) / 255f - 0.5f) * intensity};
    }
}
