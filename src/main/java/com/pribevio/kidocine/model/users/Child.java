/*
 * Child record. It reaches the payment screen as Gson JSON, and a booking stores it keyed by its
 * id.
 */
package com.pribevio.kidocine.model.users;

import android.graphics.Bitmap;
import java.io.Serializable;

public class Child implements Serializable {

    /**
     * Becomes the key in the booking's kids map and an entry in the comma-joined kidsIds. Two
     * children with the same id keep one map entry but both ids in the string.
     */
    private int id;
    /**
     * Shown with the age on each child line of the payment order.
     */
    private String lastName;
    private int age;
    private String dateOfBirth;
    private int gender;
    private String photoUrl;
    private boolean predefined;
    private Parent parent;
    /**
     * Transient fields are skipped by Java serialization and, by default, by Gson. After the JSON
     * trip to PaymentFragment the bitmap is null and nameValid is false.
     */
    private transient Bitmap photoBitmap;
    private transient boolean nameValid;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public boolean isPredefined() {
        return predefined;
    }

    public void setPredefined(boolean predefined) {
        this.predefined = predefined;
    }

    public Parent getParent() {
        return parent;
    }

    public void setParent(Parent parent) {
        this.parent = parent;
    }

    public Bitmap getPhotoBitmap() {
        return photoBitmap;
    }

    public void setPhotoBitmap(Bitmap photoBitmap) {
        this.photoBitmap = photoBitmap;
    }

    public boolean isNameValid() {
        return nameValid;
    }

    public void setNameValid(boolean nameValid) {
        this.nameValid = nameValid;
    }
}
