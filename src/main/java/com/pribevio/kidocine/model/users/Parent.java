/*
 * Parent account record. It is read after sign-in, and the payment screen copies its fields into a
 * booking.
 */
package com.pribevio.kidocine.model.users;

import java.io.Serializable;
import java.util.List;

public class Parent implements Serializable {

    /**
     * Numeric id, saved through PreferenceManager.setUserId. It becomes the booking's userId and
     * is passed to the host after a payment succeeds.
     */
    private int id;
    /**
     * Joined with lastName and a space to form the booking's userName.
     */
    private String firstName;
    private String lastName;
    private String email;
    /**
     * Copied into the booking as its phone.
     */
    private String phone;
    private String photoUrl;
    private int gender;
    private int kidsCount;
    private boolean status;
    private String token;
    private String userType;
    /**
     * Transient, so neither Java serialization nor Gson's default settings carry the children. A
     * Parent that travelled either way arrives with null here.
     */
    private transient List<Child> childList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getKidsCount() {
        return kidsCount;
    }

    public void setKidsCount(int kidsCount) {
        this.kidsCount = kidsCount;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public List<Child> getChildList() {
        return childList;
    }

    public void setChildList(List<Child> childList) {
        this.childList = childList;
    }
}
