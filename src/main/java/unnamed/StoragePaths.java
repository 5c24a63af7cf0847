/*
 * Gives storage locations for downloadable content: six fixed JSON config paths built from
 * AppColorLists.configRoot, and one folder per pack under AppColorLists.packRoot.
 */
package unnamed;

import com.jalralin.collagemaker.appdata.AppColorLists;

public class StoragePaths {

  /**
   * The six constants are computed once, when the class is first loaded. configRoot must therefore
   * hold its final value before StoragePaths is first used, and any later change to it is not
   * reflected here.
   */
  public static final String updateConfigPath =
      LogBuilder.append(new StringBuilder(), AppColorLists.configRoot, "PhotoGridMaker/update_config.json");

  public static final String stickerPacksPath =
      LogBuilder.append(new StringBuilder(), AppColorLists.configRoot,
          "PhotoGridMaker/stickers/android_sticker_packs.json");

  public static final String bgPacksPath =
      LogBuilder.append(new StringBuilder(), AppColorLists.configRoot, "PhotoGridMaker/bg/android_bg_packs.json");

  public static final String fontPacksPath =
      LogBuilder.append(new StringBuilder(), AppColorLists.configRoot,
          "PhotoGridMaker/font/android_font_packs.json");

  public static final String filterPacksPath =
      LogBuilder.append(new StringBuilder(), AppColorLists.configRoot,
          "PhotoGridMaker/filter/android_filter_packs.json");

  public static final String framePacksPath =
      LogBuilder.append(new StringBuilder(), AppColorLists.configRoot,
          "PhotoGridMaker/frame/android_frame_packs.json");

  /**
   * Pack paths read packRoot on every call, unlike the constants above. For a pack named "x", the
   * result is packRoot + "/.sticker/x", and the other getters differ only in the dot-prefixed
   * folder name.
   */
  public static String getStickerPath(String packName) {
    return AppColorLists.packRoot + "/.sticker/" + packName;
  }

  public static String getFilterPath(String packName) {
    return AppColorLists.packRoot + "/.filter/" + packName;
  }

  public static String getFontPath(String packName) {
    return AppColorLists.packRoot + "/.font/" + packName;
  }

  public static String getFramePath(String packName) {
    return AppColorLists.packRoot + "/.frame/" + packName;
  }

  public static String getBgPath(String packName) {
    return AppColorLists.packRoot + "/.bg/" + packName;
  }
}
