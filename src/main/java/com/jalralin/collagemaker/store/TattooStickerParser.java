/*
 * Reads a JSON sticker description from an app asset and builds a StickerConfig from it. The
 * reading and parsing run on an RxJava IO thread, and the outcome comes back to a caller-supplied
 * callback on the Android main thread. The callback supplies the asset path and is told when
 * parsing starts, then receives either the config or the error.
 */
package com.jalralin.collagemaker.store;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.load.f;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import io.reactivex.schedulers.Schedulers;
import unnamed.LogBuilder;
import unnamed.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import unnamed.StickerConfig;

public class TattooStickerParser {

    /**
     * When either argument is null, the method only logs and returns, so no callback method runs.
     * Otherwise onParseStart fires on the calling thread before any work is scheduled.
     */
    public static void parse(final Context context, final StickerConfigCallback callback) {
        if (context == null || callback == null) {
            Logger.info("TattooStickerParser", "parserTattooSticker failed: context == null || callback == null");
            return;
        }

        callback.onParseStart();
        // Any exception thrown in this block, such as a missing asset or malformed JSON, is passed
        // by RxJava to the error consumer below.
        Observable.create((ObservableOnSubscribe<StickerConfig>) emitter -> {

            String jsonstr = f.a(context.getAssets().open(
                    callback.getAssetPath()), "utf-8");
            if (TextUtils.isEmpty(jsonstr)) {
                emitter.onError(new NullPointerException("parserTattooSticker failed: jsonstr is empty"));
                emitter.onComplete();
                return;
            }
            JSONObject jsonObject = new JSONObject(jsonstr);
            // getInt throws when "type" is absent or not numeric, so such a file ends in
            // onParseError even though the later reads use the lenient opt methods.
            Logger.info("TattooStickerParser", LogBuilder.newBuilder("parserTattooSticker type:")
                    .append(jsonObject.getInt("type")).toString());
            StickerConfig config = new StickerConfig();
            jsonObject.optInt("type");
            config.itemPerRow = jsonObject.optInt("itemPerRow");
            jsonObject.optInt("startVersion");
            config.needMultiply = jsonObject.optBoolean("needMultiply");
            jsonObject.optString("iconURL");
            JSONArray tattooUrls = jsonObject.optJSONArray("tattooItemsURL");
            // A missing or empty array leaves the list field as StickerConfig created it;
            // otherwise each entry is copied in order.
            if (tattooUrls != null && tattooUrls.length() > 0) {
                config.tattooItemsUrls = new ArrayList<>(tattooUrls.length());
                for (int i = 0; i < tattooUrls.length(); i++) {
                    config.tattooItemsUrls.add(tattooUrls.optString(i));
                }
            }
            emitter.onNext(config);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                            Logger.info("TattooStickerParser", "parserTattooSticker success");
                            if (callback != null && result != null) {
                                callback.onParseSuccess(result);
                            }
                        },
                        ex -> {
                            Logger.error("TattooStickerParser", "parserTattooSticker failed:", ex);
                            if (callback != null) {
                                callback.onParseError(ex);
                            }
                        },
                        new CallbackRunnable(callback));
    }


    public interface StickerConfigCallback {
        String getAssetPath();

        void onParseStart();

        void onParseFinish();

        void onParseSuccess(StickerConfig config);

        void onParseError(Throwable throwable);
    }


}
