package melsato.tele_icu.ModelPatterns;

/**
 * One onboarding page: a drawable resource id, a title and a description.
 */
public class OnBoardItem {
    public int imageID;
    public String title, description;

    public String getDescription() {
        return description;
    }

    public int getImageID() {
        return imageID;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageID(int imageID) {
        this.imageID = imageID;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
