package com.calldorado.data;

import java.io.Serializable;

/**
 * Age and gender that the host app hands in for ad targeting.
 */
public class Demographics implements Serializable {
    /**
     * Both are kept as strings, as the host app gives them. No format is checked.
     */
    private String age;
    private String gender;

    public String getAge() {
        return age;
    }

    public String getGender() {
        return gender;
    }

    public Demographics(String age, String gender) {
        this.age = age;
        this.gender = gender;
    }
}
