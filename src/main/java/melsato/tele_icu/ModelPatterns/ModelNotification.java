/*
 * Holds a userId, tokenId and mobNum as public strings; the class does not check or link them, so
 * keeping a token matched to its user is left to callers.
 */
package melsato.tele_icu.ModelPatterns;

public class ModelNotification {

    public String userId, tokenId, mobNum;

    public ModelNotification() {
    }

    public String getMobNum() {
        return mobNum;
    }

    public String getTokenId() {
        return tokenId;
    }

    public String getUserId() {
        return userId;
    }

    public void setMobNum(String mobNum) {
        this.mobNum = mobNum;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


}
