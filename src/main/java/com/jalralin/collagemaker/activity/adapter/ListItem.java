/*
 * Holds a color index, a resource id and a label given to the constructor, read back through
 * getters.
 */
package com.jalralin.collagemaker.activity.adapter;

public class ListItem {
   private int colorIndex;
   private String label;
   private int resourceId;

   public ListItem(int colorIndex, int resourceId, String label, String extra) {
      this.label = "";
      this.colorIndex = colorIndex;
      this.resourceId = resourceId;
      this.label = label;
   }

   public int getResourceId() {
      return this.resourceId;
   }

   public int getColorIndex() {
      return this.colorIndex;
   }

   public String getLabel() {
      return this.label;
   }
}
