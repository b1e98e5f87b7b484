/*
 * Holds one treatment option: title, unit, day count, quantity, price, saving and a selection
 * flag. It only stores values and computes nothing from them.
 */
package com.dorsania.productdetail.entity;

import java.io.Serializable;

public class Treatments implements Serializable{
    private String Title,Unit;
    private int Day;
    private int Quantity;
    /**
     * Price and saving are doubles that are stored and returned without rounding, so any
     * formatting or money arithmetic happens in the caller.
     */
    private double Price,Save;
    /**
     * Unlike the capitalized data fields, this flag is lowercase and is read with isSelected and
     * set with setSelected; it defaults to false.
     */
    private boolean isSelected;

    public int getDay() {
        return Day;
    }

    public double getPrice() {
        return Price;
    }

    public int getQuantity() {
        return Quantity;
    }

    public double getSave() {
        return Save;
    }

    public String getTitle() {
        return Title;
    }

    public String getUnit() {
        return Unit;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setDay(int day) {
        Day = day;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public void setQuantity(int quantity) {
        Quantity = quantity;
    }

    public void setSave(double save) {
        Save = save;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }
}
