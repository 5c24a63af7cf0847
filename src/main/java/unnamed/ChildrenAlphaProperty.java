/*
 * Animatable Float property that applies one alpha to every direct child of a ViewGroup. The value
 * is also stored in the group's tag under R.id.nv so get can return it, and get returns 1 when no
 * value was ever set.
 */
package unnamed;

import android.util.Property;
import android.view.ViewGroup;

import photogridmaker.photocollagemaker.photogrid.R;

public class ChildrenAlphaProperty extends Property<ViewGroup, Float> {
    public static final Property<ViewGroup, Float> CHILDREN_ALPHA
            = new ChildrenAlphaProperty("childrenAlpha");

    private ChildrenAlphaProperty(String name) {
        super(Float.class, name);
    }

    @Override
    public void set(ViewGroup object, Float value) {
        final float alpha = value;
        object.setTag(R.id.nv, alpha);
        for (int i = 0; i < object.getChildCount(); i++) {
            object.getChildAt(i).setAlpha(alpha);
        }
    }

    @Override
    public Float get(ViewGroup object) {
        final Float alpha = (Float) object.getTag(R.id.nv);
        return alpha == null ? 1f : alpha;
    }
}
