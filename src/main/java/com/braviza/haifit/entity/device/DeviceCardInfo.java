/*
 * Describes one card on the device page; cards compare and hash by fragmentName alone, and two
 * null names count as equal.
 */
package com.braviza.haifit.entity.device;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

/**
 * 设备页功能卡片, 以 fragmentName 区分; "" 为查找手表
 */
public class DeviceCardInfo {
    private String fragmentName;
    private int title;
    private int icon;

    /**
     * Sets only the key and leaves title and icon at 0, which is enough to find a card in a list
     * through equals.
     */
    public DeviceCardInfo(String fragmentName) {
        this.fragmentName = fragmentName;
    }

    public DeviceCardInfo(String fragmentName, @StringRes int title, @DrawableRes int icon) {
        this.fragmentName = fragmentName;
        this.title = title;
        this.icon = icon;
    }

    public String getFragmentName() {
        return fragmentName;
    }

    public int getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        String other = ((DeviceCardInfo) o).fragmentName;
        return fragmentName == null ? other == null : fragmentName.equals(other);
    }

    @Override
    public int hashCode() {
        return fragmentName == null ? 0 : fragmentName.hashCode();
    }
}
