package com.belbeza.lucid.mobile.app.views.settings.items;

/**
 * One row of a settings list. Type 1 is an action row, 2 a choice row (the hint shows the chosen
 * value) and 3 a toggle row whose value is 0 (off) or 1 (on).
 */
public class SettingItem {

    public static final int TYPE_ACTION = 1;
    public static final int TYPE_CHOICE = 2;
    public static final int TYPE_TOGGLE = 3;

    private final String key;
    private int type = TYPE_ACTION;
    private int value;
    private String name;
    private String hint;

    public SettingItem(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public boolean isChecked() {
        return value != 0;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }
}
