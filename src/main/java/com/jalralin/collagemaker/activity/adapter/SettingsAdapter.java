/*
 * Backs a settings ListView with a list of SettingItem rows built once in the constructor: type 0
 * is a header, type 1 is a title-and-description row, and each row carries a code that getItemCode
 * hands to callers. getView inflates a layout chosen by type and caches the looked-up views in the
 * row's tag through TitleHolder or TextPairHolder. It then fills those views from the item. Rows
 * of type 2 get a text view sized by the saved language, and clicks on it go to SettingsListener.
 * The header at index 0 is the only disabled row.
 */
package com.jalralin.collagemaker.activity.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import photogridmaker.photocollagemaker.photogrid.R;

import com.jalralin.collagemaker.appdata.AppPreferences;

import unnamed.DensityUtils;
import unnamed.LanguageUtils;
import unnamed.ViewUtils;

public class SettingsAdapter extends BaseAdapter {
    protected Context context;
    protected List<SettingItem> items;
    private SettingsListener listener;
    /**
     * These hold the holders of the rows bound most recently; getView overwrites them on each
     * call.
     */
    protected TextPairHolder itemHolder;
    protected TitleHolder headerHolder;

    public SettingsAdapter(Context context, SettingsListener listener) {
        this.context = context;
        this.listener = listener;

        List<SettingItem> items = new ArrayList<>();
        Resources res = context.getResources();

        // This is the header row, so getItemCode(0) returns 0.
        items.add(new SettingItem(0, 0, res.getString(R.string.lv), ""));
        // Row code 21; its description depends on whether AppPreferences reports the app as rated.
        items.add(new SettingItem(1, 21,
                res.getString(R.string.k7),
                res.getString(AppPreferences.isRated(context) ? R.string.gb : R.string.jx)));
        items.add(new SettingItem(1, 1, res.getString(R.string.lx),
                LanguageUtils.getLanguageName(context)));
        items.add(new SettingItem(1, 4, res.getString(R.string.k8),
                res.getString(R.string.k_)));
        items.add(new SettingItem(1, 3, res.getString(R.string.m7),
                AppPreferences.getCacheSize(context)));
        items.add(new SettingItem(1, 6, res.getString(R.string.lu),
                res.getString(R.string.lt)));
        items.add(new SettingItem(1, 7, res.getString(R.string.m9),
                res.getString(R.string.m8)));
        items.add(new SettingItem(1, 11, res.getString(R.string.m3),
                res.getString(R.string.m2)));

        // If the package lookup fails, version stays null and the row is built with a null
        // description.
        String version = null;
        try {
            version = this.context.getString(R.string.mb) + " " + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        items.add(new SettingItem(1, 13, res.getString(R.string.lq),
                version));

        // The four extra rows, with codes 19, 20, 23 and 24, are added only when
        // DensityUtils.isReleaseMode returns false.
        if (!DensityUtils.isReleaseMode(context)){
            items.add(new SettingItem(1, 19, "清除购买状态",  ""));
            items.add(new SettingItem(1, 20, "广告源调整",""));
            items.add(new SettingItem(1, 23, "双指旋转", ""));
            items.add(new SettingItem(1, 24, "禁止素材内购", ""));
        }

        this.items = items;
    }

    /**
     * Only the first row with code 22 is removed. The loop breaks right after the removal, because
     * continuing a for-each over a changed ArrayList would throw ConcurrentModificationException.
     */
    public void removePurchaseItem() {
        for (SettingItem item : items) {
            if (item.getCode() == 22) {
                items.remove(item);
                notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    public SettingItem getSettingItem(int position) {
        return items.get(position);
    }

    /**
     * ListView uses this type to pass getView only a convertView built for the same type, and the
     * tag casts below depend on that.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TitleHolder headHolder = null;
        TextPairHolder itemHolder = null;

        SettingItem item = items.get(position);
        int type = items.get(position).getType();

        // A recycled view is reused as is. Otherwise the layout is picked by type: R.layout.fl for
        // 0, R.layout.fm for 2 and R.layout.fk for the rest.
        View view = null;
        if (convertView != null) {
            view = convertView;
        } else {
            int resId = R.layout.fk;

            if (type == 0) {
                resId = R.layout.fl;
            } else if (type == 1) {
                resId = R.layout.fk;
            } if (type == 2) {
                resId = R.layout.fm;
            }
            view = LayoutInflater.from(context).inflate(resId, parent, false);
        }

        // The first time a view is used, its TextViews are looked up once and stored in its tag;
        // later binds read them back from the tag.
        if (type == 0) {
            headHolder = view.getTag() != null ? (TitleHolder) view.getTag() : null;
            if (headHolder == null) {
                headHolder = new TitleHolder();
                headHolder.titleView = (TextView) view.findViewById(R.id.rs);
                headHolder.titleView.setTypeface(ViewUtils.getAvenirHeavyTypeface(context));
                view.setTag(headHolder);//缓存TitleHolder
            }
            headerHolder = headHolder;

            if (headHolder.titleView != null && item != null)
                headHolder.titleView.setText(item.getTitle());

        } else if (type == 1) {
            itemHolder = view.getTag() != null ? (TextPairHolder) view.getTag() : null;
            if (itemHolder == null) {
                itemHolder = new TextPairHolder();
                itemHolder.titleView = (TextView) view.findViewById(R.id.lj);
                itemHolder.subtitleView = (TextView) view.findViewById(R.id.lg);
                view.findViewById(R.id.hb);
                view.setTag(itemHolder);//缓存TextPairHolder
            }
            this.itemHolder = itemHolder;
            itemHolder.bind(item);
        } else if (type == 2) {
            TextView textView = view.findViewById(R.id.w9);
            if (context != null &&textView != null){
                String language = AppPreferences.getLanguage(context);
                float textSize = 15f;
                // Text size is 13 for the listed language names, matched exactly as
                // AppPreferences.getLanguage returns them, and 15 for any other language.
                if ("Deutsch".equals(language) || "Bahasa Melayu".equals(language) || "Polski".equals(language) ||
                        "Română".equals(language) || "Русский".equals(language) || "Українська".equals(language) ||
                        "Bahasa Indonesia".equals(language) || "Tiếng Việt".equals(language) || "Tiếng Việt".equals(language)){
                    textSize = 13f;
                }
                textView.setTextSize(textSize);
            }
            textView.setOnClickListener(v -> {
                if (listener != null) { listener.onSettingClick(); }
            });
        }

        return view;
    }

    /**
     * There are four view types while the debugMode preference is true, and three otherwise.
     */
    @Override
    public int getViewTypeCount() {
        return AppPreferences.getPreferences(context).getBoolean("debugMode", false) ? 4 : 3;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return position != 0;
    }

    @Override
    public Object getItem(int position) {
        return (SettingItem) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns -1 for any index outside the list instead of throwing.
     */
    public int getItemCode(int position) {
        if (position >= 0 && position < items.size()) {
            return items.get(position).getCode();
        }
        return -1;
    }

    public interface SettingsListener {
        void onSettingClick();
    }
}
