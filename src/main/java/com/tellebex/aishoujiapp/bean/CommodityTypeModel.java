/*
 * Holds one commodity type entry as three Strings, an identifier, an icon image address and a
 * display name, filled through setters and read back through getters; it is Serializable so it can
 * be passed as a whole.
 */
package com.tellebex.aishoujiapp.bean;

import java.io.Serializable;

public class CommodityTypeModel implements Serializable {

  private String Identification;//商品标识
  private String QuickEntryIcon;//商品图标图片地址
  private String Name;//商品类型

  public String getIdentification() {
    return Identification;
  }

  public void setIdentification(String Identification) {
    this.Identification = Identification;
  }

  public String getQuickEntryIcon() {
    return QuickEntryIcon;
  }

  public void setQuickEntryIcon(String QuickEntryIcon) {
    this.QuickEntryIcon = QuickEntryIcon;
  }

  public String getName() {
    return Name;
  }

  public void setName(String Name) {
    this.Name = Name;
  }
}
