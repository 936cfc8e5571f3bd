/*
 * Holds a name, mobile number and image as plain strings; it has only the implicit no-argument
 * constructor, and every field stays null until set.
 */
package melsato.tele_icu.ModelPatterns;

public class ModelAttended {

    public String name, mobileNumber, image;

    public String getImage() {
        return image;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getName() {
        return name;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setName(String name) {
        this.name = name;
    }
}
