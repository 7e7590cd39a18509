package com.pritavex.core.sdk.framework;

/**
 * The CellIdentity model class. Encapsulates the fields and methods related to cell identity
 * measurements.
 */
class CellIdentity {
    /**
     * See getMcc().
     */
    private int mcc = TUException.getDefaultErrorValue();
    /**
     * See getMnc().
     */
    private int mnc = TUException.getDefaultErrorValue();
    /**
     * See getCid().
     */
    private int cid = TUException.getDefaultErrorValue();
    /**
     * See getLac().
     */
    private int lac = TUException.getDefaultErrorValue();
    /**
     * See getPci().
     */
    private int pci = TUException.getHalfErrorValue();
    /**
     * See getRfcn().
     */
    private int rfcn = TUException.getHalfErrorValue();
    /**
     * See getBsic().
     */
    private int bsic = TUException.getHalfErrorValue();
    /**
     * See getTechClass().
     */
    private int techClass = 0;

    /**
     * Creates a new CellIdentity object with all identity values set to the default error value
     */
    protected CellIdentity() {
        // Field initializers run first and set these three to the half error value. This
        // constructor then replaces them with the default error value, while the two-argument
        // constructor keeps the half error value.
        this.pci = TUException.getDefaultErrorValue();
        this.rfcn = TUException.getDefaultErrorValue();
        this.bsic = TUException.getDefaultErrorValue();
    }

    /**
     * Creates a new CellIdentity object, initializing MCC and MNC
     *
     * @param mcc the MCC
     * @param mnc the MNC
     */
    protected CellIdentity(int mcc, int mnc) {
        // The setters are used so that MCC and MNC go through sanitizeErrorValue. CID and LAC keep
        // their default error value.
        setMcc(mcc);
        setMnc(mnc);
    }

    /**
     * Get the MCC value.
     *
     * @return the MCC value
     */
    protected int getMcc() {
        return mcc;
    }

    /**
     * Set the MCC value.
     *
     * @param mcc the MCC value
     */
    protected void setMcc(int mcc) {
        this.mcc = UtilityFunctions.sanitizeErrorValue(mcc);
    }

    /**
     * Get the MNC value.
     *
     * @return the MNC value
     */
    protected int getMnc() {
        return mnc;
    }

    /**
     * Set the MNC value.
     *
     * @param mnc the MNC value
     */
    protected void setMnc(int mnc) {
        this.mnc = UtilityFunctions.sanitizeErrorValue(mnc);
    }

    /**
     * Gets the current cell ID.
     *
     * @return the current cell ID
     */
    protected int getCid() {
        return cid;
    }

    /**
     * Sets the cell ID to the given setting.
     *
     * @param cid the cell ID setting
     */
    protected void setCid(int cid) {
        this.cid = UtilityFunctions.sanitizeErrorValue(cid);
    }

    /**
     * Get the current LAC value.
     *
     * @return the current LAC value
     */
    protected int getLac() {
        return lac;
    }

    /**
     * Sets the LAC to the given setting.
     *
     * @param lac the LAC value
     */
    public void setLac(int lac) {
        this.lac = UtilityFunctions.sanitizeErrorValue(lac);
    }

    /**
     * Get the current PCI value.
     *
     * @return the current PCI value
     */
    public int getPci() {
        return pci;
    }

    /**
     * Sets the PCI to the given setting.
     *
     * @param pci the PCI setting
     */
    protected void setPci(int pci) {
        this.pci = UtilityFunctions.sanitizeErrorValue(pci);
    }

    /**
     * Gets the current RFCN value.
     *
     * @return the current RFCN value
     */
    protected int getRfcn() {
        return rfcn;
    }

    /**
     * Sets the RFCN to the given setting.
     *
     * @param rfcn the RFCN setting
     */
    protected void setRfcn(int rfcn) {
        this.rfcn = UtilityFunctions.sanitizeErrorValue(rfcn);
    }

    /**
     * Gets the current BSIC value.
     *
     * @return the current BSIC value
     */
    protected int getBsic() {
        return bsic;
    }

    /**
     * Sets the BSIC to the given setting.
     *
     * @param bsic the BSIC setting
     */
    protected void setBsic(int bsic) {
        this.bsic = UtilityFunctions.sanitizeErrorValue(bsic);
    }

    /**
     * Get the current Technology Class value.
     *
     * @return the current Technology Class value
     */
    protected int getTechClass() {
        return techClass;
    }

    /**
     * Sets the Technology Class to the given setting.
     *
     * @param techClass the Technology Class setting
     */
    protected void setTechClass(int techClass) {
        // Unlike the other setters, techClass is stored without sanitizing.
        this.techClass = techClass;
    }

    /**
     * Resets the cell ID, LAC, PCI and Technology Class to their initial values.
     */
    protected void reset() {
        // After reset, CID and LAC hold the half error value rather than the default error value
        // they start with. MCC, MNC, RFCN and BSIC are left unchanged.
        this.cid = TUException.getHalfErrorValue();
        this.lac = TUException.getHalfErrorValue();
        this.pci = TUException.getHalfErrorValue();
        this.techClass = 0;
    }
}
