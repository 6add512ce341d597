package com.fennelio.mytrolley.model;

/**
 * One row of the payment choices, built on the device from the method ids the server allows.
 * id is the method id ("1" cash, "4" wallet, ...), type the drawable shown beside the name,
 * value the amount paid this way, and disabled marks a row that cannot be chosen.
 */
public class PaymentMethod {

    private String id;
    private String name;
    private int type;
    private float value;
    private boolean selected;
    private boolean disabled;

    public PaymentMethod() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }
}
