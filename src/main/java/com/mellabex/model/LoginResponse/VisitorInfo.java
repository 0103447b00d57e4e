/*
 * Holds twelve nullable Integer values, each with a plain getter and setter. Unlike the models
 * beside it, the class has no Gson annotations and is not Parcelable. Nothing here checks or
 * converts the values, and each field stays null until its setter runs.
 */
package com.mellabex.model.LoginResponse;

public class VisitorInfo{

    /**
     * Every field is a boxed Integer with no default, so null means the value was never set.
     */
    private Integer utmGclId;
    private Integer utmOldMedium;
    private Integer utmOldSource;
    private Integer utmMedium;
    private Integer utmSource;
    private Integer utmPreviousPage;
    private Integer utmVerticalPage;
    private Integer utmProduct;
    private Integer utmTerm;
    private Integer utmContinentCode;
    /**
     * The field is spelled utmWebRefrrer and is separate from utmReferrer below.
     */
    private Integer utmWebRefrrer;
    private Integer utmReferrer;

    /**
     * Returns null until setUtmGclId is called, and assigning that null to an int would throw
     * NullPointerException on unboxing.
     */
    public Integer getUtmGclId() {
        return utmGclId;
    }

    public void setUtmGclId(Integer utmGclId) {
        this.utmGclId = utmGclId;
    }

    public Integer getUtmOldMedium() {
        return utmOldMedium;
    }

    public void setUtmOldMedium(Integer utmOldMedium) {
        this.utmOldMedium = utmOldMedium;
    }

    public Integer getUtmOldSource() {
        return utmOldSource;
    }

    public void setUtmOldSource(Integer utmOldSource) {
        this.utmOldSource = utmOldSource;
    }

    public Integer getUtmMedium() {
        return utmMedium;
    }

    public void setUtmMedium(Integer utmMedium) {
        this.utmMedium = utmMedium;
    }

    public Integer getUtmSource() {
        return utmSource;
    }

    public void setUtmSource(Integer utmSource) {
        this.utmSource = utmSource;
    }

    public Integer getUtmPreviousPage() {
        return utmPreviousPage;
    }

    public void setUtmPreviousPage(Integer utmPreviousPage) {
        this.utmPreviousPage = utmPreviousPage;
    }

    public Integer getUtmVerticalPage() {
        return utmVerticalPage;
    }

    public void setUtmVerticalPage(Integer utmVerticalPage) {
        this.utmVerticalPage = utmVerticalPage;
    }

    public Integer getUtmProduct() {
        return utmProduct;
    }

    public void setUtmProduct(Integer utmProduct) {
        this.utmProduct = utmProduct;
    }

    public Integer getUtmTerm() {
        return utmTerm;
    }

    public void setUtmTerm(Integer utmTerm) {
        this.utmTerm = utmTerm;
    }

    /**
     * Like every getter here, returns the stored Integer as it is, with no range check.
     */
    public Integer getUtmContinentCode() {
        return utmContinentCode;
    }

    public void setUtmContinentCode(Integer utmContinentCode) {
        this.utmContinentCode = utmContinentCode;
    }

    /**
     * Reads utmWebRefrrer, not utmReferrer, because the two fields are set and read separately.
     */
    public Integer getUtmWebRefrrer() {
        return utmWebRefrrer;
    }

    public void setUtmWebRefrrer(Integer utmWebRefrrer) {
        this.utmWebRefrrer = utmWebRefrrer;
    }

    public Integer getUtmReferrer() {
        return utmReferrer;
    }

    /**
     * Setters accept null, which puts the value back to unset.
     */
    public void setUtmReferrer(Integer utmReferrer) {
        this.utmReferrer = utmReferrer;
    }
}
